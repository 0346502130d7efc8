/*
 * GifPage calls downloaded or failed when its download ends; a GIF already on disk triggers
 * neither.
 */
package com.telrano.gif_yns;

/** What a page tells the viewer about its GIF's local copy. */
public interface gifStateCallback {
    void downloaded();

    void ready();

    void failed();
}
