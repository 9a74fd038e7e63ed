/*
 * Binds a layout whose root is a MotionLayout, either from an existing root through bind or by
 * inflating the layout first through inflate. bind looks up fourteen child ids in a fixed order
 * and throws, naming the first missing id, as soon as one is absent. The root itself is not looked
 * up but cast, and it is stored twice, as rootView and as motionLayout. inflate always ends by
 * calling bind on the freshly inflated root, so both paths go through the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/**
 * Holds typed references to the views of view_galvoria_detail, whose root is a MotionLayout.
 * Every field is set once in bind and never reassigned.
 */
public final class GalvoRiaDetailBinding implements ViewBinding {
    /**
     * Same object as motionLayout; getRoot returns this one.
     */
    private final MotionLayout rootView;

    public final ImageFilterView cardBackground;

    public final AppCompatImageView cardBlockedBackground;

    public final ConstraintLayout cardDetails;

    /**
     * A constraint Barrier is a layout helper, yet it is still a required lookup, so removing it
     * from the layout makes bind throw.
     */
    public final Barrier cardDetailsBarrier;

    public final ConstraintLayout cardDetailsContainer;

    public final ProgressBar cardLoading;

    public final AppCompatImageView copyButton;

    public final AppCompatTextView cvc;

    public final AppCompatTextView cvcTitle;

    public final AppCompatImageView detailsIcon;

    public final AppCompatTextView detailsText;

    /**
     * Not a child: it is the root view itself, so it is never null once bind succeeds.
     */
    public final MotionLayout motionLayout;

    public final AppCompatTextView pan;

    public final AppCompatTextView validThru;

    public final AppCompatTextView validThruTitle;

    /**
     * bind passes the root in both the rootView and the motionLayout slots.
     */
    private GalvoRiaDetailBinding(MotionLayout rootView, ImageFilterView cardBackground, AppCompatImageView cardBlockedBackground, ConstraintLayout cardDetails, Barrier cardDetailsBarrier, ConstraintLayout cardDetailsContainer, ProgressBar cardLoading, AppCompatImageView copyButton, AppCompatTextView cvc, AppCompatTextView cvcTitle, AppCompatImageView detailsIcon, AppCompatTextView detailsText, MotionLayout motionLayout, AppCompatTextView pan, AppCompatTextView validThru, AppCompatTextView validThruTitle) {
        this.rootView = rootView;
        this.cardBackground = cardBackground;
        this.cardBlockedBackground = cardBlockedBackground;
        this.cardDetails = cardDetails;
        this.cardDetailsBarrier = cardDetailsBarrier;
        this.cardDetailsContainer = cardDetailsContainer;
        this.cardLoading = cardLoading;
        this.copyButton = copyButton;
        this.cvc = cvc;
        this.cvcTitle = cvcTitle;
        this.detailsIcon = detailsIcon;
        this.detailsText = detailsText;
        this.motionLayout = motionLayout;
        this.pan = pan;
        this.validThru = validThru;
        this.validThruTitle = validThruTitle;
    }

    /**
     * view must be the MotionLayout root itself. Children are searched below it, while the root is
     * cast rather than searched.
     */
    public static GalvoRiaDetailBinding bind(View view) {
        // i tracks the id currently being searched, so the exception below names the missing one.
        int i = R.id.card_background;
        ImageFilterView cardBackground = (ImageFilterView) ViewBindings.findChildViewById(view, R.id.card_background);
        if (cardBackground != null) {
            i = R.id.card_blocked_background;
            AppCompatImageView cardBlockedBackground = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.card_blocked_background);
            if (cardBlockedBackground != null) {
                i = R.id.card_details;
                ConstraintLayout cardDetails = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.card_details);
                if (cardDetails != null) {
                    i = R.id.card_details_barrier;
                    Barrier cardDetailsBarrier = (Barrier) ViewBindings.findChildViewById(view, R.id.card_details_barrier);
                    if (cardDetailsBarrier != null) {
                        i = R.id.card_details_container;
                        ConstraintLayout cardDetailsContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.card_details_container);
                        if (cardDetailsContainer != null) {
                            i = R.id.card_loading;
                            ProgressBar cardLoading = (ProgressBar) ViewBindings.findChildViewById(view, R.id.card_loading);
                            if (cardLoading != null) {
                                i = R.id.copy_button;
                                AppCompatImageView copyButton = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.copy_button);
                                if (copyButton != null) {
                                    i = R.id.cvc;
                                    AppCompatTextView cvc = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.cvc);
                                    if (cvc != null) {
                                        i = R.id.cvc_title;
                                        AppCompatTextView cvcTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.cvc_title);
                                        if (cvcTitle != null) {
                                            i = R.id.details_icon;
                                            AppCompatImageView detailsIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.details_icon);
                                            if (detailsIcon != null) {
                                                i = R.id.details_text;
                                                AppCompatTextView detailsText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.details_text);
                                                if (detailsText != null) {
                                                    // Cast with no lookup, no null check and no update
                                                    // of i. If the root is not a MotionLayout, this
                                                    // throws ClassCastException rather than the
                                                    // missing-view exception.
                                                    MotionLayout motionLayout = (MotionLayout) view;
                                                    i = R.id.pan;
                                                    AppCompatTextView pan = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.pan);
                                                    if (pan != null) {
                                                        i = R.id.valid_thru;
                                                        AppCompatTextView validThru = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.valid_thru);
                                                        if (validThru != null) {
                                                            i = R.id.valid_thru_title;
                                                            AppCompatTextView validThruTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.valid_thru_title);
                                                            if (validThruTitle != null) {
                                                                // motionLayout appears twice in the call, once as
                                                                // the root and once as the public field.
                                                                return new GalvoRiaDetailBinding(motionLayout, cardBackground, cardBlockedBackground, cardDetails, cardDetailsBarrier, cardDetailsContainer, cardLoading, copyButton, cvc, cvcTitle, detailsIcon, detailsText, motionLayout, pan, validThru, validThruTitle);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if card_background through details_text are found but pan is not, i was set to
        // R.id.pan just before that lookup, so the message ends in id/pan.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates view_galvoria_detail and binds it. viewGroup supplies layout parameters even when
     * attachToParent is false. The view is added to viewGroup only when attachToParent is true, so viewGroup must be
     * non-null in that case.
     */
    public static GalvoRiaDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with false makes the inflater return the layout's own root rather than
        // viewGroup, and that root is what bind must receive.
        View inflate = layoutInflater.inflate(R.layout.view_galvoria_detail, viewGroup, false);
        if (attachToParent) {
            // The view is added before binding runs, so it is already in viewGroup even if bind
            // then throws.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public MotionLayout getRoot() {
        // Returns the MotionLayout that bind received or that inflate created.
        return this.rootView;
    }
}
