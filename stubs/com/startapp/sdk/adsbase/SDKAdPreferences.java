package com.startapp.sdk.adsbase;

/** Stand-in for the Start.io SDK: the user data given at initialization (none here). */
public class SDKAdPreferences {
}
