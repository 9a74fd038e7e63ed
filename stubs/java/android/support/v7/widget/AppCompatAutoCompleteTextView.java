package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the old support library's AppCompatAutoCompleteTextView, which MaterialEditText 2.1.4 (served) extends and which
 * no registry here serves: the AndroidX class of the same name does the work.
 */
public class AppCompatAutoCompleteTextView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {
    public AppCompatAutoCompleteTextView(Context context) { super(context); }
    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
