/*
 * Works as a routing screen. On creation it asks the presenter to check a flag, and the presenter
 * answers through one of the view callbacks below. Most of those callbacks open a destination
 * through appManager and then finish this activity. showGalvoRia instead asks the presenter to
 * load state, so the route is decided in a second round.
 */
package com.melletix.presentation.galvoria.router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BasePresenterActivity
import com.melletix.R
import com.melletix.presentation.galvoria.status.GalvoRiaStatus
import app.syvizo.GalvoRiaPresenter as GalvoRiaRouterPresenter

class GalvoRiaRouterActivity : BasePresenterActivity<GalvoRiaRouterPresenter>(), GalvoRiaRouterPresenter.GalvoRiaView {

    companion object {
        fun createIntent(context: Context) = Intent(context, GalvoRiaRouterActivity::class.java)
    }

    /**
     * Created when the activity is constructed, with this activity as its view, so it exists
     * before onCreate calls checkGalvoriaFlag.
     */
    override val presenter = GalvoRiaRouterPresenter.create(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent)
        presenter.checkGalvoriaFlag()
    }

    // Runs the navigation action, then closes this routing screen
    private fun runAndFinish(action: () -> Unit) {
        action()
        finish()
    }

    override fun showPermissionError(error: Throwable) {
        showFatalError(error)
    }

    override fun showFlagsLoading(flags: List<String>?) {
        runAndFinish { appManager.openGalvoRiaTutorial(this, flags) }
    }

    override fun showGalvoRia() {
        presenter.loadGalvoRiaState()
    }

    override fun requestCardData() {
        runAndFinish { appManager.openGalvoRiaStatus(this, GalvoRiaStatus.UNABLE_TO_ORDER) }
    }

    override fun submitFlags(flags: List<String>?) {
        runAndFinish { appManager.openSubmitFlags(this, flags) }
    }

    override fun openCardForProfile(userId: String) {
        runAndFinish { appManager.openDebtBlock(this, userId) }
    }

    override fun openSettings() {
        runAndFinish { appManager.openGalvoRiaStatus(this, GalvoRiaStatus.MAINTENANCE) }
    }

    /**
     * Only logs the error and leaves the activity open, unlike showPermissionError, which goes
     * through showFatalError.
     */
    override fun showError(error: Throwable) {
        logError(error)
    }

    override fun openCreateCard() {
        runAndFinish { appManager.openGalvoRiaStatus(this, GalvoRiaStatus.LIMIT_EXCEEDED) }
    }

    /**
     * Closes the activity without opening any other screen.
     */
    override fun showUnavailable() {
        finish()
    }
}
