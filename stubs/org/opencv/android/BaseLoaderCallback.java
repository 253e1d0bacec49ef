// Stand-in for the Android part of OpenCV (its AAR only runs on a device); core and imgproc come
// from the served org.openpnp:opencv with its host natives.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected final Context mAppContext;

    public BaseLoaderCallback(Context appContext) {
        mAppContext = appContext;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS)
            Log.e("OpenCVLoader", "OpenCV could not be loaded: " + status);
    }
}
