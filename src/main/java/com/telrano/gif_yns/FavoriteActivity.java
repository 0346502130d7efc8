/*
 * Shows the favourites in a three-column grid and opens GifViewer on the tapped one, with the
 * favourites as the viewer's list.
 */
package com.telrano.gif_yns;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrano.Adapters.gif_adapter;

import java.util.List;

/** The favourites in the main screen's grid; a tap opens GifViewer on them. */
public class FavoriteActivity extends BaseActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a GIF added or removed in GifViewer shows up when the
        // user comes back. The same list goes to the adapter and to GifViewer, so the viewer pages
        // through them in favourite order.
        List<gif> favorites = FavoriteManager.getFavorites();
        recyclerView.setAdapter(new gif_adapter(item -> {
            GifViewer.gifs = favorites;
            GifViewer.currentGif = item;
            startActivity(new Intent(this, GifViewer.class));
        }, favorites));
    }
}
