/*
 * Stand-in for android-gif-drawable's GifDrawable (served, but its decoder is a native Android library
 * that does not load on a JVM): shows the GIF's first frame, decoded with BitmapFactory; no animation.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(String filePath) throws IOException {
        super(null, firstFrame(filePath));
    }

    private static Bitmap firstFrame(String filePath) throws IOException {
        Bitmap frame = BitmapFactory.decodeFile(filePath);
        if (frame == null) {
            throw new IOException("cannot decode " + filePath);
        }
        return frame;
    }
}
