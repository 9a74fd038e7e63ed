/*
 * Binds the six required views of fragment_groups: a create button, the GroupsHelpView empty
 * state, a NavBar2Level, a RecyclerView, a SwipeRefreshLayout and an under-maintenance view.
 * inflate builds the tree and hands its root to bind, which finds each id in order and returns an
 * unchangeable instance holding all six. A missing view raises a NullPointerException naming it.
 * The binding only exposes the views and sets no listeners or adapters itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_groups: the views its screen reads. */
public final class FragmentGroupsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button createGroupButton;

  @NonNull
  public final com.melletix.presentation.home.tab.groups.help.GroupsHelpView emptyState;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  /**
   * recycler and swipeRefresh are looked up independently by id, so neither is reached through the
   * other.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  /**
   * Typed as plain View, so the layout may use any widget for it, but it is still required.
   */
  @NonNull
  public final android.view.View underMaintenance;

  /**
   * Only bind constructs instances, after all six lookups succeed.
   */
  private FragmentGroupsBinding(@NonNull View rootView, @NonNull android.widget.Button createGroupButton, @NonNull com.melletix.presentation.home.tab.groups.help.GroupsHelpView emptyState, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull androidx.recyclerview.widget.RecyclerView recycler, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh, @NonNull android.view.View underMaintenance) {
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
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root for bind. Attaching is done
    // just below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order. For example, a tree missing navbar and under_maintenance fails at
    // navbar, since the break exits before later ids are tried.
    missingId: {
      id = R.id.create_group_button;
      android.widget.Button createGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (createGroupButton == null) {
        break missingId;
      }

      id = R.id.empty_state;
      com.melletix.presentation.home.tab.groups.help.GroupsHelpView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      // The lookup searches only this rootView, so the navbar id resolves within this tree even if
      // other layouts reuse the name.
      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.recycler;
      androidx.recyclerview.widget.RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.under_maintenance;
      android.view.View underMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (underMaintenance == null) {
        break missingId;
      }

      return new FragmentGroupsBinding(rootView, createGroupButton, emptyState, navbar, recycler, swipeRefresh, underMaintenance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
