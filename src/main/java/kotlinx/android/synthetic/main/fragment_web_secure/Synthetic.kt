// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_web_secure that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_web_secure

import com.melletix.R

val android.app.Activity.loadingView: android.view.View get() = findViewById(R.id.loadingView)
val androidx.fragment.app.Fragment.loadingView: android.view.View get() = requireView().findViewById(R.id.loadingView)
val android.app.Activity.navBar: com.melletix.bluerocket.view.navbar.NavBar2Level get() = findViewById(R.id.navBar)
val androidx.fragment.app.Fragment.navBar: com.melletix.bluerocket.view.navbar.NavBar2Level get() = requireView().findViewById(R.id.navBar)
val android.app.Activity.secureWebView: android.webkit.WebView get() = findViewById(R.id.secureWebView)
val androidx.fragment.app.Fragment.secureWebView: android.webkit.WebView get() = requireView().findViewById(R.id.secureWebView)
