package com.chartboost.sdk;

/** Stand-in for the Chartboost SDK: who mediates its ads. */
public final class Mediation {
    public final String name;
    public final String version;
    public final String adapterVersion;

    public Mediation(String name, String version, String adapterVersion) {
        this.name = name;
        this.version = version;
        this.adapterVersion = adapterVersion;
    }
}
