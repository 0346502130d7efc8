// Stand-in for Google Mobile Ads (not served here): no network, every load fills at once.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
