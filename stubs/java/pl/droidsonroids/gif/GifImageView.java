/*
 * Stand-in for android-gif-drawable's GifImageView (served, but its decoder is a native Android library
 * that does not load on a JVM): an ImageView; a GIF shows its first frame.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
