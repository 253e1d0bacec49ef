// Stand-in for the Android part of OpenCV (its AAR only runs on a device); core and imgproc come
// from the served org.openpnp:opencv with its host natives.
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends View {
    public static final int CAMERA_ID_ANY = -1;
    public static final int CAMERA_ID_BACK = 99;

    protected CvCameraViewListener2 mListener;
    protected int mCameraIndex = CAMERA_ID_ANY;
    protected boolean mCameraPermissionGranted = false;
    protected boolean mEnabled = false;

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public void setCameraIndex(int cameraIndex) {
        mCameraIndex = cameraIndex;
    }

    public void setCameraPermissionGranted() {
        mCameraPermissionGranted = true;
        kontrolEt();
    }

    public void enableView() {
        mEnabled = true;
        kontrolEt();
    }

    public void disableView() {
        mEnabled = false;
        kontrolEt();
    }

    /** Starts the frames once the view is enabled and the camera permission is granted, else stops them. */
    protected abstract void kontrolEt();

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }
}
