/*
 * Stores the application Context globally; call update before reading value, or lateinit throws.
 */
package io.voodoo.adn.xenoss.internal.utils

import android.content.Context

object ApplicationContext {
    lateinit var value: Context
        private set

    fun update(context: Context) {
        // Keeps the application-wide Context rather than the one passed in, such as an Activity.
        value = context.applicationContext
    }
}
