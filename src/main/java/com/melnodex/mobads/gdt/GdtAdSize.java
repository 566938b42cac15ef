package com.melnodex.mobads.gdt;

/**
 * Size argument of the GDT plugin's native express wrapper.
 */
public class GdtAdSize {
}
