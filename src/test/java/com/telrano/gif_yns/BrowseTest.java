/*
 * Drives the main flows end to end: listing and opening a GIF, and sharing it through the
 * FileProvider. It also covers toggling a favourite and reopening it from FavoriteActivity, the
 * interstitial pacing, retrying a failed list, and GifPage's download callbacks. The helpers wait
 * on the main looper rather than sleeping for fixed times.
 */
package com.telrano.gif_yns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;

/** Jobs 2 to 5: browse, view, share and favourites, against the server stand-in. */
public class BrowseTest extends AppTest {
    static void tap(RecyclerView grid, int position) throws InterruptedException {
        // A holder exists only once the grid has laid out that row, so the click waits for it.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static GifViewer open(Intent intent) throws InterruptedException {
        GifViewer viewer = Robolectric.buildActivity(GifViewer.class, intent).setup().get();
        // Returns once the current GIF is on disk or the viewer has hidden its buttons.
        idleUntil(() -> GifViewer.currentGif.getFile().exists() || viewer.buttons.getVisibility() == View.GONE);
        return viewer;
    }

    @Test
    public void browseViewShareAndFavour() throws Exception {
        MainActivity main = startMain();
        RecyclerView grid = main.recyclerView;
        // The served list has three GIFs, shown three to a row.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Waits until Glide has set a drawable on the first thumbnail.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) grid.findViewHolderForAdapterPosition(0).itemView).getDrawable() != null);

        tap(grid, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tapped row's file name travels in the "gif" extra; row 1 is grow.gif.
        assertEquals("grow.gif", intent.getStringExtra("gif"));
        GifViewer viewer = open(intent);
        assertEquals(new File(prefloader.context.getFilesDir(), "gifs/grow.gif"), GifViewer.currentGif.getFile());
        // The local copy must equal the served file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/gifs/grow.gif").toPath()),
                Files.readAllBytes(GifViewer.currentGif.getFile().toPath())));
        assertEquals(View.VISIBLE, viewer.buttons.getVisibility());

        viewer.share.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The file under files/gifs is shared as a content URI whose path starts with gifs,
        // matching res/xml/file_paths.
        assertEquals("content://com.telrano.gif_yns.provider/gifs/grow.gif", shared.toString());

        viewer.favorite.performClick();
        assertTrue(FavoriteManager.isOnFavorite(new gif("grow.gif")));
        // Once the GIF is added, the filled favourite icon replaces the border one; the second
        // click below swaps it back.
        assertEquals(R.drawable.round_favorite_24, shadowOf(viewer.favorite.getDrawable()).getCreatedFromResId());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.favorites));
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The favourites list now holds only grow.gif, and tapping it sets GifViewer.currentGif
        // before starting the viewer.
        assertEquals(1, favorites.recyclerView.getAdapter().getItemCount());
        tap(favorites.recyclerView, 0);
        assertEquals(GifViewer.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
        assertEquals("grow.gif", GifViewer.currentGif.fileName);

        viewer.favorite.performClick();
        assertFalse(FavoriteManager.isOnFavorite(new gif("grow.gif")));
        assertEquals(R.drawable.round_favorite_border_24, shadowOf(viewer.favorite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void everySixthTapShowsAnInterstitialBeforeTheViewer() throws Exception {
        MainActivity main = startMain();
        int[] opened = {0};
        // Six calls: five run the action at once and the sixth only after up to two seconds of
        // looper time, so the counter reads 5 and then 6.
        for (int tap = 0; tap < 6; tap++) main.showInter(() -> opened[0]++, main);
        assertEquals(5, opened[0]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(6, opened[0]);
    }

    @Test
    public void failedLoadShowsTheErrorAndATapRetries() throws Exception {
        // With the server down before start, the error view and a toast appear; after the server
        // restarts, a tap on the error view loads the grid and hides the error.
        server.stop(0);
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.error.getVisibility());
        assertEquals("faild to get data from server", ShadowToast.getTextOfLatestToast());
        startServer();
        main.error.performClick();
        idleUntil(() -> main.recyclerView.getAdapter() != null);
        assertEquals(View.GONE, main.error.getVisibility());
    }

    /**
     * Builds a gif whose callback appends events such as "missing.gif failed;" to events.
     */
    static gif recorded(String name, StringBuilder events) {
        gif item = new gif(name);
        item.callback = new gifStateCallback() {
            public void downloaded() { events.append(name).append(" downloaded;"); }
            public void ready() { events.append(name).append(" ready;"); }
            public void failed() { events.append(name).append(" failed;"); }
        };
        return item;
    }

    @Test
    public void gifOnDiskIsNotDownloadedAgainAndAFailedDownloadCallsFailed() throws Exception {
        StringBuilder events = new StringBuilder();
        gif onDisk = recorded("kept.gif", events), missing = recorded("missing.gif", events);
        // kept.gif is already on disk as three bytes, so its page draws it without downloading or
        // calling back. missing.gif is not served, so its page reports only failed and leaves no
        // file, while kept.gif stays 3 bytes long.
        Files.write(onDisk.getFile().toPath(), new byte[]{'G', 'I', 'F'});
        GifViewer.gifs = Arrays.asList(onDisk, missing);
        GifViewer.currentGif = onDisk;
        Robolectric.buildActivity(GifViewer.class).setup();
        idleUntil(() -> events.length() > 0);
        assertEquals("missing.gif failed;", events.toString());
        assertFalse(missing.getFile().exists());
        assertEquals(3, onDisk.getFile().length());
    }

    @Test
    public void viewerOpenedOnTheFirstGifHidesItsButtonsWhileTheFileIsMissing() throws Exception {
        // With the server down and the first GIF missing, the viewer hides its buttons at once and
        // sets a callback on that gif.
        server.stop(0);
        gif first = new gif("bounce.gif");
        GifViewer.gifs = Arrays.asList(first, new gif("grow.gif"));
        GifViewer.currentGif = first;
        GifViewer viewer = Robolectric.buildActivity(GifViewer.class).setup().get();
        assertEquals(View.GONE, viewer.buttons.getVisibility());
        assertNotNull(first.callback);
    }
}
