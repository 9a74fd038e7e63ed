/*
 * Binds a groups screen layout whose root is a LinearLayout. bind looks up six required child
 * views by resource id and, once all are found, passes them with the root to the private
 * constructor, so every public field is non-null after construction. A missing view stops the
 * lookups at that point, and the method throws a NullPointerException naming that view's resource.
 * The binding holds references only: it sets no listeners or content on the refresh container,
 * list, empty state, navigation bar or maintenance status view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.group.AddGroupCell;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.presentation.home.tab.groups.help.GroupsHelpView;
import com.melletix.view.StatusView;

public final class GroupsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AddGroupCell createGroupButton;
    @NonNull
    public final GroupsHelpView emptyState;
    @NonNull
    public final NavBar2Level navbar;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final StatusView underMaintenance;

    private GroupsBinding(@NonNull LinearLayout rootView, @NonNull AddGroupCell createGroupButton,
            @NonNull GroupsHelpView emptyState, @NonNull NavBar2Level navbar,
            @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull StatusView underMaintenance) {
        this.rootView = rootView;
        this.createGroupButton = createGroupButton;
        this.emptyState = emptyState;
        this.navbar = navbar;
        this.recycler = recycler;
        this.swipeRefresh = swipeRefresh;
        this.underMaintenance = underMaintenance;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each step stores the id in id before the lookup. When a lookup returns null and the labeled
     * block is left early, id still names the view that was missing, so only the first missing
     * view in this order is reported.
     */
    @NonNull
    public static GroupsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.create_group_button;
            AddGroupCell createGroupButton = ViewBindings.findChildViewById(rootView, id);
            if (createGroupButton == null) {
                break missingId;
            }

            id = R.id.empty_state;
            GroupsHelpView emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.navbar;
            NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
            if (navbar == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.under_maintenance;
            StatusView underMaintenance = ViewBindings.findChildViewById(rootView, id);
            if (underMaintenance == null) {
                break missingId;
            }

            // The cast requires the bound root to be a LinearLayout; any other root type fails
            // here with ClassCastException even after all six children were found.
            return new GroupsBinding((LinearLayout) rootView, createGroupButton, emptyState, navbar,
                    recycler, swipeRefresh, underMaintenance);
        }
        // getResourceName turns the numeric id into its full name, such as package:id/empty_state,
        // so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
