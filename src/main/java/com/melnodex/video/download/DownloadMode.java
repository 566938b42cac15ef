/*
 * Encodes download modes as bit flags: Cache is bit 1, Download is bit 2 and CAndD sets both. Sets
 * of modes combine by OR, and membership is tested by AND.
 */
package com.melnodex.video.download;

import java.util.EnumSet;
import java.util.Set;

public enum DownloadMode {
	Cache(1), Download(2), CAndD(3);

	private int value;

	/**
	 * Any unknown value, including 0 from an empty set, maps to Download.
	 */
	public static DownloadMode fromValue(int value) {
		if (value == 1) {
			return Cache;
		} else if (value == 2) {
			return Download;
		} else if (value == 3) {
			return CAndD;
		}
		return Download;
	}

	public static DownloadMode fromSet(Set<DownloadMode> modeSet) {
		int value = 0;
		for (DownloadMode mode : modeSet) {
			// For example, {Cache, Download} gives 1|2 = 3, which maps to CAndD.
			value |= mode.getValue();
		}
		return fromValue(value);
	}

	private DownloadMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public boolean contains(DownloadMode mode) {
		int modeVal = mode.getValue();
		// CAndD.contains(Cache) is 3&1 == 1, so true; Cache.contains(CAndD) is 1&3 = 1, not 3, so
		// false.
		return (this.value & modeVal) == modeVal;
	}

	public EnumSet<DownloadMode> toEnumSet() {
		EnumSet<DownloadMode> modeSet = EnumSet.noneOf(DownloadMode.class);
		DownloadMode[] modes = DownloadMode.values();
		for (DownloadMode icur : modes) {
			int curModeVal = icur.getValue();
			// For CAndD, all three constants pass this test, so the set holds CAndD as well as
			// Cache and Download.
			if ((this.value & curModeVal) == curModeVal) {
				modeSet.add(icur);
			}
		}
		return modeSet;
	}
}
