// Stand-in for the removed Kotlin Android Extensions: the synthetic view properties of layout
// row_expense_participant that its users read, each a lookup by id.
package kotlinx.android.synthetic.main.row_expense_participant.view

import com.melletix.R

val android.view.View.amountText: android.widget.TextView get() = findViewById(R.id.amountText)
val android.view.View.badgeOverlay: android.widget.ImageView get() = findViewById(R.id.badgeOverlay)
val android.view.View.contributionInfo: android.widget.TextView get() = findViewById(R.id.contributionInfo)
val android.view.View.extraLabel: android.widget.TextView get() = findViewById(R.id.extraLabel)
val android.view.View.icon: android.widget.ImageView get() = findViewById(R.id.icon)
val android.view.View.kickedStatusInfo: android.widget.TextView get() = findViewById(R.id.kickedStatusInfo)
val android.view.View.memberName: android.widget.TextView get() = findViewById(R.id.memberName)
val android.view.View.memberVerifiedBadge: android.widget.ImageView get() = findViewById(R.id.memberVerifiedBadge)
