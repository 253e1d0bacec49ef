/*
 * Turns the saved result rows of one exam into Android report-card views and an Excel export. Each
 * public builder first calls klsMapListesiHazirla. That method splits every row into a row number
 * plus nine-column field groups held as BilgiKls objects, and attaches that row's cropped
 * optical-form image pieces to its first group. karneSinifOzet and karneTekli then stack one
 * bordered block per row, and karneTekli adds a per-question strip for scored fields.
 * karneSinifOzet_2 lays the rows out as a table under a single header built from the first row's
 * fields. The map and its image views are rebuilt on every call, so a returned layout shares no
 * child views with the layout from an earlier call.
 */
package com.lanberel.optikokumatest.sonuckarneleri;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.lanberel.optikokumatest.R;
import com.lanberel.optikokumatest.YardimciSinif;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the inputs for one exam and caches no results, so every builder call re-parses
 * sinavSatirlari and reloads every image piece through yrdsnf.
 */
public class SinavKarnesi_Ozet {

    private Context context;
    private YardimciSinif yrdsnf;
    /**
     * Raw result rows, one per report. Column 0 of each row is its row number, and the rest are
     * field columns separated by the kareisareti_okumalani_ayirici string resource.
     */
    private List<String> sinavSatirlari;
    private String sinavAdi;

    /**
     * Only stores the arguments and does no parsing here, so a malformed row surfaces as an
     * exception from whichever builder runs first.
     */
    public SinavKarnesi_Ozet(Context context, List<String> sinavSatirlari, String sinavAdi) {
        this.context = context;
        yrdsnf = new YardimciSinif();
        this.sinavSatirlari = sinavSatirlari;
        this.sinavAdi = sinavAdi;
    }


    /**
     * Builds a map from row number to that row's field groups. Keys come from column 0, so two
     * rows with the same number leave only the later one. Every builder walks this HashMap in its
     * own iteration order, which is not guaranteed to match the order of sinavSatirlari.
     */
    private Map<Integer, List<BilgiKls>> klsMapListesiHazirla() {
        Map<Integer, List<BilgiKls>> klsMap = new HashMap<>();

        for (String satir : sinavSatirlari) {
            // String.split treats the separator as a regular expression and drops trailing empty
            // strings. So empty columns at the end of a row shorten the array, and they can leave
            // the last group incomplete.
            String[] satirIcerik = satir.split(context.getString(R.string.kareisareti_okumalani_ayirici)); // bu satiri sutunlarina ayiriyoruz
            // Integer.parseInt throws NumberFormatException if column 0 is not a plain integer,
            // and that aborts the whole build.
            int karneSiraNo = Integer.parseInt(satirIcerik[0]); // ilk sutunda da karne sira no bilgisini aktarmistik
            // The image area names for this row serve two purposes: they build the image layout,
            // and they identify the name columns to skip in the loop below.
            List<String> resimAlanlari = yrdsnf.getirOptikParcasiResimlerininListesiAdayIDsiyle(context, sinavAdi, String.valueOf(karneSiraNo));
            // This is null when the row has no image areas, and builders check for that null
            // before adding the image.
            LinearLayout lytOptikAlanParcasi = getir_lyt_optikResimParcasi(karneSiraNo, sinavAdi, resimAlanlari);
            // Karne Sira No'yu atladim. Satir icerigimiz sadece cevap alanlarini iceriyor.
            satirIcerik = Arrays.copyOfRange(satirIcerik, 1, satirIcerik.length);

            List<BilgiKls> klsList = new ArrayList<>();
            // An image area is saved as two columns, its name and answer, and is skipped here: its
            // piece is the crop saved under its name for this row. Every other area is read as a
            // group of nine columns, one group per answer field. Leftover columns that do not fill
            // a whole group are ignored.
            for (int islemKonumu = 0; islemKonumu < satirIcerik.length; islemKonumu += BIR_SATIRDAKI_ALAN_SAYISI) {
                // Any column whose text equals an image area name counts as one. Back-to-back
                // image areas are all skipped, and the length check stops the skip at the array's
                // end. Example: for [img, val, A1..A9], index 0 matches and jumps to 2, and the
                // group is read from 2 to 10. The for step then moves to 11, which equals the
                // length, so the loop ends.
                while (islemKonumu < satirIcerik.length && resimAlanlari.contains(satirIcerik[islemKonumu]))
                    islemKonumu += 2;
                // Example: with 20 columns and no image areas, groups are read at 0 and 9. At 18
                // only 2 columns remain, and 18 + 9 > 20, so the loop stops there.
                if (islemKonumu + BIR_SATIRDAKI_ALAN_SAYISI > satirIcerik.length) break;
                // The local is cleared only for the rest of this row. It is reassigned from the
                // next row's image layout at the top of the outer loop.
                if (!klsList.isEmpty()) lytOptikAlanParcasi = null; // Resim sadece ilk cevap alaninda gostersin.

                // The nine columns map in order to field name, given answer, answer key, processed
                // answer, correct, wrong, blank, net and score, and all of them stay strings.
                klsList.add(
                        (new BilgiKls(
                                satirIcerik[islemKonumu + 0],
                                satirIcerik[islemKonumu + 1],
                                satirIcerik[islemKonumu + 2],
                                satirIcerik[islemKonumu + 3],
                                satirIcerik[islemKonumu + 4],
                                satirIcerik[islemKonumu + 5],
                                satirIcerik[islemKonumu + 6],
                                satirIcerik[islemKonumu + 7],
                                satirIcerik[islemKonumu + 8],
                                lytOptikAlanParcasi
                        )));
            }
            // A row with no complete group still gets an entry, with an empty list. It then shows
            // only its row number, because its image pieces travel on the first group.
            klsMap.put(karneSiraNo, klsList);
        }
        return klsMap;
    }


    /**
     * Builds a vertical list with one bordered block per row: the row number, the row's image
     * pieces if any, then one line per field.
     */
    public LinearLayout karneSinifOzet() {
        Map<Integer, List<BilgiKls>> klsMapTekil = klsMapListesiHazirla();

        LinearLayout.LayoutParams lparamsTamEkran = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout lytKarneGenel = new LinearLayout(context);
        lytKarneGenel.setOrientation(LinearLayout.VERTICAL);
        lytKarneGenel.setLayoutParams(lparamsTamEkran);

        // Duz karne yapiyoruz.
        for (int karneSiraNo = 0; karneSiraNo < klsMapTekil.size(); karneSiraNo++) {
            // keySet().toArray() is rebuilt on each pass. Index karneSiraNo picks the key at that
            // position in the map's own order, and get then fetches its list.
            int geciciKarneSiraNo = (int) klsMapTekil.keySet().toArray()[karneSiraNo];
            List<BilgiKls> klsList = klsMapTekil.get(geciciKarneSiraNo);

            LinearLayout lytTekKarneSatiri = new LinearLayout(context);
            lytTekKarneSatiri.setOrientation(LinearLayout.VERTICAL);
            lytTekKarneSatiri.setBackgroundResource(R.drawable.shape_cerceve_gri);

            TextView tvKarneSatirSiraNo = new TextView(context);
            tvKarneSatirSiraNo.setText(String.valueOf(geciciKarneSiraNo));
            lytTekKarneSatiri.addView(tvKarneSatirSiraNo);
            // Only the first group can carry the image layout, so index 0 is the only one checked.
            // The size test keeps an empty list from throwing.
            if (klsList.size() > 0)
                if (klsList.get(0).getOptikResimParcasi() != null) {
                    lytTekKarneSatiri.addView(klsList.get(0).getOptikResimParcasi());
                }

            // Tekil Karne Satirinda Cevap yerleri icin duzenleyici
            LinearLayout.LayoutParams lparamsWrapContentSerbest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lparamsTamGenislik = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            for (BilgiKls bilgi : klsList) {
                LinearLayout lytBirCevapAlani = new LinearLayout(context);
                lytBirCevapAlani.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvBirCevapAlani = new TextView(context);

                // A blank or whitespace-only answer key marks an unscored field, which gets one
                // box instead of counts. Example: field "X" with given answer "123" shows "X:
                // 123".
                if (bilgi.getCevapAnahtari().trim().length() == 0) {
                    // Cevap anahtari yoksa cevap yerlerini eklemiyoruz.
                    // cevabi: ile birlikte alan adini cevap alani olarak gosterelim.
                    tvBirCevapAlani.setLayoutParams(lparamsWrapContentSerbest);
                    tvBirCevapAlani.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvBirCevapAlani.setGravity(Gravity.CENTER_VERTICAL);
                    tvBirCevapAlani.setText(bilgi.getAlanAdi() + ": " + bilgi.getVerilenCevap());
                    tvBirCevapAlani.setPadding(16, 16, 16, 16);
                    lytTekKarneSatiri.addView(tvBirCevapAlani, lparamsWrapContentSerbest);

                } else { // cevap anahtari varsa normal akis ile devam edelim.

                    // All six cells share this weight-1 params object, so they split the strip's
                    // width equally.
                    LinearLayout.LayoutParams lparamsDDBNP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

                    TextView tvDD = new TextView(context);
                    TextView tvY = new TextView(context);
                    TextView tvB = new TextView(context);
                    TextView tvN = new TextView(context);
                    TextView tvP = new TextView(context);

                    tvBirCevapAlani.setText(bilgi.getAlanAdi());
                    tvBirCevapAlani.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvBirCevapAlani.setGravity(Gravity.CENTER);
                    lytBirCevapAlani.addView(tvBirCevapAlani, lparamsDDBNP);

                    tvDD.setText("D: " + bilgi.getDogruSayisi());
                    tvDD.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvDD.setGravity(Gravity.CENTER);
                    tvY.setText("Y: " + bilgi.getYanlisSayisi());
                    tvY.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvY.setGravity(Gravity.CENTER);
                    tvB.setText("B: " + bilgi.getBosSayisi());
                    tvB.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvB.setGravity(Gravity.CENTER);
                    // Net and score are parsed as float, and a non-numeric string throws
                    // NumberFormatException here. Correct, wrong and blank are printed as stored.
                    // Example: "12.3333" shows as "Net: 12.33", and "15" as "Net: 15".
                    tvN.setText("Net: " + ondalikFormat.format(Float.parseFloat(bilgi.getNetSayisi())));
                    tvN.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvN.setGravity(Gravity.CENTER);
                    tvP.setText("Puan: " + ondalikFormat.format(Float.parseFloat(bilgi.getToplamPuan())));
                    tvP.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvP.setGravity(Gravity.CENTER);

                    lytBirCevapAlani.addView(tvDD, lparamsDDBNP);
                    lytBirCevapAlani.addView(tvY, lparamsDDBNP);
                    lytBirCevapAlani.addView(tvB, lparamsDDBNP);
                    lytBirCevapAlani.addView(tvN, lparamsDDBNP);
                    lytBirCevapAlani.addView(tvP, lparamsDDBNP);
                    // The strip goes into the row's vertical block below the number and image, one
                    // strip per scored field.
                    lytTekKarneSatiri.addView(lytBirCevapAlani, lparamsDDBNP);
                }
            }
            LinearLayout.LayoutParams paramsSatirlarArasiBosluk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not density-scaled, so the gap between blocks looks smaller
            // on denser screens.
            paramsSatirlarArasiBosluk.setMargins(8, 8, 8, 8);
            lytKarneGenel.addView(lytTekKarneSatiri, paramsSatirlarArasiBosluk);
        }
        return lytKarneGenel;
    }

    /**
     * Prints at most two fraction digits and no trailing zeros, e.g. 7.5 as "7.5" and 8.0 as "8".
     * The pattern constructor uses the default locale's symbols, so a comma locale prints "7,5".
     */
    private DecimalFormat ondalikFormat = new DecimalFormat("#.##");

    /**
     * Sinif ozetini her karne bir satir olacak sekilde, ustte alan adlari olan yatay bir tablo olarak hazirlar.
     */

    public LinearLayout karneSinifOzet_2() {
        // getDimension returns pixels already scaled for the screen. The truncated int sets the
        // width of the row-number column and is the base of the header's left margin.
        final int DD_HUCRE_BOYUTU = (int) context.getResources().getDimension(R.dimen.yeni_optik_kare_boyu);
        LinearLayout.LayoutParams lparamsTamGenislik = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lparamsWrapContentSerbest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lparamsTamGenislikSerbest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lparamsDDBNPSerbest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        LinearLayout.LayoutParams paramsKarneSatirlari = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsKarneSatirlari.setMargins(8, 1, 8, 0);
        LinearLayout.LayoutParams paramsKarneSatirlariIlk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The header is indented by the row-number column's width plus the same 8 px margin the
        // data rows use, so its field cells start where the data cells start.
        paramsKarneSatirlariIlk.setMargins(DD_HUCRE_BOYUTU + 8, 1, 8, 0);


        LinearLayout lytKarneGenel = new LinearLayout(context);
        lytKarneGenel.setOrientation(LinearLayout.VERTICAL);
        lytKarneGenel.setLayoutParams(lparamsTamGenislik);


        Map<Integer, List<BilgiKls>> geciciKlsMap = klsMapListesiHazirla();

        // The header row is built only once, from whichever row comes first in the map's iteration
        // order.
        boolean ilkSatirEklendi = false;
        for (int karneSira = 0; karneSira < geciciKlsMap.size(); karneSira++) {
            int geciciKarneSiraNo = (int) geciciKlsMap.keySet().toArray()[karneSira];
            List<BilgiKls> klsList = geciciKlsMap.get(geciciKarneSiraNo);

            LinearLayout lytKarneSinifOzetSatirlari = new LinearLayout(context);
            lytKarneSinifOzetSatirlari.setOrientation(LinearLayout.HORIZONTAL);
            lytKarneSinifOzetSatirlari.setBackgroundResource(R.drawable.shape_cerceve_gri);

            TextView tvKarneSatirSiraNo = new TextView(context);
            tvKarneSatirSiraNo.setText(String.valueOf(geciciKarneSiraNo));
            // setWidth takes pixels, which matches the header indent computed from the same value.
            tvKarneSatirSiraNo.setWidth(DD_HUCRE_BOYUTU);
            lytKarneSinifOzetSatirlari.addView(tvKarneSatirSiraNo);

            // Optik Resim Parcasını Ekle
            if (klsList.size() > 0)
                if (klsList.get(0).getOptikResimParcasi() != null) {
                    lytKarneSinifOzetSatirlari.addView(klsList.get(0).getOptikResimParcasi());
                    // The header indent is widened by the image block's width, three piece heights
                    // as set in getir_lyt_optikResimParcasi. This happens only while the header is
                    // still pending, so only the first row's images affect it.
                    if (!ilkSatirEklendi)
                        paramsKarneSatirlariIlk.setMargins((int) (DD_HUCRE_BOYUTU + 8 +
                                        context.getResources().getDimension(R.dimen.optik_parcasi_boyu_yukseklik) * 3.0f),
                                1, 8, 0);
                }
            // Sinifta dogru sayisi ile net sayisi farkli olan bir alan varsa net sutunu da gosterilir.
            boolean sinifKarnesinde_d_adet_ve_net_adet_esitmi_degilmi = false;
            // The scan covers every field of every row and stops at the first mismatch, and it
            // gives the same answer on every outer pass. Values are rounded before comparing:
            // correct 10 with net 8.75 gives 10 vs 9, so the N column is shown, while net 10.4
            // rounds to 10 and does not trigger it. Both columns must parse as numbers for every
            // field, keyed or not, or parseDouble throws NumberFormatException.
            for (int i = 0; i < geciciKlsMap.size(); i++) {
                int satirNo = (int) geciciKlsMap.keySet().toArray()[i];

                for (BilgiKls bilgi : geciciKlsMap.get(satirNo)) {
                    Log.i("sayisalesitlik", bilgi.getDogruSayisi() + " ve " + bilgi.getNetSayisi());
                    if ((int) Math.round(Double.parseDouble(bilgi.getDogruSayisi())) != (int) Math.round(Double.parseDouble(bilgi.getNetSayisi()))) {
                        sinifKarnesinde_d_adet_ve_net_adet_esitmi_degilmi = true;
                        break;
                    }
                }
                if (sinifKarnesinde_d_adet_ve_net_adet_esitmi_degilmi) break;
            }

            if (!ilkSatirEklendi) {
                // Header cells come from this row's field list, so the table lines up only when
                // every row has the same fields in the same order.
                LinearLayout ilkSatirAlanaAdlari = new LinearLayout(context);
                ilkSatirAlanaAdlari.setOrientation(LinearLayout.HORIZONTAL);
                ilkSatirAlanaAdlari.setBackgroundResource(R.drawable.shape_cerceve_gri);

                int alanNo = 0;
                // Alan adlari
                for (BilgiKls birAlanBilgisi : klsList) {
                    // Header and data rows both count alanNo from 0, so a column keeps the same
                    // alternating background all the way down the table.
                    ilkSatirAlanaAdlari.addView(lyt_BirCevapAlaniVerileriYatay(birAlanBilgisi, true, alanNo++, sinifKarnesinde_d_adet_ve_net_adet_esitmi_degilmi), lparamsDDBNPSerbest);
                }

                lytKarneGenel.addView(ilkSatirAlanaAdlari, paramsKarneSatirlariIlk);
                ilkSatirEklendi = true;
            }

            // Alanlarin altinda ise dogru yanlis bos net ve puan bilgileri
            int alanNo = 0;
            // Each field's block gets equal weight in the horizontal row, matching the equal
            // weights of the header cells above it.
            for (BilgiKls tekSatir : klsList) {
                LinearLayout lytBirCevapAlani = lyt_BirCevapAlaniVerileriYatay(tekSatir, false, alanNo++, sinifKarnesinde_d_adet_ve_net_adet_esitmi_degilmi);
                lytKarneSinifOzetSatirlari.addView(lytBirCevapAlani, lparamsDDBNPSerbest);
            }
            // The 1 px top margin leaves only a hairline gap between stacked rows.
            lytKarneGenel.addView(lytKarneSinifOzetSatirlari, paramsKarneSatirlari);
        }
        return lytKarneGenel;
    }

    /**
     * This is the number of columns per field group, equal to the nine string fields that BilgiKls
     * takes. The parsing loop steps by it but reads fixed offsets 0 to 8, so the two must agree.
     */
    int BIR_SATIRDAKI_ALAN_SAYISI = 9;

    /**
     * Parses the rows exactly as the view builders do, then passes the map, image layouts
     * included, and the exam name to ExcelBelgesiSnf.
     */
    public void excelKarnesiHazirla_1() {

        Map<Integer, List<BilgiKls>> klsMapTekil = klsMapListesiHazirla();

        new ExcelBelgesiSnf(context).exceleAktar(klsMapTekil, sinavAdi);

    }

    /**
     * Builds the detailed per-row report. It is like karneSinifOzet, except that each field gets
     * its own name header and, when the field has an answer key, a row of per-question cells below
     * the counts.
     */
    public LinearLayout karneTekli() {

        Map<Integer, List<BilgiKls>> klsMapTekil = klsMapListesiHazirla();

        LinearLayout.LayoutParams lparamsTamEkran = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout lytKarneGenel = new LinearLayout(context);
        lytKarneGenel.setOrientation(LinearLayout.VERTICAL);
        lytKarneGenel.setLayoutParams(lparamsTamEkran);

        // Duz karne yapiyoruz.
        for (int karneSiraNo = 0; karneSiraNo < klsMapTekil.size(); karneSiraNo++) {
            int geciciKarneSiraNo = (int) klsMapTekil.keySet().toArray()[karneSiraNo];
            List<BilgiKls> klsList = klsMapTekil.get(geciciKarneSiraNo);

            LinearLayout lytKarneSatiri = new LinearLayout(context);
            lytKarneSatiri.setOrientation(LinearLayout.VERTICAL);
            lytKarneSatiri.setBackgroundResource(R.drawable.shape_cerceve_gri);

            TextView tvKarneSatirSiraNo = new TextView(context);
            tvKarneSatirSiraNo.setText(String.valueOf(geciciKarneSiraNo));
            lytKarneSatiri.addView(tvKarneSatirSiraNo);
            if (klsList.size() > 0)
                if (klsList.get(0).getOptikResimParcasi() != null) {
                    lytKarneSatiri.addView(klsList.get(0).getOptikResimParcasi());
                }


            for (BilgiKls k : klsList) {
                TextView tvBirCevapAlani = new TextView(context);
                TextView tvDD = new TextView(context);
                TextView tvY = new TextView(context);
                TextView tvB = new TextView(context);
                TextView tvN = new TextView(context);
                TextView tvP = new TextView(context);

                // This params object is reused for the per-question strip that is added at the end
                // of the scored branch.
                LinearLayout.LayoutParams lparamsBirCevapAlani = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvBirCevapAlani.setText(k.getAlanAdi());
                tvBirCevapAlani.setBackgroundResource(R.drawable.shape_zemin_grimsi);
                tvBirCevapAlani.setGravity(Gravity.CENTER);
                lytKarneSatiri.addView(tvBirCevapAlani, lparamsBirCevapAlani);

                // With no key, the header already added above is reshaped in place: its params,
                // background, gravity and text are replaced, so it becomes the "name: answer" box.
                // No counts or question cells follow it.
                if (k.getCevapAnahtari().trim().length() == 0) {
                    // Cevap anahtari yoksa cevap yerlerini eklemiyoruz.
                    // cevabi: ile birlikte alan adini cevap alani olarak gosterelim.
                    tvBirCevapAlani.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tvBirCevapAlani.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvBirCevapAlani.setGravity(Gravity.CENTER_VERTICAL);
                    tvBirCevapAlani.setText(tvBirCevapAlani.getText().toString() + ": " + k.getVerilenCevap());
                    tvBirCevapAlani.setPadding(16, 16, 16, 16);

                } else { // cevap anahtari varsa normal akis ile devam edelim.

                    LinearLayout.LayoutParams lparamsDDBNP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                    LinearLayout lytAlanaDokunmatikIndex = new LinearLayout(context);
                    lytAlanaDokunmatikIndex.setOrientation(LinearLayout.HORIZONTAL);

                    tvDD.setText("D: " + k.getDogruSayisi());
                    tvDD.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvDD.setGravity(Gravity.CENTER);
                    tvY.setText("Y: " + k.getYanlisSayisi());
                    tvY.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvY.setGravity(Gravity.CENTER);
                    tvB.setText("B: " + k.getBosSayisi());
                    tvB.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvB.setGravity(Gravity.CENTER);
                    // This uses the same float parsing and ondalikFormat output as karneSinifOzet,
                    // so the same non-numeric input throws here too.
                    tvN.setText("Net: " + ondalikFormat.format(Float.parseFloat(k.getNetSayisi())));
                    tvN.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvN.setGravity(Gravity.CENTER);
                    tvP.setText("Puan: " + ondalikFormat.format(Float.parseFloat(k.getToplamPuan())));
                    tvP.setBackgroundResource(R.drawable.shape_cerceve_gri);
                    tvP.setGravity(Gravity.CENTER);

                    lytAlanaDokunmatikIndex.addView(tvDD, lparamsDDBNP);
                    lytAlanaDokunmatikIndex.addView(tvY, lparamsDDBNP);
                    lytAlanaDokunmatikIndex.addView(tvB, lparamsDDBNP);
                    lytAlanaDokunmatikIndex.addView(tvN, lparamsDDBNP);
                    lytAlanaDokunmatikIndex.addView(tvP, lparamsDDBNP);
                    lytKarneSatiri.addView(lytAlanaDokunmatikIndex, lparamsDDBNP);


                    LinearLayout lytBirCevapAlaninCevaplari = new LinearLayout(context);
                    lytBirCevapAlaninCevaplari.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams lparamsWrapContentSerbest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


                    // Both sizes are read once per scored field and applied to every question cell
                    // in that field.
                    int karne_SoruNo_YaziBoyutu = (int) context.getResources().getDimension(R.dimen.karne_soruno);
                    int karne_Secenekler_YaziBoyutu = (int) context.getResources().getDimension(R.dimen.karne_secenekler);

                    // Her soru icin: soru no, verilen cevap ve islenmis cevap alt alta
                    for (int i = 0; i < k.getCevapAnahtari().length(); i++) {
                        LinearLayout lytBirCevapAlani = new LinearLayout(context);
                        lytBirCevapAlani.setOrientation(LinearLayout.VERTICAL);

                        TextView tvBirCevapAlaniNo = new TextView(context);
                        TextView tvcevabi = new TextView(context);
                        TextView tvislenecek = new TextView(context);

                        tvBirCevapAlaniNo.setPadding(2, 0, 2, 0);
                        tvcevabi.setPadding(2, 0, 2, 0);
                        tvislenecek.setPadding(2, 0, 2, 0);

                        tvBirCevapAlaniNo.setGravity(Gravity.CENTER);
                        tvcevabi.setGravity(Gravity.CENTER);
                        tvislenecek.setGravity(Gravity.CENTER);

                        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size
                        // from being scaled a second time.
                        tvBirCevapAlaniNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, karne_SoruNo_YaziBoyutu);
                        tvcevabi.setTextSize(TypedValue.COMPLEX_UNIT_PX, karne_Secenekler_YaziBoyutu);
                        tvislenecek.setTextSize(TypedValue.COMPLEX_UNIT_PX, karne_Secenekler_YaziBoyutu);


                        tvBirCevapAlaniNo.setText(String.valueOf(i + 1));
                        tvcevabi.setText(k.getVerilenCevap().substring(i, i + 1));
                        tvislenecek.setText(k.getIslenmisCevap().substring(i, i + 1));

                        lytBirCevapAlani.addView(tvBirCevapAlaniNo, lparamsDDBNP);
                        lytBirCevapAlani.addView(tvcevabi, lparamsDDBNP);
                        lytBirCevapAlani.addView(tvislenecek, lparamsDDBNP);

                        lytBirCevapAlani.setBackgroundResource(R.drawable.shape_cerceve_gri);
                        // Every cell gets weight 1 in the strip, so the width is shared equally;
                        // with 40 questions, each cell gets one fortieth of it.
                        lytBirCevapAlaninCevaplari.addView(lytBirCevapAlani, lparamsDDBNP);
                    }
                    lytKarneSatiri.addView(lytBirCevapAlaninCevaplari, lparamsBirCevapAlani);
                }
            }
            LinearLayout.LayoutParams paramsSatirlarArasiBosluk = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsSatirlarArasiBosluk.setMargins(8, 8, 8, 8);
            lytKarneGenel.addView(lytKarneSatiri, paramsSatirlarArasiBosluk);
        }
        return lytKarneGenel;
    }

    private static void metniOtomatikBoyutlandir(TextView textView) {
        // Lets the text size shrink from 16 sp down to 8 sp in 1 sp steps, so a long field name
        // can fit its header cell.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, 16, 1, TypedValue.COMPLEX_UNIT_SP);
    }


    /**
     * Builds one field's block for karneSinifOzet_2: a header version with the name and column
     * letters, or a data version with one row's values. Both versions use the same answer-key test
     * and netGoster flag, so a field produces as many header columns as data columns.
     */
    private LinearLayout lyt_BirCevapAlaniVerileriYatay(BilgiKls bilgi, boolean isItTitle, int alanNo, boolean netGoster) {
        int arkaPlan;
        // Even alanNo gets the bordered background and odd gets the gray-filled one, so fields 0,
        // 1 and 2 show bordered, filled, bordered.
        if (alanNo % 2 == 0) {
            arkaPlan = R.drawable.shape_cerceve_gri;
        } else {
            arkaPlan = R.drawable.shape_cerceve_gri_ici_gri;
        }

        LinearLayout.LayoutParams lparamsTamGenislikSerbest = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams lparamsDDBNP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LinearLayout.LayoutParams lparamsTamGenislik = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);


        LinearLayout lytContainer = new LinearLayout(context);
        lytContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout lytBirCevapAlaniD_DD_B_N_P = new LinearLayout(context);
        lytBirCevapAlaniD_DD_B_N_P.setOrientation(LinearLayout.HORIZONTAL);


        if (isItTitle) {
            TextView tvBirCevapAlani = new TextView(context);
            tvBirCevapAlani.setGravity(Gravity.CENTER);
            tvBirCevapAlani.setBackgroundResource(arkaPlan);
            tvBirCevapAlani.setText(bilgi.getAlanAdi());
            metniOtomatikBoyutlandir(tvBirCevapAlani);
            lytContainer.addView(tvBirCevapAlani, lparamsTamGenislik);
            // A field without a key gets only its name in the header and no letter row, which
            // matches its single answer cell in the data rows.
            if (bilgi.getCevapAnahtari().trim().length() > 0) {
                TextView tvD = new TextView(context);
                tvD.setText("D");
                tvD.setGravity(Gravity.CENTER);
                tvD.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvD, lparamsDDBNP);

                TextView tvY = new TextView(context);
                tvY.setText("Y");
                tvY.setGravity(Gravity.CENTER);
                tvY.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvY, lparamsDDBNP);


                TextView tvB = new TextView(context);
                tvB.setText("B");
                tvB.setGravity(Gravity.CENTER);
                tvB.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvB, lparamsDDBNP);

                // N appears only when some field in the whole table has a correct count that
                // differs from its net after rounding.
                if (netGoster) {
                    TextView tvN = new TextView(context);
                    tvN.setText("N");
                    tvN.setGravity(Gravity.CENTER);
                    tvN.setBackgroundResource(arkaPlan);
                    lytBirCevapAlaniD_DD_B_N_P.addView(tvN, lparamsDDBNP);
                }

                TextView tvP = new TextView(context);
                tvP.setText("P");
                tvP.setGravity(Gravity.CENTER);
                tvP.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvP, lparamsDDBNP);

                lytContainer.addView(lytBirCevapAlaniD_DD_B_N_P, lparamsDDBNP);
            }
        } else {
            // D, Y and B are shown exactly as stored, while N and P go through ondalikFormat and
            // must parse as floats.
            if (bilgi.getCevapAnahtari().trim().length() > 0) {
                TextView tvD = new TextView(context);
                tvD.setText(bilgi.getDogruSayisi());
                tvD.setGravity(Gravity.CENTER);
                tvD.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvD, lparamsDDBNP);

                TextView tvY = new TextView(context);
                tvY.setText(bilgi.getYanlisSayisi());
                tvY.setGravity(Gravity.CENTER);
                tvY.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvY, lparamsDDBNP);


                TextView tvB = new TextView(context);
                tvB.setText(bilgi.getBosSayisi());
                tvB.setGravity(Gravity.CENTER);
                tvB.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvB, lparamsDDBNP);

                if (netGoster) {
                    TextView tvN = new TextView(context);
                    tvN.setText(ondalikFormat.format(Float.parseFloat(bilgi.getNetSayisi())));
                    tvN.setGravity(Gravity.CENTER);
                    tvN.setBackgroundResource(arkaPlan);
                    lytBirCevapAlaniD_DD_B_N_P.addView(tvN, lparamsDDBNP);
                }

                TextView tvP = new TextView(context);
                tvP.setText(ondalikFormat.format(Float.parseFloat(bilgi.getToplamPuan())));
                tvP.setGravity(Gravity.CENTER);
                tvP.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvP, lparamsDDBNP);

                lytContainer.addView(lytBirCevapAlaniD_DD_B_N_P, lparamsDDBNP);
            } else {
                // For an unscored field, the given answer string fills the single cell under the
                // field's name.
                TextView tvStr = new TextView(context);
                tvStr.setText(bilgi.getVerilenCevap());
                tvStr.setGravity(Gravity.CENTER);
                tvStr.setBackgroundResource(arkaPlan);
                lytBirCevapAlaniD_DD_B_N_P.addView(tvStr, lparamsDDBNP);

                lytContainer.addView(lytBirCevapAlaniD_DD_B_N_P, lparamsDDBNP);

            }
        }
        return lytContainer;
    }

    /**
     * Returns a vertical stack holding a label and a bitmap for each image area name, or null when
     * there are none. klsMapListesiHazirla hands the result to the row's first field group.
     */
    private LinearLayout getir_lyt_optikResimParcasi(int aktifSatirAdayAdayNumarasi, String sinavIsmi, List<String> optikAlanParcalariListesi) {
        int parcaBoyutu__yukseklikIleBirlikte_veGenislikParcasayisikadar = (int) context.getResources().getDimension(R.dimen.optik_parcasi_boyu_yukseklik);
        // Each image is three piece heights wide and one piece height tall. karneSinifOzet_2 uses
        // the same threefold width to indent its header.
        LinearLayout.LayoutParams lparams_OptikParcasiOlustur = new LinearLayout.LayoutParams(parcaBoyutu__yukseklikIleBirlikte_veGenislikParcasayisikadar * 3, parcaBoyutu__yukseklikIleBirlikte_veGenislikParcasayisikadar);

        LinearLayout lytOptikResimParcasi = new LinearLayout(context);
        lytOptikResimParcasi.setOrientation(LinearLayout.VERTICAL);

        // Optik Alan resminin etiketlerini almaya calisalim
        if (optikAlanParcalariListesi == null || optikAlanParcalariListesi.size() == 0)
            return null;

        for (String parcaNo : optikAlanParcalariListesi) {
            TextView tvParcaNo = new TextView(context);
            tvParcaNo.setText(parcaNo);

            // The piece is looked up by exam name, area name and row number, so each row shows its
            // own crop of that area.
            Bitmap optikAlanindaBirParca = yrdsnf.getOptikResmiAlaniBirPArca(context, sinavIsmi, parcaNo, aktifSatirAdayAdayNumarasi);
            ImageView imgOptikAlaniBirParca = new ImageView(context);
            imgOptikAlaniBirParca.setAdjustViewBounds(false);
            // FIT_START scales the bitmap to fit inside the fixed box while keeping its aspect
            // ratio, and anchors it to the top-left corner.
            imgOptikAlaniBirParca.setScaleType(ImageView.ScaleType.FIT_START);

            imgOptikAlaniBirParca.setImageBitmap(optikAlanindaBirParca);
            lytOptikResimParcasi.addView(tvParcaNo);
            lytOptikResimParcasi.addView(imgOptikAlaniBirParca, lparams_OptikParcasiOlustur);
        }
        return lytOptikResimParcasi;
    }

    /**
     * Holds one field group of a row and cannot be changed after construction. Counts, net and
     * score stay strings and are parsed only where they are displayed. As an inner class, each
     * instance keeps a reference to the enclosing SinavKarnesi_Ozet.
     */
    class BilgiKls {
        private final String alanAdi;
        private final String verilenCevap;
        private final String cevapAnahtari;
        private final String islenmisCevap;
        private final String dogruSayisi;
        private final String yanlisSayisi;
        private final String bosSayisi;
        private final String netSayisi;
        private final String toplamPuan;
        /**
         * This is the row's image layout on the first group and null on every later group.
         */
        private final LinearLayout optikResimParcasi;

        public BilgiKls(String alanAdi, String verilenCevap, String cevapAnahtari, String islenmisCevap,
                        String dogruSayisi, String yanlisSayisi, String bosSayisi, String netSayisi, String toplamPuan,
                        LinearLayout optikResimParcasi) {
            this.alanAdi = alanAdi;
            this.verilenCevap = verilenCevap;
            this.cevapAnahtari = cevapAnahtari;
            this.islenmisCevap = islenmisCevap;
            this.dogruSayisi = dogruSayisi;
            this.yanlisSayisi = yanlisSayisi;
            this.bosSayisi = bosSayisi;
            this.netSayisi = netSayisi;
            this.toplamPuan = toplamPuan;
            this.optikResimParcasi = optikResimParcasi;
        }

        public LinearLayout getOptikResimParcasi() {
            return optikResimParcasi;
        }

        public String getAlanAdi() {
            return alanAdi;
        }

        public String getVerilenCevap() {
            return verilenCevap;
        }

        public String getCevapAnahtari() {
            return cevapAnahtari;
        }

        public String getIslenmisCevap() {
            return islenmisCevap;
        }

        public String getDogruSayisi() {
            return dogruSayisi;
        }

        public String getYanlisSayisi() {
            return yanlisSayisi;
        }

        public String getBosSayisi() {
            return bosSayisi;
        }

        public String getNetSayisi() {
            return netSayisi;
        }

        public String getToplamPuan() {
            return toplamPuan;
        }

        /**
         * Integer.parseInt accepts only whole numbers, so a score such as "12.5", which the
         * display code's Float.parseFloat reads, throws NumberFormatException here.
         */
        public int getToplamPuanSayi() {
            return Integer.parseInt(this.toplamPuan);
        }
    }


}
