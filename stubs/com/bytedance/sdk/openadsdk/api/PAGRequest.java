package com.bytedance.sdk.openadsdk.api;

/** Stand-in for the Pangle SDK: what every request may hold, the bid's ad string. */
public class PAGRequest {
    public String adString;

    public void setAdString(String adString) {
        this.adString = adString;
    }
}
