/*
 * Refreshes the ads consent information through the User Messaging Platform and only logs the
 * outcome under tag1: either success or the error's message. This code shows no consent form.
 */
package com.telrano.gif_yns;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/** Asks for the user's ads consent through the consent SDK. */
public class ConsentForm {
    public void request(Activity activity) {
        ConsentInformation information = UserMessagingPlatform.getConsentInformation(activity);
        information.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> Log.d("tag1", "consent info updated"),
                error -> Log.w("tag1", "consent info update failed: " + error.getMessage()));
    }
}
