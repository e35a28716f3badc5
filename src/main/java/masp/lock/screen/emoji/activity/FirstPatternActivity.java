/*
 * Records a new lock pattern as the first of two steps. Once the background is set, a callback on
 * the Lock9View receives each finished pattern as a string. A pattern shorter than four characters
 * only shows a toast and leaves the screen waiting for another try. A longer one is passed as the
 * STR_PATTERN extra to FirstPatternConfirmActivity, and this screen finishes; Cancel and back both
 * close it without passing anything on.
 */
package masp.lock.screen.emoji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.BackgroundFactory;
import masp.lock.screen.emoji.utils.Lock9View;

public class FirstPatternActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String PATTERN_TAG = "SetPatternLockActivity_";

    Lock9View patternView;
    ImageView backgroundImage;
    TextView cancelButton;
    BackgroundFactory bitmapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_pattern);
        bitmapHelper = new BackgroundFactory(this);
        bindViews();
        setupPatternCallback();
    }

    private void bindViews() {
        cancelButton = (TextView) findViewById(R.id.txt_CancelSetPattern);
        patternView = (Lock9View) findViewById(R.id.lock_9_view);
        backgroundImage = (ImageView) findViewById(R.id.img_PatternLock_Background);
        cancelButton.setOnClickListener(this);
    }

    private void setupPatternCallback() {
        // The background bitmap is applied first, before the callback is attached to the pattern
        // view.
        backgroundImage.setImageBitmap(bitmapHelper.createBackground());
        try {
            patternView.setCallBack(new Lock9View.PatternCallback() {
                @Override
                public void onPatternComplete(String choosenPattern) {

                    // Length is counted in characters of the pattern string. Example: a
                    // three-character pattern is rejected, the screen stays open, and the user can
                    // draw again.
                    if (choosenPattern.length() < 4)
                    {
                        Toast.makeText(getApplicationContext(),"Please select 4 digit ",Toast.LENGTH_SHORT).show();
                    }
                    else
                        {
                        Intent i = new Intent(getApplicationContext(), FirstPatternConfirmActivity.class);
                        i.putExtra("STR_PATTERN", choosenPattern);
                        startActivity(i);
                        // Finishing here means that pressing back on the confirm screen does not
                        // return to this step.
                        finish();
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_CancelSetPattern:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
