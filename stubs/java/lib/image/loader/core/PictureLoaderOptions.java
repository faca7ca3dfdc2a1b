/*
 * Stand-in for the picture loader library (not served): its set-up options.
 */
package lib.image.loader.core;

import android.content.Context;

public class PictureLoaderOptions {

    public static PictureLoaderOptions create(Context context) {
        return new PictureLoaderOptions();
    }
}
