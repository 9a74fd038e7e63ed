package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.presentation.multiwallets.WalletListEmptyCarousel;

public final class WalletEmptyBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Taken from R.id.empty_state. DebtsBinding reads the same id as a FeedbackText, so the class
   * found depends on which layout's root is bound.
   */
  public final WalletListEmptyCarousel emptyCarousel;

  /**
   * A NavBar2Level despite the field name toolbar, looked up by R.id.toolbar.
   */
  public final NavBar2Level toolbar;

  private WalletEmptyBinding(ConstraintLayout rootView,
      WalletListEmptyCarousel emptyCarousel, NavBar2Level toolbar) {
    this.rootView = rootView;
    this.emptyCarousel = emptyCarousel;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WalletEmptyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.empty_state;
      WalletListEmptyCarousel emptyCarousel = (WalletListEmptyCarousel) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (emptyCarousel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NavBar2Level toolbar = (NavBar2Level) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new WalletEmptyBinding((ConstraintLayout) rootView, emptyCarousel, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
