package com.fyber.inneractive.sdk.external;

/** Stand-in for the DT Exchange SDK: the end of its initialization. */
public interface OnFyberMarketplaceInitializedListener {
    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
