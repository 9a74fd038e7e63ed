/*
 * Binds fragment_galvo_ria_tutorial and exposes its root with four children: a NavBar2Level
 * navbar, a CTAButton next, a ViewPager2 pager and a TabLayout tabDots. bind finds them in that
 * order and throws on the first absent id, so a built binding holds all four. The binding only
 * holds references; nothing here links the pager to the tabs.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_galvo_ria_tutorial: the views its screen reads. */
public final class FragmentGalvoRiaTutorialBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.melletix.bluerocket.view.navbar.NavBar2Level navbar;

  @NonNull
  public final com.melletix.bluerocket.view.buttons.CTAButton next;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabDots;

  private FragmentGalvoRiaTutorialBinding(@NonNull View rootView, @NonNull com.melletix.bluerocket.view.navbar.NavBar2Level navbar, @NonNull com.melletix.bluerocket.view.buttons.CTAButton next, @NonNull androidx.viewpager2.widget.ViewPager2 pager, @NonNull com.google.android.material.tabs.TabLayout tabDots) {
    this.rootView = rootView;
    this.navbar = navbar;
    this.next = next;
    this.pager = pager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root parent-derived layout params even when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.fragment_galvo_ria_tutorial, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because attaching calls addView on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaTutorialBinding bind(@NonNull View rootView) {
    int id;
    // E.g. if pager is missing, navbar and next resolve, id becomes R.id.pager, the tab_dots
    // lookup is skipped, and the error names pager.
    missingId: {
      id = R.id.navbar;
      com.melletix.bluerocket.view.navbar.NavBar2Level navbar = ViewBindings.findChildViewById(rootView, id);
      if (navbar == null) {
        break missingId;
      }

      id = R.id.next;
      // The generic lookup is cast to CTAButton on assignment, so a view of another class with id
      // next throws ClassCastException rather than returning null.
      com.melletix.bluerocket.view.buttons.CTAButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pager;
      androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_dots;
      com.google.android.material.tabs.TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      return new FragmentGalvoRiaTutorialBinding(rootView, navbar, next, pager, tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
