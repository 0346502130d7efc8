/*
 * Covers GifCaption, which draws a caption on a served GIF and shares the result from the external
 * Pictures folder through the FileProvider. Premium users share directly; others share after a
 * rewarded ad. The file also covers the subscription entry points and purchase handling in
 * MainActivity's BillingManager. The helpers build the caption screen and read back what was
 * shared.
 */
package com.telrano.gif_yns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.view.menu.MenuBuilder;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Jobs 6 and 7: the caption through the server's script, the rewarded-ad share, the subscription. */
public class CaptionPremiumTest extends AppTest {
    static GifCaption caption(String name, String text) {
        // The GIF's name goes in the "wallpaper" extra, and the looper is idled so the screen
        // finishes its start-up posts before the text is typed.
        GifCaption caption = Robolectric.buildActivity(GifCaption.class, new Intent().putExtra("wallpaper", name)).setup().get();
        shadowOf(getMainLooper()).idle();
        caption.input.setText(text);
        return caption;
    }

    static File sharedFile(GifCaption caption) throws InterruptedException {
        idleUntil(() -> shadowOf(caption).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(caption).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telrano.gif_yns.provider", uri.getAuthority());
        // The shared URI's last segment is the file name, which is looked up in the external
        // Pictures folder.
        return new File(caption.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
    }

    @Test
    public void premiumCaptionIsDrawnOnEveryFrameAndShared() throws Exception {
        startMain();
        BillingManager.isPremium = true;
        GifCaption caption = caption("bounce.gif", "HELLO");
        // The test expects swatch 13 to colour the caption purple; the seek bar is set to 60
        // before sharing.
        caption.colorSwatch13.performClick();
        caption.seekBar.setProgress(60);
        caption.share.performClick();
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(sharedFile(caption))) {
            reader.setInput(in);
            // bounce.gif has six frames, and each one must carry the caption.
            assertEquals(6, reader.getNumImages(true));
            for (int i = 0; i < 6; i++) assertTrue("purple text on frame " + i, hasPurple(reader.read(i)));
        }
    }

    static boolean hasPurple(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++) {
                // Unpacks the ARGB pixel: 0xFF800080 gives r 128, g 0 and b 128, which falls
                // inside the purple window of r and b between 100 and 160 with g under 40.
                int rgb = image.getRGB(x, y), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                if (r > 100 && r < 160 && g < 40 && b > 100 && b < 160) return true;
            }
        return false;
    }

    @Test
    public void emptyCaptionAndAnUnknownGifAreRefused() throws Exception {
        startMain();
        BillingManager.isPremium = true;
        caption("bounce.gif", "  ").share.performClick();
        // A caption of only spaces is refused before any request.
        assertEquals("Please enter a caption", ShadowToast.getTextOfLatestToast());
        GifCaption unknown = caption("nope.gif", "hi");
        unknown.share.performClick();
        // For a GIF the server does not have, the failure toast appears and nothing is shared.
        idleUntil(() -> "Failed to retrieve GIF".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    static GifCaption watchAd(String text) throws InterruptedException {
        startMain();
        GifCaption caption = caption("slide.gif", text);
        // Without premium, share opens a dialog whose watch-ad button starts the rewarded ad.
        caption.share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.watchAdsButton).performClick();
        return caption;
    }

    @Test
    public void rewardBeforeTheDownloadSharesWhenItArrives() throws Exception {
        GifCaption caption = watchAd("Hi");
        // After two seconds of looper time, the reward has set shareWhenFinish and the captioned
        // file has been shared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(caption.shareWhenFinish);
        assertTrue(sharedFile(caption).exists());
    }

    @Test
    public void downloadBeforeTheRewardWaitsForIt() throws Exception {
        GifCaption caption = watchAd("Hi");
        // Here the captioned file is ready first, yet nothing is shared until the reward comes;
        // after that, exactly this file is shared.
        idleUntil(() -> caption.fileToShare != null);
        assertNull(shadowOf(caption).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(caption.fileToShare, sharedFile(caption));
    }

    @Test
    public void anEmptyCaptionShowsNoAdAndUsesNoReward() throws Exception {
        GifCaption caption = watchAd(" ");
        // An empty caption stops the share with a toast, so no ad is shown and shareWhenFinish
        // stays false even after the reward's two seconds.
        assertEquals("Please enter a caption", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(caption.shareWhenFinish);
    }

    @Test
    public void becomePremiumOpensTheSubscriptionWhichFailsWhileBillingIsUnavailable() throws Exception {
        MainActivity main = startMain();
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        // The subscription menu item is present while the user is not premium.
        assertNotNull(menu.findItem(R.id.iap));

        GifCaption caption = caption("slide.gif", "Hi");
        caption.share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.becomePremiumButton).performClick();
        Dialog subscription = ShadowDialog.getLatestDialog();
        subscription.findViewById(R.id.startTrialButton).performClick();
        String[] failure = {null};
        // The test expects billing to be unavailable here, so purchaseProduct reports "Billing
        // unavailable…", and the user stays non-premium with the premium setting at 0.
        main.billingManager.purchaseProduct(main, "2025", message -> failure[0] = message);
        idleUntil(() -> failure[0] != null);
        assertTrue(failure[0], failure[0].startsWith("Billing unavailable"));
        assertFalse(main.billingManager.isUserPremium());
        assertEquals(0, prefloader.LoadPref("premium"));
    }

    @Test
    public void aPurchaseMakesTheUserPremiumAndChangesTheMenu() throws Exception {
        MainActivity main = startMain();
        // acknowledged true lets onPurchasesUpdated report success at once, and response code 0 is
        // OK.
        Purchase purchase = new Purchase("{\"orderId\":\"1\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"t\"}", "");
        main.billingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        // The listener marks the user premium and saves "premium" as 1, and the rebuilt menu drops
        // the subscription item but keeps favourites.
        idleUntil(() -> main.billingManager.isUserPremium());
        assertEquals(1, prefloader.LoadPref("premium"));
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.iap));
        assertNotNull(menu.findItem(R.id.favorites));
    }
}
