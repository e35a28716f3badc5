/*
 * Confirms an emoji passcode by having the user enter it again on a ten-key pad whose keys show
 * the emoji saved for each digit. onCreate loads a banner ad when a network is present and binds
 * the views. applyEmojiBackgrounds then paints the keys, empties the entry and only after that
 * registers the text watcher. Each key press appends the key's tag to a hidden EditText that
 * serves as the entry buffer. The watcher fills the progress dots and, at four characters,
 * compares the entry with the stored code: a match writes the lock preferences and closes, a
 * mismatch empties the entry and shakes the keypad.
 */
package masp.lock.screen.emoji.activity;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.BackgroundFactory;
import masp.lock.screen.emoji.utils.EmojiResources;
import masp.lock.screen.emoji.utils.PrefsHelper;

public class EmojiPasscodeConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Caps the entry in onClick and is the exact length at which the watcher checks the code.
     * updateDots and clearPasscode handle exactly four dot views, so a larger value also needs
     * more dots there.
     */
    public static final int PASSCODE_LENGTH = 4;
    private static final String FRAGMENT_TAG = "PinLockFragment_";



    /**
     * Progress dots for the entry. updateDots only ever fills them, and clearPasscode is the only
     * place they are set back to empty.
     */
    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    ImageView dot4;

    /**
     * Hidden in bindViews. It is the buffer that key presses append to, and its text changes drive
     * the watcher that checks the code.
     */
    EditText passcodeInput;
    TableLayout keypadLayout;
    TextView cancelButton;
    TextView clearButton;
    ImageView backgroundImage;

    Activity activity;
    BackgroundFactory bitmapHelper;


    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_emojipasscode_confirm);

        adView = (AdView) findViewById(R.id.adView);

        // The ad is requested only when a network is active or connecting. The listener below is
        // attached either way and only logs load results.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Kept so that the successful-match branch can pass the activity itself to PrefsHelper
        // when it enables emoji mode.
        activity = this;
        // Order matters here: the key and dot fields must be bound before applyEmojiBackgrounds
        // paints them, and bitmapHelper must exist before it builds the background bitmap.
        bindViews();
        bitmapHelper = new BackgroundFactory(this);
        applyEmojiBackgrounds();
    }

    /**
     * True only when there is an active network that is connected or connecting. A null
     * NetworkInfo counts as no network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
    }

    private void bindViews() {

        passcodeInput = (EditText) findViewById(R.id.edt_pass);
        // The field never becomes visible, so every character reaches it through the keypad
        // listeners below.
        passcodeInput.setVisibility(View.GONE);
        keypadLayout = (TableLayout) findViewById(R.id.activity_login_pad_table_layout);
        clearButton = (TextView) findViewById(R.id.txt_Clear);
        cancelButton = (TextView) findViewById(R.id.txt_Cancel);
        oneButton = (TextView) findViewById(R.id.one_button);
        twoButton = (TextView) findViewById(R.id.two_button);
        threeButton = (TextView) findViewById(R.id.three_button);
        fourButton = (TextView) findViewById(R.id.four_button);
        fiveButton = (TextView) findViewById(R.id.five_button);
        sixButton = (TextView) findViewById(R.id.six_button);
        sevenButton = (TextView) findViewById(R.id.seven_button);
        eightButton = (TextView) findViewById(R.id.eight_button);
        nineButton = (TextView) findViewById(R.id.nine_button);
        zeroButton = (TextView) findViewById(R.id.zero_button);
        backgroundImage = (ImageView) findViewById(R.id.img_PinLock_Background);
        dot1 = (ImageView) findViewById(R.id.pin_code_round1);
        dot2 = (ImageView) findViewById(R.id.pin_code_round2);
        dot3 = (ImageView) findViewById(R.id.pin_code_round3);
        dot4 = (ImageView) findViewById(R.id.pin_code_round4);

        // The ten digit keys and the Clear and Cancel labels all share this activity's onClick,
        // which dispatches on the view id.
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private TextView oneButton;
    private TextView twoButton;
    private TextView threeButton;
    private TextView fourButton;
    private TextView fiveButton;
    private TextView sixButton;
    private TextView sevenButton;
    private TextView eightButton;
    private TextView nineButton;
    private TextView zeroButton;

    private void applyEmojiBackgrounds() {
        backgroundImage.setImageBitmap(bitmapHelper.createBackground());
        // Each preference holds a position for one digit, and a missing key falls back to 0. The
        // set screen's picker stores the grid position chosen from EmojiResources.EMOJI_DRAWABLES,
        // while this screen indexes EMOJI_BUTTON_DRAWABLES with it. Example: if prf_emoji_img3 is
        // 7, the three key gets EMOJI_BUTTON_DRAWABLES[7].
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

        oneButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji1]);
        twoButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji2]);
        threeButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji3]);
        fourButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji4]);
        fiveButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji5]);
        sixButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji6]);
        sevenButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji7]);
        eightButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji8]);
        nineButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji9]);
        zeroButton.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji0]);


        // The entry is emptied before the watcher exists, so this reset fires no check. Every
        // later clear runs with the watcher in place.
        clearPasscode();
        registerPasscodeWatcher();
    }

    /**
     * A digit key appends its view tag only while the entry is shorter than PASSCODE_LENGTH, so a
     * fifth press does nothing. Example: with "123" entered, one more key gives a four-character
     * entry, and the watcher checks it at once. The tag string is what gets compared with the
     * stored code, not the emoji image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eight_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(eightButton.getTag().toString());
                break;
            case R.id.five_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(fiveButton.getTag().toString());
                break;
            case R.id.four_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(fourButton.getTag().toString());
                break;
            case R.id.nine_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(nineButton.getTag().toString());
                break;
            case R.id.one_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(oneButton.getTag().toString());
                break;
            case R.id.seven_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(sevenButton.getTag().toString());
                break;
            case R.id.six_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(sixButton.getTag().toString());
                break;
            case R.id.three_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(threeButton.getTag().toString());
                break;
            case R.id.two_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(twoButton.getTag().toString());
                break;
            // Cancel closes the screen without writing any preference.
            case R.id.txt_Cancel:
                finish();
                break;
            case R.id.txt_Clear:
                clearPasscode();
                break;

            case R.id.zero_button:
                if (passcodeInput.getText().length() < PASSCODE_LENGTH)
                    passcodeInput.append(zeroButton.getTag().toString());
                break;
        }
    }


    /**
     * Only afterTextChanged does any work. Because it reads passcodeInput rather than its
     * argument, it sees the buffer's current text after each append or reset.
     */
    private void registerPasscodeWatcher() {
        passcodeInput.addTextChangedListener(new TextWatcher() {
            @Override //--> Not in use (void)
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override //--> Not in use (void)
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // Fills the dot for the new length. At length 0, after a reset, nothing is
                    // changed here.
                    updateDots(passcodeInput.getText().length());

                    // The check runs once per entry, when the fourth character arrives. A mismatch
                    // resets the text to empty, which calls this method again with length 0, and
                    // that call does nothing.
                    if (passcodeInput.getText().length() == PASSCODE_LENGTH) {

                        // With no code stored, the default is an empty string, which can never
                        // equal a four-character entry, so every attempt then fails. The
                        // comparison ignores case.
                        String storedCode = PrefsHelper.getString(getApplicationContext(), "prf_set_emoji_code", "");
                        if (storedCode.equalsIgnoreCase(passcodeInput.getText().toString())) {

                            // On a match, the same code is written back unchanged, the emoji and
                            // pattern flags are updated and the lock screen's passcode page is
                            // turned on before the activity closes.
                            PrefsHelper.putString(getApplicationContext(), "prf_set_emoji_code", passcodeInput.getText().toString());

                            // These writes enable emoji mode, turn the shape pattern lock off and
                            // set the flag under PrefsHelper.PIN_KEY. The set screen reads
                            // prf_is_emoji_enabled to decide whether to keep the user's emoji
                            // choices or reset them to the default mapping.
                            PrefsHelper.putBoolean(activity, "prf_is_emoji_enabled", true);
                            PrefsHelper.putBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
                            PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.PIN_KEY, true);
                            Toast.makeText(getApplicationContext(), "Set Passcode Successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else
                        {
                            // Empties the dots and the buffer, then shakes the keypad so the user
                            // sees the rejection and can start again.
                            clearPasscode();
                            passcodeInput.setText("");
                            shakePad();
                        }

                    }
                } catch (Exception e) {
                    // Any exception while reading or writing preferences is only printed, and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the dot at position length is set to full. This relies on the entry growing one
     * character at a time, so dots 1 to length-1 were filled by earlier calls. Example: entering
     * two keys fills dot1 at length 1 and then dot2 at length 2.
     */
    public void updateDots(int length) {
        if (length == 1) {
            dot1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 2) {
            dot2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 3) {
            dot3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 4) {
            dot4.setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    /**
     * Resets all four dots to empty and clears the buffer. Once the watcher is registered, the
     * setText call also triggers afterTextChanged with length 0.
     */
    public void clearPasscode() {
        dot1.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot2.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot3.setBackgroundResource(R.drawable.pin_code_round_empty);
        dot4.setBackgroundResource(R.drawable.pin_code_round_empty);
        passcodeInput.setText("");
    }

    /**
     * Plays the shake animation on the keypad table as mismatch feedback. It does not change the
     * entry.
     */
    public void shakePad() {
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        keypadLayout.startAnimation(animShake);
    }

    /**
     * Back only finishes the screen, just as Cancel does, so no preference is written.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
