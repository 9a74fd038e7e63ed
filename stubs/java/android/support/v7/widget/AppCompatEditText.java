package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the old support library's AppCompatEditText, which MaterialEditText 2.1.4 (served) extends and which
 * no registry here serves: the AndroidX class of the same name does the work.
 */
public class AppCompatEditText extends androidx.appcompat.widget.AppCompatEditText {
    public AppCompatEditText(Context context) { super(context); }
    public AppCompatEditText(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
