package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the old support library's AppCompatMultiAutoCompleteTextView, which MaterialEditText 2.1.4 (served) extends and which
 * no registry here serves: the AndroidX class of the same name does the work.
 */
public class AppCompatMultiAutoCompleteTextView extends androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView {
    public AppCompatMultiAutoCompleteTextView(Context context) { super(context); }
    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
