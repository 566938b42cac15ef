package com.melnodex.video.api.error;

/**
 * Why a request failed: a message (for an HTTP error, "HTTP " and the status).
 */
public class ErrorInfo2 {

	private final String message;

	public ErrorInfo2(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
