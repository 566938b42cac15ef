package com.melnodex.mobads.gdt.banner2;

/**
 * Type of the GDT plugin wrapper that DGdtUtils builds by reflection.
 */
public interface IGdtUnifiedBannerView {
}
