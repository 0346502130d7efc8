/*
 * Lists other apps from the JSON array at Data.moreAppsLink. Ion fetches it, the progress bar is
 * hidden whatever the outcome, and a parsed array becomes the adapter. Each row shows the entry's
 * title and its icon from the server, and a tap hands the entry's package to MainActivity.goToApp.
 */
package com.telrano.gif_yns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.koushikdutta.ion.Ion;

import org.json.JSONArray;
import org.json.JSONObject;

/** The maker's other apps, from a JSON list on the app's server: a row each, a tap opens its store page. */
public class MoreApps extends BaseActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_apps_activity);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View progressBar = findViewById(R.id.progressBar);
        Ion.with(this).load(Data.moreAppsLink).asString().setCallback((e, result) -> {
            progressBar.setVisibility(View.GONE);
            try {
                // Rethrowing the request error lets one catch handle both a failed download and
                // text that is not a JSON array, each with the same toast.
                if (e != null) throw e;
                recyclerView.setAdapter(new AppsAdapter(new JSONArray(result)));
            } catch (Exception ex) {
                Toast.makeText(this, "Could not load the apps", Toast.LENGTH_LONG).show();
            }
        });
    }

    class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final JSONArray apps;

        AppsAdapter(JSONArray apps) {
            this.apps = apps;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each entry is read as an object with title, icon and package; a missing key gives an
            // empty string from optString.
            JSONObject app = apps.optJSONObject(position);
            ((TextView) holder.itemView.findViewById(R.id.appTitle)).setText(app.optString("title"));
            ImageView icon = holder.itemView.findViewById(R.id.appIcon);
            // icon is a path relative to the server, so an icon of "icons/a.png" loads from
            // Data.server followed by that path.
            Glide.with(icon).load(Data.server + app.optString("icon")).into(icon);
            // The app object is captured per row, so a recycled row opens the app it now shows.
            holder.itemView.setOnClickListener(v -> MainActivity.goToApp(true, MoreApps.this, app.optString("package")));
        }

        @Override
        public int getItemCount() {
            return apps.length();
        }
    }
}
