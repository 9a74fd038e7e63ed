/*
 * Renders one onboarding stage as a card. The constructor inflates the stage layout into the card
 * and caches its title, icon, status and icon-container views, and the public methods fill those
 * views from an OnboardingStage. Icon shape and icon set are read from two style resources on each
 * call, parsed as numbers, and fall back to 0 on any failure. updateStage sets the status image
 * and the container background, bindTitle sets the title text, applyTitleStyle sets the title's
 * look and color, and setStageIconDrawable sets the document icon. They write different views or
 * properties, so this class enforces no call order.
 */
package app.onboarding.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melletix.R
import document.TrustedDocumentStage
import docscan.onboarding.FontApplier
import docscan.onboarding.FontWeight
import app.api.result.DocumentType2 as DocumentType
import stages.OnboardingStage

/**
 * Keeps no state besides the cached views, so each update method recomputes its result from its
 * arguments and the style resources.
 */
class OnboardingStageCard(context: Context) : CardView(context) {

    /**
     * These are nullable because findViewById returns null when the layout lacks the id. Every use
     * goes through a safe call except the one in applyTitleStyle, so a missing view turns those
     * updates into no-ops.
     */
    var stageTitle: TextView? = null
    var icon: ImageView? = null
    /**
     * Shows the completed or error image that statusIconRes chooses.
     */
    var stageStatus: ImageView? = null
    /**
     * Gets its background from updateStage, while icon gets the document image from
     * setStageIconDrawable.
     */
    var layoutStageIcon: ConstraintLayout? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // This will automatically add the inflated view to this CardView (as 'this' is the parent. ).
        val inflatedView = inflater.inflate(R.layout.item_stage_trusted_document, this)
        // With a non-null root, inflate returns that root, so these lookups search this card's own
        // hierarchy.
        stageTitle = inflatedView.findViewById(R.id.stage_title)
        icon = inflatedView.findViewById(R.id.stage_icon)
        stageStatus = inflatedView.findViewById(R.id.stage_status)
        layoutStageIcon = inflatedView.findViewById(R.id.layout_stage_icon)
    }

    /**
     * Reads onboardingIconsStyle from the TrustedDocumentsOnboardingIconsStyle style as text and
     * parses it. For example, a value of "2" gives 2 (square), and an absent value gives 0
     * (circle). A non-numeric value makes toInt throw; the inner finally still recycles the array,
     * and the outer catch then returns 0.
     */
    private fun getOnboardingIconsStyle(): Int {
        return try {
            val attrs = intArrayOf(R.attr.onboardingIconsStyle)
            val typedArray = context.obtainStyledAttributes(R.style.TrustedDocumentsOnboardingIconsStyle, attrs)
            try {
                typedArray.getString(0)?.toInt() ?: 0
            } finally {
                // Recycling in finally returns the TypedArray even when the parse throws.
                typedArray.recycle()
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Does the same lookup as getOnboardingIconsStyle, but for the icon set: 1 is minimal, 2
     * modern and 3 custom. Absence or any parse failure gives 0, which themeForStyle turns into
     * classic.
     */
    private fun getOnboardingIconsTheme(): Int {
        return try {
            val attrs = intArrayOf(R.attr.onboardingIconsTheme)
            val typedArray = context.obtainStyledAttributes(R.style.TrustedDocumentsOnboardingIconsTheme, attrs)
            try {
                typedArray.getString(0)?.toInt() ?: 0
            } finally {
                typedArray.recycle()
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Gives the second half of the icon key. Only 0, 1 and 2 give shapes that the icon tables
     * know. Any other value yields classic, so a key such as minimal_classic matches no table
     * entry.
     */
    private fun shapeForStyle(style: Int): String = when (style) {
        0 -> "circle"
        1 -> "shape"
        2 -> "square"
        else -> "classic"
    }
    /**
     * Gives the first half of the icon key, and 0 or any unlisted value falls back to classic. For
     * example, theme 2 with style 1 builds modern_shape.
     */
    private fun themeForStyle(theme: Int): String = when (theme) {
        1 -> "minimal"
        2 -> "modern"
        3 -> "custom"
        else -> "classic"
    }

    /**
     * Any stage that is not completed, including a locked one, gets the error image.
     */
    private fun statusIconRes(currentStage: OnboardingStage): Int {
        return if (currentStage.isCompleted) R.drawable.ic_trusted_doc_status_completed_24dp
        else R.drawable.ic_error_24dp
    }

    /**
     * Chooses the icon container background. For the three shapes, the focus variant marks the
     * stage to do next under forced order: forceStagesOrder is true and the stage is neither
     * locked nor completed. For example, style 1 with forced order and an open, unfinished stage
     * gives the shape focus drawable, and the same stage once completed gives the plain shape.
     * Style 3 always gives the custom drawable, and any other number gives the plain circle.
     */
    private fun backgroundRes(
        forceStagesOrder: Boolean,
        onboardingStyle: Int,          // 0=circle, 1=shape, 2=square
        currentStage: OnboardingStage
    ): Int {
        return when (onboardingStyle) {
            0 -> if (forceStagesOrder && !currentStage.isLocked && !currentStage.isCompleted)
                R.drawable.ic_trusted_doc_icon_circle_focus_24dp
            else
                R.drawable.ic_trusted_doc_icon_circle_24dp

            1 -> if (forceStagesOrder && !currentStage.isLocked && !currentStage.isCompleted)
                R.drawable.ic_trusted_doc_icon_shape_focus_24dp
            else
                R.drawable.ic_trusted_doc_icon_shape_24dp

            2 -> if (forceStagesOrder && !currentStage.isLocked && !currentStage.isCompleted)
                R.drawable.ic_trusted_doc_icon_square_focus_24dp
            else
                R.drawable.ic_trusted_doc_icon_square_24dp

            3 -> R.drawable.ic_trusted_doc_icon_custom_24dp

            else -> R.drawable.ic_trusted_doc_icon_circle_24dp
        }
    }

    /**
     * With forced order, both conditions lead to the focus color, so any stage not yet completed
     * gets it, locked or not. A completed stage, or any stage when the order is not forced, gets
     * the normal title color.
     */
    private fun titleColorRes(
        currentStage: OnboardingStage,
        forceStagesOrder: Boolean
    ): Int = when {
        // Caso focus
        forceStagesOrder && !currentStage.isLocked && !currentStage.isCompleted ->
            R.color.id_onboarding_trusted_documents_stage_title_focus_color

        // Otros casos
        forceStagesOrder && !currentStage.isCompleted ->
            R.color.id_onboarding_trusted_documents_stage_title_focus_color

        else ->
            R.color.id_onboarding_trusted_documents_stage_title_color
    }

    /**
     * Resolves the color resource against this view's context, so the value follows that context's
     * theme.
     */
    private fun setTextColor(@ColorRes colorRes: Int) {
        stageTitle?.setTextColor(context.getColor(colorRes))
    }

    /**
     * Refreshes the status image and the icon background from the stage's flags but leaves the
     * title color alone. After isLocked or isCompleted changes, applyTitleStyle is also needed to
     * keep the title in step.
     */
    fun updateStage(
        forceStagesOrder: Boolean,
        currentStage: OnboardingStage
    ) {
        val style = getOnboardingIconsStyle()
        val bg = backgroundRes(forceStagesOrder, style, currentStage)
        stageStatus?.setImageResource(statusIconRes(currentStage))
        // context.getDrawable resolves the chosen resource with the context's theme, and assigning
        // background replaces any earlier one.
        layoutStageIcon?.background = context.getDrawable(bg)
    }

    /**
     * Looks up strings with the passed context rather than the view's own.
     */
    fun bindTitle(context: Context, onboardingStage: OnboardingStage) {
        // Other trusted documents carry their own name, so the stage is cast to
        // TrustedDocumentStage. A stage of another class that reports this type would throw
        // ClassCastException here.
        if (onboardingStage.documentType() == DocumentType.OTHER_TRUSTED_DOCUMENT) {
            stageTitle?.text = (onboardingStage as TrustedDocumentStage).documentName()
        } else {
            // Any type not listed below falls back to the selfie text.
            when (onboardingStage.documentType()) {
                DocumentType.SELFIE -> stageTitle?.text = context.resources.getString(R.string.id_onboarding_trusted_documents_selfie_text)
                DocumentType.SELFIE_WITH_CHALLENGE -> stageTitle?.text = context.resources.getString(R.string.id_onboarding_trusted_documents_liveness_text)
                DocumentType.ID_CARD -> stageTitle?.text = context.resources.getString(R.string.id_onboarding_trusted_documents_id_card_text)
                DocumentType.DRIVER_LICENSE -> stageTitle?.text = context.resources.getString(R.string.id_onboarding_trusted_documents_driver_licence_text)
                DocumentType.RESIDENCE_PERMIT -> stageTitle?.text = context.resources.getString(R.string.id_onboarding_trusted_documents_residence_permit_text)
                DocumentType.PASSPORT -> stageTitle?.text = context.resources.getString(R.string.id_onboarding_trusted_documents_passport_text)
                DocumentType.HEALTH_INSURANCE_CARD -> stageTitle?.text = context.resources.getString(R.string.id_onboarding_trusted_documents_health_insurance_card_text)

                else -> { stageTitle?.text = context.resources.getString(R.string.id_onboarding_trusted_documents_selfie_text) }
            }
        }
    }

    /**
     * Applies the style first, then the bold font, then the color. setTextAppearance can set
     * typeface and text color itself, so the later two calls would be overwritten if they ran
     * before it.
     */
    fun applyTitleStyle(
        context: Context?,
        @StyleRes titleStyleRes: Int,
        currentStage: OnboardingStage,
        forceStagesOrder: Boolean
    ) {
        stageTitle?.setTextAppearance(titleStyleRes)
        // Unlike the other title writes, this dereferences with !!, so it throws
        // NullPointerException when the layout has no stage_title.
        FontApplier.applyFont(stageTitle!!, FontWeight.BOLD)
        setTextColor(titleColorRes(currentStage, forceStagesOrder))
    }

    /**
     * Picks the document icon from the icon set and shape read from the style resources. With
     * theme 3 the key is custom whatever the style; otherwise it is set_shape. For example, theme
     * 0 with style 0 gives classic_circle, and theme 1 with style 2 gives minimal_square.
     */
    fun setStageIconDrawable(typeStage: DocumentType) {
        val theme = getOnboardingIconsTheme()
        val style = getOnboardingIconsStyle()
        val key = if (theme == 3) "custom" else themeForStyle(theme) + "_" + shapeForStyle(if (theme == 3) 3 else style)

        // An unknown key leaves the icon unchanged.
        when (typeStage) {
            // Both selfie variants share the face icons.
            DocumentType.SELFIE,
            DocumentType.SELFIE_WITH_CHALLENGE -> icon?.setImageResource(
                when (key) {
                    "custom" -> R.drawable.ic_trusted_doc_onboarding_face_24dp
                    "minimal_shape" -> R.drawable.ic_trusted_doc_minimal_shape_face_24dp
                    "minimal_square" -> R.drawable.ic_trusted_doc_minimal_square_face_24dp
                    "minimal_circle" -> R.drawable.ic_trusted_doc_minimal_circle_face_24dp
                    "modern_circle" -> R.drawable.ic_trusted_doc_modern_circle_face_24dp
                    "classic_shape" -> R.drawable.ic_trusted_doc_classic_shape_face_24dp
                    "classic_square" -> R.drawable.ic_trusted_doc_classic_square_face_24dp
                    "classic_circle" -> R.drawable.ic_trusted_doc_classic_circle_face_24dp
                    "modern_shape" -> R.drawable.ic_trusted_doc_modern_shape_face_24dp
                    "modern_square" -> R.drawable.ic_trusted_doc_modern_square_face_24dp
                    else -> return
                }
            )

            // Each else -> return in these tables exits the whole method, not just the inner when,
            // so setImageResource is skipped and the icon keeps its previous image.
            DocumentType.ID_CARD -> icon?.setImageResource(
                when (key) {
                    "custom" -> R.drawable.ic_trusted_doc_onboarding_id_card_24dp
                    "minimal_shape" -> R.drawable.ic_trusted_doc_minimal_shape_id_card_24dp
                    "minimal_square" -> R.drawable.ic_trusted_doc_minimal_square_id_card_24dp
                    "minimal_circle" -> R.drawable.ic_trusted_doc_minimal_circle_id_card_24dp
                    "modern_circle" -> R.drawable.ic_trusted_doc_modern_circle_id_card_24dp
                    "classic_shape" -> R.drawable.ic_trusted_doc_classic_shape_id_card_24dp
                    "classic_square" -> R.drawable.ic_trusted_doc_classic_square_id_card_24dp
                    "classic_circle" -> R.drawable.ic_trusted_doc_classic_circle_id_card_24dp
                    "modern_shape" -> R.drawable.ic_trusted_doc_modern_shape_id_card_24dp
                    "modern_square" -> R.drawable.ic_trusted_doc_modern_square_idcard_24dp
                    else -> return
                }
            )

            DocumentType.DRIVER_LICENSE -> icon?.setImageResource(
                when (key) {
                    "custom" -> R.drawable.ic_trusted_doc_onboarding_driver_licence_24dp
                    "minimal_shape" -> R.drawable.ic_trusted_doc_minimal_shape_driver_licence_24dp
                    "minimal_square" -> R.drawable.ic_trusted_doc_minimal_square_driver_licence_24dp
                    "minimal_circle" -> R.drawable.ic_trusted_doc_minimal_circle_driver_licence_24dp
                    "modern_circle" -> R.drawable.ic_trusted_doc_modern_circle_driver_licence_24dp
                    "classic_shape" -> R.drawable.ic_trusted_doc_classic_shape_driver_licence_24dp
                    "classic_square" -> R.drawable.ic_trusted_doc_classic_square_driver_licence_24dp
                    "classic_circle" -> R.drawable.ic_trusted_doc_classic_circle_driver_licence_24dp
                    "modern_shape" -> R.drawable.ic_trusted_doc_modern_shape_driver_licence_24dp
                    "modern_square" -> R.drawable.ic_trusted_doc_modern_square_driver_licence_24dp
                    else -> return
                }
            )

            DocumentType.RESIDENCE_PERMIT -> icon?.setImageResource(
                when (key) {
                    "custom" -> R.drawable.ic_trusted_doc_onboarding_residence_permit_24dp
                    "minimal_shape" -> R.drawable.ic_trusted_doc_minimal_shape_residence_permit_24dp
                    "minimal_square" -> R.drawable.ic_trusted_doc_minimal_square_residence_permit_24dp
                    "minimal_circle" -> R.drawable.ic_trusted_doc_minimal_circle_residence_permit_24dp
                    "modern_circle" -> R.drawable.ic_trusted_doc_modern_circle_residence_permit_24dp
                    "classic_shape" -> R.drawable.ic_trusted_doc_classic_shape_residence_permit_24dp
                    "classic_square" -> R.drawable.ic_trusted_doc_classic_square_residence_permit_24dp
                    "classic_circle" -> R.drawable.ic_trusted_doc_classic_circle_residence_permit_24dp
                    "modern_shape" -> R.drawable.ic_trusted_doc_modern_shape_residence_permit_24dp
                    "modern_square" -> R.drawable.ic_trusted_doc_modern_square_residence_permit_24dp
                    else -> return
                }
            )

            DocumentType.PASSPORT -> icon?.setImageResource(
                when (key) {
                    "custom" -> R.drawable.ic_trusted_doc_onboarding_passport_24dp
                    "minimal_shape" -> R.drawable.ic_trusted_doc_minimal_shape_passport_24dp
                    "minimal_square" -> R.drawable.ic_trusted_doc_minimal_square_passport_24dp
                    "minimal_circle" -> R.drawable.ic_trusted_doc_minimal_circle_passport_24dp
                    "modern_circle" -> R.drawable.ic_trusted_doc_modern_circle_passport_24dp
                    "classic_shape" -> R.drawable.ic_trusted_doc_classic_shape_passport_24dp
                    "classic_square" -> R.drawable.ic_trusted_doc_classic_square_passport_24dp
                    "classic_circle" -> R.drawable.ic_trusted_doc_classic_circle_passport_24dp
                    "modern_shape" -> R.drawable.ic_trusted_doc_modern_shape_passport_24dp
                    "modern_square" -> R.drawable.ic_trusted_doc_modern_square_passport_24dp
                    else -> return
                }
            )

            DocumentType.HEALTH_INSURANCE_CARD -> icon?.setImageResource(
                when (key) {
                    "custom" -> R.drawable.ic_trusted_doc_onboarding_health_card_24dp
                    "minimal_shape" -> R.drawable.ic_trusted_doc_minimal_shape_health_card_24dp
                    "minimal_square" -> R.drawable.ic_trusted_doc_minimal_square_health_card_24dp
                    "minimal_circle" -> R.drawable.ic_trusted_doc_minimal_circle_health_card_24dp
                    "modern_circle" -> R.drawable.ic_trusted_doc_modern_circle_health_card_24dp
                    "classic_shape" -> R.drawable.ic_trusted_doc_classic_shape_health_card_24dp
                    "classic_square" -> R.drawable.ic_trusted_doc_classic_square_health_card_24dp
                    "classic_circle" -> R.drawable.ic_trusted_doc_classic_circle_health_card_24dp
                    "modern_shape" -> R.drawable.ic_trusted_doc_modern_shape_health_card_24dp
                    "modern_square" -> R.drawable.ic_trusted_doc_modern_square_health_card_24dp
                    else -> return
                }
            )

            // Document types with no branch here fall to the empty else, so their icon is never
            // set by this method.
            DocumentType.OTHER_TRUSTED_DOCUMENT -> icon?.setImageResource(
                when (key) {
                    "custom" -> R.drawable.ic_trusted_doc_onboarding_other_document_24dp
                    "minimal_shape" -> R.drawable.ic_trusted_doc_minimal_shape_other_document_24dp
                    "minimal_square" -> R.drawable.ic_trusted_doc_minimal_square_other_document_24dp
                    "minimal_circle" -> R.drawable.ic_trusted_doc_minimal_circle_other_document_24dp
                    "modern_circle" -> R.drawable.ic_trusted_doc_modern_circle_other_document_24dp
                    "classic_shape" -> R.drawable.ic_trusted_doc_classic_shape_other_document_24dp
                    "classic_square" -> R.drawable.ic_trusted_doc_classic_square_other_document_24dp
                    "classic_circle" -> R.drawable.ic_trusted_doc_classic_circle_other_document_24dp
                    "modern_shape" -> R.drawable.ic_trusted_doc_modern_shape_other_document_24dp
                    "modern_square" -> R.drawable.ic_trusted_doc_modern_square_other_document_24dp
                    else -> return
                }
            )

            else -> {

            }
        }
    }
}
