/*
 * bind accepts either the container view itself or a view that holds it. It then looks for the
 * action view inside that container and keeps the original view as the root. If either view is
 * missing, it throws a NullPointerException naming the ID that failed.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout view_empty_state_schedule_payment: its container and its button. */
public final class ViewEmptyStateSchedulePaymentBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View container;

    @NonNull
    public final View emptyStateAction;

    private ViewEmptyStateSchedulePaymentBinding(@NonNull View rootView, @NonNull View container, @NonNull View emptyStateAction) {
        this.rootView = rootView;
        this.container = container;
        this.emptyStateAction = emptyStateAction;
    }

    @NonNull
    public static ViewEmptyStateSchedulePaymentBinding bind(@NonNull View view) {
        int i = R.id.container;
        // A view whose own ID is R.id.container is used directly, so a root that is the container
        // is matched without searching its children.
        View container = view.getId() == R.id.container ? view : ViewBindings.findChildViewById(view, R.id.container);
        if (container != null) {
            i = R.id.empty_state_action;
            // The search starts at container rather than at view, so a view with this ID that lies
            // outside the container is not matched.
            View emptyStateAction = ViewBindings.findChildViewById(container, R.id.empty_state_action);
            if (emptyStateAction != null) {
                // rootView stays the view that was passed in, even when container is that same
                // view.
                return new ViewEmptyStateSchedulePaymentBinding(view, container, emptyStateAction);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
