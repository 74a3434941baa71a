package com.mbridge.msdk.out;

import org.json.JSONObject;

/** Stand-in for the Mintegral SDK: what takes extra info (a watermark) with its load. */
public interface BaseExtraInterfaceForHandler {
    void setExtraInfo(JSONObject info);
}
