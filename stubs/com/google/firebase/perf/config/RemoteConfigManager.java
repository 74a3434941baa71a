package com.google.firebase.perf.config;

/** Stand-in for the Firebase Performance SDK's remote config manager (not served by the registry): the type only. */
public class RemoteConfigManager {
}
