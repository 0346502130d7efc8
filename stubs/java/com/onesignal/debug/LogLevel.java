// Stand-in for the OneSignal push SDK (not served here): keeps the settings, opens no connection.
package com.onesignal.debug;

public enum LogLevel {
    /**
     * Only VERBOSE here, whereas the real enum has more levels.
     */
    VERBOSE
}
