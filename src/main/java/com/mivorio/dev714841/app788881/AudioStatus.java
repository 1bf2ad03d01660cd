package com.mivorio.dev714841.app788881;

final class AudioStatus {
    private AudioStatus() {
    }

    /** The states a player reports. */
    enum State {
        Playing,
        Paused,
        Stopped
    }
}
