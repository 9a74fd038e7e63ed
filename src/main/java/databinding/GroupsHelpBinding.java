/*
 * Wraps the inflated groups_help layout and holds typed references to three of its views. inflate
 * builds the view tree and hands it to bind, which looks up each view by id once and stores it, so
 * callers read fields instead of searching the tree. If any of the three ids is missing, bind
 * throws rather than return a partial binding.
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

/** View binding for layout groups_help: the views its screen reads. */
public final class GroupsHelpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.view.View createGroup;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabs;

  private GroupsHelpBinding(@NonNull View rootView, @NonNull android.view.View createGroup, @NonNull androidx.viewpager2.widget.ViewPager2 pager, @NonNull com.google.android.material.tabs.TabLayout tabs) {
    this.rootView = rootView;
    this.createGroup = createGroup;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupsHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater work out the root's layout params from it, while false
    // keeps the root detached. The view is attached next only when asked, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.groups_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out of this block with id still holding the id that failed, so the
    // exception below names the first missing view in lookup order.
    missingId: {
      id = R.id.create_group;
      android.view.View createGroup = ViewBindings.findChildViewById(rootView, id);
      if (createGroup == null) {
        break missingId;
      }

      id = R.id.pager;
      androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      com.google.android.material.tabs.TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new GroupsHelpBinding(rootView, createGroup, pager, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
