/*
 * For each camera frame, detectSquares finds square-looking contours, outlines them in green and
 * returns the frame. When the count equals KOSELERDEKI_KARE_SAYISI and no hand-off is pending, a
 * clean copy goes to the UI thread, where degerlendirmeyeGec picks the four outer corners, crops
 * the frame, fills DegerlendirmeEkrani's static fields and starts that screen with the public
 * settings as extras. The devredildi flag blocks further hand-offs until the watched activity's
 * ON_PAUSE clears it.
 */
package com.lanberel.optikokumatest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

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

/**
 * Köşelerinde kare işaretler olan optikler (4 ya da 6 kare) için: kareleri bulur, sayı tuttuğunda
 * dış köşeleri, temiz kareyi ve kırpılmış resmi DegerlendirmeEkrani'na verip onu bir kez başlatır.
 * Kamera ekranı durunca (değerlendirmeye geçince) bir sonraki optik için tekrar hazırdır.
 */
public class SequareDetector {

    /**
     * Compared with == against the found count, so with 4 a frame showing 5 squares never triggers
     * a hand-off; being static, it is shared by every detector.
     */
    public static int KOSELERDEKI_KARE_SAYISI = 4;

    /**
     * These five public fields are copied into the evaluation intent at hand-off, so they must be
     * set before a matching frame arrives.
     */
    public boolean tasarimicin = false;
    public boolean cevapanahtariicin = false;
    public String okunacakOptikAdi = "";
    public String SINAVIN_CEVABIN_ADI = "";
    public int optik_turu = -1;

    /**
     * Set on the detection call's thread when a hand-off starts and cleared only by the ON_PAUSE
     * observer.
     */
    private boolean devredildi = false;
    /**
     * The activity that already has the reset observer, so repeated hand-offs from one screen
     * register it only once.
     */
    private Activity izlenenEkran;

    public Mat detectSquares(Activity activity, Mat rgba) {
        List<Rect> kareler = kareleriBul(rgba);
        if (kareler.size() == KOSELERDEKI_KARE_SAYISI && !devredildi) {
            devredildi = true;
            // Cloned before the outlines below are drawn into rgba, so the evaluation screen gets
            // the frame without green rectangles.
            Mat temizKare = rgba.clone();
            activity.runOnUiThread(() -> degerlendirmeyeGec(activity, temizKare, kareler));
        }
        for (Rect kare : kareler)
            Imgproc.rectangle(rgba, kare.tl(), kare.br(), new Scalar(10, 165, 21), 3);
        return rgba;
    }

    // KameraKullanKilavuzCizgili_yeek ile aynı kontur testi: küçük olmayan, dört köşeli, kareye yakın
    // ve köşeleri dik açıya yakın şekiller.
    private List<Rect> kareleriBul(Mat rgba) {
        Mat gri = new Mat(), kucuk = new Mat(), buyuk = new Mat(), kenar = new Mat();
        Imgproc.cvtColor(rgba, gri, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.pyrDown(gri, kucuk, new Size(gri.cols() / 2.0, gri.rows() / 2.0));
        Imgproc.pyrUp(kucuk, buyuk, gri.size());
        Imgproc.Canny(buyuk, kenar, 0, 100);
        Imgproc.dilate(kenar, kenar, new Mat(), new Point(-1, 1), 1);
        List<MatOfPoint> konturlar = new ArrayList<>();
        Imgproc.findContours(kenar, konturlar, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        List<Rect> kareler = new ArrayList<>();
        MatOfPoint2f yaklasik = new MatOfPoint2f();
        for (MatOfPoint kontur : konturlar) {
            MatOfPoint2f egri = new MatOfPoint2f(kontur.toArray());
            // Epsilon is 2% of the closed perimeter; a 40×40 contour with perimeter 160 is
            // simplified with a 3.2 px tolerance.
            Imgproc.approxPolyDP(egri, yaklasik, Imgproc.arcLength(egri, true) * 0.02, true);
            // Rejects contours under 200 px² (a 14×14 square, area 196, is dropped) and any whose
            // simplified shape lacks exactly four vertices.
            if (Math.abs(Imgproc.contourArea(kontur)) < 200 || yaklasik.total() != 4)
                continue;
            Rect kutu = Imgproc.boundingRect(kontur);
            double oran = (double) kutu.width / kutu.height;
            // The cast avoids integer division; a 40×44 box gives 0.909 and passes, while 40×45
            // gives 0.889 and is dropped.
            if (oran < 0.9 || oran > 1.1)
                continue;
            Point[] k = yaklasik.toArray();
            double mincos = 1, maxcos = -1;
            // j runs from 2 to 4, so the three calls use vertex index triples (2,0,1), (3,1,2) and
            // (0,2,3); all three results must fall between -0.1 and 0.3.
            for (int j = 2; j < 5; j++) {
                double cos = KameraKullan.angle(k[j % 4], k[j - 2], k[j - 1]);
                mincos = Math.min(mincos, cos);
                maxcos = Math.max(maxcos, cos);
            }
            if (mincos >= -0.1 && maxcos <= 0.3)
                kareler.add(kutu);
        }
        return kareler;
    }

    private void degerlendirmeyeGec(Activity activity, Mat temizKare, List<Rect> kareler) {
        izlemeyiBaslat(activity);
        // Her köşenin en dıştaki karesi ve o karenin dış köşesi: sol üst, sol alt, sağ alt, sağ üst.
        Rect solUst = kareler.get(0), solAlt = solUst, sagAlt = solUst, sagUst = solUst;
        // Strict comparisons keep the earliest square on ties. Example: squares at (10,10),
        // (10,500), (400,500) and (400,10) have sums 20, 510, 900, 410 and differences 0, -490,
        // -100, 390, giving solUst (10,10), sagAlt (400,500), solAlt (10,500) and sagUst (400,10).
        for (Rect r : kareler) {
            if (r.x + r.y < solUst.x + solUst.y) solUst = r;
            if (r.x + r.y > sagAlt.x + sagAlt.y) sagAlt = r;
            if (r.x - r.y < solAlt.x - solAlt.y) solAlt = r;
            if (r.x - r.y > sagUst.x - sagUst.y) sagUst = r;
        }
        List<Point> koseler = new ArrayList<>();
        koseler.add(solUst.tl());
        koseler.add(new Point(solAlt.x, solAlt.y + solAlt.height));
        koseler.add(sagAlt.br());
        koseler.add(new Point(sagUst.x + sagUst.width, sagUst.y));

        MatOfPoint cerceve = new MatOfPoint();
        cerceve.fromList(koseler);
        Rect kirpilacak = Imgproc.boundingRect(cerceve);
        Bitmap kirpik = Bitmap.createBitmap(kirpilacak.width, kirpilacak.height, Bitmap.Config.ARGB_8888);
        // The submatrix shares temizKare's data, and its size equals the bitmap's, which
        // matToBitmap requires.
        Utils.matToBitmap(new Mat(temizKare, kirpilacak), kirpik);

        DegerlendirmeEkrani.dortkoseMat = Converters.vector_Point2f_to_Mat(koseler);
        DegerlendirmeEkrani.sonMat = temizKare;
        DegerlendirmeEkrani.kirpikResim = kirpik;

        Intent intent = new Intent(activity, DegerlendirmeEkrani.class);
        intent.putExtra("tasarimicin", tasarimicin);
        intent.putExtra("cevapanahtariicin", cevapanahtariicin);
        intent.putExtra("optikadi", okunacakOptikAdi);
        intent.putExtra("sinavinadi", SINAVIN_CEVABIN_ADI);
        intent.putExtra("optik_turu", optik_turu);
        activity.startActivity(intent);
    }

    // Kamera ekranı durduğunda kareler gelmez; döndüğünde (sonraki optik) yeni bir devir yapılabilir.
    private void izlemeyiBaslat(Activity activity) {
        // An activity that is not a LifecycleOwner gets no observer, so devredildi stays set after
        // its hand-off.
        if (izlenenEkran == activity || !(activity instanceof LifecycleOwner))
            return;
        izlenenEkran = activity;
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (kaynak, olay) -> {
            if (olay == Lifecycle.Event.ON_PAUSE)
                devredildi = false;
        });
    }
}
