// Stand-in for the camera device behind OpenCV's JavaCameraView. Once the view is enabled and the
// camera permission is granted, it reads the image file named by the system property
// "optikokuma.kamera.resmi" and hands it as a frame (rgba and gray) to the listener on the main
// looper, five times a second, then shows the Mat that comes back. The file is read again for every
// frame, so a new image is a new sheet in front of the camera.
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class JavaCameraView extends CameraBridgeViewBase {
    public static final String RESIM_AYARI = "optikokuma.kamera.resmi";
    private static final long KARE_ARALIGI_MS = 200;

    private final Handler anaDongu = new Handler(Looper.getMainLooper());
    private final Runnable kareVer = this::kareVer;
    private boolean calisiyor = false;
    private boolean basladi = false;
    private Bitmap gosterilen;

    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void kontrolEt() {
        boolean calismali = mEnabled && mCameraPermissionGranted;
        if (calismali == calisiyor)
            return;
        calisiyor = calismali;
        anaDongu.removeCallbacks(kareVer);
        if (calisiyor) {
            basladi = false;
            anaDongu.post(kareVer);
        } else if (mListener != null) {
            mListener.onCameraViewStopped();
        }
    }

    private void kareVer() {
        if (!calisiyor)
            return;
        String yol = System.getProperty(RESIM_AYARI);
        Mat bgr = yol == null ? new Mat() : Imgcodecs.imread(yol);
        if (!bgr.empty() && mListener != null) {
            Mat rgba = new Mat(), gri = new Mat();
            Imgproc.cvtColor(bgr, rgba, Imgproc.COLOR_BGR2RGBA);
            Imgproc.cvtColor(bgr, gri, Imgproc.COLOR_BGR2GRAY);
            if (!basladi) {
                basladi = true;
                mListener.onCameraViewStarted(rgba.cols(), rgba.rows());
            }
            Mat donen = mListener.onCameraFrame(new CvCameraViewFrame() {
                @Override
                public Mat rgba() {
                    return rgba;
                }

                @Override
                public Mat gray() {
                    return gri;
                }
            });
            if (donen != null && !donen.empty()) {
                gosterilen = Bitmap.createBitmap(donen.cols(), donen.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(donen, gosterilen);
                invalidate();
            }
        }
        if (calisiyor)
            anaDongu.postDelayed(kareVer, KARE_ARALIGI_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gosterilen != null)
            canvas.drawBitmap(gosterilen, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }
}
