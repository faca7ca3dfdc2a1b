/*
 * Stand-in for the rockerhieu emojicon library (not served under this package): the electronics category.
 */
package com.rockerhieu.emojicon.emoji;

public class Electr {

    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x1f4f1), Emojicon.fromCodePoint(0x1f4bb), Emojicon.fromCodePoint(0x1f4f7), Emojicon.fromCodePoint(0x1f4fa),
            Emojicon.fromCodePoint(0x23f0), Emojicon.fromCodePoint(0x1f4a1), Emojicon.fromCodePoint(0x1f50b), Emojicon.fromCodePoint(0x1f4ee)
    };
}
