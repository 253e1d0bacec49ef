/*
 * Camera screen that finds an optical answer sheet in the live preview and hands a cropped still
 * of it to DegerlendirmeEkrani. Intent extras choose the sheet type: the corner-square types are
 * passed frame by frame to SequareDetector, and the others go through an edge and contour search
 * that marks a four-cornered outline with near-right angles and, when one is given, the expected
 * aspect ratio. A matching frame leaves klonMat, algilananKutu and the static
 * DegerlendirmeEkrani.dortkoseMat set, and resmiKullan needs all three. resmiKullan runs on a tap,
 * or from a delayed Runnable when automatic capture is ticked. The lifecycle methods load OpenCV,
 * enable and disable the view, and cancel any pending capture.
 */
package com.lanberel.optikokumatest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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
import org.opencv.utils.Converters;

public class KameraKullan extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2 {

    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Allowed deviation either side of OPTIK_ENBOY_ORANI when the long to short side ratio is
     * checked.
     */
    private static final float optik_enboy_payi = 0.20f;
    /**
     * Shares MainActivity's request code, so storage results carrying it are handled in
     * onRequestPermissionsResult.
     */
    private static final int MY_STORAGE_PERMISSION_CODE = MainActivity.YAZMA_IZNI_STORAGE_PERMISSION_CODE;
    /**
     * config.txt in the OMR folder; it is emptied when this screen starts and again on back.
     */
    public static File file;
    private boolean cevapanahtariicin;
    /**
     * Expected long to short side ratio from the intent; 0 turns the ratio check off.
     */
    private float OPTIK_ENBOY_ORANI = 0F;
    BaseLoaderCallback baseLoaderCallback;
    int activeCamera = CameraBridgeViewBase.CAMERA_ID_BACK;
    int threshold;
    /**
     * Working Mats are created by baseLoaderCallback and reused by every frame, so they exist only
     * after OpenCV has loaded.
     */
    Mat bwIMG, dsIMG, usIMG, cIMG, hovIMG;
    JavaCameraView cameraBridgeViewBase;
    FrameLayout frm_ana_lyt;
    MatOfPoint2f approxCurve;
    boolean tasarimicin = false;
    String okunacakOptikAdi = "";
    private String SINAVIN_CEVABIN_ADI;
    Mat hsvIMG, lrrIMG, urrIMG;
    /**
     * True while an automatic capture is posted on handler, so later fitting frames do not post it
     * again.
     */
    boolean uygunluk = false;
    /**
     * Copy of the last fitting frame; algilananKutu is its outline's bounding box in the same
     * pixel coordinates.
     */
    Mat klonMat;
    Rect algilananKutu;
    Handler handler = new Handler();
    SequareDetector sequareDetector = new SequareDetector();
    /**
     * False after pause, destroy or a capture; frames still arriving then cancel the timer.
     */
    private boolean aktif;
    private int optik_turu;
    /**
     * Delay in milliseconds before automatic capture; onCreate replaces the default with the
     * stored setting.
     */
    private long ODAKLANMA_SURESI = 2000L;
    /**
     * A single stored instance, so removeCallbacks in runnableiPtal matches what postDelayed
     * queued.
     */
    Runnable runnable = this::resmiKullan;


    private CheckBox cb_otomatikCekim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kamera_kullan);
        aktif = true;

        // getStringExtra gives null for a missing key, and those values go on unchanged to
        // DegerlendirmeEkrani.
        tasarimicin = getIntent().getBooleanExtra("tasarimicin", false);
        cevapanahtariicin = getIntent().getBooleanExtra("cevapanahtariicin", false);
        okunacakOptikAdi = getIntent().getStringExtra("optikadi");
        SINAVIN_CEVABIN_ADI = getIntent().getStringExtra("sinavinadi");
        OPTIK_ENBOY_ORANI = getIntent().getFloatExtra("enboyorani", 0f);
        optik_turu = getIntent().getIntExtra("optik_turu", -1);
        Log.i("optikturu", " tür: " + optik_turu);

        // -1 is the default when the sheet type is missing, so such a start goes back to
        // MainActivity, and the return skips all camera setup.
        if (optik_turu < 0) {
            //hata var
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        ilkTanimlamalarveAyarlamalar();
        izinKontrolveBaslatma();
    }

    private void ilkTanimlamalarveAyarlamalar() {
        // The stored focus time is in seconds; times 1000 gives what postDelayed expects, so 2.5
        // becomes 2500 ms.
        ODAKLANMA_SURESI = (long) (new YardimciSinif().oku_default_odaklanmaSuresi(this) * 1000f);

        cb_otomatikCekim = findViewById(R.id.cb_kamerakullan_otomatikcek);

        // Upper Canny threshold used in onCameraFrame; the lower one is 0.
        threshold = 100;

        cameraBridgeViewBase = findViewById(R.id.cameraViewer);
        cameraBridgeViewBase.setVisibility(View.VISIBLE);
        cameraBridgeViewBase.setCvCameraViewListener(this);

        frm_ana_lyt = findViewById(R.id.frm_ana_lyt);
        // A tap anywhere on the layout captures at once, the same action the automatic timer runs.
        frm_ana_lyt.setOnClickListener((view) -> resmiKullan());

        // Mats can be built only after native OpenCV is loaded; onResume calls this with SUCCESS
        // after initDebug, so each resume makes fresh Mats before enableView starts frames.
        baseLoaderCallback = new BaseLoaderCallback(KameraKullan.this) {
            @Override
            public void onManagerConnected(int status) {
                if (status == LoaderCallbackInterface.SUCCESS) {
                    Log.v("aashari-log", "Loader interface success");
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
                } else {
                    super.onManagerConnected(status);
                }
            }
        };
    }

    private void izinKontrolveBaslatma() {
        File folder = new File(YardimciSinif.getAnaKlasorumuz() + "/OMR/");
        if (!folder.exists()) {
            if (folder.mkdirs())
                Log.i("yoltamam", "olusturuldu");
        }

        file = new File(folder, "config.txt");

        // A PrintWriter that prints nothing leaves the file empty, so every start of this screen
        // clears config.txt.
        try {
            PrintWriter yazici = new PrintWriter(file);
            yazici.print("");
            yazici.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Log.i("kameraizni", " izin başlıyor");
        try {
            // Camera access is checked first; storage is checked only once the camera is granted,
            // and only below API 33.
            if (ActivityCompat.checkSelfPermission(this.getApplicationContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.i("kameraizni", " izin yok");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
            } else {
                if (Build.VERSION.SDK_INT < 33) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.i("kameraizni", "yazma izin yok");
                        YardimciSinif yrdmc = new YardimciSinif();
                        yrdmc.yazmaizniKontrol(KameraKullan.this);
                    } else {
                        Log.i("kameraizni", " izin var");
                        izinVerilmisIslemYapalim();
                    }
                } else {
                    Log.i("kameraizni", " izin var");
                    izinVerilmisIslemYapalim();
                }
            }
        } catch (Exception e) {
            Log.i("kameraizni", " hata: " + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A camera grant starts the camera directly, without returning to the storage check.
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
        // start the video capture
        initializeCamera(cameraBridgeViewBase, activeCamera);
        Log.i("Kamera", "izin verilmiş.");

    }

    /**
     * Only marks the permission, picks the camera and attaches the listener; frames flow once
     * baseLoaderCallback has called enableView.
     */
    private void initializeCamera(JavaCameraView javaCameraView, int cameraId) {
        javaCameraView.setCameraPermissionGranted();
        javaCameraView.setCameraIndex(cameraId);

        javaCameraView.setVisibility(View.VISIBLE);
        javaCameraView.setCvCameraViewListener(this);
    }

    private void resmiKullan() {
        // These are set only by frames whose outline passed the angle and size checks; dortkoseMat
        // is static and nothing here clears it, so it can still hold a value from an earlier
        // visit.
        if (klonMat != null && algilananKutu != null && DegerlendirmeEkrani.dortkoseMat != null) {
            // Stops a posted capture, and with aktif false any frame still in flight cancels the
            // timer again.
            aktif = false;
            runnableiPtal();

            // Submat of klonMat bounded by the detected box; the bitmap uses the same width and
            // height because matToBitmap needs matching sizes.
            Mat cmat = new Mat(klonMat, algilananKutu);

            Bitmap kirpik = Bitmap.createBitmap(algilananKutu.width, algilananKutu.height, Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(cmat, kirpik);
            DegerlendirmeEkrani.kirpikResim = kirpik;

            // Images reach DegerlendirmeEkrani through its static fields, while the intent carries
            // only the settings.
            DegerlendirmeEkrani.sonMat = klonMat;

            Intent intent = new Intent(KameraKullan.this, DegerlendirmeEkrani.class);

            intent.putExtra("tasarimicin", tasarimicin);
            intent.putExtra("cevapanahtariicin", cevapanahtariicin);
            intent.putExtra("optikadi", okunacakOptikAdi);
            intent.putExtra("sinavinadi", SINAVIN_CEVABIN_ADI);
            intent.putExtra("optik_turu", optik_turu);

            startActivity(intent);
        } else {
            Toast.makeText(KameraKullan.this, R.string.opt_aln_bulunamadi, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
    }

    @Override
    public void onCameraViewStopped() {

    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        if (optik_turu == YardimciSinif.OPTIK_TURU.KARE_DORT.getTurKodu() || optik_turu == YardimciSinif.OPTIK_TURU.KARE_ALTI.getTurKodu()) {
            // KOSELERDEKI_KARE_SAYISI is static, so the count set here is seen by every
            // SequareDetector.
            if (optik_turu == YardimciSinif.OPTIK_TURU.KARE_DORT.getTurKodu())
                SequareDetector.KOSELERDEKI_KARE_SAYISI = 4;
            else
                SequareDetector.KOSELERDEKI_KARE_SAYISI = 6;

            sequareDetector.tasarimicin = tasarimicin;
            sequareDetector.cevapanahtariicin = cevapanahtariicin;
            sequareDetector.okunacakOptikAdi = okunacakOptikAdi;
            sequareDetector.SINAVIN_CEVABIN_ADI = SINAVIN_CEVABIN_ADI;
            sequareDetector.optik_turu = optik_turu;

            // The settings are copied on every frame, and the Mat detectSquares returns is what
            // the preview shows.
            return sequareDetector.detectSquares(this, inputFrame.rgba());
        } else {

            // Gets the gray output image from the camera
            final Mat gray = inputFrame.gray();
            Mat sonuc = inputFrame.rgba();

            // Halving then restoring the size smooths fine noise before edge detection; a 640x480
            // frame goes to 320x240 and back.
            Imgproc.pyrDown(gray, dsIMG, new Size(gray.cols() / 2.0, gray.rows() / 2.0));
            Imgproc.pyrUp(dsIMG, usIMG, gray.size());
            //Canny filter is Used For Edge Detection in openCV
            Imgproc.Canny(usIMG, bwIMG, 0, threshold);
            // Increase the thickness of the edges
            Imgproc.dilate(bwIMG, bwIMG, new Mat(), new Point(-1, 1), 1);
            List<MatOfPoint> contours = new ArrayList<>();
            cIMG = bwIMG.clone();
            // RETR_EXTERNAL keeps only outermost outlines, so shapes printed inside the sheet do
            // not compete with its border.
            Imgproc.findContours(cIMG, contours, hovIMG, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
            // Loop over the contours
            for (MatOfPoint cnt : contours) {
                MatOfPoint2f curve = new MatOfPoint2f(cnt.toArray());
                // Approximates a polygonal curve with the specified precision
                Imgproc.approxPolyDP(curve, approxCurve, 0.02 * Imgproc.arcLength(curve, true), true);
                // The tolerance is 2% of the closed perimeter, so a 2000-pixel outline may be
                // simplified by up to 40 pixels, enough to reduce a slightly bent edge to four
                // vertices.
                int numberOfVertices = (int) approxCurve.total();

                //if area is larger than 5000 and only 4 points in it we check angles.
                double contourArea = Math.abs(Imgproc.contourArea(cnt));
                // Outlines under 5000 square pixels are skipped; a 70x70 square (4900) does not
                // pass.
                if (contourArea >= 5000) {
                    if (numberOfVertices == 4) {
                        double[] temp_double;
                        temp_double = approxCurve.get(0, 0);
                        Point p1 = new Point(temp_double[0], temp_double[1]);
                        temp_double = approxCurve.get(1, 0);
                        Point p2 = new Point(temp_double[0], temp_double[1]);
                        temp_double = approxCurve.get(2, 0);
                        Point p3 = new Point(temp_double[0], temp_double[1]);
                        temp_double = approxCurve.get(3, 0);
                        Point p4 = new Point(temp_double[0], temp_double[1]);
                        List<Point> source = new ArrayList<>();
                        source.add(p1);
                        source.add(p2);
                        source.add(p3);
                        source.add(p4);
                        //Sort by x * y; the smallest usually is the top left corner because (0,0) is top left.
                        source.sort(Comparator.comparingInt(point -> (int) ((int) point.x * point.y)));
                        // Order built here is top-left, bottom-left, bottom-right, top-right.
                        // Example: (10,10),(200,12),(12,300),(205,310) sort by product to that
                        // same order; 12 is not above 300, so (12,300) comes second, then
                        // (205,310), then (200,12).
                        List<Point> blueCoordinates = new ArrayList<>(4);
                        blueCoordinates.add(source.get(0));
                        if (source.get(1).y > source.get(2).y) {
                            blueCoordinates.add(source.get(1));
                        } else {
                            blueCoordinates.add(source.get(2));
                        }
                        blueCoordinates.add(source.get(3));
                        if (source.get(1).y > source.get(2).y) {
                            blueCoordinates.add(source.get(2));
                        } else {
                            blueCoordinates.add(source.get(1));
                        }

                        //en boy oranı kontrolü
                        boolean boyuygun = true;
                        // a is the top-left to bottom-left side and b the top-left to top-right
                        // side; with the ratio off, boyuygun stays true.
                        if (OPTIK_ENBOY_ORANI != 0f) {
                            float a = (float) Math.sqrt((float) ((blueCoordinates.get(1).x - blueCoordinates.get(0).x) * (blueCoordinates.get(1).x - blueCoordinates.get(0).x)) + (float) ((blueCoordinates.get(1).y - blueCoordinates.get(0).y) * (blueCoordinates.get(1).y - blueCoordinates.get(0).y)));
                            float b = (float) Math.sqrt((float) ((blueCoordinates.get(3).x - blueCoordinates.get(0).x) * (blueCoordinates.get(3).x - blueCoordinates.get(0).x)) + (float) ((blueCoordinates.get(3).y - blueCoordinates.get(0).y) * (blueCoordinates.get(3).y - blueCoordinates.get(0).y)));
                            // Dividing the longer side by the shorter keeps oran at 1 or more, so
                            // an upright or a sideways sheet gives the same value.
                            float oran = a / b;
                            if (b > a)
                                oran = b / a;

                            // Example: target 1.41 accepts 1.21 to 1.61, so sides 290 and 195
                            // (oran 1.487) fit.
                            if (OPTIK_ENBOY_ORANI != 0f)
                                if (oran >= (OPTIK_ENBOY_ORANI - optik_enboy_payi) && oran <= (OPTIK_ENBOY_ORANI + optik_enboy_payi))
                                    boyuygun = true;
                                else
                                    boyuygun = false;
                            else
                                boyuygun = false;
                        }

                        // Corners are kept only when the size and the angles fit, together with
                        // the frame and box that setLabel keeps. resmiKullan refuses to continue
                        // while dortkoseMat is null.
                        Mat dortkose_temp = Converters.vector_Point2f_to_Mat(blueCoordinates);

                        // With four vertices j runs 2 to 4, giving the cosines at approxCurve
                        // vertices 1, 2 and 3.
                        List<Double> cos = new ArrayList<>();
                        for (int j = 2; j < numberOfVertices + 1; j++) {
                            cos.add(angle(approxCurve.toArray()[j % numberOfVertices], approxCurve.toArray()[j - 2],
                                    approxCurve.toArray()[j - 1]));
                        }
                        Collections.sort(cos);
                        double mincos = cos.get(0);
                        double maxcos = cos.get(cos.size() - 1);

                        Scalar rect_renk;
                        String draw_text;

                        // Cosines from -0.1 to 0.3 allow angles of about 72.5 to 95.7 degrees. A
                        // four-cornered outline that fails cancels a pending capture, but frames
                        // with no such outline leave the timer running.
                        if (mincos >= -0.1 && maxcos <= 0.3) {
                            // Frames are RGBA here, so this is red for a square-ish outline of the
                            // wrong size; the second colour is green.
                            rect_renk = new Scalar(255, 0, 0);
                            draw_text = "!";
                            if (boyuygun) {
                                rect_renk = new Scalar(10, 165, 21);
                                draw_text = "OK";
                                DegerlendirmeEkrani.dortkoseMat = dortkose_temp;
                            }

                            // Only with boyuygun true does setLabel copy the frame and store the
                            // box, matching dortkoseMat set just above.
                            setLabel(sonuc, draw_text, cnt, boyuygun);
                            for (Point snt : blueCoordinates)
                                Imgproc.circle(sonuc, snt, 10, rect_renk, 2);

                            // Arms at most one capture; uygunluk stays true until runnableiPtal
                            // resets it.
                            if (cb_otomatikCekim.isChecked())
                                if (!uygunluk && boyuygun) {
                                    uygunluk = true;
                                    handler.postDelayed(runnable, ODAKLANMA_SURESI);
                                }
                        } else
                            runnableiPtal();
                    }

                }
            }

            // Covers a timer armed by this same frame after a pause or capture has set aktif
            // false.
            if (!aktif)
                runnableiPtal();

            return sonuc;
        }
    }

    /**
     * Resetting uygunluk lets the next fitting frame post a new capture.
     */
    private void runnableiPtal() {
        uygunluk = false;
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        aktif = false;
        // A pending automatic capture is dropped; frames arm it again after the resume.
        runnableiPtal();
        // Stops frame delivery while hidden; onResume re-enables it through baseLoaderCallback.
        if (cameraBridgeViewBase != null) {
            cameraBridgeViewBase.disableView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        aktif = true;
        runnableiPtal();
        // initDebug loads the bundled native library; on failure no Mats are made and the view is
        // not enabled.
        if (!OpenCVLoader.initDebug()) {
            Toast.makeText(getApplicationContext(), "There is a problem", Toast.LENGTH_SHORT).show();
        } else {
            // Called directly rather than by a loader service, so the Mats and enableView run on
            // every resume.
            baseLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aktif = false;
        runnableiPtal();
        if (cameraBridgeViewBase != null) {
            cameraBridgeViewBase.disableView();
        }
    }

    /**
     * Cosine of the angle at pt0 between the rays to pt1 and pt2: 0 for a right angle, 1 when the
     * rays coincide.
     */
    static double angle(Point pt1, Point pt2, Point pt0) {
        double dx1 = pt1.x - pt0.x;
        double dy1 = pt1.y - pt0.y;
        double dx2 = pt2.x - pt0.x;
        double dy2 = pt2.y - pt0.y;
        // The 1e-10 keeps the divisor above zero when a point coincides with pt0.
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    private void setLabel(Mat im, String label, MatOfPoint ctr, boolean uygun_mu) {
        Scalar renk_rect = new Scalar(255, 0, 0);
        if (uygun_mu) {
            // Copied before this outline's box and text are drawn, though marks from outlines
            // handled earlier in the same frame are already in it.
            klonMat = im.clone();
            renk_rect = new Scalar(10, 165, 21);
        }
        Size n = Imgproc.getTextSize(label, Imgproc.FONT_HERSHEY_PLAIN, 3.0, 3, new int[1]);
        Rect r = Imgproc.boundingRect(ctr);
        // Centres the text, whose origin is its lower-left corner: a box at (100,50) sized 400x600
        // with text 60x33 puts the origin at (270, 366.5).
        Point pt = new Point(r.x + ((r.width - n.width) / 2), r.y + ((r.height + n.height) / 2));
        Imgproc.rectangle(im, new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height), renk_rect, 3);
        Imgproc.putText(im, label, pt, Imgproc.FONT_HERSHEY_PLAIN, 3.0, renk_rect, 3);
        // Kept only for a fitting outline, so algilananKutu always matches the frame in klonMat.
        if (uygun_mu)
            algilananKutu = r;
    }

    @Override
    public void onBackPressed() {
        try {
            // Clears config.txt again before the screen closes, the same way izinKontrolveBaslatma
            // does.
            PrintWriter yazici = new PrintWriter(file);
            yazici.print("");
            yazici.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }
}
