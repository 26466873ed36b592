/*
 * The part of an ad an event refers to; SdkAnalyticsImpl records its name.
 */
package io.voodoo.adn.xenoss

enum class AssetType {
    MRAID,
    MAIN,
    COMPANION
}
