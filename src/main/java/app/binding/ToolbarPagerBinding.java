/*
 * Data-binding class for a layout with a LinearLayout root holding a toolbar, a tab strip and a
 * view pager. The three views are passed to the superclass and the root is kept here.
 * executeBindings sets no views, so the only state is a dirty flag: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melletix.R;

public class ToolbarPagerBinding extends SolteTecBinding {
	/**
	 * Maps each view ID to its slot in the array that mapBindings fills. Slot 0 holds the root
	 * layout.
	 */
	private static final SparseIntArray viewIds = new SparseIntArray();

	static {
		viewIds.put(R.id.toolbar, 1);
		viewIds.put(R.id.tabs, 2);
		viewIds.put(R.id.pager, 3);
	}

	@NonNull
	private final LinearLayout rootLayout;

	/**
	 * Starts at -1, with all bits set, so hasPendingBindings is true until the first
	 * executeBindings clears it.
	 */
	private long dirtyFlags = -1;

	public ToolbarPagerBinding(@NonNull final DataBindingComponent bindingComponent,
			@NonNull final View itemView) {
		// 4 is the slot count: the root plus the three mapped views.
		this(bindingComponent, itemView, ViewDataBinding.mapBindings(bindingComponent, itemView, 4, null, viewIds));
	}

	private ToolbarPagerBinding(final DataBindingComponent bindingComponent, final View itemView,
							 final Object[] objects) {
		super(bindingComponent, itemView, 0, (ViewPager) objects[3], (TabLayout) objects[2], (Toolbar) objects[1]);
		this.rootLayout = (LinearLayout) objects[0];
		this.rootLayout.setTag((Object) null);
		this.setRootTag(itemView);
		// Marks the binding dirty and requests a rebind right after construction.
		this.invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0L) {
				return true;
			}
			return false;
		}
	}

	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}
