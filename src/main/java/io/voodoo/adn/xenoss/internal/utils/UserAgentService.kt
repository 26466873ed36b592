/*
 * Supplies the user agent string when invoked as a function.
 */
package io.voodoo.adn.xenoss.internal.utils

interface UserAgentService {
    operator fun invoke(): String
}
