/*
 * Stand-in for the pre-AndroidX support-library AppCompatEditText: MaterialEditText 2.1.4, the
 * only build Maven Central serves, extends the class under this old name. It is AndroidX's
 * AppCompatEditText under that name, so the library's views run on AndroidX.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatEditText extends androidx.appcompat.widget.AppCompatEditText {

    public AppCompatEditText(Context context) {
        super(context);
    }

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
