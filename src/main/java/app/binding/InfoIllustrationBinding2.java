/*
 * Binds a LinearLayout holding an information illustration, a section title, a two-level nav bar
 * and a RecyclerView. bind fetches the four children by id and returns the wrapper when all of
 * them exist, and otherwise throws naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melletix.R;
import com.melletix.bluerocket.view.info_communication.InformationIllustration;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.bluerocket.view.title.Title;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoIllustrationBinding2 implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Bound from the id information_illustration.
   */
  public final InformationIllustration illustration;

  /**
   * Bound from the id more_ways_add_money, not from an id matching the field name.
   */
  public final Title moreWaysTitle;

  public final NavBar2Level navbar;

  public final RecyclerView recycler;

  private InfoIllustrationBinding2(LinearLayout rootView, InformationIllustration illustration,
      Title moreWaysTitle, NavBar2Level navbar, RecyclerView recycler) {
    this.rootView = rootView;
    this.illustration = illustration;
    this.moreWaysTitle = moreWaysTitle;
    this.navbar = navbar;
    this.recycler = recycler;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is cast to LinearLayout only after every lookup succeeds, so a root of another type
   * passes all checks and then fails with ClassCastException.
   */
  public static InfoIllustrationBinding2 bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.information_illustration;
      InformationIllustration illustration = (InformationIllustration) ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.more_ways_add_money;
      Title moreWaysTitle = (Title) ViewBindings.findChildViewById(rootView, id);
      if (moreWaysTitle == null) {
        break missingId;
      }

      id = R.id.navbar;
      NavBar2Level navbar = (NavBar2Level) ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new InfoIllustrationBinding2((LinearLayout) rootView, illustration, moreWaysTitle,
          navbar, recycler);
    }
    // getResourceName throws Resources.NotFoundException if the id has no entry name, and that
    // exception then replaces this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
