/*
 * Hosts the expense detail screen, which can be opened with either a full GroupExpense or only its
 * id, each stored alongside the group id. onCreate locks portrait on older releases, inflates the
 * layout and, for brands not listed in ViewAnimations, makes the status bar transparent. Back
 * navigation plays a slide-out animation for those same brands.
 */
package com.melletix.presentation.home.tab.groups.detail.expense.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.groups.GroupExpense
import app.ui.anim.ViewAnimations
import app.extensions.lockPortraitBelowO

class GroupExpenseDetailActivity : BaseActivity() {

    companion object {
        /**
         * The whole expense is passed as an extra, so GroupExpense must be Parcelable or
         * Serializable for this putExtra call to compile.
         */
        fun createIntent(context: Context, groupId: String, expense: GroupExpense) : Intent {
            return Intent(context, GroupExpenseDetailActivity::class.java).apply {
                putExtra("arg.expense.group_id", groupId)
                putExtra("arg.expense", expense)
            }
        }

        /**
         * Only the id is sent here, so whatever reads these extras must handle either the
         * arg.expense key or the arg.expense.expense_id key being present.
         */
        fun createIntentById(context: Context, groupId: String, expenseId: String) : Intent {
            return Intent(context, GroupExpenseDetailActivity::class.java).apply {
                putExtra("arg.expense.group_id", groupId)
                putExtra("arg.expense.expense_id", expenseId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortraitBelowO()
        setContentView(R.layout.activity_expense_detail)

        // The transparent status bar and the slide-out exit animation apply only to brands not
        // listed in ViewAnimations.
        if (!ViewAnimations.isBrandListed()) window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (!ViewAnimations.isBrandListed())
            // This runs after super.onBackPressed so that it replaces the finishing transition; 0
            // means the screen underneath gets no enter animation.
            overridePendingTransition(0, R.anim.slide_out_bottom)
    }
}
