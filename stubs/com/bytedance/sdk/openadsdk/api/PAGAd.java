package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pangle SDK: the loaded ad of a slot. A load fills unless the slot id holds
 * "nofill"; the answer comes on the main thread. Every ad has its price (every slot bids).
 */
public abstract class PAGAd implements PangleAd, PAGClientBidding {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String slotId;
    private final HashMap<String, Object> extra = new HashMap<>();
    public String notice;

    protected PAGAd(String slotId, PAGRequest request) {
        this.slotId = slotId;
        extra.put("tag_id", "tag-" + slotId);
        extra.put("price", 2.0);
    }

    /** Loads: the ad made by create, or no fill. */
    protected static <T> void load(String slotId, PAGLoadListener<? super T> listener, java.util.function.Supplier<T> create) {
        MAIN.post(() -> {
            if (slotId.contains("nofill")) listener.onError(20001, "No fill");
            else listener.onAdLoaded(create.get());
        });
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    @Override
    public void win(Double auctionPrice) {
        notice = "win";
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        notice = "loss " + lossReason;
    }
}
