/*
 * bind builds this binding from an already inflated view. It looks up the NavBar2Level first and
 * the RecyclerView second, and creates the binding only when both exist. Nested null checks stand
 * in for a labeled block, and a single throw at the end covers both failures.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

/** View binding for layout fragment_scheduled_payment_list: the nav bar and the list. */
public final class FragmentScheduledPaymentListBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final NavBar2Level navBar;

    @NonNull
    public final RecyclerView scheduleList;

    private FragmentScheduledPaymentListBinding(@NonNull View rootView, @NonNull NavBar2Level navBar, @NonNull RecyclerView scheduleList) {
        this.rootView = rootView;
        this.navBar = navBar;
        this.scheduleList = scheduleList;
    }

    @NonNull
    public static FragmentScheduledPaymentListBinding bind(@NonNull View view) {
        // i starts as the nav bar ID and becomes the list ID only once the nav bar has been found,
        // so the exception names the lookup that failed first.
        int i = R.id.nav_bar;
        NavBar2Level navBar = (NavBar2Level) ViewBindings.findChildViewById(view, R.id.nav_bar);
        if (navBar != null) {
            i = R.id.schedule_list;
            RecyclerView scheduleList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.schedule_list);
            if (scheduleList != null) {
                return new FragmentScheduledPaymentListBinding(view, navBar, scheduleList);
            }
        }
        // Reached when either lookup returns null. When the nav bar is missing the list is never
        // searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
