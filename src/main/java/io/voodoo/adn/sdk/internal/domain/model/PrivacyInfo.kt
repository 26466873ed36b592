package io.voodoo.adn.sdk.internal.domain.model

internal class PrivacyInfo(
    private val hasUserConsent: Boolean?,
    private val isAgeRestrictedUser: Boolean?
) {
    /** Device data leaves the device only with consent given and for a user not flagged as age-restricted. */
    fun canSendDeviceInfo(): Boolean = hasUserConsent == true && isAgeRestrictedUser != true
}
