package com.hyprmx.android.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.placement.Placement;

import java.util.HashMap;

/**
 * Stand-in for the HyprMX SDK's entry point: initialization (a non-empty distributor id
 * succeeds), consent, the session token for bids, and the placements by id.
 */
public final class HyprMX {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static HyprMXState state = HyprMXState.NOT_INITIALIZED;
    private static final HashMap<String, Placement> placements = new HashMap<>();

    private HyprMX() {
    }

    public static void setMediationProvider(String mediator, String mediatorSdkVersion, String adapterVersion) {
    }

    public static void initialize(Context context, String distributorId, HyprMXIf.HyprMXInitializationListener listener) {
        boolean ok = !distributorId.trim().isEmpty();
        Placement.context = context.getApplicationContext();
        MAIN.post(() -> {
            state = ok ? HyprMXState.INITIALIZATION_COMPLETE : HyprMXState.NOT_INITIALIZED;
            listener.onInitialized(new InitResult(ok, ok ? null : "Invalid distributor id"));
        });
    }

    public static HyprMXState getInitializationState() {
        return state;
    }

    public static void setConsentStatus(ConsentStatus status) {
    }

    public static void setAgeRestrictedUser(boolean restricted) {
    }

    /** A token for bid requests, once initialized. */
    public static String sessionToken() {
        return state == HyprMXState.INITIALIZATION_COMPLETE ? "hyprmx-session" : null;
    }

    /** The placement of the id: rewarded when the id says "reward", invalid when blank. */
    public static synchronized Placement getPlacement(String id) {
        Placement placement = placements.get(id);
        if (placement == null) {
            placement = new Placement(id);
            placements.put(id, placement);
        }
        return placement;
    }
}
