package docscan.onboarding

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** Divider between the rows of an IDV list; orientation as DividerItemDecoration's (1 = vertical). */
class LayoutDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
