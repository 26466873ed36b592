package com.elvovia.ad.internal.ad.beacon;

public enum MeasurementStrategy {
    ACCUMULATION(1), // Accumulation<View threshold> || Accumulation<Play threshold>
    SUCCESSION(2),   // Continuous<View threshold> || Continuous<Play threshold>
    MOVIE_POSITION(3); // for instantaneous<View threshold>

    public final int code;
    MeasurementStrategy(int code) { this.code = code; }

}
