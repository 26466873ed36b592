/*
 * Holds a single key-value string pair whose equality and hash depend on both strings.
 */
package com.elvovia.ad.internal.ad.beacon;

import androidx.annotation.NonNull;

public class BeaconParam {
    @NonNull
    public final String key;
    @NonNull
    public final String value;

    public BeaconParam(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(final Object other) {
        if (! (other instanceof BeaconParam)) {
            return false;
        }
        final BeaconParam o = (BeaconParam)other;
        return this.key.equals(o.key) && this.value.equals(o.value);
    }
    @Override
    public int hashCode() {
        // Starting from 0, the result is 31 * key.hashCode() + value.hashCode(); for example, key
        // "a" (97) and value "b" (98) give 31 * 97 + 98 = 3105.
        int result = 0;
        result = 31 * result + this.key.hashCode();
        return 31 * result + this.value.hashCode();
    }

}
