/*
 * Checks that each main-menu frame starts its intended screen and that the screen builds without
 * finishing itself. With one saved exam and result, each screen's first content item must also be
 * on screen. Screens are opened from the intents MainActivity starts, so they receive exactly the
 * extras the menu sets.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void herMenuKutusuKendiEkraniniAcar() {
        MainActivity ana = Robolectric.buildActivity(MainActivity.class).setup().get();

        ekranAcilir(ana, R.id.frm_ana_tasarim, Tasarim_Giris.class);
        // Answer keys and reading both open Cevapanahtari_giris. Only the boolean extras tell the
        // two modes apart, and reading must not carry the answer-key flag.
        Intent cevap = ekranAcilir(ana, R.id.frm_ana_cevapanahtari, Cevapanahtari_giris.class);
        assertTrue(cevap.getBooleanExtra("cevapanahtariicin", false));
        Intent oku = ekranAcilir(ana, R.id.frm_ana_oku, Cevapanahtari_giris.class);
        assertTrue(oku.getBooleanExtra("degerlendirmeicin", false));
        assertFalse(oku.getBooleanExtra("cevapanahtariicin", false));
        ekranAcilir(ana, R.id.frm_ana_sonuclar, Sonuclar_giris.class);
        ekranAcilir(ana, R.id.frm_ana_ayarlar, Ayarlar.class);
        ekranAcilir(ana, R.id.frm_ana_market, Market.class);
    }

    private Intent ekranAcilir(MainActivity ana, int kutu, Class<? extends Activity> ekran) {
        ana.findViewById(kutu).performClick();
        Intent intent = shadowOf(ana).getNextStartedActivity();
        assertEquals(ekran.getName(), intent.getComponent().getClassName());
        // Building the started screen with the menu's intent and idling the looper exposes a
        // screen that finishes at once because of missing extras or data.
        Activity acilan = Robolectric.buildActivity(ekran, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(acilan.isFinishing());
        return intent;
    }

    /** Kayıtlı bir sınav ve sonucuyla, her ekranın içeriği reklam alanının altında kalmadan görünür. */
    @Test
    public void ekranlarinIcerigiGorunur() {
        OptikOrnekleri.hazirla();
        OptikOrnekleri.tasarimYaz("OPTK", 1, OptikOrnekleri.CVP_KAYDI);
        OptikOrnekleri.anahtarYaz("SNV", "OPTK", "CVP", "1", 4, null, 20, "A:ABDAA");
        // A saved result line whose fields after the area name are read answers, key, marks,
        // right, wrong, blank, net and points. The report screen must show 12, 2, 1, 11.5 and 30.
        new YardimciOkumaYazmaSinifi(RuntimeEnvironment.getApplication()).okumaSonucunuDosyayaYazSadeceSonuc("SNV",
                "1#CVP#ABC A#ABDAA#++dob#12#2#1#11.5#30.0#NO#12  ###0#0#0#0.0#0.0#", true);
        MainActivity ana = OptikOrnekleri.ac(MainActivity.class, null);

        gorunur(ac(ana, R.id.frm_ana_tasarim).findViewById(R.id.frm_tasarim_giris_kamera));
        gorunur(((ViewGroup) ac(ana, R.id.frm_ana_cevapanahtari).findViewById(R.id.lyt_cevapanahtari_giris_mevcut_sinavlar)).getChildAt(0));
        gorunur(((ViewGroup) ac(ana, R.id.frm_ana_oku).findViewById(R.id.lyt_cevapanahtari_giris_mevcut_sinavlar)).getChildAt(0));
        Activity sonuclar = ac(ana, R.id.frm_ana_sonuclar);
        View sinav = ((ViewGroup) sonuclar.findViewById(R.id.lyt_sonuclar_giris_mevcut_sinavlar)).getChildAt(0);
        gorunur(sinav);

        sinav.performClick();
        sonuclar.findViewById(R.id.tv_sonuclar_rapor_tek).performClick();
        // Tapping the exam and then the single-report item starts Sonucekrani, which is opened
        // here with that intent.
        Activity karne = OptikOrnekleri.ac(Sonucekrani.class, shadowOf(sonuclar).getNextStartedActivity());
        for (String sayi : new String[]{"D: 12", "Y: 2", "B: 1", "Net: 11.5", "Puan: 30"}) {
            TextView hucre = yazi(karne.getWindow().getDecorView(), sayi);
            gorunur(hucre);
            // Each figure must fit on one line no wider than the text area, which is the view
            // width minus both total paddings, so the number is neither wrapped nor cut off.
            assertEquals(sayi, 1, hucre.getLayout().getLineCount());
            assertTrue(sayi, hucre.getLayout().getLineWidth(0) <= hucre.getWidth() - hucre.getTotalPaddingLeft() - hucre.getTotalPaddingRight());
        }
    }

    private Activity ac(MainActivity ana, int kutu) {
        ana.findViewById(kutu).performClick();
        Intent intent = shadowOf(ana).getNextStartedActivity();
        try {
            // The target class is loaded by name from the started intent, so one helper opens
            // whatever screen a frame leads to.
            return OptikOrnekleri.ac(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void gorunur(View view) {
        Rect alan = new Rect();
        // A view that is fully covered or off screen has no visible rectangle, or one with zero
        // width or height; either case fails.
        assertTrue(view.getGlobalVisibleRect(alan) && alan.width() > 0 && alan.height() > 0);
    }

    private static TextView yazi(View view, String metin) {
        // Depth-first search for the first TextView with exactly this text. It returns null if
        // none is found, which makes gorunur fail on that lookup.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(metin))
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView bulunan = yazi(((ViewGroup) view).getChildAt(i), metin);
            if (bulunan != null) return bulunan;
        }
        return null;
    }
}
