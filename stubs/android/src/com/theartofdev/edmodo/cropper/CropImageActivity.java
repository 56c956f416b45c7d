// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android Image Cropper's crop
// screen). Written for this app; not the library's code. It has no UI: on create it reads the
// image, cuts out the centre square (or keeps it whole when no fixed aspect ratio was asked),
// saves it as a JPEG in the cache directory and finishes with its file:// Uri.
// The app's manifest must declare <activity android:name="com.theartofdev.edmodo.cropper.CropImageActivity"/>.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
            boolean square = getIntent().getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false);
            result.putExtra(CropImage.EXTRA_OUTPUT, crop(source, square));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source, boolean square) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop.");
        }
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("Cannot open " + source);
            }
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Not an image: " + source);
        }
        Bitmap cropped = image;
        if (square) {
            int side = Math.min(image.getWidth(), image.getHeight());
            cropped = Bitmap.createBitmap(image, (image.getWidth() - side) / 2,
                    (image.getHeight() - side) / 2, side, side);
        }
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("Cannot write " + out);
            }
        }
        return Uri.fromFile(out);
    }
}
