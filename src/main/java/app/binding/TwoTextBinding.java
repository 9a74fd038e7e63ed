/*
 * Abstract data-binding base holding two required text views. Subclasses pass these, along with
 * the binding component, the root view and the int, to this constructor, which forwards the first
 * three to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding extends ViewDataBinding {
	@NonNull
	public final TextView firstText;

	@NonNull
	public final TextView secondText;

	protected TwoTextBinding(final Object bindingComponent, final View rootLayout,
			final int variable, final TextView firstText, final TextView secondText) {
		super(bindingComponent, rootLayout, variable);
		this.firstText = firstText;
		this.secondText = secondText;
	}
}
