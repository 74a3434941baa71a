package com.ironsource.mediationsdk;

/** Stand-in for the ironSource SDK: the size of the container an adaptive banner fills. */
public class ISContainerParams {
    public final int width;
    public final int height;

    public ISContainerParams(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
