package com.mbridge.msdk.out;

/** Stand-in for the Mintegral SDK: whether a closed ad earned its reward. */
public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }
}
