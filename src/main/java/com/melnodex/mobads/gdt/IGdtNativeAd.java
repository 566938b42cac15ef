package com.melnodex.mobads.gdt;

/**
 * Type of the GDT plugin wrapper that DGdtUtils builds by reflection.
 */
public interface IGdtNativeAd {
}
