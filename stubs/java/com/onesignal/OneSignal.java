// Stand-in for the OneSignal push SDK (not served here): keeps the settings, opens no connection.
package com.onesignal;

import android.content.Context;

import com.onesignal.debug.LogLevel;

public class OneSignal {
    public static class Debug {
        public LogLevel logLevel;

        public void setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
        }
    }

    private static final Debug DEBUG = new Debug();
    public static String appId;

    public static Debug getDebug() {
        return DEBUG;
    }

    public static void initWithContext(Context context, String appId) {
        // Only stores the id, whereas the real call also starts the SDK.
        OneSignal.appId = appId;
    }
}
