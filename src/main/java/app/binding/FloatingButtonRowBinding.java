package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melletix.R;

public final class FloatingButtonRowBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final Switch activeSwitch;

  public final RelativeLayout activeSwitchContainer;

  public final ProgressBar activeSwitchLoading;

  /**
   * The {@link ConstraintLayout} binding for this {@code view}.
   */
  public final ConstraintLayout rootCard;

  public final TextView detail;

  public final Barrier endBarrier;

  public final ImageView icon;

  public final TextView label;

  public final LinearLayout textContainer;

  public final TextView title;

  private FloatingButtonRowBinding(ConstraintLayout rootView, Switch activeSwitch,
      RelativeLayout activeSwitchContainer, ProgressBar activeSwitchLoading,
      ConstraintLayout rootCard, TextView detail, Barrier endBarrier, ImageView icon, TextView label,
      LinearLayout textContainer, TextView title) {
    this.rootView = rootView;
    this.activeSwitch = activeSwitch;
    this.activeSwitchContainer = activeSwitchContainer;
    this.activeSwitchLoading = activeSwitchLoading;
    // rootCard and rootView are the same instance, so changes through either reference act on the
    // one row root.
    this.rootCard = rootCard;
    this.detail = detail;
    this.endBarrier = endBarrier;
    this.icon = icon;
    this.label = label;
    this.textContainer = textContainer;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and adds the view by hand. This lets the root pick up
   * layout params from parent while inflate still returns the row rather than parent. parent may
   * be null only when attachToParent is false; otherwise addView throws NullPointerException.
   */
  public static FloatingButtonRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_verse_card_floating_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is active_switch, active_switch_container and active_switch_loading, then the
   * root cast, then the remaining six ids. The thrown message names the first id in that order
   * that is absent.
   */
  public static FloatingButtonRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.active_switch;
      Switch activeSwitch = (Switch) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activeSwitch == null) {
        break missingId;
      }

      id = R.id.active_switch_container;
      RelativeLayout activeSwitchContainer = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activeSwitchContainer == null) {
        break missingId;
      }

      id = R.id.active_switch_loading;
      ProgressBar activeSwitchLoading = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (activeSwitchLoading == null) {
        break missingId;
      }
      // rootCard comes from casting rootView rather than from a lookup, so it can never be
      // missing. A root that is not a ConstraintLayout throws ClassCastException here, after the
      // first three ids have already passed.
      ConstraintLayout rootCard_ = (ConstraintLayout) rootView;

      id = R.id.detail;
      TextView detail = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.end_barrier;
      // A layout lacking end_barrier fails binding just as a missing visible view would.
      Barrier endBarrier = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FloatingButtonRowBinding((ConstraintLayout) rootView, activeSwitch, activeSwitchContainer, activeSwitchLoading, rootCard_, detail, endBarrier, icon, label, textContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
