/*
 * Binds AdItem entries to grid cells, each showing a network-loaded app icon and the app name, and
 * reuses inflated cells through a ViewHolder stored as the view tag.
 */
package masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import masp.lock.screen.emoji.R;

public class AdsGridAdapter extends ArrayAdapter<AdItem> {
    Context context;
    ArrayList<AdItem> items = new ArrayList<AdItem>();
    private int layoutResId;

    public AdsGridAdapter(Context context, int layoutResourceId, ArrayList<AdItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The cast requires the adapter to be built with an Activity context; any other
            // Context type throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.icon = (NetworkImageView) row.findViewById(R.id.appicon);
            holder.title = (TextView) row.findViewById(R.id.txt_grid_appname);
            // Marking the title selected lets a marquee-ellipsized name scroll, since TextView
            // runs a marquee only on a selected view.
            holder.title.setSelected(true);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Reads from the list passed in, the same one the superclass holds, so position matches
        // getCount.
        AdItem item = items.get(position);

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        Log.e("TAG", "url" + item.getIconUrl());
        // use networkImageView
        holder.icon.setImageUrl(item.getIconUrl(), imageLoader);
        holder.title.setText(item.getAppName());

        return row;
    }

    private class ViewHolder {
        NetworkImageView icon;
        TextView title;
    }
}
