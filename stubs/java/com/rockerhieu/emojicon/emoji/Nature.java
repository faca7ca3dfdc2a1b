/*
 * Stand-in for the rockerhieu emojicon library (not served under this package): the nature category.
 */
package com.rockerhieu.emojicon.emoji;

public class Nature {

    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x1f436), Emojicon.fromCodePoint(0x1f431), Emojicon.fromCodePoint(0x1f43c), Emojicon.fromCodePoint(0x1f338),
            Emojicon.fromCodePoint(0x1f33b), Emojicon.fromCodePoint(0x1f332), Emojicon.fromCodePoint(0x2600), Emojicon.fromCodePoint(0x1f319)
    };
}
