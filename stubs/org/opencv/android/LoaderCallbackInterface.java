// Stand-in for the Android part of OpenCV (its AAR only runs on a device); core and imgproc come
// from the served org.openpnp:opencv with its host natives.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
