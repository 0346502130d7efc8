/*
 * Wraps one reusable rewarded ad in the same pattern as MyInterstitial. load fetches and caches it
 * unless a load is pending or the user is premium, and show plays it, passing dismissal, failure
 * and the earned reward to MyRewardShowCallback. After every dismissal or failed show, the ad is
 * cleared and reloaded with the id and load callback kept from the last load, and nothing turns
 * that reload off. adLoading and mRewardedAd say whether an ad is pending, ready or absent.
 */
package com.telrano.gif_yns;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MyRewardedAd {
    private RewardedAd mRewardedAd;
    boolean adLoading = false;

    MyRewardCallback callback;
    String id;

    /**
     * Returns this in every case. Calls made while a load is pending, or for a premium user, are
     * dropped and leave id and callback unchanged.
     */
    public MyRewardedAd load(Context c, String id, MyRewardCallback callback) {
        if (adLoading) return this;
        if (MainActivity.getInstance() != null && MainActivity.getInstance().
                billingManager.isUserPremium()) return this;
        this.callback = callback;
        this.id = id;
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoading = true;

        RewardedAd.load(c, id,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error.
                        adLoading = false;
                        Log.d("tag1", loadAdError.toString());
                        mRewardedAd = null;
                        // callback here is the parameter of this load call, which shadows the
                        // field of the same name.
                        if (callback != null) callback.failedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        adLoading = false;
                        if (callback != null) callback.loaded(rewardedAd);
                    }
                });
        return this;
    }

    // Shows the ad and forwards display and reward events
    public void show(Activity activity, MyRewardShowCallback showCallback) {
        // Premium users get closed at once and never see the ad. With no cached ad, a reload
        // starts unless one is already pending, and then notLoaded is reported.
        if (mRewardedAd != null) {
            if (MainActivity.getInstance() != null && MainActivity.getInstance().billingManager.isUserPremium()) {
                if (showCallback != null) showCallback.closed();
                return;
            }

            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {


                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (showCallback != null) {
                        showCallback.closed();
                    }
                    // Cleared before reloading so the spent ad is not reused. show reports
                    // notLoaded until the new ad arrives.
                    mRewardedAd = null;
                    load(activity, id, callback); // Reload the ad
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    if (showCallback != null) {
                        showCallback.failedToShow(adError);
                    }
                    mRewardedAd = null;
                    load(activity, id, callback); // Reload the ad
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }




            });
            // The reward arrives through the SDK's earned-reward listener, separately from closed,
            // so a caller can get closed without any onRewardGiven.
            mRewardedAd.show(activity, rewardItem -> {
                if (showCallback != null) {
                    showCallback.onRewardGiven(rewardItem);
                }
            });
        } else {
            if (!adLoading) {
                load(activity, id, callback);
            }
            if (showCallback != null) {
                showCallback.notLoaded();
            }
        }
    }

    /**
     * Gets the outcome of every load, including the reloads that show starts after each use.
     */
    public interface MyRewardCallback {
        void loaded(RewardedAd rewardedAd);

        void failedToLoad(LoadAdError error);
    }

    // Interface for handling ad display and reward callbacks
    public interface MyRewardShowCallback {
        void closed();

        void failedToShow(AdError error);

        void notLoaded();

        void onRewardGiven(RewardItem rewardItem);
    }
}
