/*
 * Builds the objects behind one ad unit ID, and the variant picks which kind. Variant 1 wires a
 * RewardSignalBridge into a RewardAdapterHolder. Any other value wires an AdSignalBridge into a
 * ScarRequestHolder. In both cases one AdUnitConfig is shared through the bridge, and the holder
 * pointing at that same bridge goes into the inherited aux field.
 */
package app.ads.scar;

import com.unity3d.scar.adapter.common.EJFgt_2;
import com.unity3d.scar.adapter.common.YhZ_2;

import adunit.AdUnitConfig;
import request.ScarRequestHolder;
import reward.RewardAdapterHolder;
import rewardsignal.RewardSignalBridge;
import signal.AdSignalBridge;

public final class ScarEventAdapter extends EJFgt_2 {
    /**
     * Holds an AdSignalBridge or a RewardSignalBridge depending on variant, so it is typed as
     * Object.
     */
    public final Object signalBridge;
    public final int variant;

    public ScarEventAdapter(YhZ_2 scarInitializer, String adUnitId, int variant) {
        super(scarInitializer);
        this.variant = variant;
        // Any variant other than 1, such as 0 or 2, takes this branch. The return is required
        // because the final fields can be assigned only once, and the reward wiring below would
        // assign them again.
        if (variant != 1) {
            AdUnitConfig adUnitConfig = new AdUnitConfig(adUnitId);
            AdSignalBridge adSignalBridge = new AdSignalBridge();
            adSignalBridge.config = adUnitConfig;
            this.signalBridge = adSignalBridge;
            ScarRequestHolder requestHolder = new ScarRequestHolder();
            requestHolder.signalBridge = adSignalBridge;
            this.aux = requestHolder;
            return;
        }
        AdUnitConfig adUnitConfig = new AdUnitConfig(adUnitId);
        RewardSignalBridge rewardSignalBridge = new RewardSignalBridge();
        rewardSignalBridge.config = adUnitConfig;
        this.signalBridge = rewardSignalBridge;
        RewardAdapterHolder rewardAdapterHolder = new RewardAdapterHolder();
        rewardAdapterHolder.signalBridge = rewardSignalBridge;
        this.aux = rewardAdapterHolder;
    }
}
