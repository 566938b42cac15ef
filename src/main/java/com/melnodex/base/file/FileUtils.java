/*
 * Static helpers over java.io.File for checking, sizing, listing, deleting, moving, and reading or
 * writing UTF-8 text. Only readString and writeString go through resolve, which puts a relative
 * name under the app's files folder from App.getContext(), so those two need the App to have been
 * created. The other methods take paths as java.io.File reads them. Failures come back as false,
 * null, 0 or an empty array rather than as an IOException.
 */
package com.melnodex.base.file;

import com.melnodex.child.storyhd.App;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static long fileLength(String path) {
        // A missing file also gives 0, because File.length returns 0 for it.
        return path == null ? 0L : new File(path).length();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /**
     * Depth first: children are removed before their folder, because File.delete only removes an
     * empty folder. The result is that of this folder's own delete, so a child that could not be
     * removed shows up as false here.
     */
    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return f.delete();
    }

    public static boolean ensureDir(String path) {
        File dir = new File(path);
        // True when the folder is already there or mkdirs made it together with any missing
        // parents; a plain file at that path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getParent(String path) {
        return new File(path).getParent();
    }

    public static File[] listFiles(String dir) {
        return new File(dir).listFiles();
    }

    /** Files of the folder whose names end in one of the suffixes. */
    public static File[] listFiles(String dir, final String[] suffixes) {
        File[] files = new File(dir).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                for (String s : suffixes) {
                    if (f.getName().endsWith(s)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // listFiles gives null when dir is not a readable folder, and callers then get an empty
        // array instead.
        return files == null ? new File[0] : files;
    }

    /** Files of the folder whose whole name matches the regex and that the filter (if any) accepts. */
    public static File[] findFiles(String dir, String regex, FileFilter filter) {
        File[] files = new File(dir).listFiles();
        List<File> found = new ArrayList<>();
        if (files != null) {
            // matches() needs the whole name to fit, so ".*\\.mp3" accepts "a.mp3" while "mp3"
            // alone does not.
            Pattern p = Pattern.compile(regex);
            for (File f : files) {
                if (p.matcher(f.getName()).matches() && (filter == null || filter.accept(f))) {
                    found.add(f);
                }
            }
        }
        return found.toArray(new File[0]);
    }

    public static long getFileSize(String path) {
        return getFileSize(new File(path));
    }

    /** Size of a file, or of everything in a folder. */
    public static long getFileSize(File f) {
        // A file, or a folder that cannot be listed, gives null here and counts its own length; a
        // folder sums its children recursively, so one holding files of 100 and 300 bytes gives
        // 400.
        File[] children = f.listFiles();
        if (children == null) {
            return f.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    /**
     * Below 1024 the exact count is printed with B. Otherwise the value is divided by 1024 until
     * it is under 1024 or the unit is TB, and unit starts at -1 because the loop runs at least
     * once. So 1536 gives 1.50KB and 3145728 gives 3.00MB; Locale.US keeps the dot as the decimal
     * mark.
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static boolean moveFile(String from, String to, boolean overwrite) {
        File src = new File(from);
        File dst = new File(to);
        // With overwrite false, an existing target ends the move at once; otherwise the target is
        // deleted before anything is moved.
        if (dst.exists()) {
            if (!overwrite) {
                return false;
            }
            dst.delete();
        }
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        // A rename is tried first. When it fails, for example across file systems, the bytes are
        // copied and the source is deleted, so the result is false when that final delete fails
        // even though the copy exists.
        if (src.renameTo(dst)) {
            return true;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        return src.delete();
    }

    /** A bare name stands for a file in the app's files folder. */
    private static File resolve(String nameOrPath) {
        File f = new File(nameOrPath);
        // A bare name such as "config.json" becomes that file inside getFilesDir(), while an
        // absolute path is used as it is.
        return f.isAbsolute() ? f : new File(App.getContext().getFilesDir(), nameOrPath);
    }

    /** The file's text, or null when it cannot be read. */
    public static String readString(String nameOrPath) {
        File f = resolve(nameOrPath);
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            // The buffer is sized from the length at open time, and reading stops when it is full
            // or the stream ends. A file that shrinks gives only the off bytes read, and one that
            // grows is cut at the old length.
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces any earlier content, after making missing parent folders. Only IOException is
     * caught, so a null text throws instead of returning false.
     */
    public static boolean writeString(String nameOrPath, String text) {
        File f = resolve(nameOrPath);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
