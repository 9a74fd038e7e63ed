// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// fragment_create_event that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.fragment_create_event.view

import com.melletix.R

/**
 * Gives code holding an inflated create-event view typed access to its widgets, add_photo
 * included. Each property calls View.findViewById on its receiver, which searches that view and
 * its descendants, so it must be read from the root or from a parent that contains the id. Nothing
 * is cached: every read walks the tree again and returns whichever view holds the id at that
 * moment, so code touching one widget many times can keep it in a local. The match is cast to the
 * declared type, so a layout with another class under an id fails on that read, not at inflation.
 */
val android.view.View.add_photo: android.widget.TextView get() = findViewById(R.id.add_photo)
val android.view.View.advanced_options: android.view.View get() = findViewById(R.id.advanced_options)
val android.view.View.advanced_options_layout: android.view.View get() = findViewById(R.id.advanced_options_layout)
/**
 * app_bar, collapsing_toolbar and scroll_view carry their Material and AndroidX container types
 * rather than plain View, so callers reach those classes' own methods without a cast.
 */
val android.view.View.app_bar: com.google.android.material.appbar.AppBarLayout get() = findViewById(R.id.app_bar)
val android.view.View.collapsing_toolbar: com.google.android.material.appbar.CollapsingToolbarLayout get() = findViewById(R.id.collapsing_toolbar)
val android.view.View.contact_info: android.widget.TextView get() = findViewById(R.id.contact_info)
val android.view.View.currency_symbol: android.widget.TextView get() = findViewById(R.id.currency_symbol)
val android.view.View.date: android.widget.TextView get() = findViewById(R.id.date)
val android.view.View.date_label: android.widget.TextView get() = findViewById(R.id.date_label)
val android.view.View.deadline_date: android.widget.TextView get() = findViewById(R.id.deadline_date)
val android.view.View.deadline_time: android.widget.TextView get() = findViewById(R.id.deadline_time)
val android.view.View.description: android.widget.EditText get() = findViewById(R.id.description)
val android.view.View.guests_can_invite: androidx.appcompat.widget.SwitchCompat get() = findViewById(R.id.guests_can_invite)
val android.view.View.image_event: android.widget.ImageView get() = findViewById(R.id.image_event)
val android.view.View.image_loading: android.view.View get() = findViewById(R.id.image_loading)
val android.view.View.limited: androidx.appcompat.widget.SwitchCompat get() = findViewById(R.id.limited)
val android.view.View.loading: android.view.View get() = findViewById(R.id.loading)
val android.view.View.location: android.widget.TextView get() = findViewById(R.id.location)
val android.view.View.max_tickets: com.rengwuxian.materialedittext.MaterialEditText get() = findViewById(R.id.max_tickets)
val android.view.View.public_switch: androidx.appcompat.widget.SwitchCompat get() = findViewById(R.id.public_switch)
val android.view.View.save: com.melletix.view.DisabledActiveButton get() = findViewById(R.id.save)
val android.view.View.scroll_view: androidx.core.widget.NestedScrollView get() = findViewById(R.id.scroll_view)
val android.view.View.ticket_price: com.rengwuxian.materialedittext.MaterialEditText get() = findViewById(R.id.ticket_price)
val android.view.View.time: android.widget.TextView get() = findViewById(R.id.time)
/**
 * This title extends View, so inside an Activity a bare title is still the Activity's own title;
 * only someView.title reaches this property.
 */
val android.view.View.title: android.widget.EditText get() = findViewById(R.id.title)
val android.view.View.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
