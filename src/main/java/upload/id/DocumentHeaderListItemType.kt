/*
 * Holds a resource text as a list item that reports the header view type.
 */
package upload.id

import app.typed.Typed
import com.melletix.presentation.settings.tierlimits.upgrade.uploadid.UploadIdViewType
import text.ResourceText

data class DocumentHeaderListItemType(val text: ResourceText) : Typed {
    override val type: Int
        get() = UploadIdViewType.HEADER.value
}
