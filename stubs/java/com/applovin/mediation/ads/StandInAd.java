// Part of the AppLovin MAX SDK stand-in (not the real SDK; no such type there): the loaded ad the stand-in's ad
// objects hand to listeners. Its network and impression revenue (USD 0.001..0.051) are derived from the unit id,
// so one unit always answers alike. Also the stand-in's MaxError.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

final class StandInAd implements MaxAd {
    private static final String[] NETWORKS = {"AppLovin", "Google AdMob", "Facebook", "Unity Ads"};
    private final String adUnitId;
    private final MaxAdFormat format;
    String placement;

    StandInAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /**
     * Fixed per unit id, where a real MaxAd reports what each impression earned; a floorMod of
     * 24000 gives (1000 + 24000) / 1e6 = 0.025.
     */
    public double getRevenue() {
        return (1000 + Math.floorMod(adUnitId.hashCode(), 50000)) / 1e6;
    }

    public String getNetworkName() {
        return NETWORKS[Math.floorMod(adUnitId.hashCode(), NETWORKS.length)];
    }

    @Override
    public String toString() {
        return "MaxAd{" + format + ", " + adUnitId + ", " + placement + ", " + getNetworkName() + ", " + getRevenue() + "}";
    }

    static final class Error implements MaxError {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "MaxError{code=" + code + ", message=" + message + "}";
        }
    }
}
