package com.bridano.sdkandroid.core;

import java.io.Serializable;

/** A place in the game where ads play (its id), with the element (zone) within it, if any. Equal by ids. */
public class Placement implements Serializable {
    private final String placementId;
    private final String elementId;

    public Placement(String placementId, String elementId) {
        this.placementId = placementId;
        this.elementId = elementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getElementId() {
        return elementId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Placement && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return elementId == null ? String.valueOf(placementId) : placementId + "/" + elementId;
    }
}
