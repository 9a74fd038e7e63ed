/*
 * Maps each of five avatar sizes to the dimension resources for the avatar and its badge. Views
 * store the ordinal in XML, so reordering the entries changes what existing attribute values mean.
 */
package com.melletix.bluerocket.view.avatars

import app.ui.theme.ResourceDimens

enum class AvatarSize {
    XS, S, M, L, XL;

    val avatarSizeDimenId: Int get() {
        return when(this) {
            XS -> ResourceDimens.avatarSizeXs
            S -> ResourceDimens.avatarSizeS
            M -> ResourceDimens.avatarSizeM
            L -> ResourceDimens.avatarSizeL
            XL -> ResourceDimens.avatarSizeXl
        }
    }

    val avatarBadgeSizeDimenId: Int get() {
        return when(this) {
            XS -> ResourceDimens.badgeSizeXs
            S -> ResourceDimens.badgeSizeS
            M -> ResourceDimens.badgeSizeM
            L -> ResourceDimens.badgeSizeL
            XL -> ResourceDimens.badgeSizeXl
        }
    }
}
