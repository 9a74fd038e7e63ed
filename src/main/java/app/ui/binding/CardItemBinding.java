/*
 * Holds typed references to the child views of the card item layout: text, icon, avatar, badge,
 * arrow, footer, divider, status and side views. bind looks up fifteen views under Id.* IDs and
 * then four under R.id IDs, and throws NullPointerException for the first one missing. Every field
 * of a returned binding is therefore set. inflate attaches the layout to a required parent and
 * binds that parent, which becomes the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.melletix.bluerocket.view.status.StatusLabel;

import app.ui.theme.Id;
import app.ui.theme.Layout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

  /**
   * Found under R.id.right_side. Like leftSide, image and alertIcon, bind requires this view, so
   * it is non-null in any returned binding even without the annotation.
   */
  public final android.widget.FrameLayout rightSide;

  public final android.widget.FrameLayout leftSide;

  /**
   * This is a second ShapeableImageView besides shapeImage. It comes from R.id.image, while
   * shapeImage comes from Id.cardShape.
   */
  public final com.google.android.material.imageview.ShapeableImageView image;

  public final android.widget.ImageView alertIcon;

    @NonNull
    public final AppCompatImageView arrowImage;

    @NonNull
    public final ConstraintLayout arrowLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ConstraintLayout badgeLayout;

    @NonNull
    public final AppCompatImageView badgeImage;

    @NonNull
    public final AppCompatTextView captionText;

    /**
     * Typed as plain View, so a view of any class under Id.cardDivider is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ConstraintLayout iconLayout;

    @NonNull
    public final ShapeableImageView shapeImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final StatusLabel statusLabel;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView timeText;

    /**
     * Takes twenty positional parameters in an order unlike the field order. Many of them repeat a
     * type: four ConstraintLayouts, four AppCompatTextViews, three ImageViews, two
     * AppCompatImageViews, two ShapeableImageViews and two FrameLayouts. The call in bind must
     * list them exactly in this order, because a swap still compiles.
     */
    private CardItemBinding(
            @NonNull View rootView,
            @NonNull AppCompatTextView titleText,
            @NonNull ImageView iconImage,
            @NonNull ConstraintLayout iconLayout,
            @NonNull ImageView avatarImage,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView captionText,
            @NonNull ShapeableImageView shapeImage,
            @NonNull AppCompatImageView badgeImage,
            @NonNull ConstraintLayout badgeLayout,
            @NonNull AppCompatImageView arrowImage,
            @NonNull ConstraintLayout arrowLayout,
            @NonNull AppCompatTextView timeText,
            @NonNull ConstraintLayout footerLayout,
            @NonNull View divider,
            @NonNull StatusLabel statusLabel, android.widget.ImageView alertIcon, com.google.android.material.imageview.ShapeableImageView image, android.widget.FrameLayout leftSide, android.widget.FrameLayout rightSide) {
    this.rightSide = rightSide;
    this.leftSide = leftSide;
    this.image = image;
    this.alertIcon = alertIcon;
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.iconLayout = iconLayout;
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.shapeImage = shapeImage;
        this.badgeImage = badgeImage;
        this.badgeLayout = badgeLayout;
        this.arrowImage = arrowImage;
        this.arrowLayout = arrowLayout;
        this.timeText = timeText;
        this.footerLayout = footerLayout;
        this.divider = divider;
        this.statusLabel = statusLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each of the fifteen Id.* lookups, so a break leaves the failing
        // ID for the message after the block. The later R.id lookups throw on their own.
        missingId:
        {
            id = Id.cardTitle;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = Id.cardIcon;
            // The generic lookup casts at this assignment. A view under Id.cardIcon that is not an
            // ImageView fails with ClassCastException rather than the missing-view message, and
            // the same holds for every lookup here.
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = Id.cardIconLayout;
            ConstraintLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
            if (iconLayout == null) {
                break missingId;
            }

            id = Id.cardAvatar;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = Id.cardSubtitle;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = Id.cardCaption;
            AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = Id.cardShape;
            ShapeableImageView shapeImage = ViewBindings.findChildViewById(rootView, id);
            if (shapeImage == null) {
                break missingId;
            }

            id = Id.cardBadge;
            AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = Id.cardBadgeLayout;
            ConstraintLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
            if (badgeLayout == null) {
                break missingId;
            }

            id = Id.cardArrow;
            AppCompatImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = Id.cardArrowLayout;
            ConstraintLayout arrowLayout = ViewBindings.findChildViewById(rootView, id);
            if (arrowLayout == null) {
                break missingId;
            }

            id = Id.cardTime;
            AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = Id.cardFooter;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = Id.cardDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = Id.cardStatus;
            StatusLabel statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            // Runs only after all fifteen Id.* views are found. Each of these four checks builds
            // its own message from its R.id name, in the same format as the shared path.
            android.widget.ImageView alertIcon = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.alert_icon);
            if (alertIcon == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.alert_icon)));
            }
            com.google.android.material.imageview.ShapeableImageView image = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.image);
            if (image == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.image)));
            }
            android.widget.FrameLayout leftSide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.left_side);
            if (leftSide == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.left_side)));
            }
            android.widget.FrameLayout rightSide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.right_side);
            if (rightSide == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.right_side)));
            }
            // Arguments follow the constructor's parameter order, not the lookup order or the
            // field order.
            return new CardItemBinding(rootView, titleText, iconImage, iconLayout,
                    avatarImage, subtitleText, captionText, shapeImage, badgeImage, badgeLayout,
                    arrowImage, arrowLayout, timeText, footerLayout, divider, statusLabel, alertIcon, image, leftSide, rightSide);
        }
        // Only a break reaches here. For example, if Id.cardBadge is missing, id still holds
        // Id.cardBadge, and the message ends with that ID's package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // A null parent is rejected first, because the layout is attached to parent and parent
        // itself is bound.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate adds the layout's views under parent and returns parent.
        // getRoot therefore returns the caller's parent rather than a new view.
        inflater.inflate(Layout.cardItem, parent);
        return bind(parent);
    }
}
