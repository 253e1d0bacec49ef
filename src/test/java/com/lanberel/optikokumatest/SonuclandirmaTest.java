/*
 * Scores read answers directly with SonuclandirmaSnf for exam "S" on design "O", without any
 * screens. Each test writes keys with anahtarYaz and passes a map from area name to read answers.
 * The tests cover the wrong-answer penalty and the zero floor on points, choosing the booklet from
 * the KT area, and merging a continuation area into its main area.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SonuclandirmaTest {

    @Before
    public void hazirla() {
        OptikOrnekleri.hazirla();
    }

    private static Map<String, SonucBilgileriSnf> sonuclandir(String... alanCevaplari) {
        Map<String, StringBuilder> okunanlar = new HashMap<>();
        // Arguments come in pairs of area name and answers; an odd count throws, and a repeated
        // name keeps the last pair.
        for (int i = 0; i < alanCevaplari.length; i += 2)
            okunanlar.put(alanCevaplari[i], new StringBuilder(alanCevaplari[i + 1]));
        List<SonucBilgileriSnf> liste = new SonuclandirmaSnf(RuntimeEnvironment.getApplication(), "S", "O", ";")
                .sonuclandirmayiYap(okunanlar);
        Map<String, SonucBilgileriSnf> sonuclar = new HashMap<>();
        // Results are keyed by area name, so an area missing from the list is absent from the map.
        for (SonucBilgileriSnf snf : liste)
            sonuclar.put(snf.getAlanAdi(), snf);
        return sonuclar;
    }

    @Test
    public void yanlislarNetiDusururPuanSifirinAltinaInmez() {
        OptikOrnekleri.anahtarYaz("S", "O", "CVP", "1", 4, null, 5, "A:ABCDAB");
        SonucBilgileriSnf snf = sonuclandir("CVP", "ABCCC ").get("CVP");
        // ABCCC plus a blank against ABCDAB is 3 right, 2 wrong and 1 blank. The net is 3 - 2/4 =
        // 2.5, and the points are 2.5 × 5 = 12.5.
        assertEquals(3, snf.getDogruSayisi());
        assertEquals(2, snf.getYanlisSayisi());
        assertEquals(1, snf.getBosSayisi());
        assertEquals(2.5f, snf.getNetSayisi(), 0.001);
        assertEquals(12.5f, snf.getToplamPuan(), 0.001);
        assertArrayEquals(new String[]{"+", "+", "+", "d", "a", "o"}, snf.getIslenmisCevaplar());

        OptikOrnekleri.anahtarYaz("S", "O", "CVP", "1", 1, null, 5, "A:AAAA");
        snf = sonuclandir("CVP", "BB?A").get("CVP");
        // BB?A against AAAA with one wrong cancelling one right: "?" counts as wrong, so the net
        // is 1 - 3 = -2, yet the points stay at 0 rather than -10.
        assertEquals(-2f, snf.getNetSayisi(), 0.001);
        assertEquals(0f, snf.getToplamPuan(), 0.001);

        OptikOrnekleri.anahtarYaz("S", "O", "CVP", "1", 0, null, 5, "A:AAAA");
        snf = sonuclandir("CVP", "BB?A").get("CVP");
        // With the penalty set to 0, no wrong answers are subtracted, giving net 1 and 5 points.
        assertEquals(1f, snf.getNetSayisi(), 0.001);
        assertEquals(5f, snf.getToplamPuan(), 0.001);
    }

    @Test
    public void kitapcikTuruKTAlanindanOkunur() {
        OptikOrnekleri.anahtarYaz("S", "O", "KT", "3", 0, null, 0, "A:AB");
        OptikOrnekleri.anahtarYaz("S", "O", "CVP", "1", 0, null, 10, "A:ABC", "B:CBA");
        // KT reads "B", so the B key CBA is used: three right at 10 points each gives 30.
        SonucBilgileriSnf snf = sonuclandir("KT", "B", "CVP", "CBA").get("CVP");
        assertEquals("B", snf.getKitapcikTuru());
        assertEquals(3, snf.getDogruSayisi());
        assertEquals(30f, snf.getToplamPuan(), 0.001);

        // Kitapçık türü işaretlenmemişse alan puanlanmaz.
        assertTrue(!sonuclandir("KT", " ", "CVP", "CBA").containsKey("CVP"));
    }

    @Test
    public void devamAlaniAnaAlaninaEklenir() {
        OptikOrnekleri.anahtarYaz("S", "O", "CVP", "1", 0, null, 10, "A:ABCD");
        OptikOrnekleri.anahtarYaz("S", "O", "CVP2", "5", 0, "CVP", 0, "A:");
        // CVP2's answers CA are appended to CVP's AB, giving ABCA against ABCD, which is three
        // right. CVP2 gets no result of its own.
        Map<String, SonucBilgileriSnf> sonuclar = sonuclandir("CVP", "AB", "CVP2", "CA");
        assertTrue(!sonuclar.containsKey("CVP2"));
        SonucBilgileriSnf snf = sonuclar.get("CVP");
        assertArrayEquals(new String[]{"A", "B", "C", "A"}, snf.getAdayinCevaplari());
        assertEquals(3, snf.getDogruSayisi());
        assertArrayEquals(new Integer[]{2, 2}, snf.getBaglantili_alan_ca_aralik().get("CVP2"));
    }
}
