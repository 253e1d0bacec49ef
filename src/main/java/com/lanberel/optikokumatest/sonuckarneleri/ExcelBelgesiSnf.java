/*
 * Builds a one-sheet .xlsx workbook with Apache POI, saves it under the folder from
 * YardimciSinif.getAnaKlasorumuz() and opens a share chooser for it. exceleAktar writes the sheet
 * name merged across row 0 and field headers in rows 1–2, both only once and taken from the first
 * map entry. It then writes one data row per entry from row 3, with that entry's images placed in
 * the leading columns. The header and data writers each return the last column they filled, and
 * the caller steps one past it, so both passes lay fields out left to right in matching columns.
 */
package com.lanberel.optikokumatest.sonuckarneleri;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanberel.optikokumatest.R;
import com.lanberel.optikokumatest.YardimciSinif;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelBelgesiSnf {

    private static final DecimalFormat ondalikFormat = new DecimalFormat("#.##");
    private final Context context;
    private final YardimciSinif yrdsnf;

    /**
     * Both styles belong to the workbook created in exceleAktar and are rebuilt on each call.
     * Fields alternate between them: even positions get the plain bordered style, odd positions
     * the one with a 25% grey fill.
     */
    private CellStyle cellStyleTam;
    private CellStyle cellStyleTamGri;

    public ExcelBelgesiSnf(Context context) {
        this.context = context;
        yrdsnf = new YardimciSinif();
    }

    /**
     * Every list must hold the same sequence of fields, with a non-blank or blank getCevapAnahtari
     * at the same positions, because headers come only from the first entry and each data row
     * reuses that layout. Rows follow the map's key-set iteration order, with entry i landing on
     * row i + 3.
     */
    public void exceleAktar(Map<Integer, List<SinavKarnesi_Ozet.BilgiKls>> bilgilerVeResimParcalari, String excelSayfaAdi){
        Workbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet(excelSayfaAdi);

        cellStyleTam = wb.createCellStyle();
        cellStyleTam.setAlignment(HorizontalAlignment.CENTER);
        cellStyleTam.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyleTam.setBorderTop(BorderStyle.THIN);
        cellStyleTam.setBorderBottom(BorderStyle.THIN);
        cellStyleTam.setBorderLeft(BorderStyle.THIN);
        cellStyleTam.setBorderRight(BorderStyle.THIN);

        cellStyleTamGri = wb.createCellStyle();
        cellStyleTamGri.setAlignment(HorizontalAlignment.CENTER);
        cellStyleTamGri.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyleTamGri.setBorderTop(BorderStyle.THIN);
        cellStyleTamGri.setBorderBottom(BorderStyle.THIN);
        cellStyleTamGri.setBorderLeft(BorderStyle.THIN);
        cellStyleTamGri.setBorderRight(BorderStyle.THIN);
        cellStyleTamGri.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        cellStyleTamGri.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        boolean basliklarEklendimi = false;

        for (int i = 0; i < bilgilerVeResimParcalari.size(); i++) {
            int key = (int) bilgilerVeResimParcalari.keySet().toArray()[i];
            List<SinavKarnesi_Ozet.BilgiKls> bilgi = bilgilerVeResimParcalari.get(key);
            List<Bitmap> bitmapList_resimler = getir_bitmapList_optikResimParcasi(key, excelSayfaAdi);
            if (!basliklarEklendimi){
                int s = 0;
                // Headers start after the picture columns. With 2 images the first header lands in
                // column 2, and the first entry's image count sets this offset for every row.
                if (bitmapList_resimler != null) s = bitmapList_resimler.size();
                int sayac = 0;
                for (SinavKarnesi_Ozet.BilgiKls bilgiKls : bilgi) {
                    CellStyle enSonBasliklaraEklenen_cellStyle = sayac % 2 == 0 ? cellStyleTam : cellStyleTamGri;
                    if (sayac % 2 == 0) Log.i("tektesayac", "sayac: " + sayac);
                    sayac++;
                    // Worked example with 2 images: a field with a non-blank getCevapAnahtari
                    // takes columns 2–6 and returns 6, so s becomes 7. A field without one takes
                    // column 7 and returns 7, so s becomes 8.
                    s = exceleBasliklariEkle(sheet, bilgiKls, s, enSonBasliklaraEklenen_cellStyle);
                    s++;
                }
                // This steps back from one past the end to the last used column, here from 8 to 7,
                // so the row-0 title spans columns 0–7 over both pictures and fields.
                if (s > 0) s--;
                birlestirveHucreVer(sheet, 0, 0, 0, s).setCellValue(excelSayfaAdi);
                basliklarEklendimi = true;
            }
            int b = 0;
            if (bitmapList_resimler != null) {
                for (Bitmap bmp : bitmapList_resimler) {
                    // Pictures fill columns 0, 1, … of the entry's row, which leaves b at the
                    // first free column for the fields.
                    hucreyeResimEkleBitmap(bmp, wb, i + 3, b++);
                }
            }
            int sayac = 0;
            for (SinavKarnesi_Ozet.BilgiKls bilgiKls : bilgi) {
                CellStyle enSonSatirlaraEklenen_cellStyle = (sayac % 2 == 0) ? cellStyleTam : cellStyleTamGri;
                if (sayac % 2 == 0) Log.i("tektesayac", "sayac: " + sayac);
                sayac++;
                b = exceleBilgileriEkle(sheet, bilgiKls, i + 3, b, enSonSatirlaraEklenen_cellStyle);
                b++;
            }
        }

        exceliKaydet(wb, excelSayfaAdi);
    }

    /**
     * Writes one field's header starting at column s and returns the last column used. With a
     * non-blank getCevapAnahtari, row 2 gets D, Y, B, N and P in columns s to s+4, and getAlanAdi
     * is merged over row 1 across those five columns. Without one, getAlanAdi is merged down rows
     * 1–2 in column s alone.
     */
    private static int exceleBasliklariEkle(Sheet sheet, SinavKarnesi_Ozet.BilgiKls bilgiKls, int s, CellStyle basliklar_cellStyle) {

        int excelSut = s;
        int baslikSatirSon;
        // getCevapAnahtari must not return null; a whitespace-only value counts as blank.
        if (bilgiKls.getCevapAnahtari().trim().length() >0) {
            Row dogruYanlisBosOzetiSatiri = sheet.getRow(2);
            if (dogruYanlisBosOzetiSatiri == null) {
                dogruYanlisBosOzetiSatiri = sheet.createRow(2);
            }

            int sutunAdimi = 1;

            excelSut = s;
            Cell hucre  = dogruYanlisBosOzetiSatiri.createCell(excelSut);
            hucre.setCellValue("D");
            hucre.setCellStyle(basliklar_cellStyle);
            hucre = dogruYanlisBosOzetiSatiri.createCell(excelSut + sutunAdimi);
            hucre.setCellValue("Y");
            hucre.setCellStyle(basliklar_cellStyle);
            hucre = dogruYanlisBosOzetiSatiri.createCell(excelSut + 2* sutunAdimi);
            hucre.setCellValue("B");
            hucre.setCellStyle(basliklar_cellStyle);
            hucre = dogruYanlisBosOzetiSatiri.createCell(excelSut+ 3* sutunAdimi);
            hucre.setCellValue("N");
            hucre.setCellStyle(basliklar_cellStyle);
            hucre = dogruYanlisBosOzetiSatiri.createCell(excelSut+ 4* sutunAdimi);
            hucre.setCellValue("P");
            hucre.setCellStyle(basliklar_cellStyle);
            excelSut = excelSut + 4* sutunAdimi;
            // Alt satırda D/Y/B/N/P başlıkları olduğu için alan adı yalnızca 1. satırı kaplar
            baslikSatirSon = 1;

        }else {
            baslikSatirSon = 2;
        }
        Cell baslikHucresi = birlestirveHucreVer(sheet, 1, baslikSatirSon, s, excelSut);
        baslikHucresi.setCellValue(bilgiKls.getAlanAdi());
        baslikHucresi.setCellStyle(basliklar_cellStyle);
        return excelSut;
    }

    /**
     * Writes one field's values into row s starting at column b and returns the last column used.
     * It mirrors the header layout, so each value sits under its heading.
     */
    private static int exceleBilgileriEkle(Sheet sheet, SinavKarnesi_Ozet.BilgiKls bilgiKls, int s, int b, CellStyle en_son_satira_eklenecek_cellStyle) {
        Row en_son_satir = sheet.getRow(s);
        if (en_son_satir == null) {
            en_son_satir = sheet.createRow(s);
        }

        int excelSut = b;
        // In this branch, five cells hold getDogruSayisi, getYanlisSayisi and getBosSayisi parsed
        // as int, and getNetSayisi and getToplamPuan parsed as double. A non-numeric or null
        // string throws here, and the exception is not caught.
        if (bilgiKls.getCevapAnahtari().trim().length() >0) {

            Cell hucre  = en_son_satir.createCell(excelSut);
            hucre.setCellValue(Integer.parseInt(bilgiKls.getDogruSayisi()));
            hucre.setCellStyle(en_son_satira_eklenecek_cellStyle);

            hucre = en_son_satir.createCell(excelSut + 1);
            hucre.setCellValue(Integer.parseInt(bilgiKls.getYanlisSayisi()));
            hucre.setCellStyle(en_son_satira_eklenecek_cellStyle);

            hucre = en_son_satir.createCell(excelSut + 2);
            hucre.setCellValue(Integer.parseInt(bilgiKls.getBosSayisi()));
            hucre.setCellStyle(en_son_satira_eklenecek_cellStyle);

            hucre = en_son_satir.createCell(excelSut + 3);
            hucre.setCellValue(Double.parseDouble(bilgiKls.getNetSayisi()));
            hucre.setCellStyle(en_son_satira_eklenecek_cellStyle);

            excelSut = excelSut + 4;
            hucre = en_son_satir.createCell(excelSut);
            hucre.setCellValue(Double.parseDouble(bilgiKls.getToplamPuan()));
            hucre.setCellStyle(en_son_satira_eklenecek_cellStyle);

        }else {
            // With a blank getCevapAnahtari, the getVerilenCevap string is written as text in a
            // single cell.
            Cell hucre  = en_son_satir.createCell(excelSut);
            hucre.setCellValue(bilgiKls.getVerilenCevap());
            hucre.setCellStyle(en_son_satira_eklenecek_cellStyle);
        }

        return excelSut;
    }

    /**
     * Merges rows satirilk–satirson by columns sutunIlk–sutunSon and draws thin borders around the
     * region. It returns the top-left cell, which is the one Excel displays for a merged area. POI
     * rejects a merge of a single cell or one that overlaps an existing merge.
     */
    private static Cell birlestirveHucreVer(Sheet sheet, int satirilk, int satirson, int sutunIlk, int sutunSon) {
        Log.e("birlesitme", "satırlar-sutunlar: " + satirilk + " " + satirson + " " + sutunIlk + " " + sutunSon  );
        for (int i = satirilk; i <= satirson; i++) {
            Row row = sheet.getRow(i);
            if (row == null) row = sheet.createRow(i);
            // createCell resets any cell already at a position, so the range must not cover cells
            // written earlier. This is why a keyed field's name merges only row 1, above its row-2
            // sub-headers.
            for (int j = sutunIlk; j <= sutunSon; j++) {
                row.createCell(j);
            }
        }
        CellRangeAddress cellRangeAddress = new CellRangeAddress(satirilk, satirson, sutunIlk, sutunSon);
        sheet.addMergedRegion(cellRangeAddress);

        RegionUtil.setBorderTop(BorderStyle.THIN, cellRangeAddress, sheet);
        RegionUtil.setBorderBottom(BorderStyle.THIN, cellRangeAddress, sheet);
        RegionUtil.setBorderLeft(BorderStyle.THIN, cellRangeAddress, sheet);
        RegionUtil.setBorderRight(BorderStyle.THIN, cellRangeAddress, sheet);

        return sheet.getRow(satirilk).getCell(sutunIlk);
    }

    /**
     * Reads a PNG from the app assets at path and anchors its top-left corner at column c, row s
     * of the named sheet. resize() then sizes the picture to the image's own dimensions. A failed
     * read shows the rsm_hata toast instead of throwing.
     */
    public void hucreyeResimEklePath(Workbook wb, String excelSayfaAdi, String path, int s, int c) {
        try{
            Sheet mainSheet = wb.getSheet(excelSayfaAdi);

            byte[] bytes;
            try (InputStream resim = context.getAssets().open(path)) {
                bytes = IOUtils.toByteArray(resim);
            }
            int pictureIdx = wb.addPicture(bytes, Workbook.PICTURE_TYPE_PNG);

            CreationHelper helper = wb.getCreationHelper();

            Drawing<?> drawing = mainSheet.createDrawingPatriarch();

            ClientAnchor anchor = helper.createClientAnchor();

            anchor.setCol1(c);
            anchor.setRow1(s);

            Picture pict = drawing.createPicture(anchor, pictureIdx);
            pict.resize();
        }catch (IOException ioe){
            ioe.printStackTrace();
            Toast.makeText(context, R.string.rsm_hata, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Encodes the bitmap as PNG, which ignores the quality value because it is lossless, and
     * stretches it to fill exactly the one cell at column c, row s of the first sheet. The
     * workbook must be an XSSFWorkbook for the cast to hold.
     */
    private void hucreyeResimEkleBitmap(Bitmap image, Workbook wb, int s, int c)  {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        XSSFSheet my_sheet = (XSSFSheet) wb.getSheetAt(0);
        final XSSFDrawing xssfDrawing = my_sheet.createDrawingPatriarch();
        final XSSFClientAnchor my_anchor = new XSSFClientAnchor(0, 0, 0, 0, c, s, c + 1, s + 1);
        xssfDrawing.createPicture(my_anchor, wb.addPicture(byteArray, Workbook.PICTURE_TYPE_PNG));
    }
    /**
     * Saves to <folder>/Exceller/<sheet name>.xlsx, creating the folder first, so exporting the
     * same sheet name again replaces the earlier file. The share chooser opens only after a
     * successful write.
     */
    private void exceliKaydet(Workbook wb, String excelSayfaAdi) {
        String excelBelgesiYolu = YardimciSinif.getAnaKlasorumuz().getPath() + "/Exceller/" + excelSayfaAdi + ".xlsx";
        File belge = new File(excelBelgesiYolu);
        File belgeAnaKls = belge.getParentFile();
        if (!belgeAnaKls.exists()) {
            belgeAnaKls.mkdirs();
        }

        try (FileOutputStream output_file =new FileOutputStream(excelBelgesiYolu))
        {
            wb.write(output_file);
            output_file.close();
            // The workbook is closed here, so it cannot be reused after saving.
            wb.close();

            Toast.makeText(context.getApplicationContext(), R.string.excl_basarili, Toast.LENGTH_SHORT).show();
            exceliPaylas(excelBelgesiYolu);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), R.string.excl_hatali, Toast.LENGTH_SHORT).show();
        }
    }

    private void exceliPaylas(String excelBelgesiYolu) {
        File paylasilacakBelge = new File(excelBelgesiYolu);
        // The authority must match the app's declared FileProvider, and the file must lie under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.lanberel.optikokumatest.fileprovider", paylasilacakBelge);
        Intent exceliGonder = new Intent(Intent.ACTION_SEND);
        exceliGonder.setType("application/vnd.ms-excel");
        exceliGonder.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(exceliGonder, context.getString(R.string.dsy_paylas)));
    }

    private List<Bitmap> getir_bitmapList_optikResimParcasi(int cvpno, String sinavBilgisi){
        // Optik resim parçalarını bitmap listesi olarak getirir; parça yoksa null döner
        List<Bitmap> optikResimBitmapList = new ArrayList<>();
        float resm_parcasi_boyu_yukseklik = context.getResources().getDimension(R.dimen.optik_parcasi_boyu_yukseklik);
        List<String> lstOptikResParcalarininPathListesi = yrdsnf.getirOptikParcasiResimlerininListesiAdayIDsiyle(context, sinavBilgisi, String.valueOf(cvpno));

        if (lstOptikResParcalarininPathListesi == null || lstOptikResParcalarininPathListesi.size() == 0) return null;
        // One bitmap is fetched per path entry, so the returned list matches the path list in size
        // and order.
        for (String adayNosu : lstOptikResParcalarininPathListesi) {
            Bitmap bmpResim = yrdsnf.getOptikResmiAlaniBirPArca(context, sinavBilgisi, adayNosu, cvpno);
            optikResimBitmapList.add(bmpResim);
        }
        return optikResimBitmapList;
    }
 }
