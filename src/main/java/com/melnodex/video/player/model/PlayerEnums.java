/*
 * Groups a video quality enum and two enums that declare no constants.
 */
package com.melnodex.video.player.model;

public class PlayerEnums {
	public enum VideoQuality {
		STANDARD, HEIGHT,SUPER,P1080
	}

	public enum ReservedFlags {
	}

	public enum ReservedOptions {
	}
}
