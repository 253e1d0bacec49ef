/*
 * Runs a live OpenCV camera preview in which every frame is handed, together with this activity,
 * to SequareDetector, and whatever Mat it returns is what the view shows. onCreate reads the
 * form-related extras, wires the views and the loader callback, empties config.txt and walks the
 * camera-then-storage permission chain. onResume loads OpenCV and feeds SUCCESS to that callback,
 * which allocates the working Mats and starts the view. klonMat and algilananKutu are shared state
 * filled while frames are processed and read by resmiKullan, which a tap on the frame layout
 * triggers to crop the snapshot and pass it through DegerlendirmeEkrani's static fields to that
 * screen.
 */
package com.lanberel.optikokumatest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class KameraKullanKilavuzCizgili extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2 {
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int MY_STORAGE_PERMISSION_CODE = 101;
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_GALLERY = 2;

    // optiklerin enboy orani
    private boolean aktif;
    /**
     * Aspect ratio passed in through the enboyorani extra; stays 0 when the caller omits it.
     */
    private float OPTIK_ENBOY_ORANI = 0.0f;

    int threshold;
    MatOfPoint2f approxCurve = null;
    private static final float optik_enboy_payi = 0.2f;

    /**
     * setLabel fills klonMat with a copy of the frame taken before it draws its rectangle and
     * label, so the crop made in resmiKullan carries no overlay.
     */
    Mat klonMat, source;
    /**
     * Static and public so onBackPressed and other classes reach the config.txt that
     * izinKontrolveBaslatma points it at; null until that method runs.
     */
    public static File file;
    JavaCameraView cameraBridgeViewBase;
    BaseLoaderCallback baseLoaderCallback;
    /**
     * Bounding box of the last recognised form in klonMat's coordinates; resmiKullan crops with
     * it, so it has to lie inside klonMat.
     */
    Rect algilananKutu;
    int activeCamera = CameraBridgeViewBase.CAMERA_ID_BACK;
    boolean isCamera = true;
    // ışık filtrelenmiş Resimler ile ilgili diğerleri
    Mat bwIMG,
            dsIMG,
            hsvIMG,
            lrrIMG,
            urrIMG,
            usIMG,
            cIMG,
            hovIMG;
    //  anaekran nesneleri
    Button  results;
    ImageButton  retry;
    FrameLayout frm_ana_lyt;
    ImageView img;
    File photoFile;
    String imageFileName, currentPhotoPath;
    Uri photoURI;

    boolean tasarimicin = false;
    private boolean cevapanahtariicin = false;
    private String SINAVIN_CEVABIN_ADI;
    String okunacakOptikAdi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kamera_kullan);
        aktif = true;

        // Ana ekran değerlerinin alınması
        tasarimicin = getIntent().getBooleanExtra("tasarimicin", false);
        cevapanahtariicin = getIntent().getBooleanExtra("cevapanahtariicin", false);
        okunacakOptikAdi = getIntent().getStringExtra("optikadi");
        SINAVIN_CEVABIN_ADI = getIntent().getStringExtra("sinavinadi");
        OPTIK_ENBOY_ORANI = getIntent().getFloatExtra("enboyorani", 0.0f);

        // Views and the loader callback have to exist before the permission step, since an already
        // granted permission immediately configures cameraBridgeViewBase.
        ilkTanimlamalarveAyarlamalar();
        izinKontrolveBaslatma();
    }

    private void ilkTanimlamalarveAyarlamalar() {
        threshold = 100;

        cameraBridgeViewBase = findViewById(R.id.cameraViewer);
        cameraBridgeViewBase.setVisibility(SurfaceView.VISIBLE);
        cameraBridgeViewBase.setCvCameraViewListener(this);

        frm_ana_lyt = findViewById(R.id.frm_ana_lyt);
        // Any tap on the preview container attempts the hand-off; it only proceeds when a form has
        // been detected.
        frm_ana_lyt.setOnClickListener(v -> resmiKullan());

        // Called directly from onResume with SUCCESS; each call allocates fresh Mats and
        // approxCurve, replacing the previous ones, before enabling the view so they exist when
        // frames start arriving.
        baseLoaderCallback = new BaseLoaderCallback(this) {
            @Override
            public void onManagerConnected(int status) {
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS: {
                        Log.v("loader-log", "Loader interface success");
                        bwIMG = new Mat();
                        dsIMG = new Mat();
                        hsvIMG = new Mat();
                        lrrIMG = new Mat();
                        urrIMG = new Mat();
                        usIMG = new Mat();
                        cIMG = new Mat();
                        hovIMG = new Mat();
                        approxCurve = new MatOfPoint2f();
                        cameraBridgeViewBase.enableView();
                    }
                    break;
                    default: {
                        // Other statuses go to BaseLoaderCallback's default handling.
                        super.onManagerConnected(status);
                    }
                    break;
                }
            }
        };
    }

    private void izinKontrolveBaslatma() {
        // Ensures the OMR folder exists under the app's main folder; mkdirs also creates missing
        // parents.
        File path = new File(YardimciSinif.getAnaKlasorumuz()+"/OMR/");
        if (!path.exists()) {
            path.mkdirs();
        }
        file = new File(path, "config.txt");
        // Opening a PrintWriter on the file truncates it, so config.txt starts each session empty;
        // a failure is only printed and the permission check still runs.
        try {
            PrintWriter pw = new PrintWriter(file);
            pw.print("");
            pw.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Permissions are asked one at a time: storage is requested only when camera is already
        // granted, and the camera is set up only when both are.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
        } else {
            if (checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_STORAGE_PERMISSION_CODE);
            }
            else {
                izinVerilmisIslemYapalim();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either grant leads to the same camera setup; an empty grantResults, which an interrupted
        // request can give, counts as a denial.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                izinVerilmisIslemYapalim();
            } else {
                Toast.makeText(this, R.string.kmr_izin_yok, Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == MY_STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                izinVerilmisIslemYapalim();
            } else {
                Toast.makeText(this, R.string.rsm_izin_yok, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void izinVerilmisIslemYapalim() {
        // This method will be executed once the permissions are granted.
        initializeCamera(cameraBridgeViewBase, activeCamera);
        Log.i("Kamera", "izin verilmiş.");
    }

    /**
     * The parameters shadow the fields of the same name, so the view and camera id come from the
     * caller; the index selects the back camera unless activeCamera was changed.
     */
    private void initializeCamera(JavaCameraView cameraBridgeViewBase, int activeCamera) {
        cameraBridgeViewBase.setCameraPermissionGranted();
        cameraBridgeViewBase.setCameraIndex(activeCamera);
        cameraBridgeViewBase.setVisibility(SurfaceView.VISIBLE);
        cameraBridgeViewBase.setCvCameraViewListener(this);
    }

    private void resmiKullan() {
        // The hand-off needs a snapshot, a detected box and DegerlendirmeEkrani.dortkoseMat;
        // otherwise the user gets a not-found toast and stays on this screen.
        if(klonMat != null && algilananKutu!=null && DegerlendirmeEkrani.dortkoseMat!=null) {
            aktif=false;
            // Cancelling the pending runnable stops a queued resmiKullan from running a second
            // hand-off after this one.
            runnableiPtal();
            // Submatrix over algilananKutu sharing klonMat's pixels; the bitmap gets the same
            // width and height because matToBitmap needs matching sizes, so a 300x80 box at
            // (100,200) gives a 300x80 bitmap.
            Mat crop = new Mat(klonMat, algilananKutu);
             Bitmap bmp = Bitmap.createBitmap(algilananKutu.width, algilananKutu.height, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(crop, bmp);
            // Results travel to DegerlendirmeEkrani through its static fields rather than the
            // intent: the crop and the full snapshot.
            DegerlendirmeEkrani.kirpikResim = bmp;
            DegerlendirmeEkrani.sonMat = klonMat;

            Intent intent = new  Intent(KameraKullanKilavuzCizgili.this, DegerlendirmeEkrani.class);
            intent.putExtra("tasarimicin", tasarimicin);
            intent.putExtra("cevapanahtariicin", cevapanahtariicin);
            intent.putExtra("optikadi", okunacakOptikAdi);
            intent.putExtra("sinavinadi", SINAVIN_CEVABIN_ADI);
            startActivity(intent);
        }
        else
        {
            Toast.makeText(this, R.string.opt_aln_bulunamadi, Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public Mat onCameraFrame(@NonNull CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Runs on the camera thread for every frame; a new detector is built each time and
        // receives this activity along with the RGBA frame.
        return new SequareDetector().detectSquares(this,inputFrame.rgba());
    }

    /**
     * Needs at least one point. Each of the four passes starts from the first point and keeps a
     * running best for both the x+y sum and the x-y difference, replacing its candidate whenever
     * either test improves, so each slot holds whichever point improved a test last.
     */
    private static Point[] sortPointsClockwise(List<Point> points) {
        Point[] sortedPoints = new Point[4];
        Point topLeft = points.get(0);
        double minSum = topLeft.x + topLeft.y;
        double maxDiff = topLeft.x - topLeft.y;

        for (Point point : points) {
            double sum = point.x + point.y;
            double diff = point.x - point.y;

            if (sum < minSum) {
                minSum = sum;
                topLeft = point;
            }

            if (diff > maxDiff) {
                maxDiff = diff;
                topLeft = point;
            }
        }


        sortedPoints[0] = topLeft;


        Point topRight = points.get(0);
        minSum = topRight.x + topRight.y;
        double minDiff = topRight.x - topRight.y;

        for (Point point : points) {
            double sum = point.x + point.y;
            double diff = point.x - point.y;

            if (sum > minSum) {
                minSum = sum;
                topRight = point;
            }

            if (diff > minDiff) {
                minDiff = diff;
                topRight = point;
            }
        }



        sortedPoints[1] = topRight;


        Point bottomLeft = points.get(0);
        double maxSum = bottomLeft.x + bottomLeft.y;
        maxDiff = bottomLeft.x - bottomLeft.y;

        for (Point point : points) {
            double sum = point.x + point.y;
            double diff = point.x - point.y;

            if (sum > maxSum) {
                maxSum = sum;
                bottomLeft = point;
            }

            if (diff < maxDiff) {
                maxDiff = diff;
                bottomLeft = point;
            }
        }

        sortedPoints[2] = bottomLeft;


        Point bottomRight = points.get(0);
        minSum = bottomRight.x + bottomRight.y;
        minDiff = bottomRight.x - bottomRight.y;

        for (Point point : points) {
            double sum = point.x + point.y;
            double diff = point.x - point.y;

            if (sum < minSum) {
                minSum = sum;
                bottomRight = point;
            }

            if (diff < minDiff) {
                minDiff = diff;
                bottomRight = point;
            }
        }

        sortedPoints[3] = bottomRight;

        return sortedPoints;
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
    }

    @Override
    public void onCameraViewStopped() {
    }

    /**
     * Returns null for fewer than four points. Each corner search replaces its candidate only when
     * a point beats it on both axes at once, e.g. top-left moves from (50,50) to (40,30) but not
     * to (40,60); corners come back as top-left, bottom-left, bottom-right, top-right.
     */
    private static Point[] enDistakiNoktalariBul(Mat matImage,List<Point> bulunanNoktalar) {
        if (bulunanNoktalar.size() < 4) {
            return null;
        }

        Point[] sortedPoints = new Point[4];

        Point topLeft = bulunanNoktalar.get(0);
        for (Point point : bulunanNoktalar) {
            if (point.x < topLeft.x && point.y < topLeft.y )
                topLeft = point;
        }
        Point bottomLeft = bulunanNoktalar.get(0);
        for (Point point : bulunanNoktalar) {
            if (point.x < bottomLeft.x && point.y > bottomLeft.y)
                bottomLeft = point;
        }

        Point bottomRight = bulunanNoktalar.get(0);
        for (Point point : bulunanNoktalar) {
            if (point.x >bottomRight.x && point.y > bottomRight.y)
                bottomRight = point;
        }

        Point topRight = bulunanNoktalar.get(0);
        for (Point point : bulunanNoktalar) {
            if (point.x > topRight.x && point.y < topRight.y)
                topRight = point;
        }


        sortedPoints[0] = topLeft;
        sortedPoints[1] = bottomLeft;
        sortedPoints[2] = bottomRight;
        sortedPoints[3] = topRight;
        Log.i("noktalar", "1234sort: "+sortedPoints[0]+" "+sortedPoints[1]+" "+sortedPoints[2]+" "+sortedPoints[3]);

        double uzunKenar1 = Math.abs(topLeft.x-topRight.x);
        double uzunKenar2 = Math.abs(topLeft.x-bottomRight.x);
        double uzunKenar3 = Math.abs(bottomLeft.x-topRight.x);
        double uzunKenar4 = Math.abs(bottomLeft.x-bottomRight.x);
        double boyEn1 = Math.abs(topLeft.y-bottomLeft.y);
        double boyEn2 = Math.abs(topLeft.y-bottomRight.y);
        double boyEn3 = Math.abs(topRight.y-bottomRight.y);
        double boyEn4 = Math.abs(bottomLeft.y-topRight.y);

        if(uzunKenar1 <100||uzunKenar2 <100||uzunKenar3 <100||uzunKenar4 <100||boyEn1 <100||boyEn2 <100||boyEn3 <100||boyEn4 <100 )
        {
        }

        return sortedPoints;
    }

    /**
     * Needs four points; joins them in array order and closes back to the first, drawing a 9-pixel
     * green outline onto the image in place.
     */
    private static void drawOuterRectangle(Mat image, Point[] points) {
        Log.i("endisdortgen", "noktalar: "+points[0]+" v "+points[1]+" v "+points[2]+" v "+points[3]);
        // Draw lines between each pair of adjacent points
        Imgproc.line(image, points[0], points[1], new Scalar(0, 255, 0), 9);
        Imgproc.line(image, points[1], points[2], new Scalar(0, 255, 0), 9);
        Imgproc.line(image, points[2], points[3], new Scalar(0, 255, 0), 9);
        Imgproc.line(image, points[3], points[0], new Scalar(0, 255, 0), 9);
    }

    /**
     * Clears uygunluk and removes any queued resmiKullan post from the handler; called from
     * resmiKullan, onResume and onDestroy.
     */
    private void runnableiPtal() {
        uygunluk=false;

        if(handler!=null) {
            handler.removeCallbacks(runnable);
        }
    }

    boolean uygunluk=false;
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread where
     * resmiKullan can start an activity.
     */
    Handler handler = new Handler();
    /**
     * Deferred form of resmiKullan for the handler; runnableiPtal removes it by this same
     * instance, so the field has to keep pointing at the object that was posted.
     */
    Runnable runnable = this::resmiKullan;


    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops camera frames while the activity is hidden; onResume re-enables the view through
        // the loader callback.
        aktif=false;
        if (cameraBridgeViewBase != null)
        {
            cameraBridgeViewBase.disableView();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        aktif=true;
        runnableiPtal();

        // initDebug loads the bundled OpenCV libraries synchronously; on success the loader
        // callback is invoked directly rather than through an asynchronous manager.
        if (!OpenCVLoader.initDebug())
        {
            Toast.makeText(getApplicationContext(),"There is a problem", Toast.LENGTH_SHORT).show();
        }
        else {
            baseLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aktif=false;
        // Cancelling here as well covers a destroy that did not pass through resmiKullan.
        runnableiPtal();

        if (cameraBridgeViewBase != null)
            cameraBridgeViewBase.disableView();
    }

    /**
     * Cosine of the angle at pt0 between the rays to pt1 and pt2; the 1e-10 keeps the division
     * defined when a ray has zero length. For pt0 (0,0), pt1 (1,0), pt2 (0,1) the dot product is
     * 0, giving 0 for a right angle.
     */
    private static double angle(Point pt1, Point pt2, Point pt0) {
        double dx1 = pt1.x - pt0.x;
        double dy1 = pt1.y - pt0.y;
        double dx2 = pt2.x - pt0.x;
        double dy2 = pt2.y - pt0.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    /**
     * Draws a bounding rectangle and centred label for the contour; with bukare it switches to the
     * detection colour, snapshots the frame into klonMat before drawing so the copy has no
     * overlay, and afterwards records the box in algilananKutu.
     */
    private void setLabel(Mat im, String label, MatOfPoint contour, boolean bukare) {

        int fontface = Imgproc.FONT_HERSHEY_PLAIN;
        double scale = 3;
        int thickness = 3;
        int[] baseline = new int[1];
        Scalar c = new Scalar(255, 0, 0); // R G B
        if(bukare) {
            c = new Scalar(10, 165, 21);
            klonMat = im.clone();
        }

        Size text = Imgproc.getTextSize(label, fontface, scale, thickness, baseline);
        Rect r = Imgproc.boundingRect(contour);
        // putText anchors text at its bottom-left, so the y offset adds the text height; a 300x80
        // box at (100,200) with 60x20 text puts the origin at (220,250).
        Point pt = new Point(r.x + ((r.width - text.width) / 2), r.y + ((r.height + text.height) / 2));
        Imgproc.rectangle(im, new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height),c, 3);
        Imgproc.putText(im, label, pt, fontface, scale,c, thickness);

        if(bukare) {
            algilananKutu = r;
        }
    }

    @Override
    public void onBackPressed() {

        // Empties config.txt again before leaving; a failure is only printed and back navigation
        // still happens.
        try {
            PrintWriter pw = new PrintWriter(file);
            pw.print("");
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
