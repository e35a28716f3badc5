package masp.lock.screen.emoji.activity;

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
import masp.lock.screen.emoji.utils.PrefsHelper;

/**
 * Confirm step of pattern setup: the user draws the pattern from FirstPatternActivity (extra
 * "STR_PATTERN") again. A match stores it, turns pattern lock on and emoji lock off; a mismatch
 * stores nothing and lets the user try again.
 */
public class FirstPatternConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    Lock9View patternView;
    ImageView backgroundImage;
    TextView cancelButton;
    BackgroundFactory bitmapHelper;

    /** The pattern drawn on the first screen; "" if the extra is missing, which nothing matches. */
    String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_pattern_confirm);
        firstPattern = getIntent().getStringExtra("STR_PATTERN");
        if (firstPattern == null) {
            firstPattern = "";
        }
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
        backgroundImage.setImageBitmap(bitmapHelper.createBackground());
        patternView.setCallBack(new Lock9View.PatternCallback() {
            @Override
            public void onPatternComplete(String pattern) {
                if (firstPattern.length() > 0 && firstPattern.equals(pattern)) {
                    PrefsHelper.putString(getApplicationContext(), PrefsHelper.SHAPE_PATTERN_STYLE_KEY, pattern);
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.SHAPE_PATTERN_LOCK_KEY, true);
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.IS_EMOJI_ENABLED_KEY, false);
                    // Without this flag the lock screen does not ask for anything.
                    PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.PIN_KEY, true);
                    Toast.makeText(getApplicationContext(), "Set Pattern Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The view has already cleared itself, so the user can simply draw again.
                    Toast.makeText(getApplicationContext(), "Pattern does not match, try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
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
        finish();
    }
}
