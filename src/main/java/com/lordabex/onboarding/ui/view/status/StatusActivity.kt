/*
 * Shows the onboarding stages from the OnboardingConfig passed in the launch intent, refreshes
 * each stage's state from the user status that StatusViewModel fetches, and launches the stage the
 * user taps. onCreate builds the views and registers the observers, and each onResume clears
 * userData and asks the view model for status. The result arrives in onConfigLoaded, which
 * configures the stages, applies the user status through initStages and shows the finish button
 * once every stage is completed or at its limit. Taps go through onStageClicked and then
 * startStage. The outcomes return through onActivityResult and onRequestPermissionsResult, and
 * analytics events go to eventListener along the way.
 */
package com.lordabex.onboarding.ui.view.status

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.result.ApiError
import onboarding2.OnboardingClient.OnboardingResult
import app.onboarding.selfie.OnboardingStep
import app.status.StatusViewModel
import app.document.PriveToProcess

import analytics.event.DeviceFeature
import analytics.event.EventPublisher
import analytics.event.EventPublisherType
import analytics.event.PublisherFactory
import analytics.event.PublisherRegistry

import app.api.result.DocumentType2 as DocumentType
import stages.OnboardingStage
import stages.StageStatus

import com.lordabex.onboarding.data.ClientConfig
import com.lordabex.onboarding.events.new_.common.action.BackPressed
import com.lordabex.onboarding.events.new_.common.action.PermissionDenied
import com.lordabex.onboarding.events.new_.common.action.PermissionGranted
import com.lordabex.onboarding.events.new_.stepselector.action.DocSelected
import com.lordabex.onboarding.events.new_.stepselector.action.ExitPopupCanceled
import com.lordabex.onboarding.events.new_.stepselector.action.OnboardingCanceled
import com.lordabex.onboarding.events.new_.stepselector.action.OtdSelected
import com.lordabex.onboarding.events.new_.stepselector.action.SelfieSelected
import com.lordabex.onboarding.events.new_.stepselector.debug.OnboardingConfigFailed
import com.lordabex.onboarding.events.new_.stepselector.debug.OnboardingFailed
import com.lordabex.onboarding.events.new_.stepselector.debug.OnboardingPaused
import com.lordabex.onboarding.events.new_.stepselector.debug.OnboardingRestarted
import com.lordabex.onboarding.events.new_.stepselector.debug.OnboardingStagesCompleted
import com.lordabex.onboarding.events.new_.stepselector.screen.StepSelector
import com.lordabex.onboarding.events.onboarding.OnboardingSucceeded
import com.lordabex.onboarding.events.onboarding.PermissionGaranted
import com.lordabex.onboarding.events.onboarding.StatusStage.CompletePreviousStageDisplayed
import com.lordabex.onboarding.events.onboarding.StatusStage.CountrySelectionLaunched
import com.lordabex.onboarding.events.onboarding.StatusStage.DriverLicenseButtonPressed
import com.lordabex.onboarding.events.onboarding.StatusStage.HealthInsuranceCardButtonPressed
import com.lordabex.onboarding.events.onboarding.StatusStage.IdCardButtonPressed
import com.lordabex.onboarding.events.onboarding.StatusStage.OtherTrustedDocumentButtonPressed
import com.lordabex.onboarding.events.onboarding.StatusStage.PassportButtonPressed
import com.lordabex.onboarding.events.onboarding.StatusStage.ResidencePermitButtonPressed
import com.lordabex.onboarding.events.onboarding.StatusStage.SelfieButtonPressed
import com.lordabex.onboarding.events.onboarding.StatusStage.SelfieWithChallengeButtonPressed
import com.lordabex.onboarding.events.onboarding.StatusStage.StageAlreadyCompletedDisplayed
import com.lordabex.onboarding.ui.view.countrydialog.CountryConfigDialog
import com.lordabex.onboarding.uncaugthexception.IUncaughtExceptionPublisher
import com.lordabex.onboarding.uncaugthexception.UncaughtException
import com.lordabex.onboarding.uncaugthexception.UncaughtExceptionPublisher
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import docscan.onboarding.DialogBuilder
import docscan.onboarding.FontApplier
import docscan.onboarding.FontWeight
import docscan.onboarding.LayoutDecoration
import docscan.onboarding.ResultFailure
import docscan.onboarding.ResultSuccess

import stagelist.StagesAdapter

import java.util.Date
import java.util.LinkedList

import com.melletix.R

import org.json.JSONObject

import configuration.OnboardingConfig

import screen.ScreenSetup

class StatusActivity : AppCompatActivity() {
    /**
     * Request code for the country selector; onActivityResult matches it to launch the stage at
     * selectedIndex with the chosen country.
     */
    private val stageRequestCode = 345

    private lateinit var config: OnboardingConfig
    private lateinit var viewManager: LinearLayoutManager
    private lateinit var stagesViewAdapter: StagesAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var button: Button

    private lateinit var uncaughtExceptionPublisher: IUncaughtExceptionPublisher
    private lateinit var parentLayout: View
    private lateinit var progressBar: ProgressBar

    /**
     * Parsed user status; onResume sets it to null, and while it is null a stage tap asks for a
     * fresh status instead of starting the stage.
     */
    private var userData: JSONObject? = null
    /**
     * Holds the last parsed status; onResume does not clear it, so onFinishClicked can fall back
     * to it.
     */
    private var loadedUserData: JSONObject? = null
    /**
     * Index into config.onboardingStages of the stage last passed to startStage; onActivityResult
     * reads it when the country selector returns.
     */
    private var selectedIndex = 0
    /**
     * Set only in onConfigLoaded once every stage is done; after that, onBackPressed returns
     * without showing the exit dialog.
     */
    private var allStagesCompleted = false
    /**
     * When true, selfie stages wait for camera permission before they launch.
     */
    private var isSelfieCheckEnabled = false
    /**
     * Queue of permissions still to request. MY_PERMISSIONS_IDS holds their request codes in the
     * same order, and both lists are pushed and popped together so their heads always match.
     */
    private val MY_PERMISSIONS = LinkedList<String>()
    private val MY_PERMISSIONS_IDS = LinkedList<Int>()
    private var eventListener: EventPublisher? = null
    /**
     * Captured when the activity object is constructed; onFinishClicked reports the milliseconds
     * elapsed since then.
     */
    private val startTime = Date()
    /**
     * False until the lifecycle observer first sees ON_START; every later ON_START is reported as
     * a restart.
     */
    private var wasStopped = false

    /**
     * Stage waiting on the permission queue; requestNextPermission launches it once the queue is
     * empty.
     */
    private var currentStage: OnboardingStage? = null

    /**
     * Each dialog method calls create() and chains on the result with ?., so a null builder result
     * shows nothing.
     */
    private val asyncDialogBuilder = DialogBuilder(this)

    /**
     * Created on first access in onCreate; ViewModelProvider keeps the same instance across
     * configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this)[StatusViewModel::class.java] }

    private fun allStagesComplete(): Boolean {
        // True when each stage is completed or has hit its limit; Kotlin's all() also returns true
        // for an empty stage list.
        return config.onboardingStages.all { it.isCompleted || it.isLimitReached }
    }

    /**
     * The chosen country comes back in onActivityResult as the "issuingCountry" extra under
     * stageRequestCode.
     */
    private fun openCountrySelector(typeStage: DocumentType) {
        val intent = Intent(this, CountryConfigDialog::class.java)
        intent.putExtra("onboardingClient", config.client)
        intent.putExtra("typeStage", typeStage.toString())
        startActivityForResult(intent, stageRequestCode)
    }

    /**
     * Picks one of three routes. With isSelfieCheckEnabled, a SELFIE stage waits for camera
     * permission, while a PASSPORT stage launches at once. A non-selfie, non-passport stage whose
     * action is "SELECT" opens the country selector first, and any other stage launches directly.
     */
    private fun startStage(index: Int) {
        selectedIndex = index
        val stage = config.onboardingStages[index]
        val type = stage.type

        if (type == DocumentType.SELFIE || type == DocumentType.SELFIE_WITH_CHALLENGE || type == DocumentType.PASSPORT) {
            // Stored before the permission request so that requestNextPermission can launch this
            // stage after the grants.
            currentStage = stage

            if (isSelfieCheckEnabled && (type == DocumentType.SELFIE || type == DocumentType.SELFIE_WITH_CHALLENGE)) {
                requestCameraPermission()
            } else {
                notifyStageButtonPressed(type)
                stage.launch(this)
            }
        } else {
            // For these stages the launch is deferred to onActivityResult, after a country has
            // been chosen.
            if (stage.action == "SELECT") {
                eventListener?.publish(CountrySelectionLaunched())
                openCountrySelector(type)
            } else {
                notifyStageButtonPressed(type)
                stage.launch(this)
            }
        }
    }

    /**
     * The pair's first value is user-status JSON and its second is client-config JSON.
     * applyClientConfig runs before checkPriveTo and initStages, so both of them see stages
     * already configured from this client config.
     */
    private fun onConfigLoaded(userConfig: Pair<String, String>) {
        userData = JSONObject(userConfig.first)
        // Kept so the status survives onResume setting userData back to null.
        loadedUserData = userData

        val gson = Gson()
        val clientConfig = gson.fromJson(userConfig.second, ClientConfig::class.java)
        applyClientConfig(clientConfig)

        checkPriveTo(clientConfig)

        recyclerView.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE

        initStages()
        // The stages are mutated in place, so the adapter must be told to redraw them.
        stagesViewAdapter.notifyDataSetChanged()

        // Shows the button as a finish action; nothing in this method hides it again if a later
        // status is incomplete.
        if (allStagesComplete()) {
            eventListener?.publish(OnboardingStagesCompleted(1))
            eventListener?.publish(OnboardingStagesCompleted(2))
            allStagesCompleted = true

            button.visibility = View.VISIBLE
            button.setText(R.string.onboarding_finish)
        }
    }

    /**
     * Publishes the failure, then returns ResultFailure.code with the caller's intent, so its
     * "onboardingError" extra reaches the launcher.
     */
    private fun finishWithError(data: Intent?, apiError: ApiError) {
        eventListener?.publish(OnboardingFailed(apiError.toString(), 1))
        eventListener?.publish(OnboardingFailed(apiError.toString(), 2))
        setResult(ResultFailure.code, data)
        finish()
    }

    /**
     * The model download starts only when the client has the "ai_document_detector" feature and at
     * least one stage reports usesPriveTo().
     */
    private fun checkPriveTo(clientConfig: ClientConfig) {
        if (!clientConfig.hasFeature("ai_document_detector")) return
        val enabled =
            config.onboardingStages.any { it.usesPriveTo() }
        if (enabled) {
            PriveToProcess.downloadModel()
        }
    }

    /**
     * Queues CAMERA with request code 0. If the permission is already granted,
     * requestNextPermission pops it and launches currentStage at once.
     */
    private fun requestCameraPermission() {
        MY_PERMISSIONS.addLast(Manifest.permission.CAMERA)
        MY_PERMISSIONS_IDS.addLast(0)

        requestNextPermission()
    }

    /**
     * Types outside the listed cases publish no event.
     */
    private fun notifyStageButtonPressed(type: DocumentType) {
        when (type) {
            DocumentType.SELFIE -> eventListener?.publish(SelfieButtonPressed())
            DocumentType.SELFIE_WITH_CHALLENGE -> eventListener?.publish(SelfieWithChallengeButtonPressed())
            DocumentType.ID_CARD -> eventListener?.publish(IdCardButtonPressed())
            DocumentType.DRIVER_LICENSE -> eventListener?.publish(DriverLicenseButtonPressed())
            DocumentType.RESIDENCE_PERMIT -> eventListener?.publish(ResidencePermitButtonPressed())
            DocumentType.PASSPORT -> eventListener?.publish(PassportButtonPressed())
            DocumentType.HEALTH_INSURANCE_CARD -> eventListener?.publish(
                HealthInsuranceCardButtonPressed()
            )
            DocumentType.OTHER_TRUSTED_DOCUMENT -> eventListener?.publish(
                OtherTrustedDocumentButtonPressed()
            )
            else -> {}
        }
    }

    /**
     * The selection event carries the stage's DONE, BLOCKED or TO_DO label from stageStatus; the
     * OTD event omits the type label.
     */
    private fun notifyStageSelected(stage: OnboardingStage) {
        val type = stage.type
        when (type) {
            DocumentType.SELFIE, DocumentType.SELFIE_WITH_CHALLENGE -> {
                eventListener?.publish(SelfieSelected(type.label, stageStatus(stage)))
            }
            DocumentType.ID_CARD,
            DocumentType.DRIVER_LICENSE,
            DocumentType.RESIDENCE_PERMIT,
            DocumentType.PASSPORT,
            DocumentType.HEALTH_INSURANCE_CARD -> {
                eventListener?.publish(DocSelected(type.label, stageStatus(stage)))
            }
            DocumentType.OTHER_TRUSTED_DOCUMENT -> {
                eventListener?.publish(OtdSelected(stageStatus(stage)))
            }
            else -> {}
        }
    }

    private fun setupContinueButton() {
        applyTextStyle(this, R.style.buttonTextStyle, button)
        FontApplier.applyFont(button, FontWeight.REGULAR)
    }

    private fun applyTextStyle(context: Context, style: Int, view: TextView) {
        view.setTextAppearance(style)
    }

    /**
     * Styles and fonts are applied in code, on top of the layout, to the title and subtitle views.
     */
    private fun setupTitles() {
        val title = findViewById<TextView>(R.id.title)
        val subtitle = findViewById<TextView>(R.id.subtitle)

        applyTextStyle(this, R.style.titleTextStyle, title)
        FontApplier.applyFont(title, FontWeight.BOLD)
        applyTextStyle(this, R.style.subtitleTextStyle, subtitle)
        FontApplier.applyFont(subtitle, FontWeight.REGULAR)
    }

    /**
     * Skips the dialog while the activity is finishing; the same guard appears in the other dialog
     * helpers.
     */
    private fun showErrorDialog(title: String, subtitle: String) {
        if (isFinishing) return
        asyncDialogBuilder.create()
            ?.setPositiveButton(getString(android.R.string.ok))
            ?.setTitle(title)
            ?.setMessage(subtitle)
            ?.show()
    }

    private fun showPermissionDeniedDialog() {
        if (isFinishing) return
        asyncDialogBuilder.create()
            ?.setTitle(getString(R.string.onboarding_ask_for_permissions_title))
            ?.setMessage(getString(R.string.onboarding_ask_for_permissions_subtitle))
            ?.setPositiveButton(getString(R.string.onboarding_ask_for_permissions_ok_button)) {
                // open settings
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Opens this app's system settings page, so the user can grant the camera
                // permission by hand.
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            ?.setNegativeButton(getString(R.string.onboarding_ask_for_permissions_cancel_button))
            ?.show()
    }

    /**
     * Shown when viewModel.errorEvent fires. Retry asks for the status again, and cancel ends the
     * flow with RESULT_CANCELED.
     */
    private fun showTechnicalErrorDialog() {
        if (isFinishing) return
        asyncDialogBuilder.create()
            ?.setTitle(getString(R.string.onboarding_error_title_technical))
            ?.setMessage(getString(R.string.onboarding_error_subtitle_technical))
            ?.setPositiveButton(
                    getString(
                        R.string.onboarding_doc_capturer_retry
                    )
            ) {
                viewModel.getStatus()
            }
            ?.setNegativeButton(getString(android.R.string.cancel)) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            ?.show()
    }

    /**
     * Without user status, every stage is marked incomplete. The first stage is available exactly
     * when it is not completed, and each later stage receives the stages before it. For example,
     * index 2 receives the subList view of stages 0 and 1.
     */
    private fun initStages() {
        var index = 0
        for (type in config.onboardingStages) {
            if (userData != null) {
                type.applyUserStatus(userData!!)
                type.applyStageLimits(userData!!)
            } else {
                type.isCompleted = false
            }

            if (index == 0) {
                type.isAvailable = !type.isCompleted
            } else {
                type.setPreviousStages(config.onboardingStages.subList(0, index))
            }
            index++
        }
    }

    private fun applyClientConfig(clientConfig: ClientConfig) {
        config.onboardingStages.forEach {
            it.configure(clientConfig)
        }
    }

    /**
     * Because finish() does not interrupt onCreate, the remaining setup still runs after a failed
     * validation.
     */
    private fun validateConfig() {
        if (!config.isValid()) {
            eventListener?.publish(OnboardingConfigFailed(1))
            eventListener?.publish(OnboardingConfigFailed(2))
            var error = ApiError.InvalidOTDConfiguration()
            val data = Intent()
            data.putExtra("onboardingError", error)
            setResult(ResultFailure.code, data)

            finish()
        }
    }

    /**
     * Walks the queue recursively. Entries already granted are popped, and the first one that is
     * not granted is requested, which pauses the walk until onRequestPermissionsResult pops it and
     * calls back in. An empty queue publishes the granted events and launches currentStage.
     */
    private fun requestNextPermission() {
        if (MY_PERMISSIONS.size > 0) {
            if (ContextCompat.checkSelfPermission(
                        this, MY_PERMISSIONS.first
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                        this,
                        arrayOf(MY_PERMISSIONS.first),
                        MY_PERMISSIONS_IDS.first
                )
            } else {
                MY_PERMISSIONS.removeFirst()
                MY_PERMISSIONS_IDS.removeFirst()

                requestNextPermission()
            }
        } else {
            // These events are published even when no system request was needed.
            eventListener?.publish(PermissionGaranted())
            eventListener?.publish(PermissionGranted(2, DeviceFeature.CAMERA.getLabel()))
            currentStage?.let {
                notifyStageButtonPressed(it.type)
                it.launch(this)
            }
        }
    }

    // Reports crashes on this thread, then hands them to the previous handler and kills the process
    private fun installCrashHandler() {
        // Runs on the thread that calls onCreate. The previous handler is captured so the new one
        // can chain to it, and onDestroy sets the thread's handler to null.
        val currentThread = Thread.currentThread()
        val defaultUEH = currentThread.uncaughtExceptionHandler
        currentThread.uncaughtExceptionHandler =
                Thread.UncaughtExceptionHandler { thread, ex ->

                    var filename = ""
                    var method = ""
                    var trace = ""
                    var message = ""
                    // If the trace is empty or a frame lacks a value, the catch leaves the fields
                    // not yet set as empty strings, and the event is still sent.
                    try {
                        message = ex.localizedMessage ?: ""
                        trace = ex.stackTrace[0].lineNumber.toString()
                        filename = ex.stackTrace[0].fileName
                        method = "${ex.stackTrace[0].className}.${ex.stackTrace[0].methodName}"
                    } catch (e: Exception){}

                    var stackTrace = Log.getStackTraceString(ex)
                    val event = UncaughtException(
                        filename,
                        method,
                        trace,
                        message,
                        stackTrace
                    )
                    // The previous handler and the process kill run inside the callback given to
                    // publish, so they happen only when publish invokes it.
                    uncaughtExceptionPublisher.publish(event, {
                        defaultUEH?.uncaughtException(thread, ex)
                        android.os.Process.killProcess(android.os.Process.myPid())
                    })
                }

    }

    /**
     * Reads the fontTheme attribute from the onboardingFontTheme style as text and parses it as an
     * integer. A missing or non-numeric value yields 0, and the finally block recycles the
     * TypedArray before either return.
     */
    private fun readFontTheme(): Int {
        try {
            val typedArray = obtainStyledAttributes(R.style.onboardingFontTheme, intArrayOf(R.attr.fontTheme))
            try {
                return typedArray.getString(0)?.toInt() ?: 0
            } finally {
                typedArray.recycle()
            }
        } catch (exception: Exception) {
            return 0
        }
    }

    /**
     * Completion takes priority, so a completed stage that is unavailable still reads DONE.
     * BLOCKED applies only in sequential configs.
     */
    private fun stageStatus(stage: OnboardingStage): String {
        return if (stage.isCompleted) {
            StageStatus.DONE.label
        } else if (config.isSequential() && !stage.isAvailable) {
                StageStatus.BLOCKED.label
            } else {
                StageStatus.TO_DO.label
            }
    }

    /**
     * Only SelfieLimitReachedError ends the activity; every other error shows a dialog and keeps
     * the stage list open. ServerError uses the selfie strings.
     */
    private fun handleError(error: ApiError) {
        when (error) {
            is ApiError.ClientError -> {
                showErrorDialog(getString(R.string.onboarding_error_title_technical), getString(R.string.onboarding_error_subtitle_technical))
            }
            is ApiError.InvalidUserToken -> {
                showErrorDialog(getString(R.string.onboarding_error_title_authentication), getString(R.string.onboarding_error_subtitle_authentication))
            }
            is ApiError.ConnectionError -> {
                showErrorDialog(getString(R.string.onboarding_error_title_connection), getString(R.string.onboarding_error_subtitle_connection))
            }
            is ApiError.ServerError -> {
                showErrorDialog(getString(R.string.onboarding_error_title_selfie), getString(R.string.onboarding_error_subtitle_selfie))
            }
            is ApiError.UnknownError -> {
                showErrorDialog(getString(R.string.onboarding_error_title_technical), getString(R.string.onboarding_error_subtitle_technical))
            }
            is ApiError.InsufficientFaces -> {
                showErrorDialog(getString(R.string.onboarding_error_title_insufficient_faces), getString(R.string.onboarding_error_subtitle_insufficient_faces))
            }
            is ApiError.SelfieLimitReachedError -> {
                val data = Intent()
                data.putExtra("onboardingError", error)
                finishWithError(data, error)
            }
            else -> {
                showErrorDialog(getString(R.string.onboarding_error_title_technical), getString(R.string.onboarding_error_subtitle_technical))
            }
        }
    }

    /**
     * Checked in order: the selection event is always published first, and a missing status
     * triggers a fetch without starting anything. After that come completed, limit reached and
     * blocked in a sequential config, so a stage that is both completed and blocked shows the
     * already-completed message.
     */
    fun onStageClicked(position: Int) {
        val stage = config.onboardingStages[position]
        notifyStageSelected(stage)
        if (userData == null) {
            viewModel.getStatus()
        } else if (stage.isCompleted) {
            eventListener?.publish(StageAlreadyCompletedDisplayed(stage.type.name))
            Snackbar.make(parentLayout, getString(R.string.onboarding_stage_already_completed), Snackbar.LENGTH_LONG).show()
        } else if (stage.isLimitReached) {
            showMaxDocumentsDialog(stage.type)
        } else if (config.isSequential() && !stage.isAvailable) {
            eventListener?.publish(CompletePreviousStageDisplayed(stage.type.name))
            Snackbar.make(parentLayout, getString(R.string.onboarding_complete_previous_stage), Snackbar.LENGTH_LONG).show()
        } else {
            startStage(position)
        }
    }

    /**
     * Used as the close action of the max-documents dialog. Being nested, it can call the
     * activity's private finishWithError.
     */
    private class ErrorResultAction(
        private val typeStage: DocumentType,
        private val activity: StatusActivity
    ) : () -> Unit {

        override fun invoke() {
            dispatchError()
        }

        /**
         * Selfie types map to SelfieLimitReachedError, and every other type maps to
         * DocumentLimitReachedError.
         */
        private fun dispatchError() {
            val error = when (typeStage) {
                DocumentType.SELFIE,
                DocumentType.SELFIE_WITH_CHALLENGE -> ApiError.SelfieLimitReachedError()
                else -> ApiError.DocumentLimitReachedError()
            }

            val data = Intent()
            data.putExtra("onboardingError", error)
            activity.finishWithError(data, error)
        }
    }

    /**
     * Close ends the onboarding with a limit error; the continue button has no action attached.
     */
    fun showMaxDocumentsDialog(typeStage: DocumentType) {
        asyncDialogBuilder.create()
            ?.setNegativeButton(
                    getString(R.string.onboarding_close),
                    action = ErrorResultAction(typeStage, this)
            )
            ?.setPositiveButton(getString(R.string.onboarding_added_docs_capturer_continue))
            ?.setTitle(getString(R.string.onboarding_error_title_technical))
            ?.setMessage(getString(R.string.onboarding_max_number_of_documents))
            ?.show()
    }

    /**
     * ResultSuccess and ResultFailure are checked first, whatever the request code, and finish the
     * activity. Request code 1 with RESULT_OK shows any failure carried in OnboardingResult. Every
     * result other than a country choice then hides the list and shows the progress bar, and
     * onConfigLoaded reverses that after onResume fetches the status.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == ResultSuccess.code) {
            setResult(ResultSuccess.code)
            finish()
            return
        } else if (resultCode == ResultFailure.code) {
            val error = data?.getParcelableExtra<ApiError>("onboardingError") ?: ApiError.UnknownError()
            finishWithError(data, error)
            return
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val result = data!!.getParcelableExtra<OnboardingResult>("onboardingResult")!!
            if (result is OnboardingResult.Failure) {
                val error = result.error
                handleError(error)
            }
        }

        if (requestCode == stageRequestCode && resultCode == Activity.RESULT_OK) {
            val stage = config.onboardingStages[selectedIndex]
            notifyStageButtonPressed(stage.type)
            // The selector must return an "issuingCountry" extra; the stage launches with it.
            stage.issuingCountry = data?.getStringExtra("issuingCountry")!!
            stage.launch(this)
        } else {
            progressBar = findViewById(R.id.progress_bar)
            recyclerView.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        eventListener?.publish(BackPressed(OnboardingStep.STEP_SELECTOR.key))
        if (isFinishing or allStagesCompleted) {
            return
        }
        // The observer is added back when the dialog is answered with "no".
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)

        // "Yes" sits in the negative slot and cancels the onboarding; "no" sits in the positive
        // slot and keeps it running.
        asyncDialogBuilder.create()
            ?.setNegativeButton(getString(R.string.onboarding_yes)) {
                eventListener?.publish(OnboardingCanceled(1))
                eventListener?.publish(OnboardingCanceled(2))
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            ?.setPositiveButton(getString(R.string.onboarding_no)) {
                eventListener?.publish(ExitPopupCanceled())
                // Adding the observer replays ON_START, which must not count as a restart.
                wasStopped = false
                ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
            }
            ?.setTitle(getString(R.string.onboarding_title_really_sure_to_exit))
            ?.setMessage(getString(R.string.onboarding_subtitle_really_sure_to_exit))
            ?.show()
    }

    /**
     * config must be read before the crash publisher and the event publisher are built, since both
     * use config.sdkKey. The stages are reset before the adapter is created, and the list stays
     * hidden until onConfigLoaded shows it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_status)

        ScreenSetup.setFullscreen(this)

        button = findViewById(R.id.button_start_onboarding)

        config = intent.getParcelableExtra<OnboardingConfig>("config")!!
        uncaughtExceptionPublisher = UncaughtExceptionPublisher.create(config.sdkKey)

        parentLayout = findViewById(android.R.id.content)

        isSelfieCheckEnabled = config.isSelfieCheckEnabled()

        // Replaces the registry's shared publisher each time this activity is created.
        PublisherRegistry.setInstance(PublisherFactory.create(config.sdkKey, EventPublisherType.alice))
        eventListener = PublisherRegistry.getInstance()

        validateConfig()
        installCrashHandler()

        FontApplier.setFontTheme(readFontTheme())

        setupTitles()

        setupContinueButton()

        // Resets completion so no stage shows as done before the user status arrives.
        config.onboardingStages.forEach {
            it.isCompleted = false
        }
        viewManager = LinearLayoutManager(this)
        stagesViewAdapter = StagesAdapter(config, this)
        progressBar = findViewById(R.id.progress_bar)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = viewManager
            adapter = stagesViewAdapter
        }
        recyclerView.addItemDecoration(
                LayoutDecoration(
                        this,
                        1
                )
        )
        recyclerView.visibility = View.INVISIBLE

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // Both observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        viewModel.statusResult.observe(this) {
            onConfigLoaded(it)
        }

        viewModel.errorEvent.observe(this) {
            showTechnicalErrorDialog()
        }

        // The first getStatus call comes from onResume, which runs after onCreate has set this
        // session.
        viewModel.session = config.client
    }

    /**
     * Watches the whole app process rather than this activity. On registration the replayed
     * ON_START only sets wasStopped, a later ON_STOP publishes the pause events, and the next
     * ON_START publishes the restart events.
     */
    private val lifecycleObserver = object: LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            eventListener?.publish(OnboardingPaused(1))
            eventListener?.publish(OnboardingPaused(2))
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            if (wasStopped) {
                eventListener?.publish(OnboardingRestarted(1))
                eventListener?.publish(OnboardingRestarted(2))
            }
            wasStopped = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the crash handler and the process observer, so neither keeps pointing at a
        // destroyed activity.
        Thread.currentThread().uncaughtExceptionHandler = null
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
    }

    /**
     * Removes the process observer first, so no pause or restart events follow the success events.
     */
    fun onFinishClicked(view: View) {
        val elapsedTime = Date().time - startTime.time
        val event = OnboardingSucceeded(elapsedTime)

        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        eventListener?.publish(event)
        eventListener?.publish(com.lordabex.onboarding.events.new_.stepselector.debug.OnboardingSucceeded(2))

        val data = Intent()
        // With no user status loaded yet, the extra holds the text "null".
        data.putExtra("userStatus", (userData ?: loadedUserData)?.get("user").toString())

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * An empty grantResults array changes nothing. A denial publishes events and shows the
     * settings dialog, leaving the queue and currentStage untouched. A grant pops the head of the
     * queue and continues.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                eventListener?.publish(PermissionDenied(1, DeviceFeature.CAMERA.getLabel()))
                eventListener?.publish(PermissionDenied(2, DeviceFeature.CAMERA.getLabel()))
                showPermissionDeniedDialog()
            } else {
                MY_PERMISSIONS.removeFirst()
                MY_PERMISSIONS_IDS.removeFirst()

                requestNextPermission()
            }
        }
    }

    /**
     * Every resume, including a return from a stage, discards the old status and fetches a new
     * one.
     */
    override fun onResume() {
        super.onResume()

        userData = null
        viewModel.getStatus()
    }

    /**
     * Publishes the StepSelector screen event on every start, including returns from a launched
     * stage.
     */
    override fun onStart() {
        super.onStart()
        eventListener?.publish(StepSelector())
    }
}
