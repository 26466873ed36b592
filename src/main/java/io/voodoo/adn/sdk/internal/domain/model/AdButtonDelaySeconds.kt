/*
 * Maps each string key to a button delay in seconds.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal enum class AdButtonDelaySeconds(val key: String, val value: Int) {
    DELAY_5("0", 5),
    DELAY_10("1", 10),
    DELAY_15("2", 15),
    DELAY_25("3", 25),
    DELAY_30("4", 30),
    /**
     * Keys do not follow delay order: key "4" gives 30 seconds but key "5" gives 1 second.
     */
    DELAY_1("5", 1),
    DELAY_4("6", 4),
    DELAY_6("7", 6),
    DELAY_7("8", 7),
    DELAY_8("9", 8),
    DELAY_12("10", 12),
    DELAY_17("11", 17),
    DELAY_20("12", 20)
}
