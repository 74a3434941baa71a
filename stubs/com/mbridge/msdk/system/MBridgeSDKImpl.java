package com.mbridge.msdk.system;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK: initialization with an app id and key (both non-empty
 * succeed), answered on the main thread.
 */
public class MBridgeSDKImpl {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        boolean ok = !configuration.get("appId").isEmpty() && !configuration.get("appKey").isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) listener.onInitSuccess();
            else listener.onInitFail("EXCEPTION_APP_NOT_FOUND");
        });
    }
}
