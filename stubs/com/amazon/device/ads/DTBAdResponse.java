// Stand-in for Amazon APS (com.amazon.device.ads.DTBAdResponse): the bid for the sizes that were asked for.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;

public class DTBAdResponse {
    private final List<DTBAdSize> sizes;

    DTBAdResponse(List<DTBAdSize> sizes) {
        this.sizes = sizes;
    }

    /** One keyword pair per size and slot, for MoPub's targeting. */
    public String getMoPubKeywords() {
        List<String> keywords = new ArrayList<>();
        for (DTBAdSize size : sizes) {
            keywords.add("amznslots:" + size.width + "x" + size.height);
            keywords.add("amzn_slot:" + size.slotUuid);
        }
        return String.join(",", keywords);
    }
}
