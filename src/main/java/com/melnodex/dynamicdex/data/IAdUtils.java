package com.melnodex.dynamicdex.data;

/**
 * An ad network's classes loaded from a plugin.
 */
public interface IAdUtils {
    boolean isEmpty();

    void load(String path, ClassLoader classLoader);
}
