/*
 * The mediation type the publisher saved, which is NONE by default.
 */
package io.voodoo.adn.sdk.internal.domain.model

import io.voodoo.adn.sdk.open.AdnMediationType

internal class MediationInfo(val mediationType: AdnMediationType)
