/*
 * Action kinds for custom layouts; each code equals the constant's ordinal, from 0 for NONE to 7
 * for OPEN_URL.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public enum CustomLayoutActionType {
    NONE(0),
    PAUSE_RESUME(1),
    REDIRECT(2),
    PLAY_IN_FULLSCREEN(3),
    TOGGLE_SOUND(4),
    REPLAY(5),
    CLOSE(6),
    OPEN_URL(7);

    public final int code;
    CustomLayoutActionType(int code) {
        this.code = code;
    }
}
