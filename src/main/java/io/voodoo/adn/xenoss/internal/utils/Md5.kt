package io.voodoo.adn.xenoss.internal.utils

import java.security.MessageDigest

/** The MD5 hash of the string's UTF-8 bytes, as upper-case hex. */
fun String.toMD5(): String = MessageDigest.getInstance("MD5").digest(toByteArray()).toHex()
