/*
 * Stand-in for the rockerhieu emojicon library (not served under this package): the cars category.
 */
package com.rockerhieu.emojicon.emoji;

public class Cars {

    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x1f697), Emojicon.fromCodePoint(0x1f695), Emojicon.fromCodePoint(0x1f68c), Emojicon.fromCodePoint(0x1f6b2),
            Emojicon.fromCodePoint(0x2708), Emojicon.fromCodePoint(0x1f680), Emojicon.fromCodePoint(0x1f6a2), Emojicon.fromCodePoint(0x1f687)
    };
}
