/*
 * Runs once storage permission is granted and copies the image at the save task's path into
 * DCIM/Camera on external storage, keeping its file name. It then registers the copy with the
 * MediaStore, broadcasts a media scan for it, and tells the page on the UI thread whether the save
 * worked.
 */
package com.melnodex.child.storyhd.tablet.study;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.yanzhenjie.permission.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

class ImageCopyTask implements Action<List<String>> {
    final SaveImageTask saveTask;

    ImageCopyTask(SaveImageTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void onAction(List<String> data) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File tagFolder = null;
            String targetDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            // The name is the text after the last "/", so "/a/b/pic.png" gives "pic.png", and a
            // path without "/" is used whole.
            tagFolder = new File(targetDir, saveTask.path.substring(saveTask.path.lastIndexOf("/") + 1));
            tagFolder.createNewFile();
            fos = new FileOutputStream(tagFolder);
            fis = new FileInputStream(new File(saveTask.path));
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                fos.write(buffer, 0, len);
            }
            MediaStore.Images.Media.insertImage(saveTask.activity.getContentResolver(), tagFolder.getAbsolutePath(), saveTask.path.substring(saveTask.path.lastIndexOf("/") + 1), null);
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(Uri.fromFile(tagFolder));
            saveTask.activity.sendBroadcast(scannerIntent);
            saveTask.activity.runOnUiThread(new SaveSuccessNotifier(this));
        } catch (Exception ex) {
            // Any exception during the copy or the registration reports failure to the page.
            saveTask.activity.runOnUiThread(new SaveFailNotifier(this));
        } finally {
            // Streams are flushed and closed whether or not the copy succeeded, and close errors
            // are ignored.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ie_inner) {
            }
        }
    }
}
