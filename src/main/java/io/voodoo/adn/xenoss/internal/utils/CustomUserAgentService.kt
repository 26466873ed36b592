/*
 * Supplies a fixed user-agent string, returned unchanged on every invoke.
 */
package io.voodoo.adn.xenoss.internal.utils

class CustomUserAgentService(private val userAgent: String) : UserAgentService {

    override fun invoke(): String {
        return userAgent
    }
}
