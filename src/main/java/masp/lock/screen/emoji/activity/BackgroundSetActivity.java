/*
 * Lets the user pick where the lock background comes from: a bundled wallpaper (opens
 * SelectBackgroundActivity), a gallery photo that is cropped, or a solid color. Each choice is
 * saved through PrefsHelper. Three flags, prf_is_set_gallery, prf_is_set_bgcolor and
 * prf_is_set_background, mark which source is active. The color and gallery paths set their own
 * flag and clear the other two. The gallery path runs openGallery, then onActivityResult,
 * startCrop, onActivityResult again, and ends in BlurBackgroundActivity. onResume calls refresh,
 * so the previews re-read preferences whenever another screen returns here.
 */
package masp.lock.screen.emoji.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import masp.lock.screen.emoji.MitUtils.background.ActivityHelper;
import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.imagecropper.CropImage;
import masp.lock.screen.emoji.imagecropper.CropImageView;
import masp.lock.screen.emoji.imagecropper.ImageFileHelper;
import masp.lock.screen.emoji.utils.BitmapLoader;
import masp.lock.screen.emoji.utils.PrefsHelper;
import masp.lock.screen.emoji.utils.RequestCodes;

public class BackgroundSetActivity extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout photoOption;
    RelativeLayout wallpaperOption;
    RelativeLayout colorOption;
    ImageView backgroundImage;
    ImageView colorPreview;
    ImageView photoPreview;
    ImageView backButton;
    ImageView colorIcon;
    ImageView galleryIcon;
    Activity activity;

    /**
     * Supplies bundled wallpaper bitmaps by position; created in onCreate before initViews, which
     * needs it through applyBackground.
     */
    ActivityHelper backgroundLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen must be set before setContentView so the flag applies to the first layout
        // pass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background_set);
        activity = this;
        backgroundLoader = new ActivityHelper(this);
        initViews();
    }

    public void initViews() {
        photoOption = (RelativeLayout) findViewById(R.id.rel_setMyPhoto);
        wallpaperOption = (RelativeLayout) findViewById(R.id.rel_setWall);
        colorOption = (RelativeLayout) findViewById(R.id.rel_SetColor);
        backgroundImage = (ImageView) findViewById(R.id.bg1);
        colorPreview = (ImageView) findViewById(R.id.img_SelColor);
        photoPreview = (ImageView) findViewById(R.id.img_myPhoto);
        backButton = (ImageView) findViewById(R.id.btn_back);
        colorIcon = (ImageView) findViewById(R.id.ic_ColorImg);
        galleryIcon = (ImageView) findViewById(R.id.ic_GalleryImg);
        photoOption.setOnClickListener(this);
        wallpaperOption.setOnClickListener(this);
        colorOption.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // onResume runs right after onCreate and calls refresh, so both previews are drawn a
        // second time on first launch.
        applyBackground();
        applyColor();
    }

    /**
     * Re-reads every saved choice so the previews match changes made on other screens, such as a
     * wallpaper picked in SelectBackgroundActivity.
     */
    public void refresh(){
        applyBackground();
        applyColor();
    }

    public void applyBackground() {
        // With nothing saved, the default position 0 is used.
        int bgPosition = PrefsHelper.getInt(getApplicationContext(), "prf_background_img_position", 0);
        // Either branch asks the loader for the bitmap at the stored position.
        if(bgPosition == 0) {
            backgroundImage.setImageBitmap(backgroundLoader.getBackgroundBitmap(0));
        } else {
            backgroundImage.setImageBitmap(backgroundLoader.getBackgroundBitmap(bgPosition));
        }

        // The photo preview is filled only while the gallery flag is on, and the placeholder icon
        // is hidden. If the URI was never saved, the empty default string is parsed.
        if(PrefsHelper.getBoolean(getApplicationContext(),"prf_is_set_gallery",false)) {
            galleryIcon.setVisibility(View.GONE);
            Bitmap bitmap = BitmapLoader.decodeFromUri(Uri.parse( PrefsHelper.getString(getApplicationContext(), "prf_selected_gallery_img_uri", "")));
            photoPreview.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rel_setMyPhoto:
                openGallery();
                break;
            case R.id.rel_setWall:
                // This activity stays on the stack, so the choice made there appears through
                // onResume on return.
                Intent myIntent = new Intent(getApplicationContext(), SelectBackgroundActivity.class);
                startActivity(myIntent);
                break;
            case R.id.rel_SetColor:
                openColorPicker();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Builds and shows a flower-style wheel dialog, opened at the saved color or white if none is
     * saved. setCancelable(false) stops back and outside taps from closing it, so only OK or
     * Cancel can. Any exception from building or showing the dialog is printed and the screen
     * stays as it was.
     */
    public void openColorPicker() {
        try {
            ColorPickerDialogBuilder.with(this)
                    .setTitle("Choose color")
                    .initialColor(PrefsHelper.getInt(getApplicationContext(), "prf_background_img_color", Color.WHITE))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setCancelable(false)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        // Live picks are ignored; nothing is stored until OK is pressed.
                        @Override
                        public void onColorSelected(int selectedColor) {
                        }
                    })
                    .setPositiveButton("OK", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                             // Turns the color source on and both other sources off, so
                             // BlurBackgroundActivity's gallery, color, background order resolves
                             // to the color. This screen then closes without going to the blur
                             // screen.
                             PrefsHelper.putBoolean(getApplicationContext(), "prf_is_set_bgcolor",true);
                             PrefsHelper.putInt(getApplicationContext(), "prf_background_img_color", selectedColor);
                             PrefsHelper.putBoolean(getApplicationContext(), "prf_is_set_gallery", false);
                             PrefsHelper.putBoolean(getApplicationContext(), "prf_is_set_background", false);
                             applyColor();
                             finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyColor() {
        try {
            // The default 0x00000000 is also a real ARGB value, so a saved color whose bits are
            // all zero still shows the placeholder icon.
            int imgColor = PrefsHelper.getInt(getApplicationContext(), "prf_background_img_color", 0x00000000);
            if(imgColor == 0) {
                colorIcon.setVisibility(View.VISIBLE);
            } else {
                colorIcon.setVisibility(View.GONE);
                // A 30×30 swatch; eraseColor fills every pixel with the saved color to preview it.
                Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(PrefsHelper.getInt(getApplicationContext(), "prf_background_img_color", 0x00000000));
                colorPreview.setImageBitmap(bitmap);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, RequestCodes.REQUEST_CODE_SECOND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo picker result is handled only on RESULT_OK. The picked content URI goes
        // straight on to the crop screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodes.REQUEST_CODE_SECOND) {
                try {
                    Uri selectedImage = data.getData();
                    startCrop(selectedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Parsed before the result code is checked, so the same object serves both the success
            // and error branches.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // Turns the cropped file's path into a URI string, which is stored.
                    // applyBackground and BlurBackgroundActivity later parse it back with
                    // Uri.parse.
                    String path = ImageFileHelper.getImageUri(getApplicationContext(), resultUri.getPath());
                    PrefsHelper.putString(getApplicationContext(), "prf_selected_gallery_img_uri", path);
                    Bitmap bmp = BitmapLoader.decodeFromUri(Uri.parse(path));
                    galleryIcon.setVisibility(View.GONE);
                    photoPreview.setImageBitmap(bmp);

                    // Makes the gallery the only active source, mirroring the flag writes in the
                    // color dialog.
                    PrefsHelper.putBoolean(getBaseContext(), "prf_is_set_gallery", true);
                    PrefsHelper.putBoolean(getBaseContext(), "prf_is_set_background", false);
                    PrefsHelper.putBoolean(getBaseContext(), "prf_is_set_bgcolor", false);

                    // Finishing after starting the blur screen keeps this screen out of the back
                    // stack, so back from the blur screen does not return here.
                    Intent galleryIntent = new Intent(getApplicationContext(), BlurBackgroundActivity.class);
                    startActivity(galleryIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the cropper with a fixed 9:16 (portrait) frame, guidelines on and multi-touch off.
     * start(this) returns the result to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri sourceUri) {
        CropImage.activity(sourceUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(9, 16)
                .setFixAspectRatio(true)
                .start(this);
    }

    /**
     * Closes this screen only; nothing is saved on back.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
