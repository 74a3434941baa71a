package com.fyber.inneractive.sdk.external;

/** Stand-in for the DT Exchange SDK: a request for the ad of a spot. */
public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
