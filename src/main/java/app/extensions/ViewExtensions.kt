package app.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.melletix.presentation.home.tab.feed.public_profile.DeeplinkOriginType
import com.melletix.utils.DeepLinkRouter
import com.melletix.utils.LinkUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView

fun TextView?.setTextAppearanceSafe(@StyleRes styleId: Int) {
    this?.setTextAppearance(styleId)
}

fun View.disableInteraction() {
    this.isClickable = false
    this.isFocusable = false
}

/**
 * A null router makes this a no-op; only the link reaches the router.
 */
fun View.handleDeeplink(router: DeepLinkRouter?, link: String, origin: DeeplinkOriginType) {
    router?.handleRoute(link)
}

/**
 * Unwraps ContextWrapper layers until an Activity appears; null when the chain has none.
 */
fun View.findActivity(): Activity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun hide(view: View?) {
    view?.visibility = View.GONE
}

fun makeInvisible(view: View?) {
    view?.visibility = View.INVISIBLE
}

fun View?.isVisible(): Boolean {
    return this != null && visibility == View.VISIBLE
}

fun View.removePadding() {
    setPadding(0, 0, 0, 0)
}

/**
 * Null view is a no-op; the scroll runs 100 ms later via the view's message queue.
 */
fun ScrollView?.scrollToBottom() {
    if (this == null) return

    postDelayed({
        scrollToBottomNow(this)
    }, 100)
}

private fun scrollToBottomNow(scrollView: ScrollView) {
    val scrollViewHeight = scrollView.height
    val scrollViewPaddingBottom = scrollView.paddingBottom
    val childCount = scrollView.childCount

    val lastChild = scrollView.getChildAt(childCount - 1)
    val lastChildOffsetHeight = lastChild.bottom
    // Distance to the last child's bottom plus padding, e.g. bottom 1500, padding 20, scrollY 200,
    // height 800 gives 520.
    val scrollYPosition = lastChildOffsetHeight + scrollViewPaddingBottom - (scrollView.scrollY + scrollViewHeight)

    scrollView.smoothScrollBy(0, scrollYPosition)
}


fun TextView?.setHtmlTextWithLinks(@StringRes resId: Int, onClickAction: (String) -> Unit = {}) {
    if (this != null) {
        // Parse HTML first so the text holds URL spans for replaceUrlSpans to rewrite.
        setHtmlText(resId)
        val spannableString = SpannableString(text)
        LinkUtils.replaceUrlSpans(spannableString, onClickAction)
        text = spannableString
        // Without LinkMovementMethod the spans render but do not respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}

fun TextView?.setHtmlText(@StringRes resId: Int) {
    this?.let {
        it.context.apply {
            // FROM_HTML_MODE_COMPACT needs API 24; older devices fall back to the single-argument
            // overload.
            it.text = when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                true -> Html.fromHtml(getString(resId), Html.FROM_HTML_MODE_COMPACT)
                false -> Html.fromHtml(getString(resId))
            }
        }
    }
}

fun show(view: View?) {
    view?.visibility = View.VISIBLE
}

fun EditText.showSoftKeyboard() {
    // Any failure while showing the keyboard is swallowed.
    runCatching {
        (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(this, 0)
    }
}

fun setVisible(view: View?, visible: Boolean) {
    if (visible) {
        view?.let { show(it) }
    } else {
        // Hiding uses GONE, so the view gives up its layout space.
        hide(view)
    }
}

@JvmName("showView")
fun View?.show() = show(this)

@JvmName("hideView")
fun View?.hide() = hide(this)

@JvmName("makeViewInvisible")
fun View?.makeInvisible() = makeInvisible(this)

@JvmName("setViewVisible")
fun View?.setVisible(visible: Boolean) = setVisible(this, visible)

fun View?.debouncedClicks(): Flowable<Any> {
    // A null view yields Flowable.never(), which never emits; BUFFER keeps every click.
    return if (this != null) {
        RxView.clicks(this).throttleFirst(1, TimeUnit.SECONDS).toFlowable(BackpressureStrategy.BUFFER)
    } else Flowable.never()
}

fun View.debouncedClicksFor(view: View, screenName: String?): Flowable<Any> {
    return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).toFlowable(BackpressureStrategy.BUFFER)
}
