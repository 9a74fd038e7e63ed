package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.view.HorizontalRecyclerView;

public final class SuggestedFriendsBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The {@link ConstraintLayout} binding for this {@code view}.
   */
  public final ConstraintLayout layout;

  public final HorizontalRecyclerView suggestedFriendsList;

  public final TextView suggestedFriendsTitle;

  private SuggestedFriendsBinding(ConstraintLayout rootView, ConstraintLayout layout,
      HorizontalRecyclerView suggestedFriendsList, TextView suggestedFriendsTitle) {
    this.rootView = rootView;
    // bind passes the same object as rootView and layout, so getRoot() and layout are
    // interchangeable.
    this.layout = layout;
    this.suggestedFriendsList = suggestedFriendsList;
    this.suggestedFriendsTitle = suggestedFriendsTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SuggestedFriendsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added with addView only when attachToParent is true;
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.view_suggested_friends_carrousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SuggestedFriendsBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when both ids would be missing. id is still unassigned here but is set before every
      // break.
      ConstraintLayout layout_ = (ConstraintLayout) rootView;

      id = R.id.suggested_friends_list;
      HorizontalRecyclerView suggestedFriendsList = (HorizontalRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (suggestedFriendsList == null) {
        break missingId;
      }

      id = R.id.suggested_friends_title;
      TextView suggestedFriendsTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (suggestedFriendsTitle == null) {
        break missingId;
      }

      return new SuggestedFriendsBinding(layout_, layout_, suggestedFriendsList, suggestedFriendsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
