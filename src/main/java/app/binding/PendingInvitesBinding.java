/*
 * A data binding for a CardView-rooted layout that hands three tagged children to
 * LinearTextBinding and tracks one dirty flag. Its executeBindings sets no view values and only
 * clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.melletix.R;

public class PendingInvitesBinding extends LinearTextBinding {
  /**
   * Maps each child id to its slot in the array that mapBindings fills; the constructor reads slot
   * 0 as the root card.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.watching, 2);
    sViewsWithIds.put(R.id.pending_invitations, 3);
  }

  /**
   * Starts at -1, which is non-zero, so hasPendingBindings reports true until the first
   * executeBindings sets it to 0.
   */
  private long dirtyFlags = -1;

  @NonNull
  private final CardView rootCard;

  public PendingInvitesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private PendingInvitesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go to the superclass in the order 1, 3, 2, that is container, pending_invitations,
    // watching.
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
    this.rootCard = (CardView) bindings[0];
    this.rootCard.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    // After marking the flag dirty, requestRebind schedules the binding pass that will run
    // executeBindings and reset it to 0.
    requestRebind();
  }
}
