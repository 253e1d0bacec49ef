/*
 * Runs an OpenCV camera preview that looks for square corner markers in each frame and lets a tap
 * hand the detected sheet area to DegerlendirmeEkrani. onCreate reads the intent extras, wires up
 * the view and the loader callback, empties config.txt and then asks for camera and storage
 * permission. onResume loads OpenCV and allocates the working Mats. After that, onCameraFrame
 * finds square quadrilaterals, takes the four outermost of them and records the crop box and an
 * undrawn copy of the frame. resmiKullan crops that copy and passes it on through static fields of
 * DegerlendirmeEkrani.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class KameraKullanKilavuzCizgili_yeek extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2{

    Button results;
    ImageButton retry;
    FrameLayout frm_ana_lyt;
    /**
     * Points to OMR/config.txt under YardimciSinif.getAnaKlasorumuz(). It is static, so it is
     * shared by every instance. It is emptied on start and again in onBackPressed.
     */
    public static File file;

    /**
     * Set to true in onCreate and onResume, and to false in onPause, onDestroy and resmiKullan.
     */
    private boolean aktif;
    boolean tasarimicin=false;
    private boolean cevapanahtariicin=false;
    String okunacakOptikAdi="";
    private String SINAVIN_CEVABIN_ADI;
    /**
     * Bounding rectangle, in frame pixels, of the last four-corner polygon that setLabel saved.
     * resmiKullan uses it as the crop rectangle on klonMat.
     */
    Rect algilananKutu;
    /**
     * Read from the "enboyorani" extra, with 0 when the extra is absent. In this class it is only
     * logged.
     */
    private float OPTIK_ENBOY_ORANI=0;

    // 1. BU KISIM OPENCV KULLANIMI İÇİN ÖNEMLİ
    BaseLoaderCallback baseLoaderCallback;
    JavaCameraView cameraBridgeViewBase;

    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int MY_STORAGE_PERMISSION_CODE = 101;
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_GALLERY = 2;
    ImageView img;
    String currentPhotoPath;
    File photoFile;
    String imageFileName;
    Uri photoURI;
    /**
     * Camera index that initializeCamera passes to the view.
     */
    int activeCamera = CameraBridgeViewBase.CAMERA_ID_BACK;
    boolean isCamera = true;


// OPENCV KULLANIMI İÇİN ÖNEMLİ MATLAR:
    Mat source, klonMat, originalImage,bwIMG, dsIMG, usIMG, cIMG, hovIMG, lrrIMG, urrIMG, hsvIMG;
    /**
     * Reused output of approxPolyDP. It is overwritten for every contour, so it holds only the
     * current contour's polygon.
     */
    MatOfPoint2f approxCurve;
    /**
     * Upper Canny threshold, set to 100 in ilkTanimlamalarveAyarlamalar. The lower threshold is
     * fixed at 0.
     */
    int threshold;

    private static final float optik_enboy_payi=0.2f;

    boolean uygunluk=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kamera_kullan);
        aktif=true;

        // getStringExtra returns null for a missing key, so okunacakOptikAdi and
        // SINAVIN_CEVABIN_ADI may become null and replace their defaults. They are forwarded
        // unchanged to DegerlendirmeEkrani.
        tasarimicin=getIntent().getBooleanExtra("tasarimicin",false);
        cevapanahtariicin=getIntent().getBooleanExtra("cevapanahtariicin",false);
        okunacakOptikAdi=getIntent().getStringExtra("optikadi");
        SINAVIN_CEVABIN_ADI=getIntent().getStringExtra("sinavinadi");
        OPTIK_ENBOY_ORANI=getIntent().getFloatExtra("enboyorani",0f);

        // Must run before the permission step, because izinVerilmisIslemYapalim uses
        // cameraBridgeViewBase, which is looked up here.
        ilkTanimlamalarveAyarlamalar();

        izinKontrolveBaslatma();
    }

    private void ilkTanimlamalarveAyarlamalar()
    {
        threshold=100;

        cameraBridgeViewBase = findViewById(R.id.cameraViewer);
        cameraBridgeViewBase.setVisibility(CameraBridgeViewBase.VISIBLE);
        cameraBridgeViewBase.setCvCameraViewListener(this);

        frm_ana_lyt=findViewById(R.id.frm_ana_lyt);
        // A tap anywhere on the layout tries to use the current detection. Before any marker group
        // has been found, it only shows a toast.
        frm_ana_lyt.setOnClickListener(v -> {
            resmiKullan();
        });

        // onResume calls this directly with SUCCESS. The Mats are therefore allocated again on
        // every resume, and always before enableView starts delivering frames to onCameraFrame.
        baseLoaderCallback = new BaseLoaderCallback(this){
            @Override
            public void onManagerConnected(int status) {
                switch (status){
                    case BaseLoaderCallback.SUCCESS:{
                        Log.v("loader-log", "Loader interface success");
                        bwIMG=new Mat();
                        dsIMG=new Mat();
                        hsvIMG=new Mat();
                        lrrIMG=new Mat();
                        urrIMG=new Mat();
                        usIMG=new Mat();
                        cIMG=new Mat();
                        hovIMG=new Mat();
                        approxCurve=new MatOfPoint2f();
                        cameraBridgeViewBase.enableView();
                        break;
                    }
                    default:
                        super.onManagerConnected(status);
                        break;
                }
            }
        };
    }

    private void izinKontrolveBaslatma()
    {
        // mkdirs result is ignored. If the folder cannot be made, the PrintWriter below throws
        // FileNotFoundException, which is only printed.
        File currentFileDirectory = new File(YardimciSinif.getAnaKlasorumuz()+"/OMR/");
        if(!currentFileDirectory.exists())
            currentFileDirectory.mkdirs();
        file=new File(currentFileDirectory, "config.txt");

        PrintWriter writer= null;
        // Opening a PrintWriter on the file truncates it or creates it, and printing "" adds
        // nothing, so config.txt ends up empty.
        try {
            writer = new PrintWriter(file);
            writer.print("");
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Storage permission is checked only when camera permission is already held. When camera
        // permission is granted through the dialog, onRequestPermissionsResult starts the camera
        // straight away.
        if (checkSelfPermission(Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    MY_CAMERA_PERMISSION_CODE);
        else
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_STORAGE_PERMISSION_CODE);
        else
            izinVerilmisIslemYapalim();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which happens when the request is interrupted, is handled the
        // same as a denial and shows the toast.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                izinVerilmisIslemYapalim();
            } else {
                Toast.makeText(this, "Kamera için izin verilmemiş", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == MY_STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                izinVerilmisIslemYapalim();
            } else {
                Toast.makeText(this, "Resimlere erişim izni verilmemiş.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void izinVerilmisIslemYapalim()
    {
        initializeCamera(cameraBridgeViewBase, activeCamera);
        Log.i("Kamera", "izin verilmiş.");
    }

    private void initializeCamera(JavaCameraView currentCameraView, int currentCameraIndex)
    {
        // Marks the camera permission as granted for JavaCameraView, then selects the camera.
        // Frames still start only after enableView in the loader callback.
        currentCameraView.setCameraPermissionGranted();
        currentCameraView.setCameraIndex(currentCameraIndex);
        currentCameraView.setVisibility(CameraBridgeViewBase.VISIBLE);
        currentCameraView.setCvCameraViewListener(this);
    }

    Handler handler=new Handler();
    private void resmiKullan()
    {
        // All three values are filled by onCameraFrame only after four markers have been seen in
        // one frame, so an earlier tap just shows the toast.
        if(klonMat!=null && algilananKutu!=null && DegerlendirmeEkrani.dortkoseMat!=null) {
            aktif=false;
            runnableiPtal();

            // Submatrix header over klonMat's pixels for the box. The box came from that same
            // frame, so it lies inside it.
            Mat cropped_image = new Mat(klonMat, algilananKutu);

            // matToBitmap needs the bitmap to match the Mat in size. The RGBA frame's four
            // channels map to ARGB_8888.
            Bitmap bmp= Bitmap.createBitmap(algilananKutu.width, algilananKutu.height, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(cropped_image,bmp);

            // The data goes through static fields instead of the intent. sonMat is the full,
            // uncropped and undrawn frame.
            DegerlendirmeEkrani.kirpikResim=bmp;
            DegerlendirmeEkrani.sonMat=klonMat;

            Intent intent=new Intent(KameraKullanKilavuzCizgili_yeek.this, DegerlendirmeEkrani.class);
            intent.putExtra("tasarimicin", tasarimicin);
            intent.putExtra("cevapanahtariicin", cevapanahtariicin);
            intent.putExtra("optikadi", okunacakOptikAdi);
            intent.putExtra("sinavinadi", SINAVIN_CEVABIN_ADI);
            startActivity(intent);
        }
        else {
            Toast.makeText(this, "OPTİK ALANI BULUNAMADI", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * runnableiPtal removes pending posts of this runnable from handler.
     */
    Runnable runnable=()-> {
        resmiKullan();
    };

    @Override
    public void onCameraViewStarted(int width, int height) {}

    @Override
    public void onCameraViewStopped() {}

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // gray is used for detection. rgba is drawn on and returned, so it becomes the displayed
        // preview.
        Mat gray = inputFrame.gray();
        Mat rgba = inputFrame.rgba();

        // Halving and then restoring the size blurs the image and removes fine noise before edge
        // detection. For example, 640x480 becomes 320x240 and then 640x480 again.
        Imgproc.pyrDown(gray, dsIMG, new Size(gray.cols()/2, gray.rows()/2));
        Imgproc.pyrUp(dsIMG,usIMG, gray.size());
        // Canny with thresholds 0 and 100 gives an edge map. One dilation with the default 3x3
        // kernel thickens the edges so marker outlines close into single contours.
        Imgproc.Canny(usIMG, bwIMG, 0, threshold);
        Imgproc.dilate(bwIMG, bwIMG, new Mat(), new Point(-1, 1), 1);
        List<MatOfPoint> contours = new ArrayList<>();
        cIMG = bwIMG.clone();
        // RETR_EXTERNAL keeps only outermost contours, so the inner edge of a hollow marker is not
        // reported twice. CHAIN_APPROX_SIMPLE reduces straight runs to their end points.
        Imgproc.findContours(cIMG, contours, hovIMG, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        // Collects every square candidate in this frame. Each accepted contour sees all the boxes
        // found before it.
        List<Rect> bounding_box_array = new ArrayList<>();
        // The frame is copied at most once, just before its first setLabel, so the copy carries
        // no drawing; setLabel saves that copy.
        originalImage = null;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f new_mat = new MatOfPoint2f(contour.toArray());
            // Tolerance is 2% of the closed perimeter. For example, a 50x50 square has a perimeter
            // of 200, giving 4 px, so slightly ragged sides still collapse to four vertices.
            Imgproc.approxPolyDP(new_mat, approxCurve, Imgproc.arcLength(new_mat, true) * 0.02, true);
            int contourSize = (int) approxCurve.total();
            // Skip small objects and anything that is not a quadrilateral
            if (Math.abs(Imgproc.contourArea(contour)) < 200 || contourSize!=4)
                continue;

            // Contours with an area under 200 px², about 14x14, were already skipped above.
            Rect bounding_box = Imgproc.boundingRect(contour);
            double w=bounding_box.width,  h=bounding_box.height;
            // Width over height, for example 40/44 ≈ 0.909, which passes, or 40/46 ≈ 0.87, which
            // fails.
            double oran=w/ h;
            // Only roughly square boxes (corner markers)
            if (oran >= 0.9 && oran <= 1.1) {

                bounding_box_array.add(bounding_box);
                double[] temp_double0, temp_double1, temp_double2, temp_double3;
                // There are exactly four vertices here, because contourSize was checked to be 4.
                temp_double0 = approxCurve.get(0, 0);
                Point p0 = new Point(temp_double0[0], temp_double0[1]);
                temp_double1 = approxCurve.get(1, 0);
                Point p1 = new Point(temp_double1[0], temp_double1[1]);
                temp_double2 = approxCurve.get(2, 0);
                Point p2 = new Point(temp_double2[0], temp_double2[1]);
                temp_double3 = approxCurve.get(3, 0);
                Point p3 = new Point(temp_double3[0], temp_double3[1]);

                List<Point> source = new ArrayList<>();
                source.add(p0); source.add(p1); source.add(p2); source.add(p3);
                Collections.sort(source, new Comparator<Point>() {
                    @Override
                    public int compare(Point lhs, Point rhs) {
                        int x= (int)((int)lhs.x*lhs.y);
                        int y= (int)((int)rhs.x*rhs.y);
                        return Integer.compare(x, y);
                    }
                });
                List<Point> dest = new ArrayList<>();
                dest.add (source.get(0));
                if(source.get(1).y>source.get(2).y)
                    dest.add(source.get(1));
                else
                    dest.add(source.get(2));
                dest.add(source.get(3));
                if(source.get(1).y>source.get(2).y)
                    dest.add(source.get(2));
                else
                    dest.add(source.get(1));

                Log.i("oransall","oran: "+ OPTIK_ENBOY_ORANI);

                // Cosines of the corner angles
                final List<Double> cos = new ArrayList<>();
                // j runs from 2 to 4, so cosines are taken at vertices 1, 2 and 3, each between
                // its two neighbours.
                for (int j = 2; j < contourSize + 1; j++)
                    cos.add(angle(approxCurve.toArray()[j % contourSize], approxCurve.toArray()[j - 2], approxCurve.toArray()[j - 1]));
                Collections.sort(cos);
                double mincos = (cos.get(0)).doubleValue();
                double maxcos = cos.get(cos.size() - 1);
                // Cosines between -0.1 and 0.3 mean angles from about 72.5° to 95.7°.
                if ((mincos >= -0.1) && (maxcos <= 0.3)) {

                    Scalar color = new Scalar(255, 0, 0);

                    List<Point> pointsList = new ArrayList<>();
                    // Uses the top-left corner of each square box found so far in this frame.
                    for (Rect rect : bounding_box_array) {
                        double x = rect.x;
                        double y = rect.y;
                        pointsList.add(new Point(x, y));
                    }
                    sortPointsClockwise(pointsList);
                    // Returns null when fewer than four boxes are known. Nothing is drawn or
                    // recorded until at least four markers have been found in the current frame.
                    Point[] drawPonits= enDistakiNoktalariBul(rgba,pointsList);
                    if(drawPonits!=null) {
                        MatOfPoint2f matOfPoint2f = new MatOfPoint2f(drawPonits);
                        Mat dortkoseMat= new Mat(matOfPoint2f.rows(), matOfPoint2f.cols(), CvType.CV_32FC2);
                        // Integer version of the four corners, stored statically for
                        // DegerlendirmeEkrani. A later qualifying contour in the same frame
                        // replaces it.
                        matOfPoint2f.convertTo(dortkoseMat, CvType.CV_32S);

                        DegerlendirmeEkrani.dortkoseMat=dortkoseMat;

                        MatOfPoint matOfPoint2 = new MatOfPoint();
                        // setLabel boxes these four points. The crop therefore runs from the
                        // top-left of the top-left marker to the top-left of the bottom-right
                        // marker.
                        matOfPoint2.fromArray(drawPonits);
                        if (originalImage == null)
                            originalImage = rgba.clone();
                        setLabel(rgba, "!", matOfPoint2, true);

                    }

                }
            }
        }
        return rgba;
    }


    private static Point[] sortPointsClockwise(List<Point> points) {
        Point[] pointsArray=new Point[4];

        Point tlPoint=points.get(0);
        double tlvalueTwo=tlPoint.x+tlPoint.y;
        double tlvalueOne=tlPoint.x-tlPoint.y;
        for(Point p:points)
        {
            double valueTwo=p.x+p.y;
            double valueOne=p.x-p.y;
            if(valueTwo<tlvalueTwo) {
                tlvalueTwo=valueTwo;
                tlPoint=p;
            }
            if(valueOne>tlvalueOne) {
                tlvalueOne=valueOne;
                tlPoint=p;
            }
        }
        pointsArray[0]=tlPoint;

        Point blPoint=points.get(0);
        double blvalueTwo=blPoint.x+blPoint.y;
        double blvalueOne=blPoint.x-blPoint.y;
        for(Point p:points)
        {
            double valueOne=p.x-p.y;
            double valueTwo=p.x+p.y;
            if(valueTwo>blvalueTwo) {
                blvalueTwo=valueTwo;
                blPoint=p;
            }
            if(valueOne>blvalueOne) {
                blvalueOne=valueOne;
                blPoint=p;
            }
        }
        pointsArray[1]=blPoint;

        Point brPoint=points.get(0);
        double brvalueTwo=brPoint.x+brPoint.y;
        double brvalueOne=brPoint.x-brPoint.y;
        for(Point p:points)
        {
            double valueTwo=p.x+p.y;
            double valueOne=p.x-p.y;
            if(valueTwo>brvalueTwo) {
                brvalueTwo=valueTwo;
                brPoint=p;
            }
            if(valueOne<brvalueOne) {
                brvalueOne=valueOne;
                brPoint=p;
            }
        }
        pointsArray[2]=brPoint;

        Point trPoint=points.get(0);
        double trvalueTwo=trPoint.x+trPoint.y;
        double trvalueOne=trPoint.x-trPoint.y;
        for(Point p:points)
        {
            double valueTwo=p.x+p.y;
            double valueOne=p.x-p.y;
            if(valueTwo<trvalueTwo) {
                trvalueTwo=valueTwo;
                trPoint=p;
            }
            if(valueOne<trvalueOne) {
                trvalueOne=valueOne;
                trPoint=p;
            }
        }
        pointsArray[3]=trPoint;

        return pointsArray;
    }

    /**
     * Returns the corners in the order top-left, bottom-left, bottom-right, top-right. For
     * example, from (0,0), (0,100), (100,100) and (100,0): the minimum x+y is (0,0), the minimum
     * x-y is (0,100), the maximum x+y is (100,100) and the maximum x-y is (100,0). The comparisons
     * are strict, so on a tie the earlier point in the list wins, and one point can fill two
     * slots.
     */
    private static Point[] enDistakiNoktalariBul(Mat originalImage, List<Point> points) {
        if (points.size() < 4) {
            return null;
        }

        Point a0=points.get(0);

        // En üst sol köşedeki noktayı bul
        Point p1 = a0;
        // Each corner is the point with the smallest or largest x+y or x-y, so a slightly rotated
        // sheet still gives its outermost markers.
        for (Point p : points) {
            if (p.x + p.y < p1.x + p1.y) {
                p1 = p;
            }
        }

        // En alt sol köşedeki noktayı bul
        Point p2 = a0;
        for (Point p : points) {
            if (p.x - p.y < p2.x - p2.y) {
                p2 = p;
            }
        }

        // En alt sağ köşedeki noktayı bul
        Point p3 = a0;
        for (Point p : points) {
            if (p.x + p.y > p3.x + p3.y) {
                p3 = p;
            }
        }

        // En üst sağ köşedeki noktayı bul
        Point p4 = a0;
        for (Point p : points) {
            if (p.x - p.y > p4.x - p4.y) {
                p4 = p;
            }
        }

        Point[] point=new Point[4];
        point[0]=p1;
        point[1]=p2;
        point[2]=p3;
        point[3]=p4;

        Log.i("noktalar","1234sort: "+ point[0] +" "+point[1] + " " + point[2] + " "+point[3]);

        // Corner spacing check; its result is not used
        double sapma=100;
        if (!(Math.abs(p1.x - p4.x) < sapma)
                && !(Math.abs(p1.x - p3.x) < sapma)
                && !(Math.abs(p2.x - p4.x) < sapma)
                && !(Math.abs(p2.x - p3.x) < sapma)
                && !(Math.abs(p1.y - p2.y) < sapma)
                && !(Math.abs(p1.y - p3.y) < sapma)
                && !(Math.abs(p4.y - p3.y) < sapma))
        {
            Math.abs(p2.y - p4.y);
        }

        return point;// köşe noktalarını döndürüyor
    }

    private static void drawOuterRectangle(Mat kopya, Point[] noktalar) {
// Dış dikdörtgenin kenarlarını çizen çizgileri çiz
        Log.i("endisdortgen", "noktalar: "+ noktalar[0] + " v "+noktalar[1] + " v " +noktalar[2] + " v "+noktalar[3]);


            Imgproc.line(kopya,noktalar[0],noktalar[1],new Scalar(0, 255, 0), 9);
            Imgproc.line(kopya,noktalar[1],noktalar[2],new Scalar(0, 255, 0), 9);
            Imgproc.line(kopya,noktalar[2],noktalar[3],new Scalar(0, 255, 0), 9);
            Imgproc.line(kopya,noktalar[3],noktalar[0],new Scalar(0, 255, 0), 9);
    }


    /**
     * Resets uygunluk and removes any pending posts of runnable.
     */
    private void runnableiPtal() {
        uygunluk=false;
       if(handler!=null)
           handler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        aktif=false;
        if(cameraBridgeViewBase!=null)
            cameraBridgeViewBase.disableView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        aktif=true;
        runnableiPtal();
        if (!OpenCVLoader.initDebug())
            Toast.makeText(getApplicationContext(), "There is a problem", Toast.LENGTH_SHORT).show();
        else
            baseLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aktif=false;
        runnableiPtal();
        if(cameraBridgeViewBase!=null)
            cameraBridgeViewBase.disableView();
    }

    /**
     * Cosine of the angle at pt0, computed as the dot product of the two edge vectors over the
     * product of their lengths. For example, with pt0 (0,0), pt1 (1,0) and pt2 (0,1), the result
     * is 0, a right angle. The 1e-10 keeps the divisor above zero when an edge has zero length.
     */
    private static double angle(Point pt1, Point pt2, Point pt0) {
        double dx1 = pt1.x - pt0.x;
        double dy1 = pt1.y - pt0.y;
        double dx2 = pt2.x - pt0.x;
        double dy2 = pt2.y - pt0.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    /**
     * Draws the contour's bounding rectangle with the label centred in it, on im. With kaydet set,
     * it also records the undrawn frame and the box for resmiKullan. On the RGBA frame, (255,0,0)
     * is red and (10,165,21) is green.
     */
    private void setLabel(Mat im, String label, MatOfPoint contour, boolean kaydet) {
        Scalar color= new Scalar(255, 0, 0);
        if(kaydet) {
            // The copy of the frame taken before any drawing is saved, so the saved image carries
            // no overlay.
            klonMat=originalImage;
            color= new Scalar(10, 165, 21);
        }
        int fontFace = Imgproc.FONT_HERSHEY_PLAIN;
        double scale = 3;
        int thickness = 3;
        int[] baseline = new int[1];

        Size text = Imgproc.getTextSize(label, fontFace, scale, thickness, baseline);
        Rect r = Imgproc.boundingRect(contour);
        // Centres the text: x is r.x + (r.width - text.width)/2, and the baseline is half the text
        // height below the box's middle.
        Point pt = new Point(r.x + ((r.width - text.width) / 2), r.y + ((r.height + text.height) / 2));

        Imgproc.rectangle(im, new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height), color, 3);
        Imgproc.putText(im, label, pt, fontFace, scale, color, thickness);
        if(kaydet) {
            // Set together with klonMat, so the crop box always belongs to the frame copy saved
            // with it. In one frame, the last call wins.
            algilananKutu = r;
        }
    }

    @Override
    public void onBackPressed() {
        PrintWriter writer= null;
        try {
            writer = new PrintWriter(file);
            writer.print("");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

}
