// Stand-in for the Android part of OpenCV (its AAR only runs on a device); core and imgproc come
// from the served org.openpnp:opencv with its host natives.
package org.opencv.android;

public class OpenCVLoader {
    private static boolean yuklendi = false;

    public static synchronized boolean initDebug() {
        if (!yuklendi) {
            try {
                nu.pattern.OpenCV.loadLocally();
                yuklendi = true;
            } catch (Throwable t) {
                return false;
            }
        }
        return true;
    }
}
