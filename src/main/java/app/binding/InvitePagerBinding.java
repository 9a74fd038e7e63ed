/*
 * Binds a LinearLayout root that holds an invite button, a ViewPager2, a TabLayout and a
 * NavBar2Level toolbar. bind looks up the four children by id in that order and returns the
 * binding, or throws naming the first id it could not find. The root cast happens only after all
 * four are found.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class InvitePagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CTAButton invite;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final NavBar2Level toolbar;

  /**
   * Private, since bind is the only path to an instance, so every field here is non-null.
   */
  private InvitePagerBinding(@NonNull LinearLayout rootView, @NonNull CTAButton invite,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabs, @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.invite = invite;
    this.pager = pager;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitePagerBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.invite;
      CTAButton invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      // Looked up after invite, so with both invite and pager missing, the error names invite.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new InvitePagerBinding((LinearLayout) rootView, invite, pager, tabs, toolbar);
    }
    // Reached only through a break, when id still holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
