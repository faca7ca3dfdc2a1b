package com.cyvabex.cloud.juscall;

/**
 * Rotatable is the interface for rotating view according to the change of
 * device orientation.
 */
public interface Rotatable {
    /**
     * @param orientation The clockwise rotation angle relative to the
     *                    orientation at natural position.
     * @param animation   true if the rotation is accompanied with animation.
     */
    void setOrientation(int orientation, boolean animation);
}
