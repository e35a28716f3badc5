/*
 * Shows the fourteen predefined backgrounds from ActivityHelper.BACKGROUNDS in a grid and saves
 * the one tapped. The grid position doubles as the index into that array, so the stored position
 * identifies the drawable. After saving, it opens the blur step and closes itself.
 */
package masp.lock.screen.emoji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import masp.lock.screen.emoji.MitUtils.background.ActivityHelper;
import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.PrefsHelper;

/**
 * Grid of the predefined backgrounds. A choice becomes the only background source and goes on to
 * the blur step.
 */
public class SelectBackgroundActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        GridView grid = (GridView) findViewById(R.id.grid_backgrounds);
        // 160 dp is turned into pixels and truncated, so cells keep the same physical height on
        // any screen; at density 2.0 this is 320 px.
        final int cellHeight = (int) (160 * getResources().getDisplayMetrics().density);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ActivityHelper.BACKGROUNDS.length;
            }

            @Override
            public Object getItem(int i) {
                // The item is the drawable resource id, boxed as an Integer.
                return ActivityHelper.BACKGROUNDS[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Recycled cells come back as the view argument. Only a new cell needs its scale
                // type and size set, while every call sets the image.
                ImageView cell = (ImageView) view;
                if (cell == null) {
                    cell = new ImageView(SelectBackgroundActivity.this);
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                }
                cell.setImageResource(ActivityHelper.BACKGROUNDS[i]);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is the index into ActivityHelper.BACKGROUNDS, because getView draws item i
            // from that same index.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // As the colour and gallery choices do for theirs, the wallpaper becomes the only
                // source.
                PrefsHelper.putInt(getApplicationContext(), PrefsHelper.BACKGROUND_IMG_POSITION_KEY, position);
                PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.IS_BACKGROUND_KEY, true);
                PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.IS_GALLERY_KEY, false);
                PrefsHelper.putBoolean(getApplicationContext(), PrefsHelper.IS_BGCOLOR_KEY, false);
                startActivity(new Intent(getApplicationContext(), BlurBackgroundActivity.class));
                // Finishing removes the grid from the back stack, so Back from the blur step skips
                // past it.
                finish();
            }
        });
    }
}
