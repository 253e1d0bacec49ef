package com.lanberel.optikokumatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void herMenuKutusuKendiEkraniniAcar() {
        MainActivity ana = Robolectric.buildActivity(MainActivity.class).setup().get();

        ekranAcilir(ana, R.id.frm_ana_tasarim, Tasarim_Giris.class);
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
        Activity acilan = Robolectric.buildActivity(ekran, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(acilan.isFinishing());
        return intent;
    }
}
