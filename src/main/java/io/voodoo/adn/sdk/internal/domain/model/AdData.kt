/*
 * Holds one ad's markup, creative type and layout config, plus a nullable bid id, bid token and
 * extra string.
 */
package io.voodoo.adn.sdk.internal.domain.model

import io.voodoo.adn.xenoss.CreativeType

internal data class AdData(
    val adm: String,
    val creativeType: CreativeType,
    val layoutConfig: AdLayoutConfig,
    val bidId: String?,
    val bidToken: String?,
    val bpeExtra: String?
)
