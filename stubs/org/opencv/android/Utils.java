// Stand-in for the Android part of OpenCV (its AAR only runs on a device); core and imgproc come
// from the served org.openpnp:opencv with its host natives.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** Copies a CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat into a bitmap of its size. */
    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        int en = mat.cols(), boy = mat.rows(), kanal = mat.channels();
        if (bitmap.getWidth() != en || bitmap.getHeight() != boy)
            throw new IllegalArgumentException("Mat " + en + "x" + boy + " does not fit bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        if (mat.depth() != CvType.CV_8U || (kanal != 1 && kanal != 3 && kanal != 4))
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4");
        byte[] baytlar = new byte[en * boy * kanal];
        mat.get(0, 0, baytlar);
        int[] pikseller = new int[en * boy];
        for (int i = 0; i < pikseller.length; i++) {
            int b = i * kanal;
            int r = baytlar[b] & 0xFF;
            if (kanal == 1)
                pikseller[i] = Color.argb(255, r, r, r);
            else
                pikseller[i] = Color.argb(kanal == 4 ? baytlar[b + 3] & 0xFF : 255, r, baytlar[b + 1] & 0xFF, baytlar[b + 2] & 0xFF);
        }
        bitmap.setPixels(pikseller, 0, en, 0, 0, en, boy);
    }
}
