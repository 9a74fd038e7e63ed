/*
 * Returns a LottieDrawable at once and fills it later: the asset is loaded asynchronously, and its
 * composition is set on that same drawable only when loading succeeds.
 */
package app.verse.home

import android.content.Context

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

import com.airbnb.lottie.LottieDrawable

object LottieDrawableLoader {

    fun loadDrawable(context: Context, file: String): LottieDrawable {
        val drawable = LottieDrawable()
        LottieCompositionFactory.fromAsset(context, file).addListener {
            applyComposition(drawable, it)
        }

        return drawable
    }

    private fun applyComposition(lottieDrawable: LottieDrawable, composition: LottieComposition) {
        lottieDrawable.setComposition(composition)
    }

}
