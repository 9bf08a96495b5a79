/*
 * Renders a view into a bitmap of the view's own size and writes it as a PNG, creating the target
 * directory first.
 */
package com.evvofen.android.app.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves what a laid-out view draws (Robolectric native graphics) as a PNG under screenshots.dir. */
public final class Screenshots {

    private Screenshots() {
    }

    public static File save(View view, String name) throws IOException {
        // The view must already be laid out, because a width or height of zero makes bitmap
        // creation throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The screenshots.dir system property overrides the default, which is relative to the
        // working directory.
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // A file with the same name is overwritten.
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
