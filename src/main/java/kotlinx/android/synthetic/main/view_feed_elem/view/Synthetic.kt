// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// view_feed_elem that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.view_feed_elem.view

import com.melletix.R

val android.view.View.icon: android.widget.ImageView get() = findViewById(R.id.icon)
val android.view.View.v2_elem_card: android.view.View get() = findViewById(R.id.v2_elem_card)
val android.view.View.v2_elem_hotspot: android.view.View get() = findViewById(R.id.v2_elem_hotspot)
val android.view.View.v2_elem_like: com.melletix.view.DebouncedLikeButton get() = findViewById(R.id.v2_elem_like)
val android.view.View.v2_elem_like_count: android.widget.TextView get() = findViewById(R.id.v2_elem_like_count)
val android.view.View.v2_elem_text: android.widget.TextView get() = findViewById(R.id.v2_elem_text)
val android.view.View.v2_elem_time: android.widget.TextView get() = findViewById(R.id.v2_elem_time)
val android.view.View.v2_elem_title: android.widget.TextView get() = findViewById(R.id.v2_elem_title)
val android.view.View.verified_badge: android.widget.ImageView get() = findViewById(R.id.verified_badge)
