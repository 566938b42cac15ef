/*
 * Opens the file at path and decodes it as a bitmap; try-with-resources closes the stream, and a
 * missing or unreadable file ends quietly.
 */
package com.melnodex.child.storyhd.tablet.study;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class ImageDecodeTask implements Runnable {
    final GameServerActivity activity;
    final String path;

    ImageDecodeTask(GameServerActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        File f = new File(path);
        try (FileInputStream in = new FileInputStream(f)) {
            BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
    }
}
