package com.unity3d.mediation.rewarded;

/** Stand-in for the LevelPlay (ironSource) SDK: the reward of a rewarded ad. */
public class LevelPlayReward {
}
