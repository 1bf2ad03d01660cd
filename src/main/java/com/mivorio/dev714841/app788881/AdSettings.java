package com.mivorio.dev714841.app788881;

public final class AdSettings {
    private AdSettings() {
    }

    /** Ad slots of the screens; CONTENT is the R.id.contentAdLayout slot. */
    public enum Placement {
        CONTENT
    }
}
