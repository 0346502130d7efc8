/*
 * Wraps one reusable interstitial ad. load fetches and caches it unless a load is pending or the
 * user is premium, and show plays the cached ad and reports the outcome through
 * MyInterShowCallback. The id and load callback from the last load are kept so that show can
 * reload after the ad closes, fails or was missing, unless useOneOnly is set. interLoading and
 * mInterstitialAd together say whether an ad is pending, ready or absent.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyInterstitial {

    private InterstitialAd mInterstitialAd;
    /**
     * When true, show never starts a new load, so only explicit load calls fetch ads.
     */
    public  boolean useOneOnly = false;
    boolean interLoading=false;
    MyInterCallback callback;
    String id;
    /**
     * Returns this in every case, for chaining. A call made while a load is pending, or for a
     * premium user, is ignored and keeps the earlier id and callback.
     */
    public MyInterstitial load(Context context,String id,MyInterCallback callback){


        if(interLoading)return this;
        if(MainActivity.getInstance()!=null&&MainActivity.getInstance().
                billingManager.isUserPremium())return this;
        this.callback=callback;
        this.id=id;
        AdRequest adRequest = new AdRequest.Builder().build();
        interLoading=true;
        InterstitialAd.load(context,id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        interLoading=false;
                        // callback here is this call's parameter, which shadows the field, so the
                        // result goes to whoever started this particular load.
                        if(callback!=null)callback.loaded(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interLoading=false;
                        // Handle the error
                        Log.d("tag1", loadAdError.toString());
                        mInterstitialAd = null;

                        if(callback!=null)callback.failedToLoad(loadAdError);
                    }
                });
        return  this;
    }
    /**
     * Premium users get closed at once and never see the cached ad. With no cached ad, notLoaded
     * is reported, and a reload starts first unless one is pending or useOneOnly is set.
     */
    public void show(Activity activity, MyInterShowCallback showCallback){
        if(mInterstitialAd!=null) {

            if(MainActivity.getInstance()!=null&&MainActivity.getInstance().billingManager.isUserPremium()){
                if(showCallback!=null)showCallback.closed();
                return;
            }

            mInterstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if(showCallback!=null)showCallback.closed();
                            // The spent ad is cleared so it is never shown twice. Until the reload
                            // finishes, show takes the notLoaded path.
                            mInterstitialAd=null;
                            if(!useOneOnly)load(activity,id,callback);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when the ad fails to show.
                            super.onAdFailedToShowFullScreenContent(adError);
                            if(showCallback!=null)showCallback.failedToShow(adError);
                            mInterstitialAd=null;
                            if(!useOneOnly)load(activity,id,callback);
                        }
                    });


            mInterstitialAd.show(activity);
        }
        else{
            if(!interLoading&&!useOneOnly)load(activity,id,callback);
            if(showCallback!=null)showCallback.notLoaded();
        }

    }


    /**
     * Receives the result of every load, including the reloads that show starts.
     */
    public interface MyInterCallback{
        void loaded(InterstitialAd ad);
        void failedToLoad(LoadAdError error);
    }

    // Interface to handle ad events and callbacks
    public interface MyInterShowCallback {
        void closed();
        void failedToShow(AdError error);
        void notLoaded();
    }
}
