/*
 * Starts the app as Android would, from the launcher activity the manifest names. It then idles
 * the main looper one second at a time, up to seven seconds, until that activity starts another.
 * The intent it started builds MainActivity, which is idled until its grid has an adapter or its
 * error view shows. On error it prints a hint and stops; otherwise it prints each GIF's file name,
 * read from the adapter's gifs field by reflection.
 */
package com.telrano.gif_yns;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telrano.Adapters.gif_adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The app's start under Robolectric, its host here: run by the README's start command, left out of the
 * test suite. Launches the manifest's launcher, lets it lead on as the app does, prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's component could name any class, and asSubclass throws at once if it is
        // not an Activity.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
        System.out.println("Launched " + first.getSimpleName() + "; the app's server is " + Data.server);
        Intent next = null;
        for (int second = 1; next == null && second <= 7; second++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
            if (next != null) System.out.println("After " + second + " s it leads to " + next.getComponent().getShortClassName());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTest.idleUntil(() -> main.recyclerView.getAdapter() != null || main.error.getVisibility() == View.VISIBLE);
        if (main.error.getVisibility() == View.VISIBLE) {
            System.out.println("The main screen shows the error view: is the server stand-in running?");
            return;
        }
        // setAccessible lets the read succeed even if the field is not public; if the field is
        // renamed, this throws NoSuchFieldException.
        Field gifs = gif_adapter.class.getDeclaredField("gifs");
        gifs.setAccessible(true);
        System.out.println("The main screen's grid shows:");
        for (Object item : (List<?>) gifs.get(main.recyclerView.getAdapter())) System.out.println("  " + ((gif) item).fileName);
    }
}
