/*
 * Inflates or binds a LinearLayout row that shows an event's ticket sales as a name row plus
 * caption rows for tickets sold, tickets validated, fee and earnings. inflate creates the
 * row_event_ticket_sales view, optionally adds it to a parent, and then calls bind. bind looks up
 * the five ids in order and keeps the current one in a local. A missing child is named in a
 * NullPointerException, and the constructor runs only when all five are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.row.CaptionRow;
import com.melletix.bluerocket.view.row.InfoRow;

public final class TicketSalesRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CaptionRow rowEarned;

    @NonNull
    public final CaptionRow rowFee;

    /**
     * The only row here typed as InfoRow. The other four are CaptionRow.
     */
    @NonNull
    public final InfoRow rowName;

    @NonNull
    public final CaptionRow rowTicketsSold;

    @NonNull
    public final CaptionRow rowTicketsValidated;

    /**
     * Four parameters share the CaptionRow type, so they are matched by position: earned, fee,
     * then after the InfoRow, tickets sold and tickets validated. A swapped argument would compile
     * and mislabel the rows.
     */
    private TicketSalesRowBinding(
        @NonNull LinearLayout linearLayout,
        @NonNull CaptionRow captionRow,
        @NonNull CaptionRow captionRow2,
        @NonNull InfoRow infoRow,
        @NonNull CaptionRow captionRow3,
        @NonNull CaptionRow captionRow4) {
        rootView = linearLayout;
        rowEarned = captionRow;
        rowFee = captionRow2;
        rowName = infoRow;
        rowTicketsSold = captionRow3;
        rowTicketsValidated = captionRow4;
    }

    @NonNull
    public static TicketSalesRowBinding bind(@NonNull View view) {
        // i follows the lookups, so if row_name is absent after row_earned and row_fee are found,
        // the message names row_name.
        int i = R.id.row_earned;
        CaptionRow captionRow = (CaptionRow) ViewBindings.findChildViewById(view, R.id.row_earned);
        if (captionRow != null) {
            i = R.id.row_fee;
            CaptionRow captionRow2 = (CaptionRow) ViewBindings.findChildViewById(view, R.id.row_fee);
            if (captionRow2 != null) {
                i = R.id.row_name;
                InfoRow infoRow = (InfoRow) ViewBindings.findChildViewById(view, R.id.row_name);
                if (infoRow != null) {
                    i = R.id.row_tickets_sold;
                    CaptionRow captionRow3 = (CaptionRow) ViewBindings.findChildViewById(view, R.id.row_tickets_sold);
                    if (captionRow3 != null) {
                        i = R.id.row_tickets_validated;
                        CaptionRow captionRow4 = (CaptionRow) ViewBindings.findChildViewById(view, R.id.row_tickets_validated);
                        if (captionRow4 != null) {
                            // The root cast to LinearLayout happens only after all five rows were
                            // found.
                            return new TicketSalesRowBinding((LinearLayout) view, captionRow, captionRow2, infoRow, captionRow3, captionRow4);
                        }
                    }
                }
            }
        }
        // Reached only on a null lookup. The resource name of i says which row is missing.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns a binding for a new ticket sales row. viewGroup can be null only when attachToParent
     * is false.
     */
    @NonNull
    public static TicketSalesRowBinding inflate(
        @NonNull LayoutInflater layoutInflater,
        @Nullable ViewGroup viewGroup,
        boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params. When attachToParent is true the view
        // is added here, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.row_event_ticket_sales, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView, so a missing row throws with the view already attached.
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
