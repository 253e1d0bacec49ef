/*
 * Drives the answer-key list screen under Robolectric against a local sharing server. Setup writes
 * one design "OPTK" and one exam "DENEME", points APIUrl.BASE_URL at the server and opens the list
 * with the "cevapanahtariicin" extra. Tests reach list rows through sinavlar and menudenSec, and
 * answer popups through Diyaloglar. They wait for network replies with sunucuCevabi, which polls
 * the main looper because replies arrive from another thread. Each test gets a fresh server and
 * storage, and @After stops the server.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanberel.optikokumatest.api.APIUrl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import servis.PaylasimSunucusu;

@RunWith(RobolectricTestRunner.class)
public class CevapanahtariGirisTest {

    private PaylasimSunucusu sunucu;
    private Cevapanahtari_giris ekran;

    @Before
    public void hazirla() throws Exception {
        OptikOrnekleri.hazirla();
        sunucu = new PaylasimSunucusu(0);
        // The server's address replaces the static APIUrl.BASE_URL, so the screen's requests in
        // this test go to it. Because the field is static, each setup must set it again.
        APIUrl.BASE_URL = sunucu.adres();
        OptikOrnekleri.tasarimYaz("OPTK", 1, OptikOrnekleri.CVP_KAYDI);
        // One booklet "A" with five answers ABCDA, four wrongs cancelling one right, and 20 points
        // per question. The download test later checks that the 4 and ABCDA survive the round
        // trip.
        OptikOrnekleri.anahtarYaz("DENEME", "OPTK", "CVP", "1", 4, null, 20, "A:ABCDA");
        Intent giris = new Intent(RuntimeEnvironment.getApplication(), Cevapanahtari_giris.class);
        giris.putExtra("cevapanahtariicin", true);
        // The extra selects the answer-key mode of the list screen; MainActivityTest shows the
        // same activity opened for reading with "degerlendirmeicin" instead.
        ekran = OptikOrnekleri.ac(Cevapanahtari_giris.class, giris);
    }

    @After
    public void bitir() {
        sunucu.durdur();
    }

    /**
     * Reads the exam names in row order; every row must be a TextView or the cast fails.
     */
    private List<String> sinavlar() {
        LinearLayout liste = ekran.findViewById(R.id.lyt_cevapanahtari_giris_mevcut_sinavlar);
        List<String> adlar = new ArrayList<>();
        for (int i = 0; i < liste.getChildCount(); i++)
            adlar.add(((TextView) liste.getChildAt(i)).getText().toString());
        return adlar;
    }

    private void menudenSec(String sinav, int secenek) {
        LinearLayout liste = ekran.findViewById(R.id.lyt_cevapanahtari_giris_mevcut_sinavlar);
        // The exam must be listed, since indexOf returns -1 otherwise and getChildAt(-1) gives
        // null. The long click opens the row's popup, whose listener is called directly with the
        // chosen item. Idling the looper then lets the resulting dialog or list refresh appear.
        liste.getChildAt(sinavlar().indexOf(sinav)).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(secenek));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OkHttp'nin cevabı ana döngüye gelene kadar bekler. */
    private String sunucuCevabi() throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds, idle the main looper so the posted reply
        // can run. The first showing dialog with a message view is taken as the reply, so callers
        // dismiss earlier message dialogs before the next request.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView mesaj = Diyaloglar.son() == null ? null : Diyaloglar.son().findViewById(android.R.id.message);
            if (mesaj != null && Diyaloglar.son().isShowing())
                return mesaj.getText().toString();
            Thread.sleep(20);
        }
        throw new AssertionError("sunucudan cevap gelmedi");
    }

    @Test
    public void sinavSecilinceCevapAnahtariAcilir() {
        ((LinearLayout) ekran.findViewById(R.id.lyt_cevapanahtari_giris_mevcut_sinavlar)).getChildAt(0).performClick();
        // Tapping the only row must open CevapAnahtari with the design and exam names as extras.
        Intent acilan = shadowOf(ekran).getNextStartedActivity();
        assertEquals(CevapAnahtari.class.getName(), acilan.getComponent().getClassName());
        assertEquals("OPTK", acilan.getStringExtra("optikadi"));
        assertEquals("DENEME", acilan.getStringExtra("sinavinadi"));
    }

    @Test
    public void kopyalanirVeSilinir() {
        // Cloning asks for a suffix. "K1" gives exam "DENEME (K1)", whose key is stored under the
        // exam name plus "OPTK_K1" plus "CVP" and points to a design copy "OPTK_K1", while the
        // answers stay ABCDA.
        menudenSec("DENEME", R.id.menu_klonla);
        Diyaloglar.gir("K1");
        assertTrue(sinavlar().contains("DENEME (K1)"));
        CevapAnahtariSnf kopya = new YardimciSinif().oku_default_cevapanahtari(ekran, "DENEME (K1)", "DENEME (K1)OPTK_K1CVP");
        assertEquals("OPTK_K1", kopya.getOptik_adi());
        assertEquals("ABCDA", String.join("", kopya.getDogrucevaplar().get("A")));
        // Per this assertion, the copied design's record text still starts with the original name
        // "OPTK".
        assertTrue(new YardimciSinif().oku_default_optik_bilgileri(ekran, "OPTK_K1").startsWith("OPTK;CVP;"));

        // Deleting the clone after confirming leaves only the original exam.
        menudenSec("DENEME (K1)", R.id.menu_bilgileri_sil);
        Diyaloglar.evet();
        assertEquals(List.of("DENEME"), sinavlar());
    }

    @Test
    public void sunucuyaYuklenenKodlaGeriAlinir() throws Exception {
        // Uploading shows a message made of the kopyalandi_bilgi text directly followed by the
        // share code. Cutting off that prefix yields the code, which must also be on the
        // clipboard.
        menudenSec("DENEME", R.id.menu_sunucuya_yukle);
        Diyaloglar.evet();
        String mesaj = sunucuCevabi();
        String kod = mesaj.substring(ekran.getString(R.string.kopyalandi_bilgi).length());
        assertEquals(kod, ((ClipboardManager) ekran.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        Diyaloglar.son().dismiss();

        // The top-right frame lists uploaded exams as "exam;code" lines, here one line after a
        // leading newline.
        ekran.findViewById(R.id.frm_cevapgiris_sag_ust).performClick();
        assertEquals("\nDENEME;" + kod, Diyaloglar.mesaj());
        Diyaloglar.son().dismiss();

        // Fetching by code adds "DENEME (code)" with a design renamed "OPTK_code". The loop waits
        // up to about four seconds because the row appears only after the reply.
        ekran.findViewById(R.id.frm_cevapgiris_sunucudan_al).performClick();
        Diyaloglar.gir(kod);
        for (int i = 0; i < 200 && !sinavlar().contains("DENEME (" + kod + ")"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CevapAnahtariSnf alinan = new YardimciSinif().oku_default_cevapanahtari(ekran, "DENEME (" + kod + ")", "DENEME (" + kod + ")OPTK_" + kod + "CVP");
        assertNotNull(alinan);
        assertEquals(4, alinan.getKac_yanlis_bir_dogru());
        assertEquals("ABCDA", String.join("", alinan.getDogrucevaplar().get("A")));
    }

    @Test
    public void yanlisKodVeKapaliSunucu() throws Exception {
        // An unknown code gives kyt_yok_bilgi; after the server is stopped, the same request gives
        // internet_yok.
        ekran.findViewById(R.id.frm_cevapgiris_sunucudan_al).performClick();
        Diyaloglar.gir("YOK1");
        assertEquals(ekran.getString(R.string.kyt_yok_bilgi), sunucuCevabi());
        Diyaloglar.son().dismiss();

        sunucu.durdur();
        ekran.findViewById(R.id.frm_cevapgiris_sunucudan_al).performClick();
        Diyaloglar.gir("YOK1");
        assertEquals(ekran.getString(R.string.internet_yok), sunucuCevabi());
    }

    @Test
    public void basarisizYuklemeHataOlarakGosterilir() throws Exception {
        // A throwaway loopback server answers /gitVeri with a Gson-encoded String, that is, a JSON
        // string literal whose content is an object with Basarili false. The screen must report
        // this as vr_yuklenemedi.
        HttpServer reddeden = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reddeden.createContext("/gitVeri", istek -> {
            byte[] govde = new Gson().toJson("{\"Basarili\":false,\"Mesaj\":\"\",\"Veri\":[]}").getBytes(StandardCharsets.UTF_8);
            istek.sendResponseHeaders(200, govde.length);
            try (OutputStream cikis = istek.getResponseBody()) {
                cikis.write(govde);
            }
        });
        reddeden.start();
        // BASE_URL points at the rejecting server, and the finally block stops that server even
        // when an assertion fails.
        APIUrl.BASE_URL = "http://127.0.0.1:" + reddeden.getAddress().getPort() + "/";
        try {
            menudenSec("DENEME", R.id.menu_sunucuya_yukle);
            Diyaloglar.evet();
            assertEquals(ekran.getString(R.string.vr_yuklenemedi), sunucuCevabi());
        } finally {
            reddeden.stop(0);
        }
    }
}
