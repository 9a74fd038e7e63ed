/*
 * Carries one privacy value string as the body of a privacy change request.
 */
package com.melletix.data.model.transfer

class PrivacyModificationRequest(val privacy: String)
