package com.melnodex.mobads.gdt.splash;

/**
 * Type of the GDT plugin wrapper that DGdtUtils builds by reflection.
 */
public interface IGdtSplashAd {
}
