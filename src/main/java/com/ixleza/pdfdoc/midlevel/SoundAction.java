package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Sound action
 */
@AtalaInternal
public class SoundAction extends Action {
    /**
     * Null until set.
     */
    private EncodedStreamParams sound;
    /**
     * Starts at 1.0, the same as defaultVolume(), and the constructor sets it again.
     */
    private double volume = 1.0;
    private boolean synchronous;
    private boolean repeat;
    private boolean mix;

    public SoundAction() {
        // Fixes the action type, so /S is always SOUND for this class.
        setS( ActionType.SOUND );
        this.setVolume(1.0);
    }

    /**
     * A sound object defining the sound to be played
     */
    @ParamSpec(flags = 1)
    public final EncodedStreamParams getSound() {
        return this.sound;
    }
    public final void setSound(EncodedStreamParams value) {
        this.sound = value;
    }

    /**
     *The sound's volume adjustment.
     */
    @ParamSpec(flags = 4)
    public final double getVolume() {
        return this.volume;
    }
    public final void setVolume(double value) {
        // Stored as given; no range is enforced here.
        this.volume = value;
    }
    /**
     * Each default method returns the value its field starts with, so a new action has every
     * property at its default.
     */
    public static double defaultVolume() {
        return 1.0;
    }

    /**
     * A flag specifying whether the sound should play synchronously before processing of the
     * document continues.
     */
    @ParamSpec(flags = 4)
    public final boolean getSynchronous() {
        return this.synchronous;
    }
    public final void setSynchronous(boolean value) {
        this.synchronous = value;
    }
    public static boolean defaultSynchronous() {
        return false;
    }

    /**
     * A flag specifying whether to repeat sound playing indefinitely until stopped explicitly.
     */
    @ParamSpec(flags = 4)
    public final boolean getRepeat() {
        return this.repeat;
    }
    public final void setRepeat(boolean value) {
        this.repeat = value;
    }
    public static boolean defaultRepeat() {
        return false;
    }

    /**
     * A flag specifying whether the sound should be mixed with any sounds currently playing.
     */
    @ParamSpec(flags = 4)
    public final boolean getMix() {
        return this.mix;
    }
    public final void setMix(boolean value) {
        this.mix = value;
    }
    public static boolean defaultMix() {
        return false;
    }
}
