// Stand-in for Amazon APS (com.amazon.device.ads.AdError).
package com.amazon.device.ads;

/**
 * Only a message is kept; Amazon APS's AdError also reports an error code through getCode.
 */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
