/*
 * Display options for a web ad: close delay, optional privacy link and renderer.
 */
package io.voodoo.adn.xenoss.internal

import io.voodoo.adn.xenoss.internal.ui.AdWebRenderer

internal class AdWebViewOptions(
    val closeDelaySeconds: Int = 5,
    val privacyUrl: String? = null,
    val render: AdWebRenderer = AdWebRenderer(),
)
