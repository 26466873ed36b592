/*
 * Implemented by objects that are given the screen's Lifecycle through registerLifeCycle.
 */
package io.voodoo.adn.xenoss.internal.vast

import androidx.lifecycle.Lifecycle

internal interface LifecycleAware {
    fun registerLifeCycle(lifecycle: Lifecycle)
}
