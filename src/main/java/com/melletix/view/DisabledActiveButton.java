/*
 * A button that reports taps made while it is disabled: when the finger lifts, if the button is
 * disabled and a listener is set, the listener runs.
 */
package com.melletix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class DisabledActiveButton extends AppCompatButton {
    private OnClickWhenDisabledListener listener;
    public DisabledActiveButton(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        if(isEnabled() || listener == null) return super.onTouchEvent(event);
        listener.onClick();
        // Every event still reaches the normal button handling, so an enabled button clicks as
        // usual.
        return super.onTouchEvent(event);
    }

    public void setOnClickWhenDisabledListener(OnClickWhenDisabledListener listener) {
        this.listener = listener;
    }

    public interface OnClickWhenDisabledListener {
        void onClick();
    }
}
