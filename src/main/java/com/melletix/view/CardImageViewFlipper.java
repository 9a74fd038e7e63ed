/*
 * A ViewFlipper that holds a front and a back image, inflated into itself through data binding.
 * showBack flips RIGHT_LEFT and showFront flips LEFT_RIGHT. showingBack makes repeated calls do
 * nothing and is set as soon as the flip starts, not when it ends.
 */
package com.melletix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.databinding.DataBindingUtil;

import app.binding.BaseImagesBinding;

import com.melletix.R;
import com.melletix.utils.animation.FlipAnimationHelper;

public class CardImageViewFlipper extends ViewFlipper {
    private BaseImagesBinding binding;
    private boolean showingBack;
    public CardImageViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, both images become this flipper's children, which the flip
        // helper cycles through.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_card_flipper, this, true);
    }
    public ImageView getFrontImageView() {
        return binding.primaryImage;
    }
    public ImageView getBackImageView() {
        return binding.secondaryImage;
    }
    public void showBack() {
        if(!showingBack) {
            FlipAnimationHelper.flip(this, FlipAnimationHelper.FlipDirection.RIGHT_LEFT);
            showingBack = true;
        }
    }
    public void showFront() {
        if(showingBack) {
            FlipAnimationHelper.flip(this, FlipAnimationHelper.FlipDirection.LEFT_RIGHT);
            showingBack = false;
        }
    }
}
