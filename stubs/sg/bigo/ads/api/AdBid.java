package sg.bigo.ads.api;

/** Stand-in for the Bigo Ads SDK: the bid an ad was loaded for, and its win and loss notices. */
public class AdBid {
    public String notice;

    public double getPrice() {
        return 2.0;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        notice = "win";
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int lossReason) {
        notice = "loss " + lossReason;
    }
}
