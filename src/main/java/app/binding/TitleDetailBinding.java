/*
 * Data binding for a layout whose title and detail TextViews are passed to TwoTextBinding and
 * whose container LinearLayout is kept here. It declares no variables, so binding only tracks a
 * dirty flag: invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melletix.R;

/**
 * A data binding. This class contains references to the views defined in a layout file.
 */
public class TitleDetailBinding extends TwoTextBinding {
  /**
   * Maps the title and detail ids to slots 1 and 2 of the array that mapBindings fills.
   */
  private static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.title, 1);
    sViewIds.put(R.id.detail, 2);
  }
  @NonNull
  private final android.widget.LinearLayout container;

  public TitleDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewIds));
  }
  private TitleDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 (detail) goes before slot 1 (title) in the superclass call.
    super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[1]
      );
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * Accepts any variable id and value without storing them, and returns true.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flag makes hasPendingBindings return false until the next invalidateAll.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
