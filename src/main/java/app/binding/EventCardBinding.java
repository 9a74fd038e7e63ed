/*
 * Data binding for an event card whose root is a CardView and whose eleven inner views are handed
 * to RowEventBinding. The public constructor maps the view tree once into a twelve-slot array, and
 * the private constructor unpacks that array by index. With no variables or observed fields, the
 * dirty flags only record that a rebind was requested, and executeBindings just clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

public class EventCardBinding extends RowEventBinding {

  /**
   * Slot numbers start at 1 because slot 0 of the mapped array holds the card root. For example, a
   * view with id month_day lands in slot 8 and is passed on as bindings[8].
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.label, 3);
    sViewsWithIds.put(R.id.icon_container, 4);
    sViewsWithIds.put(R.id.icon, 5);
    sViewsWithIds.put(R.id.verification_badge, 6);
    sViewsWithIds.put(R.id.date, 7);
    sViewsWithIds.put(R.id.month_day, 8);
    sViewsWithIds.put(R.id.month, 9);
    sViewsWithIds.put(R.id.event_title, 10);
    sViewsWithIds.put(R.id.caption, 11);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView cardRoot;

  public EventCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }
  private EventCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[11]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[6]
        );
    this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
    this.cardRoot.setTag(null);
    // Stores this binding as the root's tag so the view can be traced back to it.
    setRootTag(root);
    // Field initializers have already run here, so this replaces the all-ones starting value with
    // 1 and asks for a rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value, including the initial all-ones one, counts as pending until
      // executeBindings zeroes it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return false;
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is reported as set, and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
