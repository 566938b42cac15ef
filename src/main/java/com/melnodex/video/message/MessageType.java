package com.melnodex.video.message;

/**
 * Observer groups of TaskManager: an observer added under one type only hears tasks sent to that type.
 */
public final class MessageType {
    public static final int OBSERVER_PLAY = 1;
    public static final int OBSERVER_MVCACHE = 2;

    private MessageType() {
    }
}
