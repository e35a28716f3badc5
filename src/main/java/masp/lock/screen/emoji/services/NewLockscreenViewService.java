/*
 * Shows a full-screen lock screen as a window overlay from a started service. onStartCommand
 * checks a stored lock flag and tears down any earlier overlay. It then has addView build the
 * window parameters and inflateViews build a two-page pager. Once overlay permission is confirmed,
 * addLockView attaches the view, which leads to readScreenSize and bindViews wiring the clock on
 * the slide page and the keypad and pattern on the passcode page. A matching PIN, a matching
 * pattern, or (with no PIN set) a swipe to the empty page ends in removeView, which detaches the
 * overlay and stops the service. The window manager, root view and params fields are shared state
 * that each step checks for null to decide whether to act.
 */
package masp.lock.screen.emoji.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.a.b.r;
import com.facebook.shimmer.ShimmerFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import masp.lock.screen.emoji.MitUtils.background.ActivityHelper;
import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.activity.PermissionActivity;
import masp.lock.screen.emoji.adapter.CustomViewPager;
import masp.lock.screen.emoji.adapter.ViewListPagerAdapter;
import masp.lock.screen.emoji.receiver.TimeDateReceiver;
import masp.lock.screen.emoji.utils.BackgroundFactory;
import masp.lock.screen.emoji.utils.DateTimeUpdater;
import masp.lock.screen.emoji.utils.EmojiResources;
import masp.lock.screen.emoji.utils.Lock9View;
import masp.lock.screen.emoji.utils.LockScreenPrefs;
import masp.lock.screen.emoji.utils.PrefsHelper;
import masp.lock.screen.emoji.utils.ScreenHelper;

public class NewLockscreenViewService extends Service implements View.OnClickListener {
    /**
     * Number of PIN entries: onClick stops appending at this length, the text watcher compares
     * against the stored code when the entry reaches it, and updatePinDots has one dot for each of
     * the four positions.
     */
    public static final int PIN_LENGTH= 4;
    int screenWidth, screenHeight;
    RelativeLayout nullView, slideUnlockLayout, passcodeLayout;
    ViewListPagerAdapter pagerAdapter;
    ImageView img_background;
    ActivityHelper backgroundLoader;
    BackgroundFactory wallpaperHelper;
    TextView tv_time,tv_date;
    /**
     * Filled by loadPrefs before use; pin_set decides which layout sits on page 0 and whether
     * swiping to page 0 alone unlocks.
     */
    boolean pin_set,lock_set;
    ShimmerFrameLayout shimmerFrameLayout;
    TextView txt_shimmer;
    ImageView img_back_lock;

    EditText edt_pass;
    /**
     * Set by loadPrefs; each one makes its setup method hide the other mode's panel and configure
     * its own.
     */
    boolean shapePasswordEnabled=false,emojiPasswordEnabled=false;
    Handler handler;
    /**
     * Kept in a field so a new wrong pattern can cancel the pending clear before scheduling a
     * fresh one.
     */
    Runnable cleatText;
    Lock9View patternView;
    TextView txtViewShapePattern;
    private CustomViewPager viewPager;
    TextView txt_Cancel,txt_Clear;
    ImageView pin_code_round1,pin_code_round2,pin_code_round3,pin_code_round4;
    TableLayout tb;
    private RelativeLayout rel_Main = null;
    private RelativeLayout rel_PatternLock = null;
    private TextView one_button,two_button,three_button,four_button,five_button,six_button,seven_button,eight_button,nine_button,zero_button;
    private WindowManager.LayoutParams mParams = null;
    private WindowManager mWindowManager = null;
    private TimeDateReceiver timeDateReceiver;
    /**
     * Tracks whether timeDateReceiver is currently registered, so it is unregistered before being
     * replaced and in onDestroy, but never when nothing is registered.
     */
    private boolean timeReceiverRegistered;
    private View mView = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private boolean isDeviceSecure = false;
    private boolean isFullScreen = false;
    /**
     * Id of the most recent start; removeView passes it to stopSelf(int), which stops the service
     * only if no newer start has arrived since.
     */
    private int mStartId = 0;
 private MessageHandler  mHandler = null;
    public NewLockscreenViewService() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because every later step, including LockScreenPrefs.init and the ScreenHelper
        // lookups, reads mContext.
        mContext = this;
        backgroundLoader=new ActivityHelper(this);
        // Must run before onStartCommand, because isLockActive reads its flag from
        // LockScreenPrefs.
        LockScreenPrefs.init(mContext);
       wallpaperHelper=new BackgroundFactory(this);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returns null, so the service can only be started, never bound.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        mHandler = new MessageHandler();
        mStartId = startId;

        // When the stored lock flag is off, nothing is built and the start only returns.
        if(isLockActive()){
            // A repeated start tears down the previous overlay; clearing mView here is what makes
            // inflateViews inflate a fresh layout, since it only inflates when mView is null.
            if(mWindowManager != null){
                // Remove Alpha Layer LockView
                if(mView != null && mView.getParent() != null){
                    // The parent check matters because WindowManager.removeView throws
                    // IllegalArgumentException for a view that is not attached.
                    mWindowManager.removeView(mView);
                }

                mWindowManager = null;
                mParams = null;
                mInflater = null;
                mView = null;
            }

            // Add Alpha Layer LockView
            addView();
            // Order matters: addView creates mParams and mWindowManager, inflateViews creates
            // mView, and only then can checkDisplayPermission reach addLockView, which needs all
            // three.
            inflateViews();

            // Check Overlay Permission
            checkDisplayPermission();
        }

        // The system will not recreate the service after killing it, so the overlay returns only
        // with a new start.
        return START_NOT_STICKY;
    }

    private void addView() {
        // On API 26 and later only TYPE_APPLICATION_OVERLAY may be used by apps for overlays, so
        // TYPE_PHONE is kept for older releases.
        isDeviceSecure = ScreenHelper.getInstance(mContext).isDeviceSecure();
        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= 26) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        isDeviceSecure = ScreenHelper.getInstance(mContext).isDeviceSecure();
        // With a secure keyguard the overlay gets neither show-when-locked nor dismiss-keyguard,
        // so the system's own lock stays in place beneath it.
        if (isDeviceSecure == true) {
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            // With no secure keyguard, FLAG_SHOW_WHEN_LOCKED puts the overlay above the keyguard
            // and FLAG_DISMISS_KEYGUARD removes that keyguard, leaving this overlay as the only
            // lock.
            mParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }

        // full Screen Mode
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A bitwise OR, so the flags passed to the constructor above stay in effect beside
            // the one chosen here.
            if (isDeviceSecure == true && isFullScreen == true) {
                mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                mParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
        } else {
            mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // Fetched only when missing; removeView and onStartCommand set it to null, so each rebuild
        // looks it up again.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        }
    }

    private void inflateViews() {

        // Reused across calls until onStartCommand's teardown clears it.
        if(mInflater == null) {
            mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }





        // Inflation and pager setup happen only when no root view exists, so a call while one is
        // alive keeps the current pager and pages.
        if(mView == null) {
            mView = mInflater.inflate(R.layout.fragment_parentlockview, null);
            viewPager = (CustomViewPager)mView.findViewById(R.id.pager);
            pagerAdapter = new ViewListPagerAdapter();
             // The pages are inflated without a parent because the pager adapter, not a layout,
             // places them.
             slideUnlockLayout = (RelativeLayout) mInflater.inflate(R.layout.fragment_slideunlockscreen, null);
            passcodeLayout = (RelativeLayout) mInflater.inflate(R.layout.fragment_passcodescreen, null);
            nullView = (RelativeLayout) mInflater.inflate(R.layout.fragment_nullview, null);
            img_background = (ImageView)mView.findViewById(R.id.imgview_main_background);
            // Must run before pin_set and lock_set are read just below, or they would keep their
            // previous or default values.
            loadPrefs();
            if (lock_set)
                img_background.setImageBitmap(wallpaperHelper.createBackground());
            else
                img_background.setImageBitmap(wallpaperHelper.createBackground());
            // With a PIN, page 0 holds the passcode screen; without one it holds an empty layout.
            // The slide page with the clock is page 1 in both cases.
            if (pin_set) {
                pagerAdapter.addView(passcodeLayout, 0);
                pagerAdapter.addView(slideUnlockLayout, 1);
            }else {
                pagerAdapter.addView(nullView, 0);
                pagerAdapter.addView(slideUnlockLayout, 1);
            }
            viewPager.setAdapter(pagerAdapter);
            // Starting on page 1 shows the clock page first, so the user swipes toward page 0 to
            // unlock.
            viewPager.setCurrentItem(1);
            viewPager.setPageTransformer(true, new r());
            pagerAdapter.notifyDataSetChanged();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // With a PIN set, swiping never unlocks; only a matching PIN or pattern calls
                    // removeView.
                    if(pin_set)
                        return;
                    // Without a PIN, any scroll-state change while page 0 is current unlocks; for
                    // example, a swipe from page 1 that settles on page 0 ends in removeView.
                    if (viewPager.getCurrentItem()==0)
                        removeView();
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });

        }


    }

    private void loadPrefs() {
        // Each flag defaults to false when its key is absent, so with no settings stored the lock
        // shows only the slide page and the empty page.
        pin_set = PrefsHelper.getBoolean(getApplicationContext(), "prf_set_pin", false);
        lock_set = PrefsHelper.getBoolean(getApplicationContext(), "prf_is_set_lock", false);
        shapePasswordEnabled = PrefsHelper.getBoolean(getApplicationContext(), "prf_set_shape_pattern_lock", false);
        emojiPasswordEnabled = PrefsHelper.getBoolean(mContext, "prf_is_emoji_enabled", false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeView does nothing if the overlay is already gone, so this is harmless after an
        // unlock.
        removeView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, hence the flag check.
        if (timeReceiverRegistered)
            unregisterReceiver(timeDateReceiver);
    }


    /**
     * Passes every message to Handler's default handling and adds nothing of its own.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }





    /**
     * Reads the "ISLOCK" flag from LockScreenPrefs, which onCreate has already initialised.
     */
    private boolean isLockActive(){
        // Get Preference isLock
        return LockScreenPrefs.getFlag("ISLOCK");
    }

    private void checkDisplayPermission() {
        // Below API 23 the overlay permission is granted at install, so the view is attached
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(mContext) == false) {
                // Start PermissionActivity
                Intent intent = new Intent(mContext, PermissionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//this is needed only if you are calling from a service
                startActivity(intent);
                // Waits for ScreenHelper's permission observable and switches to the main thread,
                // because addLockView touches the window manager and views. The emitted Boolean is
                // not checked, so any emission leads to addLockView.
                ScreenHelper.getInstance(mContext).getPermissionObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean reval) {
                                addLockView();
                            }
                        });
            } else {
                addLockView();
            }
        } else {
            addLockView();
        }
    }
    private void addLockView() {

        // All three must be present. If onStartCommand ran without the lock flag, or removeView
        // already cleared them, this does nothing. Each start that waited for the permission
        // calls this on the grant, so a view already added is not added again.
        if(mWindowManager != null && mView != null && mParams != null && mView.getParent() == null) {
            // Blank event is effective
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Returning false consumes nothing, so the view's own touch handling and its
                    // children still receive every event.
                    return false;
                }
            });

            // Add Overlay LockView Display
            mWindowManager.addView(mView, mParams);

            // View lookup and listener wiring happen only after the overlay is attached, through
            // readScreenSize and then bindViews.
            readScreenSize();
        }
    }



    /**
     * Returns true only when an attached overlay was removed. It clears mView and mWindowManager
     * so repeated calls return false and addLockView does nothing until the next start rebuilds
     * them. mParams is left as it is.
     */
    private boolean removeView(){
        // Remove Alpha Layer LockView

        if(mWindowManager != null && mView != null && isOverlayAttached()){
            mWindowManager.removeView(mView);
            mView = null;
            mWindowManager = null;
            // Stop Service
            stopSelf(mStartId);
            return true;
        }else{
            return false;
        }
    }

    /**
     * isAttachedToWindow exists from API 19, hence the annotation. Callers must make sure mView is
     * non-null, as removeView's earlier checks do.
     */
    @TargetApi(19)
    private boolean isOverlayAttached() {
        return mView.isAttachedToWindow();
    }

 /**
  * Stores the display size in pixels, then goes on to bind the page views.
  */
 private void readScreenSize(){

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
     bindViews();

    }

    /**
     * Looks up the child views of the two shared pages and wires them. Each page block is guarded
     * by its null check, and both pages exist once inflateViews has run.
     */
    private void bindViews() {
        if (slideUnlockLayout != null){
            tv_time=(TextView)slideUnlockLayout.findViewById(R.id.txtview_time);
            tv_date=(TextView)slideUnlockLayout.findViewById(R.id.txtview_date);
            shimmerFrameLayout = (ShimmerFrameLayout)slideUnlockLayout.findViewById(R.id.shimmerFrameLayout);
            txt_shimmer=(TextView)slideUnlockLayout.findViewById(R.id.txt_Shimmer);
            img_back_lock=(ImageView)slideUnlockLayout.findViewById(R.id.img_back_lock);
            // This runs on every bindViews call, each time with a new receiver instance assigned
            // to timeDateReceiver once the previous one is unregistered.
            registerTimeReceiver();
        }

        if (passcodeLayout !=null){
            rel_Main= (RelativeLayout)passcodeLayout.findViewById(R.id.rel_main_layout);
            rel_PatternLock= (RelativeLayout)passcodeLayout.findViewById(R.id.rel_PatternLock);
            txtViewShapePattern = (TextView)passcodeLayout.findViewById(R.id.txtViewShapeWPattern);
            patternView=(Lock9View)passcodeLayout.findViewById(R.id.lock_9_view);
            edt_pass = (EditText)passcodeLayout.findViewById(R.id.edt_pass);
            // The edit text stays hidden and only holds the entered code; the four dots are what
            // the user sees.
            edt_pass.setVisibility(View.GONE);
            tb = (TableLayout)passcodeLayout.findViewById(R.id.activity_login_pad_table_layout);
            txt_Cancel = (TextView)passcodeLayout.findViewById(R.id.txt_Cancel);
            txt_Clear = (TextView)passcodeLayout.findViewById(R.id.txt_Clear);
            pin_code_round1 = (ImageView)passcodeLayout.findViewById(R.id.pin_code_round1);
            pin_code_round2 = (ImageView)passcodeLayout.findViewById(R.id.pin_code_round2);
            pin_code_round3 = (ImageView)passcodeLayout.findViewById(R.id.pin_code_round3);
            pin_code_round4 = (ImageView)passcodeLayout.findViewById(R.id.pin_code_round4);
            one_button = (TextView)passcodeLayout.findViewById(R.id.one_button);
            two_button = (TextView)passcodeLayout.findViewById(R.id.two_button);
            three_button = (TextView)passcodeLayout.findViewById(R.id.three_button);
            four_button = (TextView)passcodeLayout.findViewById(R.id.four_button);
            five_button = (TextView)passcodeLayout.findViewById(R.id.five_button);
            six_button = (TextView)passcodeLayout.findViewById(R.id.six_button);
            seven_button = (TextView)passcodeLayout.findViewById(R.id.seven_button);
            eight_button = (TextView)passcodeLayout.findViewById(R.id.eight_button);
            nine_button = (TextView)passcodeLayout.findViewById(R.id.nine_button);
            zero_button = (TextView)passcodeLayout.findViewById(R.id.zero_button);
            // All ten digit buttons plus Cancel and Clear route to this service's onClick.
            one_button.setOnClickListener(this);
            two_button.setOnClickListener(this);
            three_button.setOnClickListener(this);
            four_button.setOnClickListener(this);
            five_button.setOnClickListener(this);
            six_button.setOnClickListener(this);
            seven_button.setOnClickListener(this);
            eight_button.setOnClickListener(this);
            nine_button.setOnClickListener(this);
            zero_button.setOnClickListener(this);
            txt_Cancel.setOnClickListener(this);
            txt_Clear.setOnClickListener(this);
            // Each setup method hides the other mode's panel when its own flag is set. The PIN
            // text watcher in setupEmojiPin is attached whatever the flags are.
            setupEmojiPin();
            setupShapePatternLock();
        }
    }

      /**
       * ACTION_TIME_TICK is sent once a minute and only to receivers registered in code. The
       * previous receiver is unregistered first, so only one is ever registered.
       */
      private void registerTimeReceiver(){
          IntentFilter intentFilter=new IntentFilter();
          intentFilter.addAction(Intent.ACTION_TIME_TICK);
          if (timeReceiverRegistered)
              unregisterReceiver(timeDateReceiver);
          timeDateReceiver=new TimeDateReceiver(tv_time,tv_date);
          registerReceiver(timeDateReceiver,intentFilter);
          timeReceiverRegistered=true;
          // Fills time and date at once, since the first tick can be up to a minute away.
          DateTimeUpdater updater=new DateTimeUpdater(tv_time,tv_date);
          updater.updateDateTime();
          shimmerFrameLayout.startShimmerAnimation();
    }
    private void setupShapePatternLock() {
        if (shapePasswordEnabled) {
            rel_Main.setVisibility(View.GONE);
            PrefsHelper.emojiEnabled = true;
           // The stored pattern string, with an empty default when none is saved.
           final String shapePatternStyle = PrefsHelper.getString(getApplicationContext(), "prf_shape_pattern_style", "");

            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Chosence Regular.otf");
            txtViewShapePattern.setTypeface(typeface);
            // Created here on the thread running bindViews, which is the main thread, so the clear
            // runnable can touch the text view.
            handler=new Handler();
            cleatText=new Runnable() {
                @Override
                public void run() {
                    txtViewShapePattern.setText("");
                }
            };
            patternView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paging is turned off while the pattern is used so drawing does not swipe the
                    // pager; a wrong pattern turns it back on.
                    viewPager.setPagingEnabled(false);
                }
            });
            patternView.setCallBack(new Lock9View.PatternCallback() {
                @Override
                public void onPatternComplete(String pattern) {
                    // A case-insensitive match with the stored pattern unlocks through removeView.
                    if (shapePatternStyle.equalsIgnoreCase(pattern)) {
                        removeView();
                    }
                    else {
                        viewPager.setPagingEnabled(true);
                        txtViewShapePattern.setText("Wrong Pattern");
                        // Removing before posting keeps the message on screen 2000 ms after the
                        // latest failure; for example, failures at 0 ms and 1500 ms clear it at
                        // 3500 ms.
                        handler.removeCallbacks(cleatText);
                        handler.postDelayed(cleatText, 2000);
                    }
                }
            });
        }
    }
    private void setupEmojiPin() {
        if (emojiPasswordEnabled) {
            rel_PatternLock.setVisibility(View.GONE);
            // Each preference holds an index into EmojiResources.EMOJI_BUTTON_DRAWABLES for one
            // digit key, defaulting to 0, the first drawable.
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

            // Digit n's button gets the drawable saved under prf_emoji_img n, and the zero button
            // takes emoji0.
            one_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji1]);
            two_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji2]);
            three_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji3]);
            four_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji4]);
            five_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji5]);
            six_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji6]);
            seven_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji7]);
            eight_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji8]);
            nine_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji9]);
            zero_button.setBackgroundResource(EmojiResources.EMOJI_BUTTON_DRAWABLES[emoji0]);
        }
        // Attached even when the emoji keypad is off, so the plain digit keypad uses the same PIN
        // check.
        edt_pass.addTextChangedListener(new TextWatcher() {
            @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Runs on every change, so the dot for the new length is filled as each digit
                    // is appended.
                    updatePinDots(edt_pass.getText().length());
                    if (edt_pass.getText().length() ==PIN_LENGTH) {
                        // Case-insensitive comparison with the stored code. For example, with
                        // "1234" stored, pressing 1, 2, 3 and 4 makes the fourth append reach
                        // PIN_LENGTH and call removeView.
                        if (PrefsHelper.getString(getApplicationContext(), "prf_set_emoji_code", "")
                                .equalsIgnoreCase(edt_pass.getText().toString())) {
                            removeView();
                        } else {
                            // A wrong code empties the dots and the text and shakes the keypad.
                            // Clearing the text fires this watcher again with length 0, which
                            // matches no dot and is below PIN_LENGTH, so nothing else happens.
                            resetPinDots();
                            edt_pass.setText("");
                            shakeKeypad();
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the check is printed and swallowed, so the overlay
                    // stays up and input continues.
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {

        // Each digit button appends its tag text, not its label, only while the entry is shorter
        // than PIN_LENGTH. Every append fires the text watcher in setupEmojiPin.
        switch (v.getId()){
            case R.id.one_button:
                int length_1 = edt_pass.getText().length();
                if (length_1 < PIN_LENGTH)
                    edt_pass.append(one_button.getTag().toString());
                break;
            case R.id.two_button:
                int length_2 = edt_pass.getText().length();
                if (length_2 < PIN_LENGTH)
                    edt_pass.append(two_button.getTag().toString());
                break;
            case R.id.three_button:
                int length_3 = edt_pass.getText().length();
                if (length_3 < PIN_LENGTH)
                    edt_pass.append(three_button.getTag().toString());
                break;
            case R.id.four_button:
                int length_4 = edt_pass.getText().length();
                if (length_4 < PIN_LENGTH)
                    edt_pass.append(four_button.getTag().toString());
                break;
            case R.id.five_button:
                int length_5 = edt_pass.getText().length();
                if (length_5 < PIN_LENGTH)
                    edt_pass.append(five_button.getTag().toString());
                break;
            case R.id.six_button:
                int length_6 = edt_pass.getText().length();
                if (length_6 < PIN_LENGTH)
                    edt_pass.append(six_button.getTag().toString());
                break;
            case R.id.seven_button:
                int length_7 = edt_pass.getText().length();
                if (length_7 < PIN_LENGTH)
                    edt_pass.append(seven_button.getTag().toString());
                break;
            case R.id.eight_button:
                int length_8 = edt_pass.getText().length();
                if (length_8 < PIN_LENGTH)
                    edt_pass.append(eight_button.getTag().toString());
                break;
            case R.id.nine_button:
                int length_9 = edt_pass.getText().length();
                if (length_9 < PIN_LENGTH)
                    edt_pass.append(nine_button.getTag().toString());
                break;
            case R.id.zero_button:
                int length_0 = edt_pass.getText().length();
                if (length_0 < PIN_LENGTH)
                    edt_pass.append(zero_button.getTag().toString());
                break;
            // Cancel and Clear behave the same: both empty the dots and the entered text.
            case R.id.txt_Cancel:
                resetPinDots();
                break;
            case R.id.txt_Clear:
                resetPinDots();
                break;
        }
    }
    /**
     * Empties all four dots before clearing the text. Clearing fires the watcher with length 0,
     * which changes nothing further.
     */
    private void resetPinDots() {
        pin_code_round1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pin_code_round2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pin_code_round3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pin_code_round4.setBackgroundResource(R.drawable.pin_code_round_empty);
        edt_pass.setText("");
    }
    /**
     * Fills only the dot at the given position; the earlier dots stay full from previous calls.
     * For example, length 3 fills the third dot. Lengths outside 1 to 4 change nothing, and
     * emptying is left to resetPinDots.
     */
    public void updatePinDots(int length) {
        switch (length) {
            case 1:
                pin_code_round1.setBackgroundResource(R.drawable.pin_code_round_full);
                break;
            case 2:
                pin_code_round2.setBackgroundResource(R.drawable.pin_code_round_full);
                break;
            case 3:
                pin_code_round3.setBackgroundResource(R.drawable.pin_code_round_full);
                break;
            case 4:
                pin_code_round4.setBackgroundResource(R.drawable.pin_code_round_full);
                break;

        }
    }
    /**
     * Plays the shake animation on the keypad table after a wrong code.
     */
    public void shakeKeypad() {
        Animation shake = AnimationUtils.loadAnimation(NewLockscreenViewService.this, R.anim.shake);
        tb.startAnimation(shake);

    }
    /**
     * Turns the digit text black only for lengths 6, 8, 14, 16 or 18; any other length leaves the
     * colors unchanged.
     */
    private void resetTextColorIfNeeded(int length) {
        if (length == 6) {
            setButtonTextBlack();
        }

        if (length == 8) {
            setButtonTextBlack();

        }

        if (length == 14) {
            setButtonTextBlack();

        }

        if (length == 16) {
            setButtonTextBlack();

        }

        if (length == 18) {
            setButtonTextBlack();

        }


    }

    /**
     * Sets the text color of all ten digit buttons to black; Cancel and Clear are not changed.
     */
    private void setButtonTextBlack() {

        one_button.setTextColor(Color.BLACK);
        two_button.setTextColor(Color.BLACK);
        three_button.setTextColor(Color.BLACK);
        four_button.setTextColor(Color.BLACK);
        five_button.setTextColor(Color.BLACK);
        six_button.setTextColor(Color.BLACK);
        seven_button.setTextColor(Color.BLACK);
        eight_button.setTextColor(Color.BLACK);
        nine_button.setTextColor(Color.BLACK);
        zero_button.setTextColor(Color.BLACK);

    }
}
