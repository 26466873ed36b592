/*
 * Converts milliseconds to whole seconds, truncating (1999 becomes 1), and seconds back to
 * milliseconds as a Long.
 */
@file:JvmName("CountdownButtonKt")

package io.voodoo.adn.xenoss.internal.ui

fun Long.millisToSecond() = this / 1_000

fun Int.secondToMillis() = this.toLong() * 1_000
