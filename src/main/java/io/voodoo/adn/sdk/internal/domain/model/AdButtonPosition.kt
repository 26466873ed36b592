/*
 * Maps string keys "0" to "3" to the four corner alignments for placing an ad button.
 */
package io.voodoo.adn.sdk.internal.domain.model

import io.voodoo.adn.xenoss.internal.ui.ViewAlignment

internal enum class AdButtonPosition(val key: String, val value: ViewAlignment) {
    /**
     * LEFT maps to a START alignment and RIGHT to an END alignment.
     */
    TOP_LEFT("0", ViewAlignment.TOP_START),
    TOP_RIGHT("1", ViewAlignment.TOP_END),
    BOTTOM_LEFT("2", ViewAlignment.BOTTOM_START),
    BOTTOM_RIGHT("3", ViewAlignment.BOTTOM_END);
}
