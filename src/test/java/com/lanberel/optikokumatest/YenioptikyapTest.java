/*
 * Robolectric tests of the grid-based optic builder. Each test gets a fresh Yenioptikyap from
 * @Before. Cells are addressed by row and column and read back through their text child. ayarla()
 * clicks a setting and answers its dialog, so a setting must be set before the field that uses it
 * is added. The tests check where answer, number and title cells land, which start cells are
 * refused, and the size of the saved and shared picture.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class YenioptikyapTest {

    private Yenioptikyap ekran;

    @Before
    public void hazirla() {
        OptikOrnekleri.hazirla();
        ekran = OptikOrnekleri.ac(Yenioptikyap.class, null);
    }

    private FrameLayout hucre(int satir, int sutun) {
        // Cells are children of one frame in row-major order, 41 per row, so cell (10, 5) is child
        // 415.
        return (FrameLayout) ((FrameLayout) ekran.findViewById(R.id.frm_yenioptik_orta_ic)).getChildAt(satir * 41 + sutun);
    }

    private String yazi(int satir, int sutun) {
        // Child 1 of a cell holds its text.
        return ((TextView) hucre(satir, sutun).getChildAt(1)).getText().toString();
    }

    private void ayarla(int id, String deger) {
        ekran.findViewById(id).performClick();
        Diyaloglar.gir(deger);
    }

    @Test
    public void alanVeIsimEklenipOptikResmiKaydedilirPaylasilir() {
        hucre(10, 5).performClick();
        ayarla(R.id.lyt_yenioptik_baslik, "MAT");
        ayarla(R.id.lyt_yenioptik_satirsutun, "5");
        ekran.findViewById(R.id.tv_yenioptik_alanekle).performClick();
        // From start (10, 5) with 5 questions, options A-D take columns 5-8 across rows 10-14, and
        // question numbers sit in column 4, so "5" is at (14, 4).
        assertEquals("A", yazi(10, 5));
        assertEquals("D", yazi(14, 8));
        assertEquals("5", yazi(14, 4));

        hucre(3, 5).performClick();
        ekran.findViewById(R.id.lyt_yenioptik_isimalaniekle).performClick();
        ekran.findViewById(R.id.iv_yenioptik_kaydet).performClick();

        // Kullanılan hücreler satır 3-14, sütun 4-16; her yanda yarım hücre pay (24 piksel hücre).
        File[] kayitlar = new File(YardimciSinif.getAnaKlasorumuz(), "opti_optik").listFiles();
        assertEquals(1, kayitlar.length);
        Bitmap resim = BitmapFactory.decodeFile(kayitlar[0].getPath());
        // Columns 4-16 are 13 cells: 13 × 24 + 24 = 336 pixels wide; rows 3-14 are 12 cells,
        // giving 312 high.
        assertEquals(13 * 24 + 24, resim.getWidth());
        assertEquals(12 * 24 + 24, resim.getHeight());

        // One insert into the content resolver is recorded.
        assertEquals(1, shadowOf(ekran.getContentResolver()).getInsertStatements().size());
        Intent secici = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        Uri dosya = secici.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is offered through the app's FileProvider authority.
        assertEquals("com.lanberel.optikokumatest.fileprovider", dosya.getAuthority());
    }

    @Test
    public void yatayAlanBaslikBilgiVeNumaraSatirlariniYerlestirir() {
        ekran.findViewById(R.id.lyt_yenioptik_yerlesim).performClick();
        ((CheckBox) ekran.findViewById(R.id.cb_yenioptikbilgialani)).setChecked(true);
        ayarla(R.id.lyt_yenioptik_satirsutun, "3");

        // Başlık, bilgi ve numara: başlık satir-3, numaralar satir-2, bilgi satir-1.
        hucre(10, 5).performClick();
        ekran.findViewById(R.id.tv_yenioptik_alanekle).performClick();
        // With start (10, 5), numbers 1-3 take row 8 in columns 5-7, and options A-D take rows
        // 10-13 in column 7.
        assertEquals("1", yazi(8, 5));
        assertEquals("3", yazi(8, 7));
        assertEquals("A", yazi(10, 7));
        assertEquals("D", yazi(13, 7));

        // Başlık silinince numaralar bilgi satırının üstüne geçer.
        ayarla(R.id.lyt_yenioptik_baslik, "");
        hucre(30, 5).performClick();
        ekran.findViewById(R.id.tv_yenioptik_alanekle).performClick();
        // The field starting at row 30 fills rows 30-33 with options, so a start at row 34 would
        // put its number row on 33.
        assertEquals("1", yazi(28, 5));
        assertEquals("3", yazi(28, 7));
        assertEquals("", yazi(29, 5));
        assertEquals("A", yazi(30, 5));

        // Yalnız numara: numara satırı önceki alanın son satırına düşen başlangıç uygun değildir.
        ((CheckBox) ekran.findViewById(R.id.cb_yenioptikbilgialani)).setChecked(false);
        hucre(34, 5).performClick();
        ekran.findViewById(R.id.tv_yenioptik_alanekle).performClick();
        assertEquals(ekran.getString(R.string.yenioptik_uygunbaslangicsec), Diyaloglar.mesaj());
    }

    @Test
    public void eksikVeUygunsuzIsteklerReddedilir() {
        ekran.findViewById(R.id.tv_yenioptik_alanekle).performClick();
        assertEquals(ekran.getString(R.string.yenioptik_baslangicnokstasisec), Diyaloglar.mesaj());

        hucre(57, 5).performClick();
        ekran.findViewById(R.id.tv_yenioptik_alanekle).performClick();
        assertEquals(ekran.getString(R.string.yenioptik_uygunbaslangicsec), Diyaloglar.mesaj());

        // A count of " " is refused as missing input.
        ayarla(R.id.lyt_yenioptik_satirsutun, " ");
        ekran.findViewById(R.id.tv_yenioptik_alanekle).performClick();
        assertEquals(ekran.getString(R.string.eksk_blg_dty), Diyaloglar.mesaj());

        ekran.findViewById(R.id.iv_yenioptik_kaydet).performClick();
        assertEquals(ekran.getString(R.string.yeni_optik_hic_nesne_eklenmemis), Diyaloglar.mesaj());
        // With nothing added, saving is refused before the opti_optik folder is created.
        assertTrue(!new File(YardimciSinif.getAnaKlasorumuz(), "opti_optik").exists());
    }
}
