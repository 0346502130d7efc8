/*
 * Declares one no-argument callback, isPremium, for callers to implement.
 */
package com.telrano.gif_yns;

public interface premiumCallback {
    void isPremium();
}
