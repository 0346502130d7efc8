/*
 * Runs before any activity, giving prefloader the application Context that FavoriteManager and
 * gif.getFile rely on, then starting push.
 */
package com.telrano.gif_yns;

import android.app.Application;

/** Hands prefloader its Context before SplashActivity runs, and starts push. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        prefloader.init(this);
        OneSignalHelper.init(this);
    }
}
