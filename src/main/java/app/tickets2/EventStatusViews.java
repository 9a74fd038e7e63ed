/*
 * Holds two static view helpers. One sizes a dialog from the display width; the other shows or
 * hides a status label based on a set of event states, picking its text and theme colors.
 */
package app.tickets2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.melletix.R;
import com.melletix.data.model.event.EventState;
import com.melletix.utils.ViewUtils;

import java.util.EnumSet;

public class EventStatusViews {

    public static int computeDialogWidth(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The result is 60% of the display width in pixels, truncated; for example, a width of
        // 1080 px gives 648.
        return (int) (displaymetrics.widthPixels * 0.6f);
    }

    @Deprecated
    public static TextView bindEventStatus(TextView eventStatusView, EnumSet<EventState> states) {
        final Context context = eventStatusView.getContext();

        // CANCELLED is checked first, so a set holding both CANCELLED and JOINED gets the
        // cancelled style. A set with neither hides the view with GONE and leaves its text and
        // colors unchanged.
        if (states.contains(EventState.CANCELLED)) {
            eventStatusView.setVisibility(View.VISIBLE);
            eventStatusView.setText(R.string.movement_details_cancelled_status);
            eventStatusView.setTextColor(ViewUtils.getThemeColor(context, R.attr.redColor));
            eventStatusView.setBackgroundColor(ViewUtils.getThemeColor(context, R.attr.redBgColor));
        } else if (states.contains(EventState.JOINED)) {
            eventStatusView.setVisibility(View.VISIBLE);
            eventStatusView.setText(context.getString(R.string.event_joined_status));
            eventStatusView.setTextColor(ViewUtils.getThemeColor(context, R.attr.greenColor));
            eventStatusView.setBackgroundColor(ViewUtils.getThemeColor(context, R.attr.greenBgColor));
        } else {
            eventStatusView.setVisibility(View.GONE);
        }

        return eventStatusView;
    }
}
