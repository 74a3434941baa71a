package com.fyber.inneractive.sdk.external;

/** Stand-in for the DT Exchange SDK: what an impression earned (one hundredth of a cent here). */
public class ImpressionData {
    public static class Pricing {
        public String getCurrency() {
            return "USD";
        }

        public double getValue() {
            return 0.0001;
        }
    }

    private final String creativeId;

    ImpressionData(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public Pricing getPricing() {
        return new Pricing();
    }
}
