package com.chartboost.sdk;

/** Stand-in for the Chartboost SDK: who mediates its ads. */
public final class Mediation {
    public Mediation(String name, String version, String adapterVersion) {
    }
}
