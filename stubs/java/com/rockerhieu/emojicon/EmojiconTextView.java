/*
 * Stand-in for the rockerhieu emojicon library's EmojiconTextView (not served under this package): the
 * library swaps emoji for its own images; the stand-in shows them as the platform's emoji characters.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
