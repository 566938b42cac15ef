package com.melnodex.mobads.gdt.nativ;

/**
 * Type of the GDT plugin wrapper that DGdtUtils builds by reflection.
 */
public interface IGdtNativeADUnifiedListener {
}
