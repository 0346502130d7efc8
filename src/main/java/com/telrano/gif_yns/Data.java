/*
 * Endpoint URLs are all built once, at class load, from server; changing server later leaves the
 * other fields pointing at the old value.
 */
package com.telrano.gif_yns;

/** The app's server; the system property gif.server points it at another one. */
public class Data {
    public static String server = System.getProperty("gif.server", "http://localhost:8080/");
    public static String dataLink = server + "list";
    public static String assetsFolder = server + "gifs/";
    public static String GIF_CAPTION_SCRIPT = server + "caption";
    public static String moreAppsLink = server + "apps/apps.json";
    public static int slideShowSlides_before_interstitial = 5;
}
