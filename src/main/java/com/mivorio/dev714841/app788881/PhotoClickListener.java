/*
 * Callback that receives the position of the photo the user selected.
 */
package com.mivorio.dev714841.app788881;

public interface PhotoClickListener {
    void onPhotoSelected(int position);
}
