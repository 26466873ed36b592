/*
 * The app's version name and package name, from LocalDataServiceImpl.getAppInfo.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal class AppInfo(
    val appVersion: String,
    val appBundleId: String
)
