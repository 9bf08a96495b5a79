/*
 * Runs as a one-shot relay: onCreate starts the camera or the picker, and onActivityResult decodes
 * what comes back, crops it and saves it. Every path ends in finish with a result set. All input
 * comes from the intent extras, which are read again in each callback.
 */
package com.evvofen.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Gets a picture from the camera or the gallery ("imageLocation"), crops its centre to the
 * ratioX:ratioY keyboard ratio and writes it as JPEG to "imageUri", which it returns as the
 * result's data. A cancelled pick returns RESULT_CANCELED; a camera that gives no picture also
 * sets "cancelReason" to "camera failure".
 */
public class PhotoCropActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation after a configuration change the picker has already been started, and
        // starting it again would open a second one.
        if (savedInstanceState != null)
            return;
        boolean camera = "camera".equals(getIntent().getStringExtra("imageLocation"));
        Intent pick = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // When no app handles the intent, the activity cancels at once; only the camera case
            // gives a reason.
            cancel(camera ? "camera failure" : null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean camera = "camera".equals(getIntent().getStringExtra("imageLocation"));
        // A back press or a result with no Intent counts as a cancel without a reason, even for
        // the camera.
        if (resultCode != RESULT_OK || data == null) {
            cancel(null);
            return;
        }
        try {
            Bitmap picture;
            // A gallery pick returns a content Uri to stream from. A capture intent without an
            // output Uri returns a small bitmap in the "data" extra instead.
            if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    picture = BitmapFactory.decodeStream(in);
                }
            } else {
                picture = (Bitmap) data.getParcelableExtra("data");
            }
            if (picture == null) {
                cancel(camera ? "camera failure" : null);
                return;
            }
            Uri out = Uri.parse(getIntent().getStringExtra("imageUri"));
            Bitmap cropped = cropToRatio(picture, getIntent().getIntExtra("ratioX", 1), getIntent().getIntExtra("ratioY", 1));
            // The target is opened by its file path, so imageUri must be a file-style URI whose
            // path can be written; the JPEG quality is 90.
            try (FileOutputStream os = new FileOutputStream(out.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().setData(out));
        } catch (Exception e) {
            cancel(camera ? "camera failure" : null);
            return;
        }
        finish();
    }

    /** The largest centred part of the picture whose width to height is ratioX to ratioY. */
    static Bitmap cropToRatio(Bitmap aPicture, int aRatioX, int aRatioY) {
        int w = aPicture.getWidth(), h = aPicture.getHeight();
        // These are integer sums. E.g. a 1000x800 picture at 2:1 gives cropW = min(1000, 1600) =
        // 1000 and cropH = min(800, 500) = 500, taken from x 0, y 150; at 1:1 it gives 800x800
        // taken from x 100.
        int cropW = Math.min(w, h * aRatioX / aRatioY);
        int cropH = Math.min(h, cropW * aRatioY / aRatioX);
        return Bitmap.createBitmap(aPicture, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private void cancel(String aReason) {
        Intent result = new Intent();
        if (aReason != null)
            result.putExtra("cancelReason", aReason);
        // A result Intent is set even on cancel so that the reason extra reaches the caller.
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
