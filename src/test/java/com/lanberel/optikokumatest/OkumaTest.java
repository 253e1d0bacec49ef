/*
 * Tests optical reading end to end. OptikOrnekleri writes a design and key, draws a marked sheet
 * image and opens KameraKullan on it; the started DegerlendirmeEkrani is then opened through
 * degerlendir, which presses read-and-evaluate. Assertions check the read answers, the scored
 * summary and the saved result line, whose fields after the area name are read answers, key,
 * marks, right, wrong, blank, net and points. Framed sheets wait for a tap on the camera screen,
 * while sheets with square corners are passed on by themselves.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.JavaCameraView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OkumaTest {

    @Before
    public void hazirla() {
        OptikOrnekleri.hazirla();
    }

    @Test
    public void cerceveliOptikKameradanOkunupPuanlanirVeKaydedilir() {
        OptikOrnekleri.tasarimYaz("OPT1", 1, OptikOrnekleri.CVP_KAYDI);
        OptikOrnekleri.anahtarYaz("SNV1", "OPT1", "CVP", "1", 4, null, 20, "A:ABDAA");
        // The rows are A, B, C, a blank row, and a row with both A and B filled, which the
        // assertion below expects to read as "?".
        File optik = OptikOrnekleri.optikCiz(true, "A", "B", "C", " ", "AB");

        Intent kameraIstegi = OptikOrnekleri.sinavSecilir("SNV1");
        assertEquals(1, kameraIstegi.getIntExtra("optik_turu", -1));
        // 1.22 matches the 440/360 width-to-height ratio of the optical area the drawn frame
        // encloses.
        assertEquals(1.22f, kameraIstegi.getFloatExtra("enboyorani", 0), 0.001);
        KameraKullan kamera = OptikOrnekleri.kameraAc(kameraIstegi, optik);
        // A framed sheet is handed on only after this tap on the camera layout.
        kamera.findViewById(R.id.frm_ana_lyt).performClick();

        DegerlendirmeEkrani ekran = degerlendir(shadowOf(kamera).getNextStartedActivity());
        assertEquals("CVP:ABC ?", ((TextView) ekran.findViewById(R.id.tv_degerlendir_okunandegerler)).getText().toString());
        // Against ABDAA there are two right, C and "?" wrong, and one blank. With four wrongs per
        // right, the net is 2 - 2/4 = 1.5, and 1.5 times 20 points gives 30.0. In the marks
        // "++doa", a wrong answer shows the key's letter in lower case and a blank shows "o".
        assertEquals("CVP\nPUAN:30.0\n(D:2 Y:2 B:1 N:1.5)\n", sonucMetni(ekran));

        ekran.findViewById(R.id.frm_degerlendirme_kaydet).performClick();
        assertEquals("1#CVP#ABC ?#ABDAA#++doa#2#2#1#1.5#30.0#", OptikOrnekleri.sonucSatirlari("SNV1"));
        // default_okumahakki_oku must return 29 after this single save.
        assertEquals(29, new YardimciSinif().default_okumahakki_oku(ekran));

        // One press of iv_degerlendirme_doluluk_artir must leave
        // oku_default_okuma_alt_esigi_en_son at 51.
        ekran.findViewById(R.id.iv_degerlendirme_doluluk_artir).performClick();
        assertEquals(51, new YardimciSinif().oku_default_okuma_alt_esigi_en_son(ekran));
    }

    @Test
    public void otomatikModdaOptikCekilirOkunurKaydedilirVeEkranKapanir() {
        OptikOrnekleri.tasarimYaz("OPT4", 1, OptikOrnekleri.CVP_KAYDI);
        OptikOrnekleri.anahtarYaz("SNV4", "OPT4", "CVP", "1", 0, null, 20, "A:ABDAA");
        // Automatic reading is switched on both in the saved settings and on the screen's
        // checkbox. The 2500 ms of looper time then let the camera take the sheet without a tap.
        new YardimciSinif().yaz_default_otomatikYeniOptikOku(RuntimeEnvironment.getApplication(), true);

        KameraKullan kamera = OptikOrnekleri.kameraAc(OptikOrnekleri.sinavSecilir("SNV4"), OptikOrnekleri.optikCiz(true, "A", "B", "D", "A", "C"));
        ((CheckBox) kamera.findViewById(R.id.cb_kamerakullan_otomatikcek)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        DegerlendirmeEkrani ekran = OptikOrnekleri.ac(DegerlendirmeEkrani.class, shadowOf(kamera).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Within 400 ms the result is saved without pressing save. ABDAC against ABDAA is four
        // right and one wrong; with a penalty of 0 the net is 4 and the points are 4 × 20 = 80.0.
        assertEquals("1#CVP#ABDAC#ABDAA#++++a#4#1#0#4.0#80.0#", OptikOrnekleri.sonucSatirlari("SNV4"));
        // Two more seconds of looper time must leave the evaluation screen finishing on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(ekran.isFinishing());
    }

    @Test
    public void koseleriKareOlanOptikKendiligindenDegerlendirmeyeGecer() {
        // NO alanının cevap anahtarı hiç kaydedilmedi; RSM bir resim alanı.
        OptikOrnekleri.tasarimYaz("OPT2", 2, OptikOrnekleri.CVP_KAYDI, ";NO;ABCD;4;5;1;;65.0;20.0;20.0;50.0;1.22;",
                ";RSM; ;1;1;1;;20.0;75.0;20.0;15.0;1.22;");
        // The RSM key holds one blank answer worth 0 points. The saved line below keeps RSM with
        // that blank and lists NO with zero counts.
        OptikOrnekleri.anahtarYaz("SNV2", "OPT2", "CVP", "1", 0, null, 10, "A:DCBAD");
        OptikOrnekleri.anahtarYaz("SNV2", "OPT2", "RSM", "6", 0, null, 0, "A: ");
        File optik = OptikOrnekleri.optikCiz(false, "D", "C", "A", "A", "D");

        Intent kameraIstegi = OptikOrnekleri.sinavSecilir("SNV2");
        assertEquals(2, kameraIstegi.getIntExtra("optik_turu", -1));
        KameraKullan kamera = OptikOrnekleri.kameraAc(kameraIstegi, optik);
        Intent degerlendirme = shadowOf(kamera).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only one evaluation intent may be started, even after 600 more ms of frames.
        assertNull("bir kez devredilir", shadowOf(kamera).getNextStartedActivity());

        DegerlendirmeEkrani ekran = degerlendir(degerlendirme);
        // Each area name is followed by its read value in design order: five blank rows for NO and
        // one blank for RSM.
        assertEquals("CVP:DCAADNO:     RSM: ", ((TextView) ekran.findViewById(R.id.tv_degerlendir_okunandegerler)).getText().toString());
        ekran.findViewById(R.id.frm_degerlendirme_kaydet).performClick();
        // DCAAD against DCBAD is four right and one wrong; with no penalty the net is 4, which at
        // 10 points gives 40.0.
        assertEquals("1#CVP#DCAAD#DCBAD#++b++#4#1#0#4.0#40.0#NO#     ###0#0#0#0.0#0.0#RSM# #", OptikOrnekleri.sonucSatirlari("SNV2"));
        Bitmap resim = new YardimciSinif().getOptikResmiAlaniBirPArca(ekran, "SNV2", "RSM", 1);
        ImageView iv_kirpik = ekran.findViewById(R.id.iv_kirpik);
        // The stored RSM crop is 20% of iv_kirpik's width and 15% of its height, matching the
        // width and height percentages in the RSM record.
        assertEquals((int) (iv_kirpik.getWidth() * 0.2f), resim.getWidth());
        assertEquals((int) (iv_kirpik.getHeight() * 0.15f), resim.getHeight());
    }

    @Test
    public void sinavsizOkumaCevaplariGosterirKaydetmez() {
        OptikOrnekleri.tasarimYaz("OPT3", 2, OptikOrnekleri.CVP_KAYDI);
        Intent kameraIstegi = new Intent(RuntimeEnvironment.getApplication(), KameraKullan.class);
        kameraIstegi.putExtra("optikadi", "OPT3");
        kameraIstegi.putExtra("optik_turu", 2);
        // No exam name is passed, so the screen only reads answers.
        KameraKullan kamera = OptikOrnekleri.kameraAc(kameraIstegi, OptikOrnekleri.optikCiz(false, "B", "B", "C", "D", "A"));

        DegerlendirmeEkrani ekran = degerlendir(shadowOf(kamera).getNextStartedActivity());
        assertEquals("CVP:BBCDA", ((TextView) ekran.findViewById(R.id.tv_degerlendir_okunandegerler)).getText().toString());
        // Without a key, the summary is only the area name and the read answers. Saving then shows
        // kyt_yplmadi and writes no result file.
        assertEquals("CVP\nBBCDA", sonucMetni(ekran));
        ekran.findViewById(R.id.frm_degerlendirme_kaydet).performClick();
        assertEquals(ekran.getString(R.string.kyt_yplmadi), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new YardimciOkumaYazmaSinifi(ekran).sinavSonucuDosyalarininListesi().size());
    }

    @Test
    public void cevapAnahtariModundaOkunanSinavaKaydedilir() {
        OptikOrnekleri.tasarimYaz("OPT6", 2, OptikOrnekleri.CVP_KAYDI);
        OptikOrnekleri.anahtarYaz("SNV6", "OPT6", "CVP", "1", 0, null, 10, "A:DCBAD");
        Intent kameraIstegi = new Intent(RuntimeEnvironment.getApplication(), KameraKullan.class);
        kameraIstegi.putExtra("optikadi", "OPT6");
        kameraIstegi.putExtra("optik_turu", 2);
        kameraIstegi.putExtra("sinavinadi", "SNV6");
        // With the answer-key flag and an exam name, the read sheet is saved under SNV6, and its
        // read answers equal the key DCBAD.
        kameraIstegi.putExtra("cevapanahtariicin", true);
        KameraKullan kamera = OptikOrnekleri.kameraAc(kameraIstegi, OptikOrnekleri.optikCiz(false, "D", "C", "B", "A", "D"));

        DegerlendirmeEkrani ekran = degerlendir(shadowOf(kamera).getNextStartedActivity());
        ekran.findViewById(R.id.frm_degerlendirme_kaydet).performClick();
        assertTrue(OptikOrnekleri.sonucSatirlari("SNV6").startsWith("1#CVP#DCBAD#DCBAD#"));
    }

    @Test
    public void ilkKullanimdaKameraIzniVerilinceOkumaBaslar() {
        OptikOrnekleri.tasarimYaz("OPT5", 2, OptikOrnekleri.CVP_KAYDI);
        Intent kameraIstegi = new Intent(RuntimeEnvironment.getApplication(), KameraKullan.class);
        kameraIstegi.putExtra("optikadi", "OPT5");
        kameraIstegi.putExtra("optik_turu", 2);
        // Camera permission is denied first, so setup has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        System.setProperty(JavaCameraView.RESIM_AYARI, OptikOrnekleri.optikCiz(false, "C", "A", "B", "D", "D").getPath());
        ActivityController<KameraKullan> kamera = Robolectric.buildActivity(KameraKullan.class, kameraIstegi).setup();
        ShadowActivity.PermissionsRequest istek = shadowOf(kamera.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, istek.requestedPermissions[0]);

        // İzin penceresi ekranı duraklatır; kullanıcı izin verince sonuç ekran sürdürülmeden önce gelir.
        kamera.pause();
        // The shadow application is granted the permission before the result callback runs, so the
        // permission state agrees with the GRANTED result passed in. The 700 ms after resume let
        // the frames be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        kamera.get().onRequestPermissionsResult(istek.requestCode, istek.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        kamera.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        DegerlendirmeEkrani ekran = degerlendir(shadowOf(kamera.get()).getNextStartedActivity());
        assertEquals("CVP:CABDD", ((TextView) ekran.findViewById(R.id.tv_degerlendir_okunandegerler)).getText().toString());
    }

    static DegerlendirmeEkrani degerlendir(Intent intent) {
        // Fails unless the intent targets DegerlendirmeEkrani. The screen is opened,
        // read-and-evaluate is pressed, and 100 ms of looper time let posted work run.
        assertEquals(DegerlendirmeEkrani.class.getName(), intent.getComponent().getClassName());
        DegerlendirmeEkrani ekran = OptikOrnekleri.ac(DegerlendirmeEkrani.class, intent);
        ekran.findViewById(R.id.frm_degerlendirme_okudegerlendir).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ekran;
    }

    static String sonucMetni(DegerlendirmeEkrani ekran) {
        // Joins the text of every result row with no separator, so the rows carry their own line
        // breaks, as in "CVP\nPUAN:30.0\n...". Each row must be a TextView.
        LinearLayout sonuclar = ekran.findViewById(R.id.lyt_degerlendirme_ekrani_sonuc_skrl);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sonuclar.getChildCount(); i++) {
            View v = sonuclar.getChildAt(i);
            sb.append(((TextView) v).getText());
        }
        return sb.toString();
    }
}
