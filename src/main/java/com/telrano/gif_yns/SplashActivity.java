/*
 * Shows the splash layout, then opens MainActivity exactly once. It does so after a six-second
 * timer, or, when the premium preference reads 0, after an interstitial ad loads and is then
 * dismissed or fails to show or load. The timer, the ad callbacks and onDestroy share the
 * nextAcPassed flag. Whichever path arrives first starts MainActivity and finishes, and every
 * later path returns without effect. A loaded ad cancels the timer, so the wait then lasts until
 * the ad closes.
 */
package com.telrano.gif_yns;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashActivity extends AppCompatActivity {
    private final static String TAG = "tag1";
    private InterstitialAd mInterstitialAd;
    CountDownTimer timer;
    boolean nextAcPassed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The timer runs six seconds and ticks every second, but onTick does nothing, so only
        // onFinish matters; it is the fallback when no ad arrives.
        timer=new CountDownTimer(6000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                nextActivity();
            }

        }.start();
        // For any premium value other than 0 no ad is requested, and only the timer leads on.
        if (prefloader.LoadPref("premium")==0)
        loadInter();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A user who left before the timer or the ad is not sent on to MainActivity later.
        timer.cancel();
        nextAcPassed=true;
    }

    private void nextActivity() {
        // Cancelling here stops the timer's onFinish from calling again when an ad callback got
        // here first.
        timer.cancel();
        // Guard so a second caller does not start MainActivity twice.
        if (nextAcPassed){
            return;
        }
        nextAcPassed=true;
        Intent intent=new Intent(this, MainActivity.class);
         startActivity(intent);
         finish();
    }

    public void loadInter() {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ADMOB_INTERSTITIAl), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // An ad that loads within the six seconds stops the timer, so from here only the
                // ad callbacks can move on.
                timer.cancel();
                // If the activity was already destroyed or has moved on, the ad is dropped
                // unshown.
                if (nextAcPassed){
                    return;
                }
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        super.onAdDismissedFullScreenContent();
                        nextActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        nextActivity();

                    }


                });
                mInterstitialAd.show(SplashActivity.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load moves on at once instead of waiting out the rest of the six
                // seconds.
                timer.cancel();
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
                nextActivity();
            }
        });
    }
}
