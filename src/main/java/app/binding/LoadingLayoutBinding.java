package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.melletix.R;

public final class LoadingLayoutBinding implements androidx.viewbinding.ViewBinding {
  private final RelativeLayout rootView;

  public final LoadingBinding loading;

  private LoadingLayoutBinding(RelativeLayout rootView, LoadingBinding loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LoadingLayoutBinding bind(View rootView) {
    // With a single id there is no labeled block: the missing case throws right here with the id's
    // resource name.
    View loading = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.loading);
    if (loading == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loading);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Whatever LoadingBinding.bind requires of the child also applies here.
    LoadingBinding binding_loading = LoadingBinding.bind(loading);
    return new LoadingLayoutBinding((RelativeLayout) rootView, binding_loading);
  }
}
