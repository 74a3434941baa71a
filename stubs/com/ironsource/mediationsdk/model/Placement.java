package com.ironsource.mediationsdk.model;

/** Stand-in for the ironSource SDK: the placement a reward is given for. */
public class Placement {
}
