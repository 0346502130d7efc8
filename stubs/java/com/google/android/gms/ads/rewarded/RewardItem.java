// Stand-in for Google Mobile Ads (not served here): no network, every load fills at once.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    public int getAmount() {
        // A fixed value here, whereas the real item carries the ad unit's reward.
        return 1;
    }

    public String getType() {
        return "reward";
    }
}
