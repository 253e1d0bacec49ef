/*
 * Reads, writes, lists and deletes the app's text files under the folder from
 * YardimciSinif.getAnaKlasorumuz(). The files are split into subfolders for per-exam answer files,
 * form settings, read results, sent answer codes and zip files for sharing. Most methods build
 * their path by overwriting the shared fields filepath and filename, and often myExternalFile, so
 * these hold whatever the last call set. Listing and folder deletion rely on that: they use only
 * the parent folder of a path made with the current filename. I/O failures are printed and
 * swallowed, so readers then return empty text, an empty list or zero.
 */
package com.lanberel.optikokumatest;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class YardimciOkumaYazmaSinifi {


    // okuma sonuçlarının tutulduğu klasör
    private final static String SINAVLAR_SONUCLARI_TXT_ANA_KLASORU = "opti_snc";

    // cevap kodlarının tutulduğu klasör
    private final static String CEVAP_KODLARI_ANA_KLASORU = "opti_sunucu_kod";


    // optik ayarlarının tutulduğu klasör
    private final static String SINAVLAR_ANA_KLASORU_OPTIK_AYAR = "opti_ayar";


    // paylaşılacak zip dosyalarının tutulduğu klasör
    private final static String SINAVLAR_ZIP_KAYIT_KLASORU = "opti_paylas_zip";

    // sınav cevaplarının tutulduğu klasör
    private final static String SINAVLAR_ANA_KLASORU = "opti_snv";

    /**
     * Computed once in the constructor; the file methods here don't consult it, so callers check
     * it through isCihaz_yazmak_icin_uygunmu.
     */
    private final boolean cihaz_yazmak_icin_uygunmu;
    private File myExternalFile;
    /**
     * Default name used when a listing or folder delete runs before any other call has set
     * filename; only its parent folder matters there.
     */
    private String filename = "optiii.txt";
    // varsayılan değerdir.
    private String filepath = SINAVLAR_ANA_KLASORU;
    private YardimciSinif yrdsnf;
    private Context mContext;

    public YardimciOkumaYazmaSinifi(Context context) {
        mContext = context;

        yrdsnf = new YardimciSinif();

        // harici depolamaya yazılabilir mi belirleniyor
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            // True only when the storage state is MEDIA_MOUNTED, the writable state; a read-only
            // mount gives false.
            cihaz_yazmak_icin_uygunmu = true;
        } else {
            cihaz_yazmak_icin_uygunmu = false;
        }

    }

    // cihaz yazmak için uygunmu? sorusunu dışarı alıyoruz
    public boolean isCihaz_yazmak_icin_uygunmu() {
        return cihaz_yazmak_icin_uygunmu;
    }

    /**
     * Only returns a handle for opti_paylas_zip/<dosyaadi>.zip: nothing is created and
     * myExternalFile is left unchanged. For example, "Fizik" gives .../opti_paylas_zip/Fizik.zip.
     */
    public File zipKaynakDosyasiOlustur(String dosyaadi){

        // dosya formati belirleniyor
        filename = dosyaadi + ".zip";

        // dosya path'i belirleniyor
        filepath = SINAVLAR_ZIP_KAYIT_KLASORU;
        // dosya erişm işlemi hazırlanıyor
        return new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);
    }

    // cevap kodları için karşı tarafa gönderilen kodların tutulduğu dosyaya ekleyen fonksiyon
    void gonderilenCevapKodlarinidosyayaKaydet(String icerik) {

        // The stream below opens in append mode, so each call adds one line to this file instead
        // of replacing it.
        filename = "sunucu_kodlari.txt";

        // dosya path'i belirleniyor
        filepath = CEVAP_KODLARI_ANA_KLASORU + "/";
        // dosya erişm işlemi hazırlanıyor
        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        Log.i("dosyakayits", "yol : " + myExternalFile);

        // mkdirs creates any missing parent folders; without it, opening the stream would fail
        // with FileNotFoundException.
        if (!myExternalFile.getParentFile().exists()) {
            myExternalFile.getParentFile().mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(myExternalFile, true)) {

            // Uses the platform default charset, the same one the reading method decodes with.
            fos.write((icerik + "\n").getBytes());

        } catch (IOException e) {
            e.printStackTrace();

            Log.i("dosyakayits", "yolhata : " + e.getMessage());

        }

    }

    // cevap kodları için karşı tarafa gönderilen kodları
    // bir dosyadan okuyan fonksiyon
    String gonderilenCevapKodlarinidosyayaKaydetOku() {

        StringBuilder contentBuilder = new StringBuilder();

        filename = "sunucu_kodlari.txt";

        // dosya path'i belirleniyor
        filepath = CEVAP_KODLARI_ANA_KLASORU + "/";
        // dosya erişm işlemi hazırlanıyor
        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        try {
            FileInputStream fis = new FileInputStream(myExternalFile);
            DataInputStream in = new DataInputStream(fis);
            BufferedReader buff = new BufferedReader(new InputStreamReader(
                    in));

            String bulunansatir;

            while ((bulunansatir = buff.readLine()) != null) {
                // Each line gets a newline in front, so lines "a" and "b" give "\na\nb". The
                // result starts with a newline unless the file is empty, and a missing file gives
                // "".
                contentBuilder.append("\n").append(bulunansatir);
            }

            in.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return contentBuilder.toString();
    }

    /**
     * Writes opti_snv/<sinavadi>/<ogrenci_adi>.txt and creates the exam folder if needed; the
     * stream is not in append mode, so an existing file is replaced.
     */
    void dosyaKaydet(String sinavadi, String ogrenci_adi, String icerik) {

        // dosya formati belirleniyor
        filename = ogrenci_adi + ".txt";

        // dosya path'i belirleniyor
        filepath = SINAVLAR_ANA_KLASORU + "/" + sinavadi;
        // dosya erişm işlemi hazırlanıyor
        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        Log.i("dosyakayits", "yol : " + myExternalFile);

        if (!myExternalFile.getParentFile().exists()) {
            myExternalFile.getParentFile().mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(myExternalFile)) {

            fos.write(icerik.getBytes());

        } catch (IOException e) {
            e.printStackTrace();

            Log.i("dosyakayits", "yolhata : " + e.getMessage());

        }

    }

    // ogrenci_adi parametresi txt dosyasından okunacak dosyaların adlarını işaret eder
    String dosyaOku(String sinavadi, String ogrenci_adi) {
        // Reverse of dosyaKaydet, but the lines are joined with no separator, so "a\nb" comes back
        // as "ab"; a missing file gives "".
        String data = "";

        // dosya formati belirleniyor
        filename = ogrenci_adi + ".txt";

        // dosya path'i belirleniyor
        filepath = SINAVLAR_ANA_KLASORU + "/" + sinavadi;
        // dosya erişm işlemi hazırlanıyor
        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        try {
            FileInputStream fis = new FileInputStream(myExternalFile);
            DataInputStream in = new DataInputStream(fis);
            BufferedReader buff = new BufferedReader(new InputStreamReader(
                    in));

            String bulunansatir;

            while ((bulunansatir = buff.readLine()) != null) {
                data += bulunansatir;
            }

            in.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return data;

    }

    // optiğin tasarlanmış alanları ayar dosyasına kaydediliyor
    void dosyaKaydetTasarimAyari(String ayarAdi, String icerik) {

        // dosya formati belirleniyor
        filename = ayarAdi + ".txt";

        // dosya path'i belirleniyor
        filepath = SINAVLAR_ANA_KLASORU_OPTIK_AYAR;
        // dosya erişm işlemi hazırlanıyor
        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        // Same overwrite pattern as dosyaKaydet, but under opti_ayar, with one file per setting
        // name.
        Log.i("dosyakayitsoptikayar", "yol : " + myExternalFile);

        if (!myExternalFile.getParentFile().exists()) {
            myExternalFile.getParentFile().mkdirs();
        }

        try (FileOutputStream fos = new FileOutputStream(myExternalFile)) {

            fos.write(icerik.getBytes());

        } catch (IOException e) {
            e.printStackTrace();

            Log.i("dosyakayits", "yolhata : " + e.getMessage());

        }

    }

    // optik ayar dosyasından optiğe ait okunan alanlarının metin karşılığını alan fonksiyon
    String dosyaOkuTasarimAyari(String ayar_adi) {
        // Line breaks are dropped when lines are joined, and an unknown setting name gives "".
        String data = "";

        // dosya formati belirleniyor
        filename = ayar_adi + ".txt";

        // dosya path'i belirleniyor
        filepath = SINAVLAR_ANA_KLASORU_OPTIK_AYAR;
        // dosya erişm işlemi hazırlanıyor
        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        try {
            FileInputStream fis = new FileInputStream(myExternalFile);
            DataInputStream in = new DataInputStream(fis);
            BufferedReader buff = new BufferedReader(new InputStreamReader(
                    in));

            String bulunansatir;

            while ((bulunansatir = buff.readLine()) != null) {
                data += bulunansatir;
            }

            in.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return data;

    }

    // sonuçları bir dosyaya json olarak yazma işlemlerini yapan fonksiyon
    public void okumaSonucunuDosyayaYaz(String sinavadi, String okunantxt, List<SonucBilgileriSnf> sonucbilgileri, boolean ekleme) {

        // Example: "Fizik" and "A" give opti_snc/Fizik_A.txt.
        String dosyaAdi = sinavadi+ "_" + okunantxt + ".txt";
        // The JSON file sits in opti_snc next to the plain result files, so it also appears in
        // sinavSonucuDosyalarininListesi.
        File file = new File(YardimciSinif.getAnaKlasorumuz().getPath()+ "/"+SINAVLAR_SONUCLARI_TXT_ANA_KLASORU, dosyaAdi);

        // klasör yoksa yaratılıyor
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Gson json_cevir = new Gson();

        // The whole list becomes one JSON array on a single line. With ekleme true each call adds
        // one more line; with false the file is truncated first.
        String toplu_sonuc_json = json_cevir.toJson(sonucbilgileri);


        try (FileWriter fileWriter = new FileWriter(file, ekleme);
             BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
            bufferedWriter.write(toplu_sonuc_json);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // sonuç metnini bir dosyaya satır olarak yazan fonksiyon
    public void okumaSonucunuDosyayaYazSadeceSonuc(String sinavadi,  String sonuc_metin, boolean ekleme) {

        // Writes one line to opti_snc/<sinavadi>.txt. With ekleme true the lines build up, and
        // sonucDosyasindaKacSatirVar_IDicin counts them.
        String dosyaAdi = sinavadi + ".txt";
        File file = new File(YardimciSinif.getAnaKlasorumuz().getPath()
                + "/" + SINAVLAR_SONUCLARI_TXT_ANA_KLASORU,
                dosyaAdi);

        // klasör yoksa yaratılıyor
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        try (FileWriter fileWriter = new FileWriter(file, ekleme);
             BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
            bufferedWriter.write(sonuc_metin);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int sonucDosyasindaKacSatirVar_IDicin(String sinavadi){

        String dosyaadi = sinavadi + ".txt";

        File file = new File(YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                + SINAVLAR_SONUCLARI_TXT_ANA_KLASORU, dosyaadi);

        // Counts every line, empty ones included; a missing file raises FileNotFoundException
        // inside the try, so the result is 0.
        int sayac = 0;

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            while (reader.readLine() != null) {
                sayac++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sayac;
    }

    // sınavın cevap dosyalarını sil
    public boolean sinavCevapKlasorunuSil(String sinavadi) {

        // dosya path'i belirleniyor
        filepath = SINAVLAR_ANA_KLASORU + "/" + sinavadi;

        // Only the parent folder opti_snv/<sinavadi> is used; the file-name part is whatever
        // filename holds from an earlier call.
        File cevapanahtariklasoru = new File(YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                + filepath, filename);

        File fileParentDir = cevapanahtariklasoru.getParentFile();

        if (fileParentDir.exists() && fileParentDir.isDirectory()) {
            // delete directory
            File[] files = fileParentDir.listFiles();
            if (files != null) {
                // Deletes direct children only, and their results are not checked. File.delete
                // fails on a non-empty subfolder, and the folder delete below then returns false.
                for (File f : files) {
                    f.delete();
                }
            }
            // True only if the exam folder itself was removed; a missing folder gives false.
            return fileParentDir.delete();
        } else {
            return false;
        }

    }


    // sınavın okutma sonuçları dosyası silinir
    public boolean sinavSonucTxtBelgesiniSil(String sinavadi) {

        String dosyaAdi = sinavadi + ".txt";
        filepath = SINAVLAR_SONUCLARI_TXT_ANA_KLASORU;

        File cevapanahtariklasoru = new File(YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                + filepath, dosyaAdi);

        // Returns false both when the file does not exist and when the delete fails.
        if (cevapanahtariklasoru.exists()) {
            return cevapanahtariklasoru.delete();
        } else {
            return false;
        }

    }

    // okutulan sınavların sonuçları dosyalardan sınav adı olarak okunur
    public ArrayList<String> sinavSonucuDosyalarininListesi() {

        // dosya path'i belirleniyor
        filepath = SINAVLAR_SONUCLARI_TXT_ANA_KLASORU;
        filename = "xxx.txt";

        // klasörün yolunu almak için yer tutucu dosya adı kullanılıyor
        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        String parentFileName;
        ArrayList<String> sinavadlari = new ArrayList<>();
        // listFiles gives null when the folder is missing, and the returned list is then empty.
        File[] files = Objects.requireNonNull(myExternalFile.getParentFile()).listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    Log.i("dosyalistesi",
                            "alt klasör bulundu. Atlanıyor.");

                } else {

                    // replace removes every ".txt" in the name, not just the ending; "Fizik_A.txt"
                    // gives "Fizik_A".
                    parentFileName = file.getName().replace(".txt", "");

                    sinavadlari.add(parentFileName);
                }

            }
        }

        return sinavadlari;

    }

    // istenen dosyanın içeriğindeki satırları bir liste olarak döndürür
    public List<String> sonucDosyasininSatirlari(String dosyaadi){

        String satir;

        // dosya path'i belirleniyor
        filepath = SINAVLAR_SONUCLARI_TXT_ANA_KLASORU;
        // dosyaadi comes without the extension, matching the names from
        // sinavSonucuDosyalarininListesi.
        filename = dosyaadi + ".txt";

        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        List<String> okunansatirlar = new ArrayList<>();

        try {

            // A missing file is caught below and gives an empty list.
            BufferedReader br = new BufferedReader(new FileReader(myExternalFile));
            while ((satir = br.readLine()) != null) {
                okunansatirlar.add(satir);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return okunansatirlar;
    }

    /**
     * Lists opti_snv in two modes. With anaklasor true it returns the names of the exam
     * subfolders, skips files and ignores hangisinavicin. With false it returns the file names in
     * opti_snv/<hangisinavicin> without ".txt" and skips subfolders.
     */
    public ArrayList<String> dosyalarinListesi(boolean anaklasor, String hangisinavicin) {

        if (anaklasor) {
            // dosya path'i belirleniyor
            filepath = SINAVLAR_ANA_KLASORU;
        } else {
            // dosya path'i belirleniyor
            filepath = SINAVLAR_ANA_KLASORU + "/" + hangisinavicin;
        }

        // klasörün yolunu almak için mevcut dosya adı kullanılıyor
        myExternalFile = new File(
                YardimciSinif.getAnaKlasorumuz().getPath() + "/"
                        + filepath, filename);

        String parentFileName;
        ArrayList<String> fileNames = new ArrayList<>();
        // Only the parent of the built path is listed, so the current filename has no effect; a
        // missing folder gives an empty list.
        File[] files = Objects.requireNonNull(myExternalFile.getParentFile()).listFiles();

        Log.i("dosyalistesi", "klasör: " +myExternalFile);
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    Log.i("dosyalistesi",
                            "alt klasör bulundu. Atlanıyor.");

                    if (anaklasor) {
                        parentFileName = file.getName();
                        fileNames.add(parentFileName);
                    }

                } else {
                    if (!anaklasor) {
                        parentFileName = file.getName().replace(".txt", "");
                        fileNames.add(parentFileName);
                    }
                }

            }
        }

        return fileNames;
    }

    // harici depolama salt okunur mu diye bakar
    private static boolean isExternalStorageReadOnly() {
        // Static because it reads only the device-wide storage state.
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    // dışarı kaydetmek mümkün mü diye sorgular
    private static boolean isExternalStorageAvailable() {
        // Mounted read-only is a different state, so it returns false here.
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

}
