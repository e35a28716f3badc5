/*
 * First entry of a four-key emoji passcode. Each keypad key's background is an emoji drawable
 * chosen by an index saved under prf_emoji_img0 to prf_emoji_img9. Pressing a key appends that
 * view's tag to a hidden EditText. A TextWatcher on that field fills the progress dots. At four
 * characters it saves the code under prf_set_emoji_code and moves on to
 * EmojiPasscodeConfirmActivity. A banner ad is requested only when a network is active, and the
 * background image comes from BackgroundFactory.
 */
package masp.lock.screen.emoji.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.BackgroundFactory;
import masp.lock.screen.emoji.utils.EmojiResources;
import masp.lock.screen.emoji.utils.PrefsHelper;

public class EmojiPasscodeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Limits how many keys are accepted and sets when the code is saved. updateDots and the four
     * dot views are written for exactly 4, so changing this needs matching changes there.
     */
    public static final int PASSCODE_LENGTH = 4;

    /**
     * Tag for the log entry written when the text watcher throws.
     */
    private static final String LOG_TAG = "PinLockFragment_";

    //keyboard table number row
    private TextView buttonOne;
    private TextView buttonTwo;
    private TextView buttonThree;
    private TextView buttonFour;
    private TextView buttonFive;
    private TextView buttonSix;
    private TextView buttonSeven;
    private TextView buttonEight;
    private TextView buttonNine;
    private TextView buttonZero;

    //remaining keyboard buttons
    TextView clearButton;
    TextView cancelButton;

    //entered pin
    EditText passcodeInput;

    //layouts
    TableLayout keypadTable;

    //imageviews of the passcode entered
    ImageView dot1, dot2, dot3, dot4;

    int screenWidth;
    int screenHeight;
    BackgroundFactory passcodeBackground;
    ImageView backgroundImage;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_emojipasscode);
        adView = (AdView) findViewById(R.id.adView);
        // The ad request is skipped when offline; the ad view stays in the layout either way.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // The listener only logs load success or failure; the other callbacks do nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The views must be bound before loadEmojis, which sets their backgrounds and attaches the
        // watcher.
        initViews();
        passcodeBackground = new BackgroundFactory(this);
        loadEmojis();
    }

    /**
     * True only when an active network exists and is connected or connecting; false when there is
     * none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void initViews() {
        passcodeInput = (EditText) findViewById(R.id.edt_pass);
        passcodeInput.setVisibility(View.GONE);

        keypadTable = (TableLayout) findViewById(R.id.activity_login_pad_table_layout);

        clearButton = (TextView) findViewById(R.id.txt_Clear);
        cancelButton = (TextView) findViewById(R.id.txt_Cancel);

        buttonOne = (TextView) findViewById(R.id.one_button);
        buttonTwo = (TextView) findViewById(R.id.two_button);
        buttonThree = (TextView) findViewById(R.id.three_button);
        buttonFour = (TextView) findViewById(R.id.four_button);
        buttonFive = (TextView) findViewById(R.id.five_button);
        buttonSix = (TextView) findViewById(R.id.six_button);
        buttonSeven = (TextView) findViewById(R.id.seven_button);
        buttonEight = (TextView) findViewById(R.id.eight_button);
        buttonNine = (TextView) findViewById(R.id.nine_button);
        buttonZero = (TextView) findViewById(R.id.zero_button);

        backgroundImage = (ImageView) findViewById(R.id.img_PinLock_Background);

        dot1 = (ImageView) findViewById(R.id.pin_code_round1);
        dot2 = (ImageView) findViewById(R.id.pin_code_round2);
        dot3 = (ImageView) findViewById(R.id.pin_code_round3);
        dot4 = (ImageView) findViewById(R.id.pin_code_round4);

        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        buttonSeven.setOnClickListener(this);
        buttonEight.setOnClickListener(this);
        buttonNine.setOnClickListener(this);
        buttonZero.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void loadEmojis() {
        backgroundImage.setImageBitmap(passcodeBackground.createBackground());

        // Each saved index selects a drawable from EMOJI_BUTTON_DRAWABLES and defaults to 0 when
        // unset. A stored index outside the array's bounds makes the lookup below throw.
        int emoji0 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img0", 0);
        int emoji1 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img1", 0);
        int emoji2 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img2", 0);
        int emoji3 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img3", 0);
        int emoji4 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img4", 0);
        int emoji5 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img5", 0);
        int emoji6 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img6", 0);
        int emoji7 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img7", 0);
        int emoji8 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img8", 0);
        int emoji9 = PrefsHelper.getInt(getApplicationContext(), "prf_emoji_img9", 0);

        // Key N uses index N, so buttonZero takes emoji0 and is set last.
        buttonOne.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji1]);
        buttonTwo.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji2]);
        buttonThree.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji3]);
        buttonFour.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji4]);
        buttonFive.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji5]);
        buttonSix.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji6]);
        buttonSeven.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji7]);
        buttonEight.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji8]);
        buttonNine.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji9]);
        buttonZero.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji0]);

        // Clearing runs before the watcher is attached, so this reset does not trigger it.
        clearPasscode();
        setupTextWatcher();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_Cancel:
                finish();
                break;
            case R.id.txt_Clear:
                clearPasscode();
                break;
            case R.id.one_button:
                // The character recorded is the view's tag, not its visible content, so every key
                // needs a tag. Input stops being accepted once four characters are present.
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonOne.getTag().toString());
                break;
            case R.id.two_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonTwo.getTag().toString());
                break;
            case R.id.three_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonThree.getTag().toString());
                break;
            case R.id.four_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonFour.getTag().toString());
                break;
            case R.id.five_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonFive.getTag().toString());
                break;
            case R.id.six_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonSix.getTag().toString());
                break;
            case R.id.seven_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonSeven.getTag().toString());
                break;
            case R.id.eight_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonEight.getTag().toString());
                break;
            case R.id.nine_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonNine.getTag().toString());
                break;
            case R.id.zero_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(buttonZero.getTag().toString());
                break;
        }
    }

    private void setupTextWatcher() {
        passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every append and after clearPasscode's setText. Any exception is
                // logged instead of crashing the screen.
                try {
                    // The new length picks which dot to fill; 0 from a clear leaves all dots as
                    // they are.
                    updateDots(passcodeInput.getText().length());
                    if (passcodeInput.getText().length() == PASSCODE_LENGTH) {
                        // The stored value is the four tags joined in the order pressed. The
                        // confirm screen starts and this one finishes, so back from confirm does
                        // not return here.
                        PrefsHelper.putString(getApplicationContext(), "prf_set_emoji_code", passcodeInput.getText().toString());
                        Intent confirmIntent = new Intent(getApplicationContext(), EmojiPasscodeConfirmActivity.class);
                        startActivity(confirmIntent);
                        finish();
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "" + e);
                }
            }
        });
    }


    /**
     * Fills only the dot for the current length and never empties any. With a third key pressed,
     * length 3 fills dot3 while dots 1 and 2 stay filled from earlier calls. Lengths 0 or above 4
     * change nothing.
     */
    public void updateDots(int length) {
        if (length == 1)
            dot1.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 2)
            dot2.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 3)
            dot3.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (length == 4)
            dot4.setBackgroundResource(R.drawable.pin_code_round_full);
    }

    /**
     * Dots are emptied here because updateDots never empties them. setText("") then fires the
     * watcher with length 0, which leaves the dots empty.
     */
    public void clearPasscode() {
        dot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passcodeInput.setText("");
    }

    @Override
    public void onBackPressed() {
        // Default handling, which finishes this screen without saving anything.
        super.onBackPressed();
    }
}
