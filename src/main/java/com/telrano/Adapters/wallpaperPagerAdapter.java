/*
 * Gives GifViewer's pager one GifPage per entry of the gif list. A page shows the GIF's local file
 * when it is present. Otherwise it downloads the file with Ion, moves it into place only on
 * success, and tells the gif's callback whether it was downloaded or failed. A file already on
 * disk produces no callback at all.
 */
package com.telrano.Adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;
import com.telrano.gif_yns.Data;
import com.telrano.gif_yns.GifViewer;
import com.telrano.gif_yns.R;
import com.telrano.gif_yns.gif;

import java.io.File;
import java.util.List;

/** GifViewer's pages, one a GIF (gif_fragment_item). */
public class wallpaperPagerAdapter extends FragmentStatePagerAdapter {
    private final List<gif> gifs;

    public wallpaperPagerAdapter(FragmentManager fm, List<gif> gifs) {
        // With this behaviour only the visible page is resumed; the neighbouring pages the pager
        // keeps are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.gifs = gifs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        GifPage page = new GifPage();
        // The page holds the list's own gif object, so the callback the viewer set on it is the
        // one the download reports to.
        page.item = gifs.get(position);
        return page;
    }

    @Override
    public int getCount() {
        return gifs.size();
    }

    /**
     * Shows its GIF from gif.getFile(), downloading it first unless it is there. The download goes
     * to a part file, renamed when the server answered 200, so that an existing file is always a whole GIF.
     */
    public static class GifPage extends Fragment {
        gif item;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.gif_fragment_item, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            File file = item.getFile();
            if (file.exists()) {
                show(view, file);
                return;
            }
            // For files/gifs/grow.gif the download goes to files/gifs/grow.gif.part.
            File part = new File(file.getPath() + ".part");
            GifViewer viewer = (GifViewer) requireActivity();
            viewer.write = Ion.with(viewer).load(Data.assetsFolder + item.fileName).write(part);
            viewer.write.withResponse().setCallback((e, response) -> {
                // The error is checked first, so the response is read only when there is one. A
                // non-200 answer or a failed rename also deletes the part file, so a GIF that
                // fails to download leaves nothing on disk.
                if (e != null || response.getHeaders().code() != 200 || !part.renameTo(file)) {
                    part.delete();
                    view.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    if (item.callback != null) item.callback.failed();
                    return;
                }
                // The page may have been removed while the download ran, so it is drawn only if
                // still attached; the callback is told either way.
                if (isAdded()) show(view, file);
                if (item.callback != null) item.callback.downloaded();
            });
        }

        private void show(View view, File file) {
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
            Glide.with(this).load(file).into((ImageView) view.findViewById(R.id.image));
        }
    }
}
