/*
 * Shows the currently chosen lock background and lets the user set a blur strength with a seek
 * bar. Done saves that strength under prf_set_frame_blur_radius. loadBackground picks one source
 * in priority order: gallery photo, solid color, bundled wallpaper, then a built-in drawable. The
 * seek bar's release handler always blurs the unblurred bitmap held in background, so moving the
 * bar back lowers the blur instead of stacking it.
 */
package masp.lock.screen.emoji.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import masp.lock.screen.emoji.MitUtils.background.ActivityHelper;
import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.BitmapLoader;
import masp.lock.screen.emoji.utils.PrefsHelper;
import masp.lock.screen.emoji.utils.RenderScriptBlur;

public class BlurBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backgroundView;
    ImageView doneButton;
    SeekBar blurSeekBar;
    Activity activity;
    ActivityHelper backgroundLoader;
    /**
     * The unblurred source bitmap; kept so every new radius starts from the original pixels.
     */
    Bitmap background;
    /**
     * Starts at 0 and changes only when the user releases the seek bar; this last value is what
     * Done stores.
     */
    int blurRadius = 0;
    DisplayMetrics metrics;
    int screenHeight;
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur_background);

        activity = this;
        backgroundLoader = new ActivityHelper(this);

        initViews();
        // The screen size must be measured before loadBackground, whose color branch sizes its
        // bitmap from it. createBitmap rejects a zero width or height.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        loadBackground();
        setupSeekBar();
    }

    private void initViews() {
        blurSeekBar = (SeekBar) findViewById(R.id.seekbar_blur);
        backgroundView = (ImageView) findViewById(R.id.imageview_Background);
        doneButton = (ImageView) findViewById(R.id.btn_Done);
        doneButton.setOnClickListener(this);
    }

    private void loadBackground() {
        boolean isGallerySet = PrefsHelper.getBoolean(getApplicationContext(), "prf_is_set_gallery", false);
        boolean isColorSet = PrefsHelper.getBoolean(getApplicationContext(), "prf_is_set_bgcolor", false);
        boolean isBackgroundSet = PrefsHelper.getBoolean(getApplicationContext(), "prf_is_set_background", false);

        // The else-if chain means that when more than one flag is on, the earliest wins (gallery,
        // then color, then wallpaper).
        if (isGallerySet) {
            background = BitmapLoader.decodeFromUri(Uri.parse(PrefsHelper.getString(getApplicationContext(), "prf_selected_gallery_img_uri", "")));
            backgroundView.setImageBitmap(background);
        } else if (isColorSet) {
            background = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            background.eraseColor(PrefsHelper.getInt(getApplicationContext(), "prf_background_img_color", 0x00000000));
            backgroundView.setImageBitmap(background);
        } else if (isBackgroundSet){
            int imgPosition = PrefsHelper.getInt(getApplicationContext(), "prf_background_img_position",0);
            // If the loader is missing, background is left unset and the view is not updated.
            if (backgroundLoader != null) {
                background = backgroundLoader.getBackgroundBitmap(imgPosition);
                backgroundView.setImageBitmap(background);
            }
        } else {
            // An inSampleSize of 8 decodes at one eighth of the width and height, one sixty-fourth
            // of the pixels; a 1080×1920 image, for example, becomes 135×240.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            background = BitmapFactory.decodeResource(getResources(),R.drawable.bg_main, options);
            backgroundView.setImageBitmap(background);
        }
    }

    private void setupSeekBar() {
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur runs only when the thumb is released, not on every progress step, so
                // there is one blur per drag. Progress 0 restores the original bitmap.
                blurRadius = blurSeekBar.getProgress();
                if(blurRadius > 0) {
                    Bitmap outputBitmap = RenderScriptBlur.create(getApplicationContext())
                            .setScale(200.0F)
                            .setRadius(blurRadius)
                            .blur(background);
                    backgroundView.setImageBitmap(outputBitmap);
                } else {
                    backgroundView.setImageBitmap(background);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_Done) {
            // Stores whatever radius was last applied. The toast uses the application context, so
            // it still shows after finish.
            PrefsHelper.putInt(getApplicationContext(), "prf_set_frame_blur_radius", blurRadius);
            finish();
            Toast.makeText(getApplicationContext(), "Set Slidelock Successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves without storing the radius, so any earlier saved value stays.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
