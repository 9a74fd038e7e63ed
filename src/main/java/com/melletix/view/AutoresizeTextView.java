package com.melletix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.melletix.R;

/**
 * Shrinks the text size in 1-pixel steps until the text fits the available width, starting from
 * the h1 dimension and going no lower than half of it. Sizing runs on measure, on a width change
 * and on each text change.
 */
public class AutoresizeTextView extends AppCompatTextView {
    private float minTextSize;
    private float maxTextSize;

    public AutoresizeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initTextSizes();
    }

    private void initTextSizes() {
        maxTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_h1);
        minTextSize = maxTextSize / 2.0F;
    }

    private void resizeText(String text, int availableWidth) {
        if (availableWidth <= 0)
            return;
        // Padding is taken off only after the zero check, so a width of 0 or less leaves the size
        // untouched.
        availableWidth -= getPaddingLeft() + getPaddingRight();
        float textSize = maxTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Each step sets the size so that measureText sees it. Example: an h1 of 48 px stops at 24
        // px at most, even if the text still overflows.
        while (textSize > minTextSize && getPaint().measureText(text) > availableWidth) {
            textSize -= 1;
            if (textSize <= minTextSize) {
                textSize = minTextSize;
                break;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        resizeText(getText().toString(), widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) resizeText(getText().toString(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The larger of the current width and the maximum width is used, so text set before layout
        // can still be sized when a maximum width is set.
        resizeText(text.toString(), Math.max(getWidth(), getMaxWidth()));
    }
}
