/*
 * Meant for finally blocks: each IOException is swallowed, so later streams still get closed and
 * the call throws no checked exception.
 */
package com.melnodex.base.file;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes each non-null stream, ignoring failures.
     */
    public static void closeAll(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
