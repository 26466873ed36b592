/*
 * Encodes bytes as uppercase hexadecimal, two characters per byte.
 */
package io.voodoo.adn.xenoss.internal.utils

private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()

fun ByteArray.toHex(): String {
    val chars = CharArray(size * 2)
    for (j in indices) {
        // Masking drops sign extension, so byte -1 becomes 255, written as FF.
        val v = this[j].toInt() and 0xFF
        chars[j * 2] = HEX_ARRAY[v ushr 4]
        chars[j * 2 + 1] = HEX_ARRAY[v and 0x0F]
    }
    return String(chars)
}
