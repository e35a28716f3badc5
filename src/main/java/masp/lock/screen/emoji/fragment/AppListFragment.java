/*
 * Shows installed apps with a lock switch and a search box, filtered by the category from its
 * arguments, and loads a banner ad when a network is up. Three buttons swap the content of
 * R.id.fragment_container for an AllAppFragment, LockAppFragment or UnlockAppFragment. The
 * category goes to AppListAdapter as its mode, both for the first list and for each search result.
 * onCreate caches the fragment manager that onClick later uses.
 */
package masp.lock.screen.emoji.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.activity.SettingActivity;
import masp.lock.screen.emoji.adapter.AppListAdapter;
import masp.lock.screen.emoji.appinfo.AppInfo;

public class AppListFragment extends Fragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * The activity's support fragment manager, so replacements happen in the activity's container
     * rather than inside this fragment.
     */
    FragmentManager fragmentManager;

    EditText searchBox;

    ImageView lockedButton, unlockedButton, allButton;

    AdView adView;

    String category;


    /**
     * category travels in the arguments, so each instance keeps its own, also when the system
     * recreates it.
     */
    public static AppListFragment newInstance(String section) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putString("category", section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity already returns the host here because a fragment is attached before onCreate
        // runs.
        fragmentManager = getActivity().getSupportFragmentManager();
        super.onCreate(savedInstanceState);
        category = getArguments().getString("category");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_applist, container, false);
        adView = (AdView) rootView.findViewById(R.id.adView);
        // Without a connection no request is made and the ad view stays empty.
        if(isNetworkAvailable()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // Only the loaded and failed callbacks do anything, and they just write to the error log.
        // The other three are left empty.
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
            public void onAdClosed() {}
            @Override
            public void onAdOpened() {}
            @Override
            public void onAdLeftApplication() {}
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        searchBox = (EditText) rootView.findViewById(R.id.search);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Chosence Regular.otf");

         searchBox.setTypeface(myTypeface);

        recyclerView.setHasFixedSize(true);

        FragmentActivity context = getActivity();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Requires a SettingActivity host, otherwise the cast throws ClassCastException.
        SettingActivity activity = (SettingActivity) getActivity();
        List<AppInfo> installedApps = activity.getInstalledApps(getActivity());
            adapter = new AppListAdapter(installedApps, getActivity(), category);


        recyclerView.setAdapter(adapter);

        // All three filter buttons share this fragment as their click listener, and onClick tells
        // them apart by view id.
        lockedButton  = (ImageView) rootView.findViewById(R.id.btn_locked);
        unlockedButton = (ImageView) rootView.findViewById(R.id.btn_unlocked);
        allButton  = (ImageView) rootView.findViewById(R.id.btn_All);

        lockedButton.setOnClickListener(this);
        unlockedButton.setOnClickListener(this);
        allButton.setOnClickListener(this);


        setupSearch();

        return rootView;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btn_All:
                AllAppFragment allAppFragment = AllAppFragment.newInstance("all_apps");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_container,allAppFragment)
                        .commit();
                break;

            case R.id.btn_locked:
                LockAppFragment lockAppFragment = LockAppFragment.newInstance("locked");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_container,lockAppFragment)
                        .commit();
                break;

            case R.id.btn_unlocked:
                UnlockAppFragment unlockAppFragment = UnlockAppFragment.newInstance("unlocked");
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_container,unlockAppFragment)
                        .commit();
                break;
        }

    }

    /**
     * Called from onCreateView once searchBox and recyclerView exist. Each text change reads the
     * installed apps again from the activity.
     */
    public void setupSearch() {
        searchBox.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    // One character compares against the first letter of
                                                    // the label, more characters match anywhere, and an
                                                    // empty query keeps every app. Example: "m" keeps
                                                    // "Maps" but not "Camera". toLowerCase() here uses
                                                    // the default locale for both the query and the
                                                    // labels.
                                                    final CharSequence newText = s.toString().toLowerCase();
                                                    SettingActivity activity = (SettingActivity) getActivity();
                                                        List<AppInfo> installedApps = activity.getInstalledApps(getActivity());
                                                            List<AppInfo> newList = new ArrayList<AppInfo>();
                                                            for (int i = 0; i < installedApps.size(); i++) {
                                                                String name = installedApps.get(i).getLabel().toLowerCase();
                                                                if (newText.length() == 1) {
                                                                    if (name.charAt(0) == newText.charAt(0)) {
                                                                        newList.add(installedApps.get(i));
                                                                    }
                                                                } else if ((name.contains(newText))) {
                                                                    newList.add(installedApps.get(i));
                                                                }
                                                            }
                                                            // A fresh layout manager and adapter show the
                                                            // filtered rows from the top, and the adapter then
                                                            // drops rows that do not fit the category.
                                                            layoutManager = new LinearLayoutManager(getActivity());
                                                        recyclerView.setLayoutManager(layoutManager);
                                                            adapter = new AppListAdapter(newList, getActivity(), category);
                                                        recyclerView.setAdapter(adapter);
                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {

                                                }
                                            });
    }
    /**
     * True when the active network is connected or still connecting. No active network counts as
     * unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected)
            return true;
        else
            return false;
        }
}
