/*
 * Maps string keys to square ad button dimensions in dp.
 */
package io.voodoo.adn.sdk.internal.domain.model

import io.voodoo.adn.xenoss.internal.ui.ViewSize
import io.voodoo.adn.xenoss.internal.ui.dp

internal enum class AdButtonSize(val key: String, val value: ViewSize) {
    /**
     * Only two sizes exist, keyed "0" and "1".
     */
    SMALL("0", ViewSize(20.dp, 20.dp)),
    MEDIUM("1", ViewSize(24.dp, 24.dp));
}
