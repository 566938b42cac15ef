/*
 * Appends the parts in order, skipping null or empty ones and adding a separator only where the
 * text so far does not already end in one.
 */
package com.melnodex.base.file;

import java.io.File;

/**
 * Joins path parts with single separators. The callers use it under four names.
 */
public class CacheKeys {

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar) {
                sb.append(File.separatorChar);
            }
            // A leading separator is stripped only when text comes before it, so the first part
            // keeps its root: with '/' as separator, join("/a", "/b") gives "/a/b".
            if (sb.length() > 0 && part.charAt(0) == File.separatorChar) {
                part = part.substring(1);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public static String joinPath(String... parts) {
        return join(parts);
    }

    public static String buildPath(String... parts) {
        return join(parts);
    }

    public static String getPath(String... parts) {
        return join(parts);
    }
}
