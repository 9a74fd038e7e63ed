package upload.id

import app.typed.Typed
import com.melletix.presentation.settings.tierlimits.upgrade.uploadid.UploadIdViewType

/**
 * The "other document" row that switches the screen to picking another country's document.
 */
data class OtherDocumentListItemType(val document: String) : Typed {
    override val type: Int
        get() = UploadIdViewType.OTHER.value
}
