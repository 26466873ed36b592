/*
 * Carries one VAStatusCode in a read-only property and holds no other state.
 */
package io.voodoo.ads.sdk.domain.model

class VAResult (
    val statusCode: VAStatusCode,
)
