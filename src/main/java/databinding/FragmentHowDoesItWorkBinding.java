/*
 * Binds the two required views of fragment_how_does_it_work, a NavBar2Level and a CTAButton, to
 * the layout root. inflate creates the tree and passes its root to bind, which looks up nav_bar
 * then done_btn. It returns an unchangeable instance, or throws a NullPointerException naming the
 * first id it cannot find.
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

/** View binding for layout fragment_how_does_it_work: the views its screen reads. */
public final class FragmentHowDoesItWorkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navBar;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton doneBtn;

  /**
   * Private; bind calls it only once both views are found.
   */
  private FragmentHowDoesItWorkBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navBar, @NonNull com.melletix.bluerocket.view.buttons.CTAButton doneBtn) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.doneBtn = doneBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowDoesItWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHowDoesItWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, which bind needs. A true
    // attachToParent adds it afterwards and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_how_does_it_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHowDoesItWorkBinding bind(@NonNull View rootView) {
    int id;
    // nav_bar is tried before done_btn, so if both are absent the message names nav_bar.
    missingId: {
      id = R.id.nav_bar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.done_btn;
      com.melletix.bluerocket.view.buttons.CTAButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      return new FragmentHowDoesItWorkBinding(rootView, navBar, doneBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
