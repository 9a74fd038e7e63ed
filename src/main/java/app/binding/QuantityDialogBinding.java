package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.melletix.R;

public class QuantityDialogBinding extends ButtonsTextBinding {
  /**
   * Maps each view id to its slot in the bindings array. The static block fills slots 1 to 11, and
   * the constructor reads slot 0 as the root layout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final RelativeLayout rootLayout;

  private long dirtyFlags = -1L;

  public QuantityDialogBinding(DataBindingComponent bindingComponent, View root) {
    // The count 12 covers slots 0 through 11, matching the highest index read in the private
    // constructor.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private QuantityDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (Button) bindings[11]
        , (Button) bindings[8]
        , (Button) bindings[9]
        , (Button) bindings[10]
        , (TextView) bindings[7]
        , (RelativeLayout) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[3]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs after the views and root tag are set, so the first binding pass is scheduled only once
    // the holder is complete.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // Replaces the initial -1L with the single bit 0x1L. Any nonzero value keeps
      // hasPendingBindings true until executeBindings resets it to 0.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  static {
    sViewsWithIds.put(R.id.total_container, 1);
    sViewsWithIds.put(R.id.total_title, 2);
    sViewsWithIds.put(R.id.total, 3);
    sViewsWithIds.put(R.id.asset, 4);
    sViewsWithIds.put(R.id.quantity_container, 5);
    sViewsWithIds.put(R.id.quantity_title, 6);
    sViewsWithIds.put(R.id.quantity, 7);
    sViewsWithIds.put(R.id.less, 8);
    sViewsWithIds.put(R.id.more, 9);
    sViewsWithIds.put(R.id.ok, 10);
    sViewsWithIds.put(R.id.cancel, 11);
  }
}
