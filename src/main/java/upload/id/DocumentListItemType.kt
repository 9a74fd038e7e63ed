package upload.id

import app.typed.Typed
import com.melletix.presentation.settings.tierlimits.upgrade.uploadid.UploadIdViewType

/**
 * One document name of the chosen country, shown as a radio row.
 */
data class DocumentListItemType(val document: String) : Typed {
    override val type: Int
        get() = UploadIdViewType.DOCUMENT.value
}
