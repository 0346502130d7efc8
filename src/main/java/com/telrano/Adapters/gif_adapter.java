/*
 * Binds a list of gif entries to a grid. Each row inflates gif_item, has Glide fetch the thumbnail
 * from the server's gifs folder by file name, and reports a tap on the whole row to the listener
 * with that row's gif.
 */
package com.telrano.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrano.gif_yns.Data;
import com.telrano.gif_yns.R;
import com.telrano.gif_yns.gif;

import java.util.List;

/** The grid of GIFs (gif_item): a thumbnail each from the server; a tap calls itemClicked. */
public class gif_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface itemClicked {
        void clicked(gif item);
    }

    private final itemClicked listener;
    private final List<gif> gifs;

    public gif_adapter(itemClicked listener, List<gif> gifs) {
        this.listener = listener;
        this.gifs = gifs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the row's
        // views are looked up at bind time rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gif_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        gif item = gifs.get(position);
        ImageView image = holder.itemView.findViewById(R.id.image);
        // The URL is assetsFolder plus the file name, so grow.gif loads from the gifs folder under
        // Data.server.
        Glide.with(image).load(Data.assetsFolder + item.fileName).into(image);
        // The listener is set again on every bind, so a recycled row reports the gif it now shows.
        holder.itemView.setOnClickListener(v -> listener.clicked(item));
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }
}
