/*
 * Shows installed apps as rows with a lock switch and keeps each switch's state in
 * LockedAppsStore, keyed by package name. The constructor narrows the given list once by mode.
 * bindItem asks isLocked to set each switch, and switch changes write back to the same store.
 * Because the list is filtered only once, toggling a row does not move it between the locked and
 * unlocked lists until a new adapter is built.
 */
package masp.lock.screen.emoji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.appinfo.AppInfo;
import masp.lock.screen.emoji.utils.LockedAppsStore;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * Rows shown, in order. After construction this is the very list passed in, filtered in place.
     */
    List<AppInfo> items = new ArrayList<>();
    private Context context;
    /**
     * Filter mode: "locked" or "unlocked" narrow the rows, and any other value, such as
     * "all_apps", keeps them all.
     */
    String mode;
    LockedAppsStore store;

    /**
     * In "locked" and "unlocked" modes the caller's list is cleared and refilled in place, so it
     * must be mutable and its owner sees the filtered result. An app goes to unlockApp only when
     * no stored package name equals its own, and when the store returns null every app counts as
     * unlocked. Example: apps A, B, C with stored names [B] leave [B] in "locked" mode and [A, C]
     * in "unlocked" mode.
     */
    public AppListAdapter(List<AppInfo> appsList, Context context, String mode) {
        this.items = appsList;
        this.context = context;
        this.mode = mode;
        store = new LockedAppsStore();

        List<AppInfo> lockApp = new ArrayList<>();
        List<AppInfo> unlockApp = new ArrayList<>();
        // In "locked" or "unlocked" mode keep only the matching apps
        if(mode.matches("locked") || mode.matches("unlocked")) {
            for (int i = 0; i < this.items.size(); i++) {
                boolean non_locked = true;
                if (!(store.getLockedApps(context) == null)) {
                    for (int j = 0; j < store.getLockedApps(context).size(); j++) {
                        if (items.get(i).getPackageName().equals(store.getLockedApps(context).get(j))) {
                            lockApp.add(items.get(i));
                            non_locked = false;
                        }
                    }
                }
                if(non_locked){
                    unlockApp.add(items.get(i));
                }
            }
            if (mode.matches("locked")) {
                items.clear();
                items.addAll(lockApp);
            } else if (mode.matches("unlocked")) {
                items.clear();
                items.addAll(unlockApp);
            }
        }

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final AppViewHolder holder, int position) {

        final AppInfo app = items.get(position);

        holder.nameView.setText(app.getLabel());
        holder.iconView.setBackgroundDrawable(app.getIcon());
        // The holder is recycled, so both listeners are cleared first. Without this, setChecked
        // below would fire the previous row's listener and write that app's lock state into the
        // store.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.cardView.setOnClickListener(null);
        if (isLocked(app.getPackageName())) {
            holder.switchView.setChecked(true);
        } else {
            holder.switchView.setChecked(false);
        }
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    store.addLockedApp(context, app.getPackageName());
                } else {
                    store.removeLockedApp(context, app.getPackageName());
                }
            }

        });
        // Tapping anywhere on the row toggles the switch through performClick, which runs the
        // listener above and so updates the store.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.switchView.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Reads the store on every call and compares names exactly. A null list returns false.
     */
    public boolean isLocked(String packageName) {
        List<String> locked = store.getLockedApps(context);
        if(locked != null) {
            for (String lock : locked) {
                if(lock.equals(packageName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds the row views from R.layout.item_list so binding does not look them up again. A
     * missing id leaves its field null, and binding then fails on it.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;
        public LinearLayout cardView;
        public SwitchCompat switchView;

        public AppViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.applicationName);
            cardView = (LinearLayout) view.findViewById(R.id.card_view);
            iconView = (ImageView) view.findViewById(R.id.icon);
            switchView = (SwitchCompat) view.findViewById(R.id.switchView);
        }
    }
}
