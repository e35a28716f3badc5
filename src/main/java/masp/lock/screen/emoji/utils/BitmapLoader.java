/*
 * Static helpers that turn image URIs into bitmaps, and one bitmap into a private JPEG file.
 * decodeSampled downsamples by powers of two, and decodeStream reads full size through the content
 * resolver. decodeFromUri reads a file path and retries at half size on OutOfMemoryError.
 * saveToFile writes the JPEG and returns its file URI. decodeStream and saveToFile print the stack
 * trace and return null when an exception occurs.
 */
package masp.lock.screen.emoji.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class BitmapLoader {

    /**
     * Decodes twice, first for bounds only and then with inSampleSize. An IOException from opening
     * or closing either stream propagates to the caller.
     */
    public static Bitmap decodeSampled(Context context, Uri imageUri) throws IOException {
        //First decode with inJustDecodeBounds=true to check dimensions
        final int REQUIRED_SIZE = 1000;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap but fills in outWidth and outHeight.
        opts.inJustDecodeBounds = true;

        InputStream boundsStream = context.getContentResolver().openInputStream(imageUri);
        BitmapFactory.decodeStream(boundsStream, null, opts);
        boundsStream.close();

        //Find the correct scale value. It should be the power of 2.
        int scale = 1;
        int width = opts.outWidth;
        int height = opts.outHeight;
        // Keeps halving while both halves stay at least 1000. Example: 4000x3000 becomes 2000x1500
        // with scale 2. The next halves, 1000x750, fail because 750 < 1000, so scale stays 2. An
        // image under 2000 on either side keeps scale 1.
        while (true) {
            if (width / 2 < REQUIRED_SIZE || height / 2 < REQUIRED_SIZE) {
                break;
            }
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;

        // A fresh stream is opened because the bounds pass consumed the first one.
        InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream,
                null,
                o2);
        imageStream.close();

        return bitmap;
    }

    public static Bitmap decodeStream(Context context, Uri imageUri) {
        Bitmap bitmap = null;
        try {
            // Any exception, including a URI that cannot be opened, leaves bitmap null.
            try {
                InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
                bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    public static Bitmap decodeFromUri(Uri uri) {
        Bitmap bitmap = null;
        String filepath = uri.toString();

        try {
            // Expects the URI string to be a plain filesystem path, since decodeFile reads it as a
            // path and not as a URI.
            bitmap = BitmapFactory.decodeFile(filepath);
        } catch (OutOfMemoryError e) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The retry reads every second pixel on each side, which is a quarter of the
                // pixels and memory.
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeFile(filepath, options);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return bitmap;
    }

    public static Uri saveToFile(Context context, Bitmap bitmap) {
        Uri uri = null;

        try {
            // nextInt can be negative, giving names such as Image-42.jpeg. With MODE_PRIVATE, a
            // file that already has the name is overwritten.
            File file = new File(context.getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
            // openFileOutput writes by name under getFilesDir, the same location file points to,
            // so the returned URI matches what was written.
            FileOutputStream fos = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);

            try {
                // Quality 80 on a 0–100 scale. JPEG keeps no alpha channel, so transparent pixels
                // are not preserved.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            } finally {
                fos.close();
            }

            String absolutePath = file.getAbsolutePath();
            uri = Uri.fromFile(new File(absolutePath));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

}
