/*
 * Builds the list models for the validators screen: a title row showing how many are assigned out
 * of the limit, one contact row per validator, and a full-screen empty-state illustration. Each
 * model carries a string id. The id is fixed for the title and the illustration, and for each row
 * it comes from the contact id.
 */
package app.validators

import app.extensions.formattedPhone
import app.home.cells.InformationIllustrationAdapter.InformationIllustrationModel
import app.home.cells.TitleDelegate.Model as TitleModel
import text.ResourceText
import com.melletix.R
import com.melletix.bluerocket.delegate.ContactCellDelegate.Model as ContactModel
import com.melletix.bluerocket.view.buttons.SmallButtonMode
import com.melletix.bluerocket.view.info_communication.InformationIllustration
import com.melletix.data.model.contacts.Contact

/**
 * List items of the validators screen.
 */
object ValidatorListItems {

    /**
     * Header showing how many validators are assigned out of the limit.
     *
     * @return [TitleModel]
     */
    fun assignedHeader(assigned: Int, limit: Int): TitleModel {
        // Both numbers are formatted into one resource string, so 2 and 5 show two validators out
        // of five; the count is set as non-clickable action text.
        return TitleModel("title", ResourceText(R.string.events_validation_permissions_assigned_title),
            actionText = ResourceText(R.string.events_validation_permissions_assigned_count, assigned, limit),
            isActionTextClickable = false
        )
    }

    /**
     * Returns a delegate model for a single validator contact.
     */
    fun validatorCell(contact: Contact): ContactModel {

        // A named contact shows the name as header with the formatted phone below it. A contact
        // with an empty name shows the phone as header and an empty subtitle.
        val phone = contact.formattedPhone()
        var header = phone
        var subtitle = ""
        if (!contact.name.isEmpty()) {
            header = contact.name
            subtitle = phone
        }

        // The item id puts validator_ in front of the contact id, so each contact gets its own row
        // id; the action text labels removal.
        return ContactModel("validator_" + contact.id,
            contactId = contact.id,
            name = header,
            verseTag = contact.username,
            phoneNumber = subtitle,
            thumbnail = contact.thumbnailUrl,
            actionText = ResourceText(R.string.events_validation_permissions_remove),
            actionTextColorAttr = R.attr.verse_main
        )
    }

    /**
     * Returns a delegate model used for the empty state of the assigned list
     */
    fun emptyState(): InformationIllustrationModel {
        // Empty-state model with a tertiary button labelled for assigning a contact.
        return InformationIllustrationModel(
            "illustration",
            ResourceText(R.string.events_validation_permissions_empty_state_title),
            ResourceText(R.string.events_validation_permissions_empty_state_subtitle),
            R.drawable.ic_validators_br,
            androidBackground = true,
            mode = InformationIllustration.Mode.FULL_SCREEN,
            style = InformationIllustration.Style.GRAY_BG_NO_ICON_TINT,
            buttonText = ResourceText(R.string.events_validation_permissions_assign_contact),
            buttonMode = SmallButtonMode.TERTIARY,
            buttonIsOnBlue = true,
            buttonBackgroundAttrId = R.attr.verse_main
        )
    }
}
