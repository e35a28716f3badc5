/*
 * Reads crop options and a source Uri from the starting intent, shows the decoded image in a
 * CropImageView, and on the crop button saves the framed region and returns its Uri. Both failure
 * paths, no image on load and nothing saved on crop, leave through finishWithError, so the caller
 * sees only the error code.
 */
package masp.lock.screen.emoji.imagecropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.BitmapLoader;

/**
 * Crop screen started by CropImage.ActivityBuilder. Shows the source image with a crop frame and
 * returns the saved crop's file Uri; Back returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    CropImageView cropImageView;
    Button cropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_image);

        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        cropButton = (Button) findViewById(R.id.btn_crop);
        cropButton.setOnClickListener(this);

        // Each option setter and setImageBitmap rebuild the frame from the current ratio settings,
        // so the frame comes out the same whichever runs last.
        applyOptions(getIntent());
        loadImage(getIntent());
    }

    private void applyOptions(Intent intent) {
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);
        // Without the extra the guidelines are ON; any string that is not exactly OFF or ON makes
        // valueOf throw.
        cropImageView.setGuidelines(guidelines != null
                ? CropImageView.Guidelines.valueOf(guidelines) : CropImageView.Guidelines.ON);
        // Missing extras default to 1:1; setAspectRatio throws for zero or negative values.
        cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
        cropImageView.setFixAspectRatio(intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, true));
    }

    /**
     * A missing source, a failed decode or an exception ends the screen with the error code.
     */
    private void loadImage(Intent intent) {
        Bitmap bitmap = null;
        try {
            Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
            // A decode exception is caught so that it ends at the same exit below as a null
            // result.
            bitmap = BitmapLoader.decodeSampled(this, source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap == null) {
            finishWithError();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop) {
            saveCrop();
        }
    }

    private void saveCrop() {
        Uri uri = null;
        try {
            Bitmap cropped = cropImageView.getCroppedImage();
            if (cropped != null) {
                // saveToFile returns null when writing fails
                uri = BitmapLoader.saveToFile(this, cropped);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null uri covers a null crop, a failed write and an exception alike.
        if (uri == null) {
            finishWithError();
            return;
        }
        Intent data = new Intent();
        // The caller finds the saved crop under EXTRA_RESULT_URI in the result data.
        data.putExtra(CropImage.EXTRA_RESULT_URI, uri);
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithError() {
        // No data intent is attached, so the caller can tell failure apart only by the result
        // code.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        finish();
    }
}
