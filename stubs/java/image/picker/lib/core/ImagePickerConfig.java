/*
 * Stand-in for the app's image picker library (not served; imported as c.b.a.a.*, image.picker.lib.core.*
 * and com.imagepicker.lib.config.*): asks the system camera or gallery for a picture, copies it into the
 * cache folder and hands (uri, path) to the pending callback. The stand-in does not crop. A test hands in
 * a picked picture with deliverPicked(uri, path).
 */
package image.picker.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerConfig {

    public interface PickCallback {
        void onPicked(Uri uri, String path);
    }

    private static final int REQUEST_TAKE_PHOTO = 0x3a01;
    private static final int REQUEST_PICK = 0x3a02;

    private static String cachePath;
    private static PickCallback pending;

    private final Context context;
    private int requestCode = REQUEST_PICK;

    private ImagePickerConfig(Context context) {
        this.context = context;
    }

    public static ImagePickerConfig with(Activity activity) {
        return new ImagePickerConfig(activity);
    }

    public static ImagePickerConfig getInstance(Context context) {
        return new ImagePickerConfig(context);
    }

    public void setCachePath(String path) {
        cachePath = path;
    }

    public ImagePickerConfig crop(boolean crop) {
        return this;
    }

    public ImagePickerConfig takePhoto() {
        requestCode = REQUEST_TAKE_PHOTO;
        return this;
    }

    public ImagePickerConfig pickFromGallery() {
        requestCode = REQUEST_PICK;
        return this;
    }

    public void start(PickCallback callback) {
        pending = callback;
        Intent intent = requestCode == REQUEST_TAKE_PHOTO ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** The builder form some screens use: with(a).enableCrop(b).build().start(listener). */
    public interface ImageSelectListener {
        void onImageSelected(Uri imageUri, String imagePath);
    }

    public ImagePickerConfig enableCrop(boolean crop) {
        return crop(crop);
    }

    public ImagePickerConfig build() {
        return this;
    }

    public void start(final ImageSelectListener listener) {
        start(new PickCallback() {
            @Override
            public void onPicked(Uri uri, String path) {
                listener.onImageSelected(uri, path);
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    /** Call from onActivityResult: a picked picture goes to the pending callback. */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK)
                || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File file = new File(cacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        deliverPicked(Uri.fromFile(file), file.getAbsolutePath());
    }

    /** Hands a picked picture to the callback of the last start(). */
    public static void deliverPicked(Uri uri, String path) {
        PickCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onPicked(uri, path);
        }
    }

    private File cacheDir() {
        File dir = cachePath != null ? new File(cachePath) : null;
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? dir : context.getCacheDir();
    }
}
