/*
 * Stand-in for the rockerhieu emojicon library (not served under this package): the sport category.
 */
package com.rockerhieu.emojicon.emoji;

public class Sport {

    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x26bd), Emojicon.fromCodePoint(0x1f3c0), Emojicon.fromCodePoint(0x1f3c8), Emojicon.fromCodePoint(0x26be),
            Emojicon.fromCodePoint(0x1f3be), Emojicon.fromCodePoint(0x1f3ca), Emojicon.fromCodePoint(0x1f3c6), Emojicon.fromCodePoint(0x1f3bf)
    };
}
