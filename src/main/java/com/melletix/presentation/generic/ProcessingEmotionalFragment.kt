/*
 * Shows a one-step status screen. Its title, detail, button text and two images come from the
 * ProcessingEmotionalType in the hosting activity's intent. Once the activity is created, the type
 * is stored on the presenter, the views are bound from it, and the button is wired to finish the
 * activity. Views are looked up through a cache that is emptied in onDestroyView.
 */
package com.melletix.presentation.generic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.CachedViewFragment
import com.melletix.R
import app.emotional.EmotionalPresenter
import app.res.ViewIds

class ProcessingEmotionalFragment : CachedViewFragment<EmotionalPresenter>(), EmotionalPresenter.EmotionalView {

  override val presenter = EmotionalPresenter.create(this)

  override var screenName: String? = ""

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The arguments come from the activity's intent rather than fragment arguments, matching what
    // ProcessingEmotionalActivity.createIntent puts there.
    val bundle = activity?.intent?.extras
    readArguments(bundle)

    bindProcessingType()
    bindActionButton()
  }

  override fun onResume() {
    super.onResume()
    // onResume runs after onActivityCreated, so this uses the type's screen name when
    // bindProcessingType replaced it, otherwise the empty default.
    showAmountScreenTitle(screenName)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_processing_emotional, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  // Looks a view up once and keeps it until the view is destroyed
  fun findCachedView(id: Int): View? {
    var cached = viewCache[id]
    if (cached == null) {
      // When the root view is gone or has no view with this id, null is returned and nothing is
      // cached, so a later call looks the view up again.
      cached = view?.findViewById<View>(id) ?: return null
      viewCache[id] = cached
    }
    return cached
  }

  override fun clearViewCache() {
    viewCache.clear()
  }

  private fun readArguments(bundle: Bundle?) {
    presenter.processingType = bundle?.getSerializable("arg.type") as ProcessingEmotionalType?
  }

  fun bindProcessingType() {
    val processingType = presenter.processingType

    // With no type in the extras, the views keep their layout contents and screenName stays empty.
    if (processingType != null) {
      (findCachedView(ViewIds.text_title) as TextView).text = getString(processingType.titleRes)
      (findCachedView(ViewIds.text_detail) as TextView).text = getString(processingType.detailRes)
      (findCachedView(ViewIds.btn_action) as Button).text = getString(processingType.actionRes)
      (findCachedView(ViewIds.image_start) as ImageView).setImageResource(processingType.startImageRes)
      (findCachedView(ViewIds.image_end) as ImageView).setImageResource(processingType.endImageRes)

      if (processingType.screenName != null) {
        screenName = processingType.screenName
      }
    }
  }

  private fun bindActionButton() {
    val btContinue = findCachedView(ViewIds.btn_action) as Button
    clicks(btContinue).subscribe { activity?.finish() }
  }

  companion object
}
