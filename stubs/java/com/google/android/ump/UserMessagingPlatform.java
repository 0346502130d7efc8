// Stand-in for the consent SDK (not served here): the update always succeeds and no form is required.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }
}
