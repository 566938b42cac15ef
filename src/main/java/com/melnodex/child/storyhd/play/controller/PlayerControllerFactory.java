/*
 * Returns the PlayController singleton as the app's PlayerController implementation.
 */
package com.melnodex.child.storyhd.play.controller;

import com.melnodex.video.play.PlayController;

public class PlayerControllerFactory {
    public static PlayerController getInstance() {
        return PlayController.getInstance();
    }
}
