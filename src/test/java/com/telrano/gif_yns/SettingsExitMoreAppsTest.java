/*
 * Drives the settings screen and the main screen's back-press dialog under Robolectric, and checks
 * each outcome through the intents they start, a toast, or the main activity finishing. The
 * settings screen is built from the intent that choosing the settings item leaves behind. The
 * more-apps screen is built the same way from the exit dialog's intent, and its list is polled
 * until a second row is bound.
 */
package com.telrano.gif_yns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 10: settings (privacy, rate us), the exit dialog and more apps. */
public class SettingsExitMoreAppsTest extends AppTest {
    /**
     * Play Store link prefix: appending a package name gives that app's store page.
     */
    static final String STORE = "market://details?id=";

    /**
     * Robolectric keeps one queue of started activities for all activities, so this reads and
     * removes the next intent started by any screen or dialog, not only by main.
     */
    static String nextView(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    static Dialog rate(SettingsActivity settings, int stars) {
        settings.findViewById(R.id.rateUs).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rate button starts disabled and must turn enabled once stars are set, so the click
        // below lands on an active button.
        assertFalse(dialog.findViewById(R.id.rate).isEnabled());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        assertTrue(dialog.findViewById(R.id.rate).isEnabled());
        dialog.findViewById(R.id.rate).performClick();
        return dialog;
    }

    @Test
    public void settingsOpenThePrivacyPolicyAndRateUs() throws Exception {
        MainActivity main = startMain();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.privacy).performClick();
        assertEquals(main.getString(R.string.privacy_policy_link), nextView(main));

        // Three stars only show a thank-you toast and start nothing, while four open the app's
        // store page, so the app's cut-off lies between them.
        rate(settings, 3);
        assertEquals("Thanks for rating us", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        rate(settings, 4);
        assertEquals(STORE + "com.telrano.gif_yns", nextView(main));
    }

    @Test
    public void backOpensTheExitDialogAndMoreAppsListsTheMakersApps() throws Exception {
        MainActivity main = startMain();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertEquals(STORE + "com.telrano.gif_yns", nextView(main));

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.moreapps).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class, intent).setup().get();
        RecyclerView list = moreApps.recyclerView;
        // MoreApps fills its list later, so the test idles until row 1 is bound before reading it.
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sticker Studio", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.appTitle)).getText());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(STORE + "com.telrano.sticker_studio", nextView(main));

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }
}
