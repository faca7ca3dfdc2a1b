/*
 * Stand-in for the rockerhieu emojicon library (not served under this package): the food category.
 */
package com.rockerhieu.emojicon.emoji;

public class Food {

    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x1f34e), Emojicon.fromCodePoint(0x1f349), Emojicon.fromCodePoint(0x1f353), Emojicon.fromCodePoint(0x1f354),
            Emojicon.fromCodePoint(0x1f35c), Emojicon.fromCodePoint(0x1f370), Emojicon.fromCodePoint(0x2615), Emojicon.fromCodePoint(0x1f37e)
    };
}
