/*
 * Lists the picture categories: profile, both document sides, event cover, selfie and group.
 */
package com.melletix.data.model.settings

enum class PictureType {
    PROFILE,
    DOCUMENT_FRONT,
    DOCUMENT_BACK,
    EVENT_COVER,
    SELFIE,
    GROUP
}
