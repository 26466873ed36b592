package io.voodoo.adn.sdk.internal.data.model

import kotlinx.serialization.Serializable

/** The bid payload handed to AdnAdRequest.bidRequest. Enum fields are keys ("0", "1", ...), colours "#AARRGGBB". */
@Serializable
internal class BidResponse(
    val adm: String,
    val creative_type: String,
    val layout_config: LayoutConfigBody? = null,
    val bid_id: String? = null,
    val bid_token: String? = null,
    val bpeextra: String? = null
)

@Serializable
internal class LayoutConfigBody(
    val background_color: String? = null,
    val close_button: ButtonBody? = null,
    val skip_button: ButtonBody? = null,
    val mute_button: ButtonBody? = null,
    val information_button: ButtonBody? = null,
    val learn_more_button: ButtonBody? = null,
    val progressbar: ButtonBody? = null
)

/** One button's layout; each button reads the fields its config has. */
@Serializable
internal class ButtonBody(
    val enabled: Boolean? = null,
    val position: String? = null,
    val size: String? = null,
    val color: String? = null,
    val text_color: String? = null,
    val delay: String? = null,
    val type: String? = null,
    val clickable_ratio: String? = null
)
