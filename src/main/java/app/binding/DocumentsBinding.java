/*
 * Binds a layout whose root is a ScrollView holding a RecyclerView with ID
 * documents_recycler_view, and gives callers typed references to both. bind looks the list up
 * under the given root and builds the holder, or throws if the list is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class DocumentsBinding implements ViewBinding {
	@NonNull
	private final ScrollView rootView;

	@NonNull
	public final RecyclerView documentsRecycler;

	@NonNull
	public final ScrollView scrollView;

	private DocumentsBinding(@NonNull final ScrollView rootView,
			@NonNull final RecyclerView documentsRecycler, @NonNull final ScrollView scrollView) {
		this.rootView = rootView;
		this.documentsRecycler = documentsRecycler;
		this.scrollView = scrollView;
	}

	@Override
	@NonNull
	public ScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static DocumentsBinding bind(@NonNull final View rootView) {
		int id;
		// The labeled block lets a failed lookup jump past the return to the throw below. At that
		// point id still names the view that was not found.
		missingId: {
			id = R.id.documents_recycler_view;
			final RecyclerView documentsRecycler = ViewBindings.findChildViewById(rootView, id);
			if (documentsRecycler == null) {
				break missingId;
			}

			// scrollView is the root itself, so both fields refer to one object. A root that is
			// not a ScrollView fails here with ClassCastException.
			final ScrollView scrollView = (ScrollView) rootView;

			return new DocumentsBinding((ScrollView) rootView, documentsRecycler, scrollView);
		}
		final String name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(name));
	}
}
