// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// view_loading_button that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.view_loading_button.view

import com.melletix.R

val android.view.View.actionButton: com.melletix.view.DisabledActiveButton get() = findViewById(R.id.actionButton)
val android.view.View.loadingAnimation: com.airbnb.lottie.LottieAnimationView get() = findViewById(R.id.loadingAnimation)
