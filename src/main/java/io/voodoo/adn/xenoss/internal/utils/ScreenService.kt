/*
 * Suspending source of ScreenData, called like a function: service().
 */
package io.voodoo.adn.xenoss.internal.utils

internal interface ScreenService {
    suspend operator fun invoke(): ScreenData
}
