/*
 * Abstract data binding type exposing a ViewPager, a TabLayout and a Toolbar for the layout
 * fragment_event_guests. Both static methods go through ViewDataBinding.bind with that layout id;
 * bind only supplies the default binding component.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melletix.R;

public abstract class SolteTecBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  protected SolteTecBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager viewPager, TabLayout tabLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SolteTecBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SolteTecBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must come from fragment_event_guests; the data
    // binding library picks the concrete binding class by that layout id.
    return (SolteTecBinding)ViewDataBinding.bind(component, view, R.layout.fragment_event_guests);
  }
}
