/*
 * Binds the eight child views of a layout that is inflated straight into an existing parent,
 * including two SmallButton actions, two ConstraintLayout Barriers and avatar views. The inflate
 * method attaches view_gamification to the given parent and then runs bind on that parent, so the
 * parent becomes the binding's root. bind looks up each id in order and throws a
 * NullPointerException naming the first id with no view. It keeps the root as a plain View without
 * casting it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.avatars.AvatarText;
import com.melletix.bluerocket.view.buttons.SmallButton;

/**
 * A view binding. This class contains references to the views defined in a layout file.
 */
public final class GamificationBinding implements ViewBinding {
  /**
   * Typed as View, so any view can be the root; with inflate it is the caller's parent.
   */
  private final View root;

  public final AvatarIcon avatarIcon;

  public final AvatarText avatarText;

  public final Barrier buttonBarrier;

  public final Barrier iconBarrier;

  public final SmallButton primaryAction;

  public final LinearLayout progressGamification;

  public final SmallButton secondaryAction;

  public final TextView title;

  private GamificationBinding(View root, AvatarIcon avatarIcon, AvatarText avatarText,
      Barrier buttonBarrier, Barrier iconBarrier, SmallButton primaryAction,
      LinearLayout progressGamification, SmallButton secondaryAction, TextView title) {
    this.root = root;
    this.avatarIcon = avatarIcon;
    this.avatarText = avatarText;
    this.buttonBarrier = buttonBarrier;
    this.iconBarrier = iconBarrier;
    this.primaryAction = primaryAction;
    this.progressGamification = progressGamification;
    this.secondaryAction = secondaryAction;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return root;
  }

  @NonNull
  public static GamificationBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The avatarIcon field reads the id avatar, while the text view uses avatar_text.
      id = R.id.avatar;
      AvatarIcon avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.avatar_text;
      AvatarText avatarText = ViewBindings.findChildViewById(rootView, id);
      if (avatarText == null) {
        break missingId;
      }

      id = R.id.button_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.icon_barrier;
      Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = R.id.primary_action;
      SmallButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.progress_gamification;
      LinearLayout progressGamification = ViewBindings.findChildViewById(rootView, id);
      if (progressGamification == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      SmallButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed without a cast, so unlike a typed root this step cannot fail.
      return new GamificationBinding(rootView, avatarIcon, avatarText, buttonBarrier, iconBarrier,
          primaryAction, progressGamification, secondaryAction, title);
    }
    // For example, a layout without primary_action yields a message ending in
    // com.melletix:id/primary_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GamificationBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent) {
    // A parent is required because the layout is attached to it directly and the binding is built
    // from it; null fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, LayoutInflater attaches the inflated views to it and returns parent
    // itself, so the result is not needed.
    inflater.inflate(R.layout.view_gamification, parent);
    // Lookups search all of parent's children, including any it held before this inflate call.
    return bind(parent);
  }
}
