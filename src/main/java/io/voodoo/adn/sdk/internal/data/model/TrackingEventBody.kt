/*
 * Carries one tracking event as a kotlinx-serializable record whose property names, snake_case as
 * written, become the serialized keys.
 */
package io.voodoo.adn.sdk.internal.data.model

import kotlinx.serialization.Serializable

/**
 * platform defaults to android when omitted, and kotlinx only writes it out if the Json instance
 * enables encodeDefaults.
 */
@Serializable
internal data class TrackingEventBody(
    val id: String,
    val created_at: String,
    val name: String,
    val schema_id: String,
    val bundle_id: String,
    val app_version: String,
    val sdk_version: String,
    val mediation: String,
    val format: String,
    val bid_id: String?,
    val bid_token: String?,
    val bpeextra: String?,
    val error_desc: String?,
    val loading_time: Long?,
    val time_since_show: Long?,
    val asset_type: String?,
    val os_version: String?,
    val device_model: String?,
    val device_manufacturer: String?,
    val locale: String?,
    val platform: String = "android"
)
