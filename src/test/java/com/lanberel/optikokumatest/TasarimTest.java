/*
 * Robolectric tests of optic design. The type screen passes the chosen type to the camera, and a
 * camera image goes through evaluation into Tasarim. There, fields are added from the preset
 * panel, resized and moved with synthesized touches, and saved as a '#'-separated record plus a
 * JPEG. The saved list then reopens the design. Tasarim.bitmap_optik_resmi is static and shared
 * with the screens under test, so each test that opens Tasarim directly sets it first. alanEkle
 * drives the add panel through dialogs, and boyutlandirVeTasi builds on dokun to drag a field's
 * handles.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TasarimTest {

    @Before
    public void hazirla() {
        OptikOrnekleri.hazirla();
    }

    @Test
    public void optikTuruSecilenTurleKamerayiAcar() {
        Intent giris = new Intent(RuntimeEnvironment.getApplication(), Optikcesidi_sec.class);
        giris.putExtra("tasarimicin", true);
        Optikcesidi_sec sec = OptikOrnekleri.ac(Optikcesidi_sec.class, giris);
        // Box order maps to type numbers, so index tur-1 must start the camera with type tur;
        // kare_dort is type 2.
        int[] kutular = {R.id.frm_optik_turu_cerceve, R.id.frm_optik_turu_kare_dort, R.id.frm_optik_turu_kare_alti, R.id.frm_optik_turu_kilavuz};
        for (int tur = 1; tur <= 4; tur++) {
            sec.findViewById(kutular[tur - 1]).performClick();
            Intent kamera = shadowOf(sec).getNextStartedActivity();
            assertEquals(KameraKullan.class.getName(), kamera.getComponent().getClassName());
            assertEquals(tur, kamera.getIntExtra("optik_turu", -1));
            assertTrue(kamera.getBooleanExtra("tasarimicin", false));
        }
    }

    @Test
    public void kameradanTasarlananOptikKaydedilirVeListedeGorunur() {
        Tasarim_Giris giris = OptikOrnekleri.ac(Tasarim_Giris.class, null);
        giris.findViewById(R.id.frm_tasarim_giris_kamera).performClick();
        Optikcesidi_sec sec = OptikOrnekleri.ac(Optikcesidi_sec.class, shadowOf(giris).getNextStartedActivity());
        sec.findViewById(R.id.frm_optik_turu_kare_dort).performClick();
        KameraKullan kamera = OptikOrnekleri.kameraAc(shadowOf(sec).getNextStartedActivity(), OptikOrnekleri.optikCiz(false));
        DegerlendirmeEkrani degerlendirme = OptikOrnekleri.ac(DegerlendirmeEkrani.class, shadowOf(kamera).getNextStartedActivity());
        degerlendirme.findViewById(R.id.frm_degerlendirme_okudegerlendir).performClick();
        Intent tasarimIstegi = shadowOf(degerlendirme).getNextStartedActivity();
        // kare_dort was chosen above, and its type 2 reaches the design request through camera and
        // evaluation.
        assertEquals(2, tasarimIstegi.getIntExtra("optik_turu", -1));

        Tasarim tasarim = OptikOrnekleri.ac(Tasarim.class, tasarimIstegi);
        // Answers the name dialog that Tasarim shows when it opens.
        Diyaloglar.gir("OPTIKIM");
        assertEquals("OPTIKIM", ((TextView) tasarim.findViewById(R.id.tv_optik_adi)).getText().toString());

        ClipArt cvp = alanEkle(tasarim, R.id.tv_tasarim_hazir_cvp_4, "CVP", "10");
        // The handle is dragged 300 pixels up, then the field is dragged by (40, 20).
        boyutlandirVeTasi(cvp, 0, -300, 40, 20);

        // Aynı ad ikinci kez eklenmez.
        alanEkle(tasarim, R.id.tv_tasarim_hazir_cvp_5, "CVP", null);
        assertEquals(tasarim.getString(R.string.alan_eklenmedi_bilgi), Diyaloglar.mesaj());
        Diyaloglar.evet();

        // Resmin dışına taşan alan varken kaydedilmez; alan silinince kaydedilir.
        ClipArt tasan = alanEkle(tasarim, R.id.tv_tasarim_hazir_okulno, "NO", null);
        tasarim.findViewById(R.id.frm_tasarim_alani_kaydet).performClick();
        assertEquals(tasarim.getString(R.string.optik_tasti_bilgi), Diyaloglar.mesaj());
        Diyaloglar.evet();
        tasan.findViewById(R.id.del).performClick();
        tasarim.findViewById(R.id.frm_tasarim_alani_kaydet).performClick();

        // Only the CVP field is left, so splitting on '#' gives one record.
        String[] kayit = new YardimciSinif().oku_default_optik_bilgileri(tasarim, "OPTIKIM").split("#");
        assertEquals(1, kayit.length);
        String[] alan = kayit[0].split(";");
        // Fixed prefix: design name, field name, answer characters "ABCD", 4, the 10 rows entered
        // above and 1.
        assertEquals("OPTIKIM;CVP;ABCD;4;10;1;", kayit[0].substring(0, 24));
        View resim = tasarim.findViewById(R.id.iv_tasarim_optik);
        // Positions and sizes are stored as percents of the image view: 56 pixels on a view 560
        // wide would be stored as 10.0. Item 11 is the view's width-to-height ratio.
        assertEquals(56 * 100f / resim.getWidth(), Float.parseFloat(alan[7]), 0.01);
        assertEquals(36 * 100f / resim.getHeight(), Float.parseFloat(alan[8]), 0.01);
        assertEquals(218 * 100f / resim.getWidth(), Float.parseFloat(alan[9]), 0.01);
        assertEquals(168 * 100f / resim.getHeight(), Float.parseFloat(alan[10]), 0.01);
        assertEquals((float) resim.getWidth() / resim.getHeight(), Float.parseFloat(alan[11]), 0.01);
        // Item 12 is "2", the same value as the optic type carried by the request.
        assertEquals("2", alan[12]);

        Bitmap kayitliResim = BitmapFactory.decodeFile(new File(YardimciSinif.getAnaKlasorumuz(), "opti_OPT/opti_optik/OPTIKIM.jpg").getPath());
        // The JPEG keeps the width of the static source bitmap, not the width of the view.
        assertEquals(Tasarim.bitmap_optik_resmi.getWidth(), kayitliResim.getWidth());
        Intent ana = shadowOf(tasarim).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ana.getComponent().getClassName());
        // Saving returns to the main menu with CLEAR_TOP set.
        assertTrue((ana.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Intent listeIstegi = new Intent(RuntimeEnvironment.getApplication(), TasarimKayitliOptikListesi.class);
        listeIstegi.putExtra("tasarimicin", true);
        TasarimKayitliOptikListesi liste = OptikOrnekleri.ac(TasarimKayitliOptikListesi.class, listeIstegi);
        View satir = ((LinearLayout) liste.findViewById(R.id.lyt_tasarim_kayitli_skorl)).getChildAt(0);
        assertEquals("OPTIKIM", ((TextView) satir.findViewById(R.id.tv_sablon_optikadi)).getText().toString());
        // The list shows only CVP because the NO field was deleted before saving.
        assertEquals(liste.getString(R.string.alanlar_) + "CVP", ((TextView) satir.findViewById(R.id.tv_sablon_digerbilgiler)).getText().toString());
        satir.findViewById(R.id.tv_sablon_optiksec).performClick();
        Intent yeniden = shadowOf(liste).getNextStartedActivity();
        assertEquals(Tasarim.class.getName(), yeniden.getComponent().getClassName());
        // Choosing the saved optic reopens Tasarim with its stored type 2.
        assertEquals(2, yeniden.getIntExtra("optik_turu", -1));
    }

    @Test
    public void hazirAlanlarVeIptalEdilenAd() {
        // Set before opening, because Tasarim reads the shared static picture.
        Tasarim.bitmap_optik_resmi = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Intent istek = new Intent(RuntimeEnvironment.getApplication(), Tasarim.class);
        istek.putExtra("optik_turu", 1);
        Tasarim tasarim = OptikOrnekleri.ac(Tasarim.class, istek);
        // Cancelling the name dialog leaves a generated name of "Optik01_" and digits.
        Diyaloglar.gir(null);
        assertTrue(((TextView) tasarim.findViewById(R.id.tv_optik_adi)).getText().toString().matches("Optik01_\\d+"));

        // Each row lists a preset box, then the characters, the row or column count and whether
        // the vertical option is checked after clicking that box.
        Object[][] hazirlar = {
                {R.id.tv_tasarim_hazir_cvp_4, "ABCD", "20", true},
                {R.id.tv_tasarim_hazir_cvp_5, "ABCDE", "20", true},
                {R.id.tv_tasarim_hazir_okulno, "0123456789", "4", false},
                {R.id.tv_tasarim_hazir_tc, "0123456789", "11", false},
                {R.id.tv_tasarim_hazir_alfabe_tr, tasarim.getString(R.string.alfabe_tr), "1", true},
                {R.id.tv_tasarim_hazir_alfabe_en, "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "1", true},
                {R.id.tv_tasarim_hazir_resimalani, " ", "1", true}};
        for (Object[] hazir : hazirlar) {
            tasarim.findViewById((int) hazir[0]).performClick();
            assertEquals(hazir[1], ((TextView) tasarim.findViewById(R.id.et_tasarim_karakterler)).getText().toString());
            assertEquals(hazir[2], ((TextView) tasarim.findViewById(R.id.et_tasarim_satir_sutun_sayisi)).getText().toString());
            assertEquals(hazir[3], ((RadioButton) tasarim.findViewById(R.id.rb_tasarim_dikey)).isChecked());
        }
    }

    @Test
    public void resimsizAcilisVeBosGirislerCokmez() {
        // Opening with no picture must still take a name without crashing.
        Tasarim.bitmap_optik_resmi = null;
        Intent istek = new Intent(RuntimeEnvironment.getApplication(), Tasarim.class);
        istek.putExtra("optik_turu", 1);
        Tasarim resimsiz = OptikOrnekleri.ac(Tasarim.class, istek);
        Diyaloglar.gir("ADI");
        assertEquals("ADI", ((TextView) resimsiz.findViewById(R.id.tv_optik_adi)).getText().toString());

        Tasarim.bitmap_optik_resmi = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Tasarim tasarim = OptikOrnekleri.ac(Tasarim.class, istek);
        Diyaloglar.gir("OPT");
        tasarim.findViewById(R.id.lyt_tasarim_ekrana_yeni_alan_ekle).performClick();
        tasarim.findViewById(R.id.iv_tasarim_alanadi_satirsutunsayisi).performClick();
        ((EditText) Diyaloglar.son().findViewById(R.id.input)).setText("");
        // A cleared input followed by a cancelled dialog leaves the count at its default of 10, as
        // does the empty entry below.
        Diyaloglar.gir(null);
        TextView sayi = tasarim.findViewById(R.id.et_tasarim_satir_sutun_sayisi);
        assertEquals("10", sayi.getText().toString());
        tasarim.findViewById(R.id.iv_tasarim_alanadi_satirsutunsayisi).performClick();
        Diyaloglar.gir("");
        assertEquals("10", sayi.getText().toString());
        tasarim.findViewById(R.id.frm_optik_tasarim_ekle).performClick();
        // Adding with default settings still creates exactly one field.
        assertEquals(1, tasarim.clipartListesi.size());
    }

    /** Paneli açar, hazır alanı seçer, adı (ve verilmişse satır sayısını) diyalogla girer, ekler. */
    private static ClipArt alanEkle(Tasarim tasarim, int hazir, String ad, String sayi) {
        tasarim.findViewById(R.id.lyt_tasarim_ekrana_yeni_alan_ekle).performClick();
        tasarim.findViewById(hazir).performClick();
        tasarim.findViewById(R.id.iv_tasarim_alanadi_bilgi).performClick();
        Diyaloglar.gir(ad);
        if (sayi != null) {
            tasarim.findViewById(R.id.iv_tasarim_alanadi_satirsutunsayisi).performClick();
            Diyaloglar.gir(sayi);
        }
        FrameLayout ana = tasarim.findViewById(R.id.frm_tasarim_ana);
        // The child count before adding lets a rejected add be told apart: it returns null, as the
        // duplicate CVP add relies on.
        int once = ana.getChildCount();
        tasarim.findViewById(R.id.frm_optik_tasarim_ekle).performClick();
        // Runs work posted to the main looper, so a field added on a later loop pass is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the newest child as the added field, assuming it is appended last.
        return ana.getChildCount() > once ? (ClipArt) ana.getChildAt(ana.getChildCount() - 1) : null;
    }

    /** Köşedeki ölçek düğmesini (dx, dy) kadar sürükler, sonra alanı (x, y) konumuna taşır. */
    private static void boyutlandirVeTasi(ClipArt alan, int dx, int dy, int x, int y) {
        View olcek = alan.findViewById(R.id.sacle);
        // Coordinates are local to the view receiving the event, so the handle is dragged by
        // exactly (dx, dy).
        dokun(olcek, MotionEvent.ACTION_DOWN, 0, 0);
        dokun(olcek, MotionEvent.ACTION_MOVE, dx, dy);
        // The body drag starts at (100, 100) and moves by (x, y) from there, so x and y are a
        // distance dragged.
        dokun(alan, MotionEvent.ACTION_DOWN, 100, 100);
        dokun(alan, MotionEvent.ACTION_MOVE, 100 + x, 100 + y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dokun(View view, int eylem, float x, float y) {
        long zaman = SystemClock.uptimeMillis();
        // Down and event time are the same moment, and the event goes straight to the view without
        // the parent's hit testing; no ACTION_UP is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(zaman, zaman, eylem, x, y, 0));
    }
}
