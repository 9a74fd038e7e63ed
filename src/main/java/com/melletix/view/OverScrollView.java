/*
 * A ScrollView that, when dragged past its top or bottom, moves itself through translationY by one
 * sixth of the finger travel and springs back on release. Touch down records the drag start, and
 * each move at an edge replays the event's historical points. The listener hears each step and the
 * release.
 */
package com.melletix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {
    private int startY;
    private OverScrollListener listener;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int touchY;
        touchY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The top edge is reached when scrollY is 0, and the bottom edge when the last
                // child's height fits within the view height plus scrollY.
                if (getScrollY() == 0) {
                    handleHistoricalMove(ev, false);
                } else if (getChildAt(getChildCount() - 1).getHeight() <= (getHeight() + getScrollY())) {
                    handleHistoricalMove(ev, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                int translation = (int) getTranslationY();
                if (translation != 0) {
                    // Springs back over 200 ms unless a listener is set and returns true.
                    if(listener == null || !listener.onOverScroll(translation, true))
                        animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator(6)).start();
                }
        }

        // While the view is displaced, events are consumed so the ScrollView itself does not
        // scroll.
        return getTranslationY() != 0 ? true : super.onTouchEvent(ev);
    }

    private void handleHistoricalMove(MotionEvent ev, boolean bottom) {
        for (int i = 0, historySize = ev.getHistorySize(); i < historySize; ++i) {
            int y = (int) ev.getHistoricalY(i);
            // Example: startY 100 and y 160 give 10, which is applied only at the top; at the
            // bottom only negative values, from upward drags, are applied.
            int translation = (y - startY) / 6;
            if (bottom && translation >= 0 || !bottom && translation <= 0)
                continue;
            setTranslationY(translation);
            if (listener != null) listener.onOverScroll(translation, false);
        }
    }

    public interface OverScrollListener {
        /**
         * @param translation translation distance of a overscroll event.
         * @param gesture set to true on ACTION_UP.
         */
        boolean onOverScroll(int translation, boolean gesture);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        this.listener = listener;
    }
}
