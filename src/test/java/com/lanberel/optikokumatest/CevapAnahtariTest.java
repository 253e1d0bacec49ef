/*
 * Robolectric tests for the answer key screen on a stored design OPTC with fields KT, CVP and DEV.
 * They reach the screen through the menu or a direct intent, pick fields by radio text and click
 * options found by booklet, question and letter. They then check what YardimciSinif reads back
 * under keys built as exam name, optic name and field name joined, e.g. SINAV + OPTC + CVP gives
 * SINAVOPTCCVP. Reopening the screen checks that saved choices are shown again.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CevapAnahtariTest {

    @Before
    public void hazirla() {
        OptikOrnekleri.hazirla();
        // The CVP record is written with one substitution; the tests later expect CVP alone to
        // hold three questions, and five once DEV is linked as its continuation.
        OptikOrnekleri.tasarimYaz("OPTC", 1, ";KT;AB;2;1;1;;5.0;5.0;20.0;5.0;1.22;", OptikOrnekleri.CVP_KAYDI.replace(";5;1;", ";3;1;"),
                ";DEV;ABCD;4;2;1;;65.0;20.0;20.0;20.0;1.22;");
        // A blank bitmap is saved under the same name as the design before any screen opens.
        new YardimciSinif().saveTempBitmap(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(44, 36, Bitmap.Config.ARGB_8888), "OPTC");
    }

    /** Ana menüden elle giriş yoluyla optik listesine gelir, sınav adını girer (null: kutudaki öneriyle iptal) ve optiği seçer. */
    private Intent optikSecilir(String sinavAdi) {
        MainActivity ana = OptikOrnekleri.ac(MainActivity.class, null);
        ana.findViewById(R.id.frm_ana_cevapanahtari).performClick();
        Cevapanahtari_giris giris = OptikOrnekleri.ac(Cevapanahtari_giris.class, shadowOf(ana).getNextStartedActivity());
        // Takes the manual-entry path to the saved optic list.
        giris.findViewById(R.id.frm_ca_giris_ellegir).performClick();
        TasarimKayitliOptikListesi liste = OptikOrnekleri.ac(TasarimKayitliOptikListesi.class, shadowOf(giris).getNextStartedActivity());
        Diyaloglar.gir(sinavAdi);
        ((LinearLayout) liste.findViewById(R.id.lyt_tasarim_kayitli_skorl)).getChildAt(0).findViewById(R.id.tv_sablon_optiksec).performClick();
        return shadowOf(liste).getNextStartedActivity();
    }

    /**
     * Clicks every radio whose label equals alan; with no match nothing is clicked and the current
     * field stays selected.
     */
    private static void alanSec(CevapAnahtari ekran, String alan) {
        RadioGroup alanlar = ekran.findViewById(R.id.rd_grp);
        for (int i = 0; i < alanlar.getChildCount(); i++)
            if (((RadioButton) alanlar.getChildAt(i)).getText().toString().equals(alan))
                alanlar.getChildAt(i).performClick();
    }

    /**
     * Searches the view tree depth-first for the option with the given booklet, question number
     * and letter, and returns the first match or null. Callers that click a null result fail with
     * a NullPointerException.
     */
    private static tiklanabilirSecenekViewSnf secenek(View kok, String kt, int soru, String harf) {
        if (kok instanceof tiklanabilirSecenekViewSnf) {
            tiklanabilirSecenekViewSnf s = (tiklanabilirSecenekViewSnf) kok;
            return s.getKt().equals(kt) && s.getSoruno() == soru && s.getKarakter().equals(harf) ? s : null;
        }
        if (kok instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
                tiklanabilirSecenekViewSnf bulunan = secenek(((ViewGroup) kok).getChildAt(i), kt, soru, harf);
                if (bulunan != null) return bulunan;
            }
        return null;
    }

    @Test
    public void sinavAdiIptalEdilinceAdUretilir() {
        // Cancelling the name dialog must still yield a generated name of the form Test01_
        // followed by digits.
        assertTrue(optikSecilir(null).getStringExtra("sinavinadi").matches("Test01_\\d+"));
    }

    @Test
    public void puanliAlanIkiKitapcikVeDevamAlaniylaKaydedilir() {
        Intent istek = optikSecilir("SINAV");
        assertEquals("OPTC", istek.getStringExtra("optikadi"));
        CevapAnahtari ekran = OptikOrnekleri.ac(CevapAnahtari.class, istek);

        // Marks KT as the booklet field, stored as type 3, which adds booklet B alongside A.
        ekran.findViewById(R.id.rd_grupbilgisi_kt).performClick();

        alanSec(ekran, "DEV");
        // Links DEV as the continuation of the second entry in the link dialog, expected to be
        // CVP, with DEV stored as type 5.
        ekran.findViewById(R.id.rd_baska_alanin_devami).performClick();
        RadioGroup baglanti = Diyaloglar.son().findViewById(R.id.rd_grp_baglantili_kutu);
        ((RadioButton) baglanti.getChildAt(1)).setChecked(true);
        Diyaloglar.evet();

        alanSec(ekran, "CVP");
        ekran.findViewById(R.id.rd_puanlanacakalan).performClick();
        // Booklets A and B get different keys over five questions, which exist because DEV
        // continues CVP.
        String[] a = {"A", "B", "C", "D", "A"}, b = {"D", "C", "B", "A", "D"};
        for (int soru = 1; soru <= 5; soru++) {
            secenek(ekran.getWindow().getDecorView(), "A", soru, a[soru - 1]).performClick();
            secenek(ekran.getWindow().getDecorView(), "B", soru, b[soru - 1]).performClick();
        }
        // Ten point increases give a field total of 10, spread as 2 per question over five
        // questions.
        for (int i = 0; i < 10; i++)
            ekran.findViewById(R.id.tv_cvp_puan_artir).performClick();
        // Three increases are expected to set the wrong-answers-per-correct value to 3.
        for (int i = 0; i < 3; i++)
            ekran.findViewById(R.id.tv_cvp_kacyanlis_artir).performClick();

        YardimciSinif yrd = new YardimciSinif();
        CevapAnahtariSnf kt = yrd.oku_default_cevapanahtari(ekran, "SINAV", "SINAVOPTCKT");
        assertEquals("3", kt.getAlan_turu());
        CevapAnahtariSnf dev = yrd.oku_default_cevapanahtari(ekran, "SINAV", "SINAVOPTCDEV");
        assertEquals("5", dev.getAlan_turu());
        assertEquals("CVP", dev.getHangi_alanin_devami());
        CevapAnahtariSnf cvp = yrd.oku_default_cevapanahtari(ekran, "SINAV", "SINAVOPTCCVP");
        assertEquals("1", cvp.getAlan_turu());
        assertArrayEquals(a, cvp.getDogrucevaplar().get("A"));
        assertArrayEquals(b, cvp.getDogrucevaplar().get("B"));
        assertEquals(10, cvp.getAlan_toplam_puani());
        assertArrayEquals(new float[]{2, 2, 2, 2, 2}, cvp.getPuanlar().get("B"), 0.001f);
        assertEquals(3, cvp.getKac_yanlis_bir_dogru());

        // Reopening from the same intent must restore booklet B's answer, the total and the
        // scored-field choice.
        CevapAnahtari yeniden = OptikOrnekleri.ac(CevapAnahtari.class, istek);
        alanSec(yeniden, "CVP");
        assertTrue(secenek(yeniden.getWindow().getDecorView(), "B", 4, "A").isSecilimi());
        assertEquals("10", ((TextView) yeniden.findViewById(R.id.tv_cvp_alan_puan_toplami)).getText().toString());
        assertTrue(((RadioButton) yeniden.findViewById(R.id.rd_puanlanacakalan)).isChecked());
    }

    private static CevapAnahtari anahtarAc(String sinav, String optik) {
        Intent istek = new Intent(RuntimeEnvironment.getApplication(), CevapAnahtari.class);
        istek.putExtra("optikadi", optik);
        istek.putExtra("sinavinadi", sinav);
        return OptikOrnekleri.ac(CevapAnahtari.class, istek);
    }

    @Test
    public void baskaSinavinAnahtariKitapcikCevaplariniSilmez() {
        // A second design OPTF with the unmodified CVP record lets the two exams use different
        // optics.
        OptikOrnekleri.tasarimYaz("OPTF", 1, OptikOrnekleri.CVP_KAYDI);
        new YardimciSinif().saveTempBitmap(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(44, 36, Bitmap.Config.ARGB_8888), "OPTF");

        CevapAnahtari kimya = anahtarAc("KIMYA10B", "OPTC");
        kimya.findViewById(R.id.rd_grupbilgisi_kt).performClick();
        alanSec(kimya, "CVP");
        kimya.findViewById(R.id.rd_puanlanacakalan).performClick();
        secenek(kimya.getWindow().getDecorView(), "A", 1, "C").performClick();
        secenek(kimya.getWindow().getDecorView(), "B", 2, "D").performClick();

        CevapAnahtari fizik = anahtarAc("FIZIK9", "OPTF");
        alanSec(fizik, "CVP");
        fizik.findViewById(R.id.rd_puanlanacakalan).performClick();
        secenek(fizik.getWindow().getDecorView(), "A", 1, "B").performClick();
        YardimciSinif yrd = new YardimciSinif();
        // FIZIK9 has no booklet field, so only booklet A is stored.
        assertEquals(Set.of("A"), yrd.oku_default_cevapanahtari(fizik, "FIZIK9", "FIZIK9OPTFCVP").getDogrucevaplar().keySet());

        // Reopening KIMYA10B and selecting CVP must not overwrite its stored booklet answers: A
        // keeps C at question 1 and B keeps D at question 2, with three slots each.
        alanSec(anahtarAc("KIMYA10B", "OPTC"), "CVP");
        CevapAnahtariSnf cvp = yrd.oku_default_cevapanahtari(fizik, "KIMYA10B", "KIMYA10BOPTCCVP");
        assertArrayEquals(new String[]{"C", "", ""}, cvp.getDogrucevaplar().get("A"));
        assertArrayEquals(new String[]{"", "D", ""}, cvp.getDogrucevaplar().get("B"));
    }

    /**
     * Makes alan a continuation of the field whose radio label equals hedef, then confirms the
     * dialog.
     */
    private static void devamiYap(CevapAnahtari ekran, String alan, String hedef) {
        alanSec(ekran, alan);
        ekran.findViewById(R.id.rd_baska_alanin_devami).performClick();
        RadioGroup baglanti = Diyaloglar.son().findViewById(R.id.rd_grp_baglantili_kutu);
        for (int i = 0; i < baglanti.getChildCount(); i++)
            if (((RadioButton) baglanti.getChildAt(i)).getText().toString().equals(hedef))
                ((RadioButton) baglanti.getChildAt(i)).setChecked(true);
        Diyaloglar.evet();
    }

    @Test
    public void devamAlaniSonradanBaglanincaCevaplarKalir() {
        CevapAnahtari ekran = anahtarAc("DEVSNV", "OPTC");
        YardimciSinif yrd = new YardimciSinif();
        alanSec(ekran, "CVP");
        ekran.findViewById(R.id.rd_puanlanacakalan).performClick();
        secenek(ekran.getWindow().getDecorView(), "A", 1, "C").performClick();
        // Linking after an answer was entered must keep that answer and grow the arrays to five
        // slots, with question 5 shown.
        devamiYap(ekran, "DEV", "CVP");

        alanSec(ekran, "CVP");
        CevapAnahtariSnf cvp = yrd.oku_default_cevapanahtari(ekran, "DEVSNV", "DEVSNVOPTCCVP");
        assertEquals("1", cvp.getAlan_turu());
        assertArrayEquals(new String[]{"C", "", "", "", ""}, cvp.getDogrucevaplar().get("A"));
        assertTrue(secenek(ekran.getWindow().getDecorView(), "A", 5, "D") != null);

        // Turning KT into the booklet field afterwards must also give booklet B five answers and
        // five point values.
        alanSec(ekran, "KT");
        ekran.findViewById(R.id.rd_grupbilgisi_kt).performClick();
        alanSec(ekran, "CVP");
        cvp = yrd.oku_default_cevapanahtari(ekran, "DEVSNV", "DEVSNVOPTCCVP");
        assertEquals(5, cvp.getDogrucevaplar().get("B").length);
        assertEquals(5, cvp.getPuanlar().get("B").length);

        // CVP ile DEV birbirinin devamı olunca satır sayımı döngüye girmez.
        devamiYap(ekran, "CVP", "DEV");
        ekran.findViewById(R.id.rd_puanlanacakalan).performClick();
        assertEquals("1", yrd.oku_default_cevapanahtari(ekran, "DEVSNV", "DEVSNVOPTCCVP").getAlan_turu());
    }

    @Test
    public void alanTanimiYokkenTurSecimiCokmez() {
        // An optic name with no stored design gives a screen with no field radios, and choosing a
        // type there must not crash.
        CevapAnahtari ekran = anahtarAc("BOS", "TANIMSIZ");
        ekran.findViewById(R.id.rd_puanlanacakalan).performClick();
        assertEquals(0, ((RadioGroup) ekran.findViewById(R.id.rd_grp)).getChildCount());
    }
}
