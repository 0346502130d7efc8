/*
 * Turns on verbose OneSignal logging and then initializes the OneSignal SDK with the given context
 * and the app id string.
 */
package com.telrano.gif_yns;

import android.content.Context;

import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

public class OneSignalHelper {

    public static void init(Context context) {
// Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);

// OneSignal Initialization
        OneSignal.initWithContext(context,"YOUR_ONESIGNAL_APP_ID");
    }

}
