/*
 * Two-valued outcome, success or failure, with no further detail.
 */
package io.voodoo.ads.sdk.domain.model

enum class VAStatusCode { SUCCESS, FAILURE }
