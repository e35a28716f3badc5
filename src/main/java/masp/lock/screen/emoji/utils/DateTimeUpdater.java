/*
 * Writes the current time and date into two TextViews on each updateDateTime call. The class holds
 * no timer, so callers decide when to refresh.
 */
package masp.lock.screen.emoji.utils;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeUpdater {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1.
     */
    private String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thur", "Fri", "Sat"};
    private String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private TextView timeView, dateView;

    public DateTimeUpdater(TextView timeView, TextView dateView) {
        super();
        this.timeView = timeView;
        this.dateView = dateView;
    }

    @SuppressLint("SimpleDateFormat")
    public void updateDateTime() {
        // Does nothing unless both views were passed to the constructor.
        if (timeView != null && dateView != null) {
            Calendar calendar = Calendar.getInstance();

            // Gives full day and month names in the default locale, followed by a trailing space,
            // for example "Monday, 3 March ".
            String dateText = new SimpleDateFormat("EEEE, d MMMM ").format(calendar
                    .getTime());
            // hh is the 12-hour clock and no AM/PM marker is shown, so 14:05 appears as 02:05.
            String timeText = new SimpleDateFormat("hh:mm").format(calendar
                    .getTime());
            new SimpleDateFormat("aa").format(calendar.getTime());

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            String dayName = DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            int dayNum = calendar.get(Calendar.DAY_OF_MONTH);
            String month = MONTH_NAMES[calendar.get(Calendar.MONTH)];
            String temp = "";

            if (hour < 10)
                temp += 0;
            temp += hour + ":";
            if (min < 10)
                temp += 0;
            temp += min;
            String dayText = dayName + "  " + dayNum + " " + month;

            timeView.setText(timeText);
            dateView.setText(dateText);
        }
    }
}
