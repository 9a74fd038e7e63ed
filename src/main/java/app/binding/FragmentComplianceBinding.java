/*
 * Binds the compliance form layout: bind looks up thirteen required children of a ConstraintLayout
 * root in a fixed order and returns an object whose final fields give typed access to them. The
 * children include five MaterialEditText selectors, a CTAButton, a Toolbar, and plain text, image
 * and progress views. Lookup stops at the first absent id and throws a NullPointerException naming
 * it, so a layout edit that drops or renames any of these ids breaks bind itself rather than a
 * later field access. The @NonNull marks on the fields hold because the constructor is reached
 * only after every lookup succeeds.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;

public final class FragmentComplianceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CTAButton complete;

  @NonNull
  public final ImageView complianceImage;

  @NonNull
  public final TextView complianceSubtitle;

  @NonNull
  public final TextView complianceTitle;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView moreInfo;

  @NonNull
  public final MaterialEditText selectorEmploymentStatus;

  @NonNull
  public final MaterialEditText selectorExpectedIncome;

  @NonNull
  public final MaterialEditText selectorMainUseOfVerse;

  @NonNull
  public final MaterialEditText selectorPep;

  @NonNull
  public final MaterialEditText selectorPrimarySourceOfIncome;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so bind is the only way to create an instance. Its argument order
   * must match the order in which bind passes its locals: several adjacent parameters share a
   * type, so a swap would still compile but would wire the wrong views.
   */
  private FragmentComplianceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CTAButton complete, @NonNull ImageView complianceImage,
      @NonNull TextView complianceSubtitle, @NonNull TextView complianceTitle,
      @NonNull ProgressBar loading, @NonNull ImageView moreInfo,
      @NonNull MaterialEditText selectorEmploymentStatus,
      @NonNull MaterialEditText selectorExpectedIncome,
      @NonNull MaterialEditText selectorMainUseOfVerse,
      @NonNull MaterialEditText selectorPep,
      @NonNull MaterialEditText selectorPrimarySourceOfIncome,
      @NonNull TextView termsOfService, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.complete = complete;
    this.complianceImage = complianceImage;
    this.complianceSubtitle = complianceSubtitle;
    this.complianceTitle = complianceTitle;
    this.loading = loading;
    this.moreInfo = moreInfo;
    this.selectorEmploymentStatus = selectorEmploymentStatus;
    this.selectorExpectedIncome = selectorExpectedIncome;
    this.selectorMainUseOfVerse = selectorMainUseOfVerse;
    this.selectorPep = selectorPep;
    this.selectorPrimarySourceOfIncome = selectorPrimarySourceOfIncome;
    this.termsOfService = termsOfService;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComplianceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    // Each break leaves id at the lookup that failed. For example, if loading and toolbar were
    // both missing, the search never reaches toolbar, so id is R.id.loading and only loading is
    // reported.
    missingId: {
      id = R.id.complete;
      CTAButton complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.compliance_image;
      ImageView complianceImage = ViewBindings.findChildViewById(rootView, id);
      if (complianceImage == null) {
        break missingId;
      }

      id = R.id.compliance_subtitle;
      TextView complianceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (complianceSubtitle == null) {
        break missingId;
      }

      id = R.id.compliance_title;
      TextView complianceTitle = ViewBindings.findChildViewById(rootView, id);
      if (complianceTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.more_info;
      ImageView moreInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.selector_employment_status;
      // The five selector lookups share one type, so only the id constant tells them apart.
      // Copying a block without changing both the id and the variable would bind one selector
      // twice.
      MaterialEditText selectorEmploymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (selectorEmploymentStatus == null) {
        break missingId;
      }

      id = R.id.selector_expected_income;
      MaterialEditText selectorExpectedIncome = ViewBindings.findChildViewById(rootView, id);
      if (selectorExpectedIncome == null) {
        break missingId;
      }

      id = R.id.selector_main_use_of_verse;
      MaterialEditText selectorMainUseOfVerse = ViewBindings.findChildViewById(rootView, id);
      if (selectorMainUseOfVerse == null) {
        break missingId;
      }

      id = R.id.selector_pep;
      MaterialEditText selectorPep = ViewBindings.findChildViewById(rootView, id);
      if (selectorPep == null) {
        break missingId;
      }

      id = R.id.selector_primary_source_of_income;
      MaterialEditText selectorPrimarySourceOfIncome = ViewBindings.findChildViewById(rootView, id);
      if (selectorPrimarySourceOfIncome == null) {
        break missingId;
      }

      id = R.id.terms_of_service;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Toolbar here is the AndroidX appcompat class, so a framework android.widget.Toolbar under
      // this id would fail the cast inside the lookup.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child lookup has succeeded.
      return new FragmentComplianceBinding((ConstraintLayout) rootView, complete, complianceImage,
          complianceSubtitle, complianceTitle, loading, moreInfo, selectorEmploymentStatus,
          selectorExpectedIncome, selectorMainUseOfVerse, selectorPep,
          selectorPrimarySourceOfIncome, termsOfService, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
