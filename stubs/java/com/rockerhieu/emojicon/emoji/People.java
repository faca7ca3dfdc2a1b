/*
 * Stand-in for the rockerhieu emojicon library (not served under this package): the people category.
 */
package com.rockerhieu.emojicon.emoji;

public class People {

    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x1f604), Emojicon.fromCodePoint(0x1f603), Emojicon.fromCodePoint(0x1f600), Emojicon.fromCodePoint(0x1f60a),
            Emojicon.fromCodePoint(0x1f609), Emojicon.fromCodePoint(0x1f60d), Emojicon.fromCodePoint(0x1f618), Emojicon.fromCodePoint(0x1f61e),
            Emojicon.fromCodePoint(0x1f622), Emojicon.fromCodePoint(0x1f44d)
    };
}
