/*
 * Every call reads the JSON array from the "favorites" preferences again and writes the whole
 * array back, so no state is cached here. prefloader.context must be set first.
 */
package com.telrano.gif_yns;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** The favourite GIFs' file names, in the order they were added, kept in SharedPreferences. */
public class FavoriteManager {
    private static SharedPreferences prefs() {
        return prefloader.context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString("names", "[]"));
            // Unparsable JSON is only logged; any names read before the error are returned.
            for (int i = 0; i < array.length(); i++) names.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;
    }

    private static void save(List<String> names) {
        prefs().edit().putString("names", new JSONArray(names).toString()).apply();
    }

    public static boolean isOnFavorite(gif item) {
        return names().contains(item.fileName);
    }

    public static void add(gif item) {
        List<String> names = names();
        // A name already present is not added twice, so remove, which drops only the first match,
        // clears it entirely.
        if (!names.contains(item.fileName)) names.add(item.fileName);
        save(names);
    }

    public static void remove(gif item) {
        List<String> names = names();
        names.remove(item.fileName);
        save(names);
    }

    public static List<gif> getFavorites() {
        List<gif> gifs = new ArrayList<>();
        // Each call builds new gif objects, so they carry no callback.
        for (String name : names()) gifs.add(new gif(name));
        return gifs;
    }
}
