/*
 * Turns a parsed bid payload into AdData: it copies adm and the bid fields and builds each button
 * config only when its section is present, so a missing layout_config yields an AdLayoutConfig
 * whose entries are all null. Button strings are matched to enum constants through their key
 * property rather than by ordinal or name, and colour strings go through Color.parseColor. A value
 * that matches nothing fails the whole conversion instead of falling back to a default.
 */
package io.voodoo.adn.sdk.internal.data.model

import android.graphics.Color
import io.voodoo.adn.sdk.internal.domain.model.AdButtonClickRatio
import io.voodoo.adn.sdk.internal.domain.model.AdButtonConfig
import io.voodoo.adn.sdk.internal.domain.model.AdButtonDelaySeconds
import io.voodoo.adn.sdk.internal.domain.model.AdButtonPosition
import io.voodoo.adn.sdk.internal.domain.model.AdButtonSize
import io.voodoo.adn.sdk.internal.domain.model.AdData
import io.voodoo.adn.sdk.internal.domain.model.AdLayoutConfig
import io.voodoo.adn.sdk.internal.domain.model.CloseButtonConfig
import io.voodoo.adn.sdk.internal.domain.model.CloseButtonType
import io.voodoo.adn.sdk.internal.domain.model.LearnMoreButtonConfig
import io.voodoo.adn.sdk.internal.domain.model.ProgressbarConfig
import io.voodoo.adn.sdk.internal.domain.model.SkipButtonConfig
import io.voodoo.adn.sdk.internal.domain.model.SkipButtonType
import io.voodoo.adn.xenoss.CreativeType

/** @throws IllegalArgumentException for an unknown creative type, key or colour */
internal fun BidResponse.toAdData(): AdData = AdData(
    adm = adm,
    creativeType = CreativeType.valueOf(creative_type),
    layoutConfig = AdLayoutConfig(
        backgroundColor = layout_config?.background_color.toColor(),
        closeButton = layout_config?.close_button?.run {
            // An absent type or delay stays null; a present one must equal some constant's key, so
            // type "2" gives PROGRESSBAR_WITH_CLOSE.
            CloseButtonConfig(position(), size(), color.toColor(), delay(), type.byKey(CloseButtonType::key), clickRatio())
        },
        skipButton = layout_config?.skip_button?.run {
            SkipButtonConfig(enabled, position(), size(), color.toColor(), delay(), type.byKey(SkipButtonType::key), clickRatio())
        },
        muteButton = layout_config?.mute_button?.run { AdButtonConfig(position(), size(), color.toColor()) },
        informationButton = layout_config?.information_button?.run { AdButtonConfig(position(), size(), color.toColor()) },
        learnMoreButton = layout_config?.learn_more_button?.run {
            // This is the only config that reads text_color; the other buttons ignore it even when
            // it is sent.
            LearnMoreButtonConfig(enabled, position(), size(), color.toColor(), text_color.toColor())
        },
        progressbar = layout_config?.progressbar?.run { ProgressbarConfig(enabled, color.toColor()) }
    ),
    bidId = bid_id,
    bidToken = bid_token,
    bpeExtra = bpeextra
)

/**
 * Each helper reads the receiver's own field of the same name and resolves it with byKey.
 */
private fun ButtonBody.position() = position.byKey(AdButtonPosition::key)
private fun ButtonBody.size() = size.byKey(AdButtonSize::key)
private fun ButtonBody.delay() = delay.byKey(AdButtonDelaySeconds::key)
private fun ButtonBody.clickRatio() = clickable_ratio.byKey(AdButtonClickRatio::key)

/** The constant whose key is this string (keys are not in value order), null for no key. */
private inline fun <reified E : Enum<E>> String?.byKey(key: (E) -> String): E? = this?.let { wanted ->
    requireNotNull(enumValues<E>().firstOrNull { key(it) == wanted }) { "No ${E::class.simpleName} for key $wanted" }
}

/**
 * An absent colour stays null instead of becoming a default colour.
 */
private fun String?.toColor(): Int? = this?.let { Color.parseColor(it) }
