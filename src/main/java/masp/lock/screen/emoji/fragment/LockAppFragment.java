/*
 * Shows the apps whose lock state matches its category, with a search box. AppListFragment creates
 * it with "locked", so AppListAdapter keeps only packages found in LockedAppsStore. onCreateView
 * builds the first list from the host SettingActivity's installed apps, and setupSearch rebuilds
 * it on every keystroke, with the adapter filtering each search result by the same category again.
 */
package masp.lock.screen.emoji.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.activity.SettingActivity;
import masp.lock.screen.emoji.adapter.AppListAdapter;
import masp.lock.screen.emoji.appinfo.AppInfo;

public class LockAppFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    EditText searchBox;

    /**
     * Read in onCreate from the arguments and used as the AppListAdapter mode on every rebuild.
     */
    String category;


    /**
     * category travels in the arguments, so each instance keeps its own, also when the system
     * recreates it.
     */
    public static LockAppFragment newInstance(String section) {
        LockAppFragment fragment = new LockAppFragment();
        Bundle args = new Bundle();
        args.putString("category", section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getString("category");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same fragment_all_app layout as AllAppFragment, so it needs the
        // my_recycler_view and search ids.
        View rootView = inflater.inflate(R.layout.fragment_all_app, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        searchBox = (EditText) rootView.findViewById(R.id.search);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Chosence Regular.otf");

        searchBox.setTypeface(myTypeface);

        recyclerView.setHasFixedSize(true);

        FragmentActivity context = getActivity();
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

       // The cast requires a SettingActivity host and throws ClassCastException otherwise.
       SettingActivity activity = (SettingActivity) getActivity();
        List<AppInfo> installedApps = activity.getInstalledApps(getActivity());
            adapter = new AppListAdapter(installedApps, getActivity(), category);


        recyclerView.setAdapter(adapter);


        setupSearch();


        return rootView;
    }


    public void setupSearch() {
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with category "locked" and only Maps locked, typing "m" shows Maps.
                // Typing "am" shows nothing even if Camera is installed, because the adapter drops
                // Camera as unlocked. A one-letter query compares the first letter, longer ones
                // search anywhere, and an empty one keeps every locked app.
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
                        // A new layout manager and adapter are made each time, so the list
                        // restarts at the top. A switch turned off here keeps its row until the
                        // next rebuild.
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
}
