// Stand-in for the Google Mobile Ads SDK's AdValue (not the real SDK): what one impression of an ad unit
// earned, in micros of USD; the stand-in derives it from the unit id (1,000..50,999 micros).
package com.google.android.gms.ads;

public final class AdValue {
    private final long valueMicros;

    public AdValue(String adUnitId) {
        // This stub derives the value from the id's hash, while real values come with the served
        // ad.
        valueMicros = 1000 + Math.floorMod(adUnitId.hashCode(), 50000);
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return "USD";
    }

    @Override
    public String toString() {
        return valueMicros + " micros USD";
    }
}
