/*
 * Stand-in for the picture loader library (not served): the app loads its pictures with Universal Image
 * Loader, so this loader's set-up has nothing to do.
 */
package lib.image.loader.core;

public class PictureLoader {

    private static final PictureLoader INSTANCE = new PictureLoader();

    public static PictureLoader getInstance() {
        return INSTANCE;
    }

    public void init(PictureLoaderOptions options) {
    }
}
