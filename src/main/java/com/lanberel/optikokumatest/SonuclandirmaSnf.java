/*
 * Scores one optical form. sonuclandirmayiYap receives the answers read for each field, keyed by
 * field name, and stores that map in sb_map. It then turns each field into a SonucBilgileriSnf
 * through birSonucVer. Each field's answer key is looked up under the exam name, form name and
 * field name joined together. A field that continues another field is merged into that field's
 * answers and gets no result of its own. The private helpers read sb_map, which only the two
 * public methods set, so they must run after one of them.
 */
package com.lanberel.optikokumatest;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class SonuclandirmaSnf {

    private final Context context;
    private final String sinavinAdi, ayirici, okunacakOptikAdi;
    private final YardimciSinif yrdsnf;
    private CevapAnahtariSnf cevapAnahtariSnf;
    /**
     * Answers per field name. Each public call replaces it, and the private helpers share it for
     * the rest of that call.
     */
    private Map<String, StringBuilder> sb_map;

    public SonuclandirmaSnf(Context context, String sinavinAdi, String okunacakOptikAdi, String ayirici) {
        this.context = context;
        this.sinavinAdi = sinavinAdi;
        this.okunacakOptikAdi = okunacakOptikAdi;
        this.ayirici = ayirici;
        yrdsnf = new YardimciSinif();
    }

    /**
     * Results follow the map's key order. Any field for which birSonucVer returns null is left
     * out.
     */
    public List<SonucBilgileriSnf> sonuclandirmayiYap(Map<String, StringBuilder> sb_map) {
        this.sb_map = sb_map;
        List<SonucBilgileriSnf> sonuclarSnf = new ArrayList<>();

        for (String key : this.sb_map.keySet()) {
            char[] cevaplar = Objects.requireNonNull(this.sb_map.get(key)).toString().toCharArray();
            SonucBilgileriSnf birSonuc = birSonucVer(key, cevaplar);
            if (birSonuc != null) {
                sonuclarSnf.add(birSonuc);
                Log.i("birsonuc", birSonuc.getAlanAdi() + " doğru: " + birSonuc.getDogruSayisi() + " puan: " + birSonuc.getToplamPuan());
            }
        }
        return sonuclarSnf;
    }

    /**
     * Returns null for a continuation field, for a scored field whose booklet type is blank, or
     * when the key and point arrays differ in length. Otherwise it returns a result that is either
     * scored or marked as out of evaluation.
     */
    private SonucBilgileriSnf birSonucVer(String alanAdi, char[] cevaplar) {
        SonucBilgileriSnf sonuc = new SonucBilgileriSnf();
        sonuc.setAlanAdi(alanAdi);

        String cevapAnahtariniGetir = sinavinAdi + okunacakOptikAdi + alanAdi;

        CevapAnahtariSnf cvpAnahtar = null;
        // With no exam name no key is read, so the field is kept but marked as out of evaluation
        // further down.
        if (sinavinAdi != null && !sinavinAdi.equals("")) {
            cvpAnahtar = yrdsnf.oku_default_cevapanahtari(context, sinavinAdi, cevapAnahtariniGetir);
        }

        sonuc.setCvpSnf(cvpAnahtar);

        if (cvpAnahtar != null) {
            // Continuation fields are scored as part of the field they continue, so they produce
            // no separate result.
            if (cvpAnahtar.getAlan_turu().equals(YardimciSinif.ALANTURU.BASKA_ALANIN_DEVAMI.getAlankodu()))
                return null;
        }

        sonuc.setBaglantili_alan_ca_aralik(new HashMap<>());

        // The field's own answers come first, followed by every field that continues it. Indexes
        // past the field's own length therefore belong to the linked fields recorded in the range
        // map.
        String tumuBirlesik = baglantiliAlanVarsaVerilenCevaplariBirlestir(alanAdi, chardanTekStringe(cevaplar), sonuc, cevaplar.length);

        Log.i("tumcevaplar", "tumu: " + tumuBirlesik);

        sonuc.setAdayinCevaplari(chardanStringDiziye(tumuBirlesik.toCharArray()));

        if (cvpAnahtar == null) {
            sonuc.setDegerlendirmeDisi(true); // değerlendirmeye alınmaz
        } else {
            if (cvpAnahtar.getAlan_turu().equals(YardimciSinif.ALANTURU.PUANLAMA.getAlankodu())) {
                sonuc.setDegerlendirmeDisi(false);
                sonuc.setKitapcikTuru(adayinKTsiniBul());

                if (sonuc.getKitapcikTuru().trim().equals("")) {
                    yrdsnf.MesajGoster(context, context.getString(R.string.kt_hata_1), context.getString(R.string.kt_yok_2), false);
                    return null;
                }

                sonuc.setCevapAnahtari(cvpAnahtar.getDogrucevaplar().get(sonuc.getKitapcikTuru()));
                sonuc.setPuanlar(cvpAnahtar.getPuanlar().get(sonuc.getKitapcikTuru()));

                // Key and points must pair up index by index. The scoring loop also needs the
                // merged answers to have at least as many characters as the key.
                if (sonuc.getCevapAnahtari().length != sonuc.getPuanlar().length) {
                    yrdsnf.MesajGoster(context, "PUANLAMA", context.getString(R.string.puan_degeri_yok), false);
                    return null;
                }

                String[] _islenmiscevaplar = new String[sonuc.getCevapAnahtari().length];

                float ilkPuanDegeri = 0;

                // ilkPuanDegeri ends up as the first nonzero point value in key order, or 0 if all
                // values are zero. Each question is marked "o" for a blank (a space), "+" for a
                // match, or the lowercased correct answer when the candidate is wrong.
                for (int sayac = 0; sayac < sonuc.getCevapAnahtari().length; sayac++) {
                    if (ilkPuanDegeri == 0)
                        ilkPuanDegeri = sonuc.getPuanlar()[sayac];

                    if (sonuc.getAdayinCevaplari()[sayac].equals(" ")) {
                        _islenmiscevaplar[sayac] = "o";
                        sonuc.setBosSayisi(sonuc.getBosSayisi() + 1);
                    } else if (sonuc.getAdayinCevaplari()[sayac].equals(sonuc.getCevapAnahtari()[sayac])) {
                        _islenmiscevaplar[sayac] = "+";
                        sonuc.setDogruSayisi(sonuc.getDogruSayisi() + 1);
                        sonuc.setToplamPuan(sonuc.getToplamPuan() + sonuc.getPuanlar()[sayac]);
                    } else {
                        _islenmiscevaplar[sayac] = sonuc.getCevapAnahtari()[sayac].toLowerCase(Locale.getDefault());
                        sonuc.setYanlisSayisi(sonuc.getYanlisSayisi() + 1);
                    }
                }

                // With a wrong-per-right ratio, the summed points are replaced by net times the
                // first point value, floored at 0, where net = correct − wrong/ratio. For example,
                // 30 correct and 8 wrong with ratio 4 give net 28, which at 2.5 points scores 70.
                // Without a ratio, the total stays as the sum of the points for the correct
                // answers.
                if (cvpAnahtar.getKac_yanlis_bir_dogru() > 0) {
                    sonuc.setNetSayisi(sonuc.getDogruSayisi() - (float) sonuc.getYanlisSayisi() / cvpAnahtar.getKac_yanlis_bir_dogru());
                    float sonucPuan = sonuc.getNetSayisi() * ilkPuanDegeri;
                    sonuc.setToplamPuan(sonucPuan <0 ? 0 : sonucPuan);
                } else {
                    sonuc.setNetSayisi(sonuc.getDogruSayisi());
                }

                sonuc.setIslenmisCevaplar(_islenmiscevaplar);
            } else {
                sonuc.setDegerlendirmeDisi(true);
            }
        }

        return sonuc;
    }

    /**
     * Returns "A" when there are no fields or when no field's key is of the booklet kind.
     * Otherwise it returns the raw text read for the first booklet field found, or "" if that
     * key's field name is not a key of sb_map.
     */
    private String adayinKTsiniBul() {

        if (sb_map == null || sb_map.size() < 1)
            return "A";

        String ktAlaninAdi = "";

        for (String alanAdi : sb_map.keySet()) {
            String ktSinaviniGetir = sinavinAdi + okunacakOptikAdi + alanAdi;
            CevapAnahtariSnf cvpAnahtarktkontrol = yrdsnf.oku_default_cevapanahtari(context, sinavinAdi, ktSinaviniGetir);
            if (cvpAnahtarktkontrol != null && cvpAnahtarktkontrol.getAlan_turu().equals(YardimciSinif.ALANTURU.KT.getAlankodu())) {
                ktAlaninAdi = cvpAnahtarktkontrol.getAlan_adi();
                break;
            }
        }

        if (ktAlaninAdi.equals(""))
            return "A";

        for (String alanAdi : sb_map.keySet()) {
            if (alanAdi.equals(ktAlaninAdi))
                return Objects.requireNonNull(sb_map.get(alanAdi)).toString();
        }
        return "";
    }

    /**
     * Splits the characters into one-character strings, so each answer can be compared with the
     * key's string entries.
     */
    private String[] chardanStringDiziye(char[] chars) {
        String[] strings = new String[chars.length];
        for (int sayac = 0; sayac < chars.length; sayac++) {
            strings[sayac] = Character.toString(chars[sayac]);
        }
        return strings;
    }

    private String chardanTekStringe(char[] chars) {
        StringBuilder string = new StringBuilder();
        for (int sayac = 0; sayac < chars.length; sayac++)
            string.append(Character.toString(chars[sayac]));

        return string.toString();
    }

    private String[] tekStringdenStringDiziye(String birstring) {
        String[] strings = new String[birstring.length()];
        for (int sayac = 0; sayac < birstring.length(); sayac++)
            strings[sayac] = birstring.substring(sayac, sayac + 1);

        return strings;
    }

    /**
     * Stores sb_map for the helpers, then returns that field's correct answers for the candidate's
     * booklet, or null when the booklet text is blank.
     */
    public String[] alaninCevapAnahtariniGetir(String alanAdi, Map<String, StringBuilder> sb_map) {
        this.sb_map = sb_map;

        String cevapAnahtariniGetir = sinavinAdi + okunacakOptikAdi + alanAdi;

        CevapAnahtariSnf cvpAnahtar = yrdsnf.oku_default_cevapanahtari(context, sinavinAdi, cevapAnahtariniGetir);
        String kitapcikTuru = adayinKTsiniBul();

        if (kitapcikTuru.trim().equals(""))
            return null;

        return cvpAnahtar.getDogrucevaplar().get(kitapcikTuru);
    }

    /**
     * Adds the row counts of every field declared as a continuation of alanAdi and follows such
     * chains recursively. For example, a 20-row field continued by a 10-row field that has its own
     * 5-row continuation gives 35.
     */
    private int baglantiliAlanVarsaToplamSatirSayisi(String alanAdi, int toplamSatirSayisi) {

        for (String alanAdi_bagliolan : sb_map.keySet()) {

            String cevapAnahtariniGetir_bagliolan = sinavinAdi + okunacakOptikAdi + alanAdi_bagliolan;
            CevapAnahtariSnf cvpAnahtar_bagliolan = yrdsnf.oku_default_cevapanahtari(context, sinavinAdi, cevapAnahtariniGetir_bagliolan);

            if (cvpAnahtar_bagliolan != null && cvpAnahtar_bagliolan.getAlan_turu().equals(YardimciSinif.ALANTURU.BASKA_ALANIN_DEVAMI.getAlankodu())
                    && cvpAnahtar_bagliolan.getHangi_alanin_devami().equals(alanAdi)) {
                toplamSatirSayisi += cvpAnahtar_bagliolan.getSatir_sayisi();
                toplamSatirSayisi = baglantiliAlanVarsaToplamSatirSayisi(cvpAnahtar_bagliolan.getAlan_adi(), toplamSatirSayisi);
            }
        }
        return toplamSatirSayisi;
    }

    /**
     * indexNoDegeri is the position where the next linked field starts in the merged string. Each
     * range is stored as start and length. For a 20-answer field continued by a 10-answer field,
     * which is in turn continued by a 5-answer one, ranges {20,10} and {30,5} are recorded and 35
     * characters come back. The recursive call starts from an empty string, so the continuing
     * field's answers are not appended twice.
     */
    private String baglantiliAlanVarsaVerilenCevaplariBirlestir(String alanAdi, String verilencevaplar, SonucBilgileriSnf sonuc, int indexNoDegeri) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(verilencevaplar);

        for (String alanAdi_bagliolan : sb_map.keySet()) {

            String cevapAnahtariniGetir_bagliolan = sinavinAdi + okunacakOptikAdi + alanAdi_bagliolan;
            CevapAnahtariSnf cvpAnahtar_bagliolan = yrdsnf.oku_default_cevapanahtari(context, sinavinAdi, cevapAnahtariniGetir_bagliolan);

            if (cvpAnahtar_bagliolan != null && cvpAnahtar_bagliolan.getAlan_turu().equals(YardimciSinif.ALANTURU.BASKA_ALANIN_DEVAMI.getAlankodu())
                    && cvpAnahtar_bagliolan.getHangi_alanin_devami().equals(alanAdi)) {

                //tecrübe: ilk indexNoDegeri toplam meyden önceki alanlara kadar geliyor. bir sonraki başlangıç son index no
                sonuc.getBaglantili_alan_ca_aralik().put(alanAdi_bagliolan, new Integer[]{indexNoDegeri, Objects.requireNonNull(sb_map.get(alanAdi_bagliolan)).length()});
                Log.i("aralikgor", "alan: " + alanAdi_bagliolan + " ilk: " + indexNoDegeri + " son: " + sb_map.get(alanAdi_bagliolan).length());
                stringBuilder.append(sb_map.get(alanAdi_bagliolan));

                stringBuilder.append(baglantiliAlanVarsaVerilenCevaplariBirlestir(cvpAnahtar_bagliolan.getAlan_adi(), "", sonuc, indexNoDegeri + sb_map.get(alanAdi_bagliolan).length()));
            }
        }
        return stringBuilder.toString();
    }
}
