package com.veltatro.chaosengine;

/**
 * Implemented by an activity to learn of a saved name; it is called after the new name has been
 * committed.
 */
public interface NameChangeListener {

    /**
     * Called when the player name is changed.
     */
    void onNameChanged();

}
