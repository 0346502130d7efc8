/*
 * A GIF known by its file name, with an optional callback that its page reports the download to.
 */
package com.telrano.gif_yns;

import java.io.File;

/** One GIF of the server's list, named by its file name. */
public class gif {
    public String fileName;
    public gifStateCallback callback;

    public gif(String fileName) {
        this.fileName = fileName;
    }

    /** The local copy, in the app's files (res/xml/file_paths: "gifs"). */
    public File getFile() {
        // Creates files/gifs on every call, and returns the path whether or not the GIF is there
        // yet.
        File dir = new File(prefloader.context.getFilesDir(), "gifs");
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
