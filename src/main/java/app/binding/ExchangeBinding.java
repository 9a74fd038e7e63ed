/*
 * Holds the ten required child views of a ConstraintLayout-rooted layout: three icon and text
 * pairs, an action Button, a close image, and a standalone icon and title. The static bind method
 * resolves each id in turn and leaves a labeled block at the first one without a view. It then
 * throws a NullPointerException with that id's resource name. Once all are found, the root is cast
 * to ConstraintLayout and passed with the views to the private constructor, so every public field
 * of a returned binding is non-null and final.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class ExchangeBinding implements ViewBinding {
  /**
   * Same object as the view given to bind; returned by getRoot.
   */
  private final ConstraintLayout root;

  public final AppCompatImageView atmIcon;

  public final AppCompatTextView atmText;

  public final Button btnAction;

  public final AppCompatImageView close;

  public final AppCompatImageView exchangeIcon;

  public final AppCompatTextView exchangeText;

  public final AppCompatImageView icon;

  public final AppCompatTextView title;

  public final AppCompatImageView worldIcon;

  public final AppCompatTextView worldText;

  /**
   * Private, so instances come only from bind, which has checked each argument for null.
   */
  private ExchangeBinding(ConstraintLayout root, AppCompatImageView atmIcon,
      AppCompatTextView atmText, Button btnAction, AppCompatImageView close,
      AppCompatImageView exchangeIcon, AppCompatTextView exchangeText, AppCompatImageView icon,
      AppCompatTextView title, AppCompatImageView worldIcon, AppCompatTextView worldText) {
    this.root = root;
    this.atmIcon = atmIcon;
    this.atmText = atmText;
    this.btnAction = btnAction;
    this.close = close;
    this.exchangeIcon = exchangeIcon;
    this.exchangeText = exchangeText;
    this.icon = icon;
    this.title = title;
    this.worldIcon = worldIcon;
    this.worldText = worldText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExchangeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // If the view found under this id is not an AppCompatImageView, the assignment throws
      // ClassCastException rather than the missing-view error.
      id = R.id.atm_icon;
      AppCompatImageView atmIcon = ViewBindings.findChildViewById(rootView, id);
      if (atmIcon == null) {
        break missingId;
      }

      id = R.id.atm_text;
      AppCompatTextView atmText = ViewBindings.findChildViewById(rootView, id);
      if (atmText == null) {
        break missingId;
      }

      id = R.id.btn_action;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.exchange_icon;
      AppCompatImageView exchangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (exchangeIcon == null) {
        break missingId;
      }

      id = R.id.exchange_text;
      AppCompatTextView exchangeText = ViewBindings.findChildViewById(rootView, id);
      if (exchangeText == null) {
        break missingId;
      }

      // Generic ids such as icon and title are searched under the whole root; when several
      // descendants share one, the first found in child order is used.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.world_icon;
      AppCompatImageView worldIcon = ViewBindings.findChildViewById(rootView, id);
      if (worldIcon == null) {
        break missingId;
      }

      id = R.id.world_text;
      AppCompatTextView worldText = ViewBindings.findChildViewById(rootView, id);
      if (worldText == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; a root that is not a ConstraintLayout
      // makes the cast throw.
      return new ExchangeBinding((ConstraintLayout) rootView, atmIcon, atmText, btnAction, close,
          exchangeIcon, exchangeText, icon, title, worldIcon, worldText);
    }
    // For example, an absent world_text yields com.melletix:id/world_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so bind either yields a full binding or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
