package com.fyber.inneractive.sdk.external;

/** Stand-in for the DT Exchange SDK: how its initialization ended. */
public enum FyberInitStatus {
    SUCCESSFULLY, INVALID_APP_ID
}
