/*
 * Public listener for fullscreen ads; it declares nothing beyond VastFullscreenAdListener.
 */
package io.voodoo.adn.xenoss

import io.voodoo.adn.xenoss.internal.VastFullscreenAdListener

interface FullscreenAdListener : VastFullscreenAdListener
