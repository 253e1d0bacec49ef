/*
 * Robolectric tests of the results screens. Each test writes reading records and image pieces to
 * storage, then opens MainActivity and follows its results tile into Sonuclar_giris. It picks an
 * exam row and a report box and checks the texts or the workbook that Sonucekrani produces. The
 * field liste is filled by ac() and read by sinavlar() and rapor(), so results must be written
 * before ac(), and ac() must run before any report is opened. karne() flattens a report into a
 * positional list of texts, so the assertions depend on child order.
 */
package com.lanberel.optikokumatest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SonuclarTest {

    /**
     * Set only by ac(), so it is null until ac() runs.
     */
    private Sonuclar_giris liste;

    @Before
    public void hazirla() throws Exception {
        OptikOrnekleri.hazirla();
        // Seçili sınav süreç boyunca saklanır (static); her test yeni açılmış uygulama gibi başlar.
        Field seciliSinav = Sonuclar_giris.class.getDeclaredField("SECILI_SINAV");
        seciliSinav.setAccessible(true);
        // The receiver is null because the field is static.
        seciliSinav.set(null, "");
    }

    /** DegerlendirmeEkrani'nın yazdığı biçimde iki okuma: CVP anahtarlı, NO anahtarsız; ikisinin de resim parçası var. */
    private void sonuclariYaz(String sinav, String net1) {
        YardimciOkumaYazmaSinifi yrdos = new YardimciOkumaYazmaSinifi(RuntimeEnvironment.getApplication());
        // Record 1 has 2 correct, 2 wrong, 1 blank and the given net. With "1.25" the net differs
        // from the correct count 2, while "2.0" matches it. Record 2 has net 5.0 against 5
        // correct, so an exam written with "2.0" has net equal to the correct count in every
        // record.
        yrdos.okumaSonucunuDosyayaYazSadeceSonuc(sinav, "1#CVP#ABC A#ABDAA#++dob#2#2#1#" + net1 + "#30.0#NO#12  ###0#0#0#0.0#0.0#", true);
        yrdos.okumaSonucunuDosyayaYazSadeceSonuc(sinav, "2#CVP#ABDAA#ABDAA#+++++#5#0#0#5.0#100.0#NO#34  ###0#0#0#0.0#0.0#", true);
        // Saves a 60x20 picture for records 1 and 2 under field RSM, the image part shown in the
        // single report and drawn into the Excel sheet.
        for (int sira = 1; sira <= 2; sira++)
            new YardimciSinif().saveImageOptikAlaniBirPArca(RuntimeEnvironment.getApplication(),
                    Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888), sinav, "RSM", sira);
    }

    /**
     * Goes through the main menu, so the intent that the results tile builds is the one that opens
     * the list.
     */
    private void ac() {
        MainActivity ana = OptikOrnekleri.ac(MainActivity.class, null);
        ana.findViewById(R.id.frm_ana_sonuclar).performClick();
        liste = OptikOrnekleri.ac(Sonuclar_giris.class, shadowOf(ana).getNextStartedActivity());
    }

    private LinearLayout sinavlar() {
        return liste.findViewById(R.id.lyt_sonuclar_giris_mevcut_sinavlar);
    }

    /**
     * Clicks every row whose text equals sinav, which selects that exam; if none matches, nothing
     * is clicked and the screen keeps its current selection. Sonucekrani is then built from the
     * intent the report box started.
     */
    private Sonucekrani rapor(String sinav, int kutu) {
        for (int i = 0; i < sinavlar().getChildCount(); i++)
            if (((TextView) sinavlar().getChildAt(i)).getText().toString().equals(sinav))
                sinavlar().getChildAt(i).performClick();
        liste.findViewById(kutu).performClick();
        return OptikOrnekleri.ac(Sonucekrani.class, shadowOf(liste).getNextStartedActivity());
    }

    /**
     * Depth-first and pre-order: a TextView is added before anything below it, so the list follows
     * layout order.
     */
    private static List<String> yazilar(View view, List<String> toplanan) {
        if (view instanceof TextView)
            toplanan.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                yazilar(((ViewGroup) view).getChildAt(i), toplanan);
        return toplanan;
    }

    private static List<String> karne(Sonucekrani ekran) {
        return yazilar(ekran.findViewById(R.id.lyt_sonucekrani_sonuclar_skrl), new ArrayList<>());
    }

    @Test
    public void tekliKarneVeSinifOzeti() {
        sonuclariYaz("SNV", "1.25");
        sonuclariYaz("ESIT", "2.0");
        ac();

        // Items 0-7 are the record number, the image field, the answer field and the
        // D/Y/B/Net/Puan lines; Puan 30.0 shows as "30". Each of the five questions then gives its
        // number, the marked answer and its character from "++dob", so question 4 shows " " with
        // "o". The NO text "12  " keeps its trailing spaces.
        List<String> tekli = karne(rapor("SNV", R.id.tv_sonuclar_rapor_tek));
        assertEquals(List.of("1", "RSM", "CVP", "D: 2", "Y: 2", "B: 1", "Net: 1.25", "Puan: 30",
                "1", "A", "+", "2", "B", "+", "3", "C", "d", "4", " ", "o", "5", "A", "b", "NO: 12  "), tekli.subList(0, 24));
        // Index 24 begins record 2, so record 1 takes exactly 24 texts.
        assertEquals("2", tekli.get(24));

        List<String> ozet = karne(rapor("SNV", R.id.tv_sonuclar_rapor_genel));
        // Header first, then one row per record: number, image field, D, Y, B, N, P and the NO
        // text; record 2's 5.0 and 100.0 print as "5" and "100".
        assertEquals(List.of("CVP", "D", "Y", "B", "N", "P", "NO", "1", "RSM", "2", "2", "1", "1.25", "30", "12  ",
                "2", "RSM", "5", "0", "0", "5", "100", "34  "), ozet);

        // Hiçbir alanda net, doğru sayısından farklı değilse Net sütunu yoktur.
        assertFalse(karne(rapor("ESIT", R.id.tv_sonuclar_rapor_genel)).contains("N"));

        liste.findViewById(R.id.tv_sonuclar_rapor_sunucu).performClick();
        assertEquals(liste.getString(R.string.yakinda), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resimAlaniOndeOlanOptikKaydedilipKarnedeGorunur() {
        OptikOrnekleri.tasarimYaz("OPT6", 2, ";RSM; ;1;1;1;;20.0;75.0;20.0;15.0;1.22;", OptikOrnekleri.CVP_KAYDI);
        OptikOrnekleri.anahtarYaz("RSMLI", "OPT6", "RSM", "6", 0, null, 0, "A: ");
        OptikOrnekleri.anahtarYaz("RSMLI", "OPT6", "CVP", "1", 0, null, 10, "A:DCBAD");
        KameraKullan kamera = OptikOrnekleri.kameraAc(OptikOrnekleri.sinavSecilir("RSMLI"), OptikOrnekleri.optikCiz(false, "D", "C", "A", " ", "D"));
        OkumaTest.degerlendir(shadowOf(kamera).getNextStartedActivity()).findViewById(R.id.frm_degerlendirme_kaydet).performClick();
        assertEquals("1#RSM# #CVP#DCA D#DCBAD#++bo+#3#1#1#3.0#30.0#", OptikOrnekleri.sonucSatirlari("RSMLI"));
        ac();

        Sonucekrani ekran = rapor("RSMLI", R.id.tv_sonuclar_rapor_tek);
        assertEquals(List.of("1", "RSM", "CVP", "D: 3", "Y: 1", "B: 1", "Net: 3", "Puan: 30"), karne(ekran).subList(0, 8));
        ViewGroup satir = (ViewGroup) ((ViewGroup) ((ViewGroup) ekran.findViewById(R.id.lyt_sonucekrani_sonuclar_skrl)).getChildAt(0)).getChildAt(0);
        ImageView parca = (ImageView) ((ViewGroup) satir.getChildAt(1)).getChildAt(1);
        assertTrue(((BitmapDrawable) parca.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void excelKarnesiYazilipPaylasilir() throws Exception {
        sonuclariYaz("SNV", "1.25");
        ac();
        Sonucekrani ekran = rapor("SNV", R.id.tv_sonuc_giris_excel_1);

        try (XSSFWorkbook kitap = new XSSFWorkbook(new FileInputStream(new File(YardimciSinif.getAnaKlasorumuz(), "Exceller/SNV.xlsx")))) {
            XSSFSheet sayfa = kitap.getSheet("SNV");
            // Row 0 holds the exam name, row 1 the field names, row 2 the column labels, and rows
            // 3-4 one record each. In record 1, column 1 is 2 correct, column 4 the net 1.25,
            // column 5 the score 30, and column 6 the NO text kept as a string.
            assertEquals("SNV", sayfa.getRow(0).getCell(0).getStringCellValue());
            assertEquals("CVP", sayfa.getRow(1).getCell(1).getStringCellValue());
            assertEquals("NO", sayfa.getRow(1).getCell(6).getStringCellValue());
            assertEquals("N", sayfa.getRow(2).getCell(4).getStringCellValue());
            assertEquals(2, sayfa.getRow(3).getCell(1).getNumericCellValue(), 0);
            assertEquals(1.25, sayfa.getRow(3).getCell(4).getNumericCellValue(), 0.001);
            assertEquals(30, sayfa.getRow(3).getCell(5).getNumericCellValue(), 0.001);
            assertEquals("12  ", sayfa.getRow(3).getCell(6).getStringCellValue());
            assertEquals(100, sayfa.getRow(4).getCell(5).getNumericCellValue(), 0.001);
            // Two drawings, one per RSM picture saved by sonuclariYaz.
            assertEquals(2, sayfa.getDrawingPatriarch().getShapes().size());
        }
        Intent secici = shadowOf(ekran).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
    }

    @Test
    public void silinirVeEksikSecimlerUyarilir() {
        sonuclariYaz("SNV", "1.25");
        sonuclariYaz("SNV2", "1.25");
        ac();
        liste.findViewById(R.id.tv_sonuclar_rapor_tek).performClick();
        assertEquals(liste.getString(R.string.sinav_sec_soldan), Diyaloglar.mesaj());
        Diyaloglar.son().dismiss();

        // Seçili sınav silinince seçim de kalkar.
        View snv2 = null;
        // If no row reads SNV2, snv2 stays null and the click below throws.
        for (int i = 0; i < sinavlar().getChildCount(); i++)
            if (((TextView) sinavlar().getChildAt(i)).getText().toString().equals("SNV2"))
                snv2 = sinavlar().getChildAt(i);
        snv2.performClick();
        // The click selects SNV2 first, so the check after deletion shows that removing the
        // selected exam also drops the selection.
        snv2.performLongClick();
        Diyaloglar.evet();
        liste.findViewById(R.id.tv_sonuclar_rapor_tek).performClick();
        assertEquals(liste.getString(R.string.sinav_sec_soldan), Diyaloglar.mesaj());
        Diyaloglar.son().dismiss();

        sinavlar().getChildAt(0).performLongClick();
        Diyaloglar.evet();
        assertEquals(0, sinavlar().getChildCount());
        // Deletion removes both the results text file and the folder of image pieces.
        assertFalse(new File(YardimciSinif.getAnaKlasorumuz(), "opti_snc/SNV.txt").exists());
        assertFalse(new File(YardimciSinif.getAnaKlasorumuz(), "opti_alt/SNV").exists());

        liste.findViewById(R.id.tv_sonuclar_rapor_genel).performClick();
        assertEquals(liste.getString(R.string.sonuc_bilgisi_yok), Diyaloglar.mesaj());
        Diyaloglar.son().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs work posted to the main looper, so the return to the main menu has been started
        // before the intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent ana = shadowOf(liste).getNextStartedActivity();
        while (ana.getComponent() == null) // ana menünün açılışta istediği izin
            ana = shadowOf(liste).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ana.getComponent().getClassName());
    }
}
