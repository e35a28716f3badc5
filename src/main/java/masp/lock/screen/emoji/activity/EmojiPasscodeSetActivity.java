/*
 * Lets the user choose which emoji appears on each of the ten digit keys of the passcode pad, and
 * saves the choice for each digit. onCreate loads a banner ad when a network is present, binds the
 * keys, then paints the background and the keys from the saved positions. If emoji mode is not yet
 * enabled, it first resets those positions to a one-to-one digit mapping. Tapping a key opens a
 * dialog grid built by EmojiGridAdapter; a pick repaints that key and saves the grid position
 * under the key's digit. Done moves on to EmojiPasscodeActivity and closes this screen.
 */
package masp.lock.screen.emoji.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.BackgroundFactory;
import masp.lock.screen.emoji.utils.EmojiResources;
import masp.lock.screen.emoji.utils.PrefsHelper;

public class EmojiPasscodeSetActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView backButton;
    ImageView backgroundImage;
    ImageView doneButton;
    BackgroundFactory bitmapHelper;
    Activity activity;


    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_emojipasscode_set);

        adView = (AdView) findViewById(R.id.adView);

        // Ads are requested only when a network is active or connecting. The listener is attached
        // either way and only logs load results.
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
        // bindViews must run before initEmojis, which paints the key fields, and bitmapHelper must
        // exist before the background bitmap is built.
        activity = this;
        bindViews();
        bitmapHelper = new BackgroundFactory(this);
        initEmojis();
    }

    /**
     * True only when the active network is connected or connecting. A null NetworkInfo counts as
     * no network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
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

    /**
     * Looks up the ten digit keys plus the back and done images. All twelve share this activity's
     * onClick, which dispatches on the view id.
     */
    private void bindViews()
    {
        oneButton = (TextView) findViewById(R.id.one_button);
        twoButton=(TextView) findViewById(R.id.two_button);
        threeButton=(TextView) findViewById(R.id.three_button);
        fourButton=(TextView) findViewById(R.id.four_button);
        fiveButton=(TextView) findViewById(R.id.five_button);
        sixButton=(TextView) findViewById(R.id.six_button);
        sevenButton=(TextView) findViewById(R.id.seven_button);
        eightButton=(TextView) findViewById(R.id.eight_button);
        nineButton=(TextView) findViewById(R.id.nine_button);
        zeroButton=(TextView) findViewById(R.id.zero_button);
        backButton=(ImageView)findViewById(R.id.btn_back);
        backgroundImage = (ImageView) findViewById(R.id.img_PinLock_Background);
        doneButton = (ImageView) findViewById(R.id.btn_PinLockShapeDone);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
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
    }

    private void applyEmojiBackgrounds()
    {
        backgroundImage.setImageBitmap(bitmapHelper.createBackground());
        // Until the confirm screen records a successful passcode by setting prf_is_emoji_enabled,
        // every visit overwrites the saved choices with the identity mapping: digit 1 shows
        // position 1, digit 0 shows position 0, and so on. After that flag is set, the user's
        // picks are kept.
        boolean isEmojiEnabled = PrefsHelper.getBoolean(activity, "prf_is_emoji_enabled", false);
        if(!isEmojiEnabled)
        {
            PrefsHelper.putInt(activity, "prf_emoji_img1", 1);
            PrefsHelper.putInt(activity, "prf_emoji_img2", 2);
            PrefsHelper.putInt(activity, "prf_emoji_img3", 3);
            PrefsHelper.putInt(activity, "prf_emoji_img4", 4);
            PrefsHelper.putInt(activity, "prf_emoji_img5", 5);
            PrefsHelper.putInt(activity, "prf_emoji_img6", 6);
            PrefsHelper.putInt(activity, "prf_emoji_img7", 7);
            PrefsHelper.putInt(activity, "prf_emoji_img8", 8);
            PrefsHelper.putInt(activity, "prf_emoji_img9", 9);
            PrefsHelper.putInt(activity, "prf_emoji_img0", 0);
        }
        // Each value is a position in EmojiResources.EMOJI_DRAWABLES, and a missing key reads as
        // 0. Example: after the user picks grid position 4 for a key tagged "5", prf_emoji_img5
        // holds 4 and fiveButton gets EMOJI_DRAWABLES[4].
        int emoji1 = PrefsHelper.getInt(activity, "prf_emoji_img1", 0);
        int emoji2 = PrefsHelper.getInt(activity, "prf_emoji_img2", 0);
        int emoji3 = PrefsHelper.getInt(activity, "prf_emoji_img3", 0);
        int emoji4 = PrefsHelper.getInt(activity, "prf_emoji_img4", 0);
        int emoji5 = PrefsHelper.getInt(activity, "prf_emoji_img5", 0);
        int emoji6 = PrefsHelper.getInt(activity, "prf_emoji_img6", 0);
        int emoji7 = PrefsHelper.getInt(activity, "prf_emoji_img7", 0);
        int emoji8 = PrefsHelper.getInt(activity, "prf_emoji_img8", 0);
        int emoji9 = PrefsHelper.getInt(activity, "prf_emoji_img9", 0);
        int emoji0 = PrefsHelper.getInt(activity, "prf_emoji_img0", 0);

        oneButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji1]);
        twoButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji2]);
        threeButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji3]);
        fourButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji4]);
        fiveButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji5]);
        sixButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji6]);
        sevenButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji7]);
        eightButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji8]);
        nineButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji9]);
        zeroButton.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[emoji0]);
    }

    /**
     * Only delegates to applyEmojiBackgrounds, which paints both the screen background and the
     * keys.
     */
    private void initEmojis()
    {
        applyEmojiBackgrounds();
    }

    /**
     * Back leaves the screen. Done opens EmojiPasscodeActivity and finishes, so back from there
     * does not return here. Each digit key opens the picker for itself.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_PinLockShapeDone:
                // Nothing is committed at this point, because each pick was already saved when it
                // was made in the dialog.
                startActivity(new Intent(getApplicationContext(),EmojiPasscodeActivity.class));
                finish();
                break;
            case R.id.one_button:
                showEmojiPicker(oneButton);
                break;
            case R.id.two_button:
                showEmojiPicker(twoButton);
                break;
            case R.id.three_button:
                showEmojiPicker(threeButton);
                break;
            case R.id.four_button:
                showEmojiPicker(fourButton);
                break;
            case R.id.five_button:
                showEmojiPicker(fiveButton);
                break;
            case R.id.six_button:
                showEmojiPicker(sixButton);
                break;
            case R.id.seven_button:
                showEmojiPicker(sevenButton);
                break;
            case R.id.eight_button:
                showEmojiPicker(eightButton);
                break;
            case R.id.nine_button:
                showEmojiPicker(nineButton);
                break;
            case R.id.zero_button:
                showEmojiPicker(zeroButton);
                break;
        }
    }

    /**
     * Builds a new untitled dialog on every tap, holding a grid with one cell per drawable in
     * EMOJI_DRAWABLES. The button is final so that the click listener can repaint it and read its
     * tag.
     */
    private void showEmojiPicker(final TextView button)
    {
        final Dialog dialog = new Dialog(EmojiPasscodeSetActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_sel_emoji);

        GridView listView = (GridView) dialog.findViewById(R.id.list_emoji);
        // The adapter's count is the array's length, so every clicked position i is a valid index
        // into that same array.
        EmojiGridAdapter adapter = new EmojiGridAdapter(EmojiPasscodeSetActivity.this, EmojiResources.EMOJI_DRAWABLES, button);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The key is repainted from the same array and position that is then stored, so
                // the saved index gives the same look when the screen is built again.
                button.setBackgroundResource(EmojiResources.EMOJI_DRAWABLES[i]);


                // The key's tag string, "0" to "9", selects which preference to write. A key with
                // any other tag is repainted but nothing is saved. Example: picking grid position
                // 3 for a key tagged "7" stores 3 under prf_emoji_img7.
                if(button.getTag().toString().equalsIgnoreCase("0"))
                {
                    Log.e("button view tag 0","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img0", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("1"))
                {
                    Log.e("button view tag 1","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img1", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("2"))
                {
                    Log.e("button view tag 2","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img2", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("3"))
                {
                    Log.e("button view tag 3","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img3", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("4"))
                {
                    Log.e("button view tag 4","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img4", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("5"))
                {
                    Log.e("button view tag 5","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img5", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("6"))
                {
                    Log.e("button view tag 6","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img6", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("7"))
                {
                    Log.e("button view tag 7","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img7", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("8"))
                {
                    Log.e("button view tag 8","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img8", i);
                }
                else if(button.getTag().toString().equalsIgnoreCase("9"))
                {
                    Log.e("button view tag 9","==>" + button.getTag());
                    PrefsHelper.putInt(getApplicationContext(), "prf_emoji_img9", i);
                }
                // The dialog closes after every pick, whether or not a preference was written.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    /**
     * Supplies one image row per drawable id for the picker grid. The picker's click handler uses
     * only the position, so getItem returning null and getItemId returning 0 do not affect
     * selection.
     */
    public class EmojiGridAdapter extends BaseAdapter
    {
        Activity activity;
        Integer[] emojis;
        TextView targetButton;
        public EmojiGridAdapter(Activity activity, Integer[] emojis, TextView button)
        {
            this.activity = activity;
            this.emojis=emojis;
            this.targetButton = button;
        }


        @Override
        public int getCount() {
            return this.emojis.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Inflates a row from dlg_sel_emoji_row for this position and sets its image's
            // background to emojis[i]. If the lookup throws, the exception is printed and the row
            // is returned without that background.
            LayoutInflater inflater = activity.getLayoutInflater();
            View item = inflater.inflate(R.layout.dlg_sel_emoji_row, null, true);

            final ImageView emojiImage;
            try {
                emojiImage = (ImageView) item.findViewById(R.id.img_emoji_row);
                emojiImage.setBackgroundResource(emojis[i]);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();

            }
            return  item;
        }
    }

}
