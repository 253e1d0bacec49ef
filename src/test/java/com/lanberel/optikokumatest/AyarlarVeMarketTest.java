/*
 * Robolectric tests that drive settings, the market, promo codes, billing callbacks, zip packing
 * and an animated view through real activities, with each test starting from
 * OptikOrnekleri.hazirla. Results are checked both on screen and through the YardimciSinif getters
 * that read stored values, so a change to either the UI text or the stored setting breaks them.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lanberel.optikokumatest.tasarimlar.ImageView_Efektli_1;
import com.lanberel.optikokumatest.zipleme.ZipRarCompressor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class AyarlarVeMarketTest {

    /**
     * One helper instance serves every test, used to read and change stored values.
     */
    private final YardimciSinif yrd = new YardimciSinif();

    @Before
    public void hazirla() {
        OptikOrnekleri.hazirla();
    }

    /**
     * Clicks the view kez times; a count of zero clicks nothing.
     */
    private static void tikla(Activity ekran, int id, int kez) {
        for (int i = 0; i < kez; i++)
            ekran.findViewById(id).performClick();
    }

    private static String yazi(Activity ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    @Test
    public void ayarlarSinirlanipHemenSaklanir() {
        MainActivity ana = OptikOrnekleri.ac(MainActivity.class, null);
        ana.findViewById(R.id.frm_ana_ayarlar).performClick();
        // Opens the screen from the intent that the menu click recorded, so the menu wiring is
        // tested too.
        Ayarlar ayarlar = OptikOrnekleri.ac(Ayarlar.class, shadowOf(ana).getNextStartedActivity());

        tikla(ayarlar, R.id.iv_ayarlar_sesacikkapali, 1);
        assertFalse(yrd.oku_default_sesefekti(ayarlar));
        assertEquals(ayarlar.getString(R.string.kapali), yazi(ayarlar, R.id.tv_ayarlar_sesacikkapali_lbl));

        // Five decreases are expected to end at 0.5 and eight increases of the new-reading time at
        // 5, so both values stop at a limit; one decrease then gives 4.5.
        tikla(ayarlar, R.id.iv_ayar_kameraodaksuresi_azalt, 5);
        assertEquals(0.5f, yrd.oku_default_odaklanmaSuresi(ayarlar), 0);
        assertEquals("0.5", yazi(ayarlar, R.id.tv_ayar_kamera_odak_suresi));
        tikla(ayarlar, R.id.iv_ayar_degerlendirme_yeniokumasuresi_artir, 8);
        assertEquals(5f, yrd.oku_default_yenioptikSuresi(ayarlar), 0);
        tikla(ayarlar, R.id.iv_ayar_degerlendirme_yeniokumasuresi_azalt, 1);
        assertEquals(4.5f, yrd.oku_default_yenioptikSuresi(ayarlar), 0);

        // A fresh screen opened with no intent must show 4.5, which shows the value was stored by
        // the clicks themselves.
        Ayarlar yeniden = OptikOrnekleri.ac(Ayarlar.class, null);
        assertEquals("4.5", yazi(yeniden, R.id.tv_ayar_yeniokuma_suresi));
    }

    @Test
    public void marketUcretsizDurumdaHicbirSeySatmaz() {
        Market market = OptikOrnekleri.ac(Market.class, null);
        assertEquals("30", yazi(market, R.id.tv_mevcuthak));
        assertEquals(View.INVISIBLE, market.findViewById(R.id.lyt_market_ucretsiz_5_okuma).getVisibility());
        // In the free state the ad-free purchase only shows the preparing toast, and the credit
        // count stays at 30; the idle call runs posted work before the toast is checked.
        tikla(market, R.id.lyt_market_satin_al_reklamsiz, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(market.getString(R.string.hazirlaniyor_az_bekle), ShadowToast.getTextOfLatestToast());
        assertEquals(30, yrd.default_okumahakki_oku(market));
    }

    @Test
    public void tanitimKoduTanimlanirBirKezKullanilir() {
        Market market = OptikOrnekleri.ac(Market.class, null);
        // Ten taps open no dialog and the eleventh does. Entering 159 in the first field gives the
        // literal error toast, two fields give hatalikod, and 158;KOD7;5 defines KOD7.
        tikla(market, R.id.tv_tntm_grs, 10);
        assertEquals(null, Diyaloglar.son());
        tikla(market, R.id.tv_tntm_grs, 1);
        Diyaloglar.gir("159;KOD7;5");
        assertEquals("Hatalı Kod!", ShadowToast.getTextOfLatestToast());
        tikla(market, R.id.tv_tntm_grs, 11);
        Diyaloglar.gir("158;KOD7");
        assertEquals(market.getString(R.string.hatalikod), ShadowToast.getTextOfLatestToast());
        tikla(market, R.id.tv_tntm_grs, 11);
        Diyaloglar.gir("158;KOD7;5");
        assertEquals(market.getString(R.string.tanimlandi), Diyaloglar.mesaj());

        // Redeeming KOD7 raises credits from 30 to 35, matching the last field 5; a second use is
        // refused and leaves 35.
        tikla(market, R.id.frm_market_promosyon, 1);
        Diyaloglar.gir("KOD7");
        assertEquals(market.getString(R.string.kod_islendi), ShadowToast.getTextOfLatestToast());
        assertEquals(35, yrd.default_okumahakki_oku(market));

        tikla(market, R.id.frm_market_promosyon, 1);
        Diyaloglar.gir("KOD7");
        assertEquals(market.getString(R.string.kod_kullanilmis), ShadowToast.getTextOfLatestToast());
        assertEquals(35, yrd.default_okumahakki_oku(market));

        tikla(market, R.id.frm_market_promosyon, 1);
        Diyaloglar.gir("BILINMEYEN");
        assertEquals(market.getString(R.string.kod_gecerli_dgl), Diyaloglar.mesaj());
    }

    /**
     * Builds a Purchase from JSON text with one product id, a quantity, an acknowledged flag and a
     * token made from the product id.
     */
    private static Purchase satinAlma(String urun, int adet, boolean onayli) throws Exception {
        return new Purchase("{\"productIds\":[\"" + urun + "\"],\"purchaseState\":0,\"quantity\":" + adet
                + ",\"acknowledged\":" + onayli + ",\"purchaseToken\":\"jeton-" + urun + "\"}", "imza");
    }

    @Test
    public void testinVerdigiSatinAlmalarIslenir() throws Exception {
        Market market = OptikOrnekleri.ac(Market.class, null);
        BillingResult tamam = new BillingResult(BillingClient.BillingResponseCode.OK);

        // Two units of the 50 pack take credits from 30 to 130.
        market.onPurchasesUpdated(tamam, List.of(satinAlma(market.getString(R.string.market_okuma_50), 2, false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(130, yrd.default_okumahakki_oku(market));
        assertEquals("130", yazi(market, R.id.tv_mevcuthak));

        // Onaylanmış (daha önce işlenmiş) bir satın alma ikinci kez hak vermez.
        market.onPurchasesUpdated(tamam, List.of(satinAlma(market.getString(R.string.market_okuma_50), 2, true)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(130, yrd.default_okumahakki_oku(market));

        // After both the ad-free product and the subscription are bought, okumaHakkiniBirEksilt is
        // expected to leave 130, so no credit is used while subscribed.
        market.onPurchasesUpdated(tamam, List.of(satinAlma(market.getString(R.string.market_reklamsiz), 1, false)));
        market.onPurchasesUpdated(tamam, List.of(satinAlma(market.getString(R.string.market_abonelik), 1, false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yrd.default_reklam_oku(market));
        assertTrue(yrd.default_abonelik_oku(market));
        yrd.okumaHakkiniBirEksilt(market);
        assertEquals(130, yrd.default_okumahakki_oku(market));
        // The ad manager is a process-wide singleton, so its flag is put back for later tests.
        AdMobManager.getInstance().setReklamKaldirilmis(false);

        // A cancelled result with a null list must show the cancel toast without failing.
        market.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(market.getString(R.string.stn_iptal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zipVeEfektliResim() throws Exception {
        List<File> dosyalar = new ArrayList<>();
        for (String ad : new String[]{"a.txt", "b.txt"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), ad);
            Files.writeString(f.toPath(), "icerik " + ad);
            dosyalar.add(f);
        }
        // Expects paket.zip in opti_paylas_zip under the app's main folder, with the entries in
        // list order and their contents unchanged.
        ZipRarCompressor.compressToZip(RuntimeEnvironment.getApplication(), dosyalar, "paket");
        try (ZipFile zip = new ZipFile(new File(YardimciSinif.getAnaKlasorumuz(), "opti_paylas_zip/paket.zip"))) {
            List<String> adlar = new ArrayList<>();
            for (ZipEntry giris : java.util.Collections.list(zip.entries()))
                adlar.add(giris.getName() + "=" + new String(zip.getInputStream(giris).readAllBytes()));
            assertEquals(List.of("a.txt=icerik a.txt", "b.txt=icerik b.txt"), adlar);
        }

        Activity ekran = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView_Efektli_1 efektli = new ImageView_Efektli_1(ekran);
        ekran.setContentView(efektli);
        shadowOf(Looper.getMainLooper()).idle();
        // After the view is attached and the looper idles, its background must be a running
        // AnimationDrawable.
        assertTrue(((AnimationDrawable) efektli.getBackground()).isRunning());
    }
}
