// Stand-in for Google Mobile Ads (not served here): no network, every load fills at once.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** What the interstitial and the rewarded ad share: callbacks on the main looper; an ad lasts a second. */
public abstract class FullScreenAd {
    protected static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public static final long SHOWN_MILLIS = 1000;
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports shown; when the ad is over, runs between (the reward, if any), then reports dismissed. */
    protected void present(Activity activity, Runnable between) {
        // No ad screen opens, unlike the real SDK: "showed" is reported on the next main-looper
        // turn, and the reward and dismissal follow SHOWN_MILLIS later.
        main().post(() -> {
            if (activity.isFinishing()) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError("activity is finishing"));
                return;
            }
            if (callback != null) callback.onAdShowedFullScreenContent();
            main().postDelayed(() -> {
                if (between != null) between.run();
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }, SHOWN_MILLIS);
        });
    }
}
