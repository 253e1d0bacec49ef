/*
 * Test fixtures shared by the reading, list and scoring tests. hazirla resets storage and
 * permissions; tasarimYaz and anahtarYaz write design and key files through the app's own helpers;
 * optikCiz draws a marked sheet as a PNG; and kameraAc, sinavSecilir and ac open screens and run
 * the main looper. Tests call hazirla first and write a design before any key or screen that names
 * it. Drawing and design share one geometry, so the constants below and the percentages in
 * CVP_KAYDI must agree, or the drawn marks no longer sit where the design record places the area.
 */
package com.lanberel.optikokumatest;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Testlerin çizdiği optikler, yazdığı tasarım ve cevap anahtarı dosyaları, ve kameradan
 * değerlendirme ekranına geçiş.
 */
class OptikOrnekleri {

    // 640x480 kare içinde optik alanı (100,60)-(540,420): 440x360 piksel.
    static final int SOL = 100, UST = 60, EN = 440, BOY = 360;
    // CVP alanı: dikey, ABCD, 5 soru; optik alanının %20'sinden başlar, %40 eninde, %50 boyunda.
    static final String CVP_KAYDI = ";CVP;ABCD;4;5;1;;20.0;20.0;40.0;50.0;1.22;";

    static void hazirla() {
        // Bir cihazdaki gibi: depolama takılı, ortak klasörler (Documents...) depolamanın kökünde.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        // FileProvider köklerini süreç boyunca saklar; her testin depolaması yeni bir klasördür.
        try {
            // sCache is a private static field of FileProvider. Clearing it makes the next
            // FileProvider lookup build its roots from this test's storage folder.
            Field onbellek = FileProvider.class.getDeclaredField("sCache");
            onbellek.setAccessible(true);
            ((Map<?, ?>) onbellek.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // OpenCV must be loaded before optikCiz creates a Mat. The camera permission is granted so
        // KameraKullan starts without asking; OkumaTest denies it where it tests the request.
        OpenCVLoader.initDebug();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Each record becomes one "#"-terminated line made of the design name, the record and then the
     * type, e.g. "OPTK" + CVP_KAYDI + "1" + "#". Several records are concatenated in argument
     * order.
     */
    static void tasarimYaz(String optik, int tur, String... alanKayitlari) {
        StringBuilder sb = new StringBuilder();
        for (String kayit : alanKayitlari)
            sb.append(optik).append(kayit).append(tur).append("#");
        new YardimciOkumaYazmaSinifi(RuntimeEnvironment.getApplication()).dosyaKaydetTasarimAyari(optik, sb.toString());
    }

    /** Her kitapçık "A:ABDAA" biçiminde: kitapçık harfi ve soruların doğru cevapları. */
    static void anahtarYaz(String sinav, String optik, String alan, String tur, int kacYanlis, String hangiAlaninDevami,
                           float puan, String... kitapciklar) {
        CevapAnahtariSnf ca = new CevapAnahtariSnf();
        ca.setSinav_adi(sinav);
        ca.setOptik_adi(optik);
        ca.setAlan_adi(alan);
        ca.setAlan_turu(tur);
        ca.setKac_yanlis_bir_dogru(kacYanlis);
        ca.setHangi_alanin_devami(hangiAlaninDevami);
        Map<String, String[]> dogrular = new HashMap<>();
        Map<String, float[]> puanlar = new HashMap<>();
        for (String kitapcik : kitapciklar) {
            // "A:ABDAA" gives booklet "A" and, split into single characters, the answers A, B, D,
            // A, A. Every question gets the same points, and a repeated booklet letter overwrites
            // the earlier one.
            String[] cevaplar = kitapcik.substring(2).split("");
            float[] p = new float[cevaplar.length];
            Arrays.fill(p, puan);
            dogrular.put(kitapcik.substring(0, 1), cevaplar);
            puanlar.put(kitapcik.substring(0, 1), p);
        }
        ca.setDogrucevaplar(dogrular);
        ca.setPuanlar(puanlar);
        // Tests read the saved key back by exam name and by exam + design + area concatenated, as
        // CevapanahtariGirisTest does.
        new YardimciSinif().yaz_default_cevapanahtari(RuntimeEnvironment.getApplication(), ca);
    }

    /**
     * Beyaz kağıt; cerceveli ise kalın siyah çerçeve, değilse köşelerde 30 piksellik dört kare. İşaretler
     * CVP alanının satırlarıdır: her harf o satırda doldurulan seçenekler, boşluk boş satır.
     */
    static File optikCiz(boolean cerceveli, String... isaretler) {
        Mat m = new Mat(480, 640, CvType.CV_8UC3, new Scalar(255, 255, 255));
        Scalar siyah = new Scalar(0, 0, 0);
        if (cerceveli) {
            // The 8-pixel frame is drawn around exactly the optical area (100,60)-(539,419).
            Imgproc.rectangle(m, new Point(SOL, UST), new Point(SOL + EN - 1, UST + BOY - 1), siyah, 8);
        } else {
            // Each filled square is 30 × 30 pixels and sits flush with one corner of the optical
            // area.
            for (int[] k : new int[][]{{SOL, UST}, {SOL + EN - 30, UST}, {SOL, UST + BOY - 30}, {SOL + EN - 30, UST + BOY - 30}})
                Imgproc.rectangle(m, new Point(k[0], k[1]), new Point(k[0] + 29, k[1] + 29), siyah, -1);
        }
        // With the CVP record's 20%, 20%, 40% and 50%: the area's left edge is 100 + 88 = 188, its
        // top is 60 + 72 = 132, box width is 176 / 4 = 44 and box height is 180 / 5 = 36.
        double alanSol = SOL + EN * 0.2, alanUst = UST + BOY * 0.2, kutuEn = EN * 0.4 / 4, kutuBoy = BOY * 0.5 / 5;
        for (int satir = 0; satir < isaretler.length; satir++) {
            for (char c : isaretler[satir].toCharArray()) {
                if (c == ' ') continue;
                int sutun = "ABCD".indexOf(c);
                // A mark fills its box inset by 4 pixels at the top-left and 5 at the
                // bottom-right, leaving white between neighbouring boxes. For example, row 0,
                // column A is (192,136)-(227,163). A character outside ABCD gives column -1 and is
                // drawn left of the area.
                Imgproc.rectangle(m, new Point(alanSol + sutun * kutuEn + 4, alanUst + satir * kutuBoy + 4),
                        new Point(alanSol + (sutun + 1) * kutuEn - 5, alanUst + (satir + 1) * kutuBoy - 5), siyah, -1);
            }
        }
        // nanoTime keeps file names distinct within a run; the files go to the app cache
        // directory.
        File dosya = new File(RuntimeEnvironment.getApplication().getCacheDir(), "optik_" + System.nanoTime() + ".png");
        Imgcodecs.imwrite(dosya.getPath(), m);
        return dosya;
    }

    /** Kamera ekranını açar, kamera yardımcısına optiği gösterir ve kareleri işletir. */
    static KameraKullan kameraAc(Intent intent, File optik) {
        // The path must be set in this system property before the activity is built, so the camera
        // view under test is shown this sheet.
        System.setProperty(JavaCameraView.RESIM_AYARI, optik.getPath());
        KameraKullan kamera = Robolectric.buildActivity(KameraKullan.class, intent).setup().get();
        // 700 ms of looper time let camera frames be processed before the caller looks for a
        // started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return kamera;
    }

    /** Okuma için sınav listesini açar ve sınava dokunur; kamera ekranının isteğini verir. */
    static Intent sinavSecilir(String sinav) {
        Intent giris = new Intent(RuntimeEnvironment.getApplication(), Cevapanahtari_giris.class);
        giris.putExtra("degerlendirmeicin", true);
        Cevapanahtari_giris liste = ac(Cevapanahtari_giris.class, giris);
        LinearLayout sinavlar = liste.findViewById(R.id.lyt_cevapanahtari_giris_mevcut_sinavlar);
        // Every row whose text equals the name is clicked. If none matches, getNextStartedActivity
        // returns null.
        for (int i = 0; i < sinavlar.getChildCount(); i++) {
            TextView tv = (TextView) sinavlar.getChildAt(i);
            if (tv.getText().toString().equals(sinav))
                tv.performClick();
        }
        return shadowOf(liste).getNextStartedActivity();
    }

    static <T extends Activity> T ac(Class<T> ekran, Intent intent) {
        // setup runs the lifecycle up to resumed, and idling afterwards runs any work the screen
        // posted while starting.
        T acilan = Robolectric.buildActivity(ekran, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return acilan;
    }

    static String sonucSatirlari(String sinav) {
        // The lines of the exam's result file are joined with "\n"; tests compare the whole text,
        // so both line count and order matter.
        return String.join("\n", new YardimciOkumaYazmaSinifi(RuntimeEnvironment.getApplication()).sonucDosyasininSatirlari(sinav));
    }
}
