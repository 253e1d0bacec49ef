/*
 * Stores, lists and deletes optic form images and cut-out field images in folders under
 * Documents/OptiX, copies a new design into the gallery and opens a share sheet for it, scales and
 * rotates bitmaps, and builds label views, dialogs and toasts. It also requests storage or camera
 * permissions by API level and keeps settings in the "opti" SharedPreferences. Design strings and
 * answer keys go through YardimciOkumaYazmaSinifi. The instance has no fields, so the state its
 * methods share is the file tree under getAnaKlasorumuz and the "opti" preferences. The
 * design-parsing methods read what yaz_default_optik_bilgileri stored.
 */
package com.lanberel.optikokumatest;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class YardimciSinif {
    /**
     * Legacy storage permissions. permissions() returns this array below API 33, and
     * yazmaizniKontrol requests it when READ_EXTERNAL_STORAGE is not granted.
     */
    public static String[] storge_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Media read permissions that permissions() returns on API 33 and above, where
     * yazmaizniKontrol requests them on every call.
     */
    public static String[] storge_permissions_33 = {
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO
    };

    /**
     * permissionsKamera() returns this array below API 33, so on those versions only the camera is
     * requested, with no storage permission.
     */
    public static String[] storge_permissions_Kamera = {
            Manifest.permission.CAMERA
    };

    /**
     * On API 33+ this list holds the camera permission and the media read permissions of
     * storge_permissions_33.
     */
    public static String[] storge_permissions_33_Kamera = {
            Manifest.permission.CAMERA,
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * Folder names joined under the root from getAnaKlasorumuz. opti_optik holds whole form
     * images, and opti_alt holds field images nested by two more folder levels. saveImage,
     * getOptikResmi and getirOptikResimlerininListesi nest opti_optik inside opti_OPT.
     */
    private static final String SINAV_KAYIT_KLASORU="opti_sinav";
    private static final String OPTIK_KAYIT_KLASORU="opti_optik";
    private static final String OPTIK_PARCASI_KAYIT_KLASORU="opti_alt";
    private static final String OPTIK_ANA_KLASORU="opti_OPT";
    /**
     * Returns Documents/OptiX in shared external storage without creating it. Every path in this
     * class is built from it, so each writing method runs mkdirs on its subfolder first.
     */
    public static File getAnaKlasorumuz(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS +"/OptiX/" );
    }

    /**
     * Writes the bitmap to Documents/OptiX/opti_optik/<resimadi>.jpg, directly under the root and
     * not under opti_OPT, so getOptikResmi and getirOptikResimlerininListesi do not see this file.
     * The data is PNG, and the quality value 100 has no effect for PNG. On a write failure it logs
     * and returns before the gallery copy and the share sheet.
     */
    public void kaydetYeniOptikResmi(Context cntx, Bitmap bit, String resimadi) {
        String resimAdi =resimadi+".jpg";
        File dosya = getAnaKlasorumuz();
        String dirpath = dosya.getPath().toString();
        File optikKayitKlasoru= new File(dirpath+"/" +  OPTIK_KAYIT_KLASORU+"/");
        // mkdirs creates any missing parents and returns false when the folder already exists, so
        // its result is not checked.
        optikKayitKlasoru.mkdirs();

        File f = new File(optikKayitKlasoru, resimAdi);
        // A file with the same name is deleted first, so a design saved again under one name
        // replaces the earlier image.
        if (f.exists()) {
            f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bit.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            Log.i("optikresim", "yeni optik tasarımda hata oldu: " + e.getMessage());
            e.printStackTrace();
            return;
        }

        // Both steps read the file on disk, so they run only when writing it succeeded. The
        // gallery copy comes before the share chooser.
        addImageToGallery_adim1(cntx,f,resimadi);
        yeniOptigiPaylas(cntx,f);

    }


    private void addImageToGallery_adim1(Context cex,File f,String resimadi) {
        Uri imageUri = Uri.fromFile(f);
        addImageToGallery(cex,imageUri,resimadi,"Opti-X yeni optik");
    }

    /**
     * Inserts a new MediaStore image row named resimadi under Pictures, then copies the source
     * bytes into that row 4096 at a time until read returns -1. If insert returns null, nothing is
     * copied. If either stream is null, the row stays without content. An IOException is only
     * printed, so the caller is never told about a failed copy.
     */
    private void addImageToGallery(Context cex,Uri source,String resimadi,String aciklama) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, resimadi);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION,aciklama);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = cex.getContentResolver();

        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            try (OutputStream outStream = resolver.openOutputStream(uri);
                 InputStream inStream = resolver.openInputStream(source)) {
                if (outStream != null) {
                    if (inStream != null) {
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = inStream.read(buf)) != -1) {
                            outStream.write(buf, 0, len);
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares through a content Uri from FileProvider with authority "<package>.fileprovider".
     * getUriForFile needs a provider declared with that authority whose configured paths cover the
     * file, and it throws IllegalArgumentException otherwise. The chooser title comes from
     * R.string.optik_paylas.
     */
    private void yeniOptigiPaylas(Context cex,File f) {
        Uri fileUri = FileProvider.getUriForFile(
                cex,
                cex.getPackageName() + ".fileprovider",
                f);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        cex.startActivity(Intent.createChooser(shareIntent, cex.getString(R.string.optik_paylas)));
    }


    /**
     * Writes through saveImage only when external storage is mounted read-write. Otherwise it logs
     * and drops the bitmap, and the caller cannot tell which of the two happened.
     */
    public void saveTempBitmap(Context cntx, Bitmap bmp,String optikAdiTam) {
        if (isExternalStorageWritable()) {
            saveImage(cntx, bmp,optikAdiTam);
        }else{
            Log.i("optikresim","izin yok.");
        }
    }

    /**
     * Path trace: root + "/" + "opti_OPT/<name>.jpg" has the parent .../OptiX/opti_OPT, and
     * opti_optik is added to that. The file therefore lands at
     * Documents/OptiX/opti_OPT/opti_optik/<resimadi>.jpg, the place getOptikResmi reads and
     * getirOptikResimlerininListesi lists. It is saved as JPEG at quality 100, and errors are only
     * logged.
     */
    private void saveImage(Context cntx, Bitmap bit,String resimadi) {
        String resimAdi =resimadi+".jpg";
        File birOptikResmininDosyasi=new File(getAnaKlasorumuz().getPath()+"/" ,OPTIK_ANA_KLASORU+ "/" + resimAdi);
        // The path built above always has a parent folder, so this check does not fire in
        // practice.
        File optikParcalariKlasoru = Objects.requireNonNull(birOptikResmininDosyasi.getParentFile());

        String dirpath = optikParcalariKlasoru.toString();
        File optikKayitKlasoru= new File(dirpath+"/" +  OPTIK_KAYIT_KLASORU+"/");
        optikKayitKlasoru.mkdirs();

        File f = new File(optikKayitKlasoru, resimAdi);
        if (f.exists()) {
            f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            Log.i("optikresim","hata oldu: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Only MEDIA_MOUNTED counts as writable. A read-only mount, removed media or an unmounted
     * state all give false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    /**
     * Decodes Documents/OptiX/opti_OPT/opti_optik/<resimadi>.jpg, the path saveImage writes, with
     * 4 bytes per pixel (ARGB_8888). decodeFile returns null when the file is missing or cannot be
     * decoded, so callers get null rather than an exception.
     */
    public Bitmap getOptikResmi(Context cntx,String resimadi){
        String resimAdi =resimadi+".jpg";
        File birOptikResmininDosyasi=new File(getAnaKlasorumuz().getPath()+"/" ,OPTIK_ANA_KLASORU+ "/" + resimAdi);
        File optikParcalariKlasoru = birOptikResmininDosyasi.getParentFile();
        String dirpath = optikParcalariKlasoru.toString();
        File optikKayitKlasoru= new File(dirpath+"/" +  OPTIK_KAYIT_KLASORU+"/");
        // The folder is created even on a read, so the first call leaves an empty folder behind
        // instead of failing.
        optikKayitKlasoru.mkdirs();
        String optikResmininYolu=dirpath+"/" +  OPTIK_KAYIT_KLASORU+"/"+resimAdi;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(  optikResmininYolu, options);

    }

    // Resmi, en-boy oranını koruyarak verilen çerçeveye sığacak şekilde ölçekler.
    public static Bitmap resizeOptikBitmap(Bitmap bit,int en,int yukseklik){
        // Example: a 400x200 image (ratio 2.0) in a 300x300 frame (ratio 1.0) takes the else
        // branch: height = 300/2.0 = 150, giving 300x150. A 200x400 image (ratio 0.5) in the same
        // frame gives width = 0.5*300 = 150, giving 150x300.
        Bitmap decodedByte=bit;
        // If either frame side is zero or negative, the input bitmap itself is returned, unscaled.
        if(yukseklik>0 && en>0){
            float resimgenisligi=decodedByte.getWidth();
            float resimyuksekligi=decodedByte.getHeight();
            float resim_oran_wh=resimgenisligi/resimyuksekligi;
            float cerceve_oranı_wh=((float)en/(float)yukseklik);

            // The height is the limit when the frame is relatively wider than the image. In that
            // case width is derived from height, and otherwise height is derived from the full
            // frame width.
            boolean genislikegoreresizeyapilacak=cerceve_oranı_wh>resim_oran_wh;

            float new_yukseklik=yukseklik;
            float new_en= en;

            if(genislikegoreresizeyapilacak){
                new_en=resim_oran_wh*new_yukseklik;
            }else{
                new_yukseklik=(float)en/resim_oran_wh;
            }

            // The float sizes are truncated by the int cast, so 149.9 becomes 149 pixels.
            decodedByte=Bitmap.createScaledBitmap(decodedByte,(int)new_en,(int)new_yukseklik,true);
        }

        return decodedByte;
    }

    /**
     * Lists the images in opti_OPT/opti_optik. "xx.jpg" only serves to derive the parent folder
     * and is never opened. A missing folder makes listFiles return null, which gives an empty
     * list. Subfolders are skipped. The order is whatever listFiles returns, which is unsorted.
     */
    public ArrayList<String> getirOptikResimlerininListesi(Context cntx){
        String resimAdi ="xx.jpg";
        File birOptikResmininDosyasi=new File(getAnaKlasorumuz().getPath()+"/" ,OPTIK_ANA_KLASORU+ "/" + resimAdi);
        File optikParcalariKlasoru = birOptikResmininDosyasi.getParentFile();
        String dirpath = optikParcalariKlasoru.toString();
        File optikKayitKlasoru=new File(dirpath+"/" +  OPTIK_KAYIT_KLASORU+"/");

        ArrayList<String> dosyalar=new ArrayList<>();
        File[] files = optikKayitKlasoru.listFiles();
        if(files!=null){
            for (File file : files) {
                if(file.isDirectory()){
                    Log.i("dosyalistesi","alt klasör bulundu. Atlanıyor.");
                }else{
                    // replace removes every ".jpg" in the name, not only the suffix, so
                    // "a.jpg.jpg" is returned as "a".
                    dosyalar.add(file.getName().replace(".jpg",""));
                }

            }
        }
        return dosyalar;
    }

    /**
     * Builds a cell TextView with full width, wrap-content height and 8-pixel margins (setMargins
     * takes pixels, not dp). Its minimum height comes from R.dimen.cvp_secenek_boyutu, it uses the
     * Ubuntu font and centred text, and it has a grey frame background. The caller sets the text
     * and adds the view.
     */
    public TextView tvGetir(Context cntx){
        Typeface tf= ResourcesCompat.getFont(cntx,R.font.ubuntu);
        LinearLayout.LayoutParams paramsLLVT=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLLVT.setMargins(8,8,8,8);
        TextView tv=new TextView(cntx);

        tv.setMinHeight((int) cntx.getResources().getDimension(R.dimen.cvp_secenek_boyutu));
        tv.setTypeface(tf);
        tv.setLayoutParams(paramsLLVT);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.shape_cerceve_gri);
        return tv;
    }

    /**
     * Builds a vertical label block that always starts with the name line and its dotted fill.
     * alantuur 2 adds a row with the class label, and 3 adds class and number labels side by side.
     * With 1 or any other value (e.g. 0 or 4) only the name line appears, because the inner row is
     * added only in the 2/3 branch. Every label gets the colour renk.
     */
    public LinearLayout lytGetirEtiketAlani(Context cntx, int alantuur, int renk) {

        // This one weight-1 params object is reused for every child. The name line and the second
        // row therefore split the height equally, and the class and number labels split that row's
        // width.
        LinearLayout.LayoutParams lyt_paramsGenel=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);

        LinearLayout linearLayout=new LinearLayout(cntx);
        linearLayout.setLayoutParams(lyt_paramsGenel);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView adSoyadAlan=new TextView(cntx);
        String adalan_aciklama=cntx.getString(R.string.adsoyad_optbslk)+" . . . . . . . . . . . . ";
        adSoyadAlan.setText(adalan_aciklama);
        adSoyadAlan.setGravity(Gravity.BOTTOM);

        adSoyadAlan.setTextColor(renk);
        linearLayout.addView(adSoyadAlan,lyt_paramsGenel);

        if(alantuur!=1){//diğer etiketlerle devam et
            LinearLayout linearLayoutAlt=new LinearLayout(cntx);
            linearLayoutAlt.setLayoutParams(lyt_paramsGenel);
            linearLayoutAlt.setOrientation(LinearLayout.HORIZONTAL);
            if(alantuur==2 || alantuur==3){//2=snf. 3=sınıf ve numara.
                TextView snfAlanCiz=new TextView(cntx);
                String snfAlan_aciklama=cntx.getString(R.string.snf_opt_bslk);
                snfAlanCiz.setText(snfAlan_aciklama);
                snfAlanCiz.setGravity(Gravity.CENTER_VERTICAL);

                snfAlanCiz.setTextColor(renk);

                linearLayoutAlt.addView(snfAlanCiz,lyt_paramsGenel);//sınıf alanı ekleniyor.
                if(alantuur==3){//sınıf ve numara yaz
                    TextView nmrAlanCiz=new TextView(cntx);
                    String nmrAlan_aciklama=cntx.getString(R.string.nmr_opt_bslk);
                    nmrAlanCiz.setText(nmrAlan_aciklama);
                    nmrAlanCiz.setGravity(Gravity.CENTER_VERTICAL);

                    nmrAlanCiz.setTextColor(renk);

                    linearLayoutAlt.addView(nmrAlanCiz,lyt_paramsGenel);//numara alanı ekleniyor.
                }//if alantuur
                linearLayout.addView(linearLayoutAlt,lyt_paramsGenel);//sınıf (ve numara) satırı eklendi.
            }//if sinif numara
        }

        return linearLayout;
    }

    /**
     * Reads the file line by line and appends '\n' after each line, so "a\nb" with no final
     * newline comes back as "a\nb\n". An empty file gives "". Any IOException, including a missing
     * file, returns "" and drops the lines already read.
     */
    String dosyaOkuTekst(Context cntx,File file){
        StringBuilder text = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        }
        catch (IOException e) {
            return "";
        }
        return text.toString();
    }



    /**
     * Rotates through a matrix, and filter=true smooths the resampled pixels. At 90 or 270 degrees
     * width and height swap, so 400x300 becomes 300x400. Other angles grow the bounding box to
     * hold the rotated corners.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * Splits the stored design for optikAdi into records on
     * R.string.kareisareti_okumalani_ayirici, then splits each non-empty record into fields on
     * R.string.noktalivirgul. It returns, whole and unsplit, the first record whose second field
     * equals alanKodu. An empty design or no match gives "". Both separators are treated as
     * regular expressions by String.split.
     */
    public String optikAlaninHakkindaBilgiVer(Context cntx, String optikAdi, String alanKodu){
        String cevap="";
        String optik_icerigi=oku_default_optik_bilgileri(cntx,optikAdi);
        if(optik_icerigi.equals("")) return cevap;

        String[] icerik=optik_icerigi.split(cntx.getString(R.string.kareisareti_okumalani_ayirici));

        for(int i=0;i<icerik.length;i++){
            if(icerik[i].length()>0){
                String[] icerik_parcalari=icerik[i].split(cntx.getString(R.string.noktalivirgul));
                // Index 1 is read without a length check, so every non-empty record needs at least
                // two fields.
                if(icerik_parcalari[1].equals(alanKodu)){//alankodu denk geldi mi? Denk geldiysek değeri ver.
                    return icerik[i];//ilk eşleşmede döndürüyoruz.
                }
            }
        }

        return cevap;
    }

    /**
     * Returns the integer in field 12 (the 13th) of the first non-empty record that has at least
     * 13 fields. Shorter records are passed over. An empty design or no such record gives
     * CERCEVE's code 1. A non-numeric field makes parseInt throw NumberFormatException.
     */
    public int optikTurunuGetir(Context cntx,String optikAdi) {
        int cevap = OPTIK_TURU.CERCEVE.getTurKodu();
        String optik_icerigi=oku_default_optik_bilgileri(cntx,optikAdi);
        if(optik_icerigi.equals("")) return cevap;
        String[] icerik=optik_icerigi.split(cntx.getString(R.string.kareisareti_okumalani_ayirici));

        for(int i=0;i<icerik.length;i++){
            if(icerik[i].length()>0){
                String[] icerik_parcalari=icerik[i].split(cntx.getString(R.string.noktalivirgul));
                if(icerik_parcalari.length>=13){
                    cevap=Integer.parseInt(icerik_parcalari[12]);
                    return cevap;
                }
            }
        }

        return cevap;
    }

    enum AYIRICI{
        TAKSIM("/"),
        NOKTALI_VIRGUL(";"),
        KARE("#"),
        ALT_CIZGI("_"),
        BOSLUK(" "),
        YOK("");

        private final String deger;
        private AYIRICI(String deger){
            this.deger=deger;
        }

        public String getString(){
            return deger;
        }
    }

    /**
     * Form type codes 1 to 4. optikTurunuGetir returns an int from this range space and uses
     * CERCEVE's 1 as its default.
     */
    enum OPTIK_TURU{
        CERCEVE(1),
        KARE_DORT(2),
        KARE_ALTI(3),
        KILAVUZ_CIZGILI(4);

        private final int deger;
        private OPTIK_TURU(int deger){
            this.deger=deger;
        }

        public int getTurKodu(){
            return deger;
        }

    }

    /**
     * Field type codes kept as strings, the same form as the text fields produced by splitting a
     * design record.
     */
    enum ALANTURU{
        TANIMSIZ_ALAN("0"),
        PUANLAMA("1"),
        ADAYNO("2"),
        KT("3"),
        PAUANLAMA_DISI("4"),
        BASKA_ALANIN_DEVAMI("5"),
        RESIM_ALANI("6");

        private String alankodu;
        private ALANTURU(String kod){
            this.alankodu=kod;
        }
        String getAlankodu(){
            return alankodu;
        }
    }
    /**
     * Joins the elements with no separator, so {"A","B","C"} becomes "ABC". A null array gives "",
     * and a null element is appended as "null" by StringBuilder.
     */
    String diziyiTekMetneCevir(String[] dizi){
        String cevap="";
        if(dizi==null) return cevap;

        StringBuilder sb=new StringBuilder();
        for(int i=0;i<dizi.length;i++){
            sb.append(dizi[i]);
        }

        return sb.toString();
    }



    /**
     * Shows an alert that only OK can close, because it is not cancelable. With anasayfa true, OK
     * also starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above
     * MainActivity if it is already in the task. A null context does nothing. Any exception from
     * show() is swallowed, so a failure leaves no dialog and no log.
     */
    public void MesajGoster(final Context cntx, String baslik, String mesaj, final Boolean anasayfa){
        if(cntx==null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(cntx);
        builder.setTitle(baslik);
        builder.setMessage(mesaj);

        builder.setCancelable(false);

        builder.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(anasayfa){
                            Intent intent = new Intent(cntx, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            cntx.startActivity(intent);
                        }

                    }
                });

        try {
            builder.show();
        }catch (Exception x){

        }

    }

    /**
     * Shows a long toast from any thread by posting it to the main looper. It is skipped for a
     * null context and while AdMobManager.getInstance().isGecisGosterimde() is true. An exception
     * inside the posted runnable is only logged.
     */
    public void toastGosterGenel(final Context cntx,final String mesaj) {
        Log.i("markethataoluyor...",  " 1");

        if(cntx==null){
            Log.i("markethataoluyor...",  " 2 null");
            return;
        }

        if(AdMobManager.getInstance().isGecisGosterimde()){
            Log.i("gecisreklami","gösterimde. Toast göstermiyoruz.");
            return;
        }

        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(cntx, mesaj, Toast.LENGTH_LONG).show();
                }catch (Exception x){
                    Log.i("toasthata","hata: "+x.getMessage());

                }
            }
        });

    }

    /**
     * Picks the storage permission set by SDK level. yazmaizniKontrol passes it to
     * requestPermissions.
     */
    public static String[] permissions(){
        if(Build.VERSION.SDK_INT>=33){
            return storge_permissions_33;
        }else{
            return storge_permissions;
        }
    }
    /**
     * Below API 33 it checks only READ_EXTERNAL_STORAGE. If that is missing, it starts a request
     * with permissions() and MainActivity.YAZMA_IZNI_STORAGE_PERMISSION_CODE, posts the
     * R.string.ersm_izin_Ver toast and returns false. The user's answer arrives later through the
     * activity's permission result callback. On API 33+ it requests the media permissions on every
     * call without checking, and returns true before the user answers. Any exception gives false.
     */
    public boolean yazmaizniKontrol(Activity activity){
        try {
            if (Build.VERSION.SDK_INT<33) {

                int dosyayazma = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);


                if (dosyayazma != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(activity, permissions(), MainActivity.YAZMA_IZNI_STORAGE_PERMISSION_CODE);
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity.getBaseContext(),R.string.ersm_izin_Ver,Toast.LENGTH_LONG).show();
                        }
                    });
                    return false;
                }
            } else {
                // SDK_INT is already at least 33 in this branch, so this test always passes.
                if(Build.VERSION.SDK_INT>=33){
                    ActivityCompat.requestPermissions(activity, permissions(), MainActivity.YAZMA_IZNI_STORAGE_PERMISSION_CODE);
                }

            }
            return true;
        }catch (Exception x){
            x.printStackTrace();
        }

        return false;
    }
    /**
     * Below API 33 only the camera is returned. On API 33+ the three media read permissions are
     * added to the camera.
     */
    public static String[] permissionsKamera(){
        if(Build.VERSION.SDK_INT>=33){
            return storge_permissions_33_Kamera;
        }else{
            return storge_permissions_Kamera;
        }
    }
    /**
     * Same steps and request code as yazmaizniKontrol, but below API 33 the camera permission is
     * checked, and permissionsKamera is requested.
     */
    public boolean kameraizniKontrol(Activity activity){
        try {
            if (Build.VERSION.SDK_INT<33) {

                // Only CAMERA is checked here, so on older versions a granted camera permission
                // returns true without storage being asked.
                int dosyayazma = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);


                if (dosyayazma != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(activity, permissionsKamera(), MainActivity.YAZMA_IZNI_STORAGE_PERMISSION_CODE);
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity.getBaseContext(),R.string.ersm_izin_Ver,Toast.LENGTH_LONG).show();
                        }
                    });
                    return false;
                }
            } else {
                if(Build.VERSION.SDK_INT>=33){
                    ActivityCompat.requestPermissions(activity, permissionsKamera(), MainActivity.YAZMA_IZNI_STORAGE_PERMISSION_CODE);
                }

            }
            return true;
        }catch (Exception x){
            x.printStackTrace();
        }

        return false;
    }

    /**
     * Removes the key adi from the "opti" preferences. apply writes in the background, and a
     * missing key leaves the file unchanged.
     */
    public void sil_default_birbilgiyiSil(Context cntex, String adi){
        SharedPreferences dataSaved = cntex.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dataSaved.edit();
        editor.remove(adi).apply();
    }
    /**
     * Saves the design string under optikadi through YardimciOkumaYazmaSinifi only when
     * isCihaz_yazmak_icin_uygunmu is true. Otherwise it shows a short toast and nothing is stored.
     * oku_default_optik_bilgileri reads the string back.
     */
    public void yaz_default_optik_bilgileri(Context cntx, String optikadi, String tasarimstring){
        YardimciOkumaYazmaSinifi okumayazma=new YardimciOkumaYazmaSinifi(cntx);
        if(okumayazma.isCihaz_yazmak_icin_uygunmu()){
            okumayazma.dosyaKaydetTasarimAyari(tasarimstring,optikadi);
        }else{
            Toast.makeText(cntx, R.string.uygn_dgl_yazilmz, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Turns null into "", so optikAlaninHakkindaBilgiVer and optikTurunuGetir can test with
     * equals("") before splitting.
     */
    public String oku_default_optik_bilgileri(Context cntx,String optikadi){
        String cevap;
        YardimciOkumaYazmaSinifi okumayazma=new YardimciOkumaYazmaSinifi(cntx);
        cevap=okumayazma.dosyaOkuTasarimAyari(optikadi);
        if(cevap==null) cevap="";
        if(cevap.length()<1) cevap="";
        return cevap;
    }
    /**
     * Keeps the reading threshold under "esik". oku_default_okuma_alt_esigi_en_son returns 50
     * until a value is stored.
     */
    public void yaz_default_okuma_alt_esigi_en_son(Context cntx, int gelen){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
        editor2.putInt("esik",gelen);
        editor2.apply();
    }

    public int oku_default_okuma_alt_esigi_en_son(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getInt("esik",50);
    }


    /**
     * The file name is the exam, optic and field names joined with no separator, so "Deneme1", "A"
     * and "Mat" give "Deneme1AMat". The whole object is serialized by Gson and passed to
     * dosyaKaydet with the exam name as the first argument. When the device is not writable, a
     * toast is shown instead.
     */
    public void yaz_default_cevapanahtari(Context cntx, CevapAnahtariSnf cvpanahtari){
        String dosyaadi = cvpanahtari.getSinav_adi()+cvpanahtari.getOptik_adi()+cvpanahtari.getAlan_adi();
        Gson gson=new Gson();
        String yazilacak=gson.toJson(cvpanahtari);

        YardimciOkumaYazmaSinifi okumayazma=new YardimciOkumaYazmaSinifi(cntx);
        if(okumayazma.isCihaz_yazmak_icin_uygunmu()){
            okumayazma.dosyaKaydet(cvpanahtari.getSinav_adi(),dosyaadi,yazilacak);
        }else{
            Toast.makeText(cntx, R.string.uygn_dgl_yazilmz, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A null read becomes "". JsonParser turns that into JsonNull, and fromJson then returns null,
     * so a missing answer key comes back as null rather than an empty object. Malformed text
     * throws a Gson JsonParseException.
     */
    public CevapAnahtariSnf oku_default_cevapanahtari(Context cntx, String sinav, String alan){
        YardimciOkumaYazmaSinifi okumayazma=new YardimciOkumaYazmaSinifi(cntx);

        String cevap=okumayazma.dosyaOku(sinav,alan);
        if(cevap==null) cevap="";

      Log.i("alankontrol","yardımcı sınıftayız. "+sinav+"..."+alan);
        JsonElement element = JsonParser.parseString(cevap);
        Gson gson=new Gson();

        return gson.fromJson(element,CevapAnahtariSnf.class);
    }

    /**
     * Parses in memory without file access. The text must be Gson JSON for CevapAnahtariSnf, such
     * as yaz_default_cevapanahtari writes.
     */
    public CevapAnahtariSnf stringden_cevapanahtariSinifiGetir(String deger) {
        JsonElement element = JsonParser.parseString(deger);
        Gson gson=new Gson();
        return gson.fromJson(element,CevapAnahtariSnf.class);
    }

    /**
     * Both branches store tercih itself under "sonuckayit". The reader returns true until a value
     * is stored.
     */
    public void yaz_default_sonuckaydet(Context cntx, boolean tercih){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
        if(tercih){
            editor2.putBoolean("sonuckayit",true);
        }else{
            editor2.putBoolean("sonuckayit",false);
        }
        editor2.apply();
    }
    public boolean oku_default_sonuckaydet(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getBoolean("sonuckayit",true);
    }
        /**
         * Stored under "otoyenioku", and the reader returns false until a value is stored.
         */
        public void yaz_default_otomatikYeniOptikOku(Context cntx, boolean tercih){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
        if(tercih){
            editor2.putBoolean("otoyenioku",true);
        }else{
            editor2.putBoolean("otoyenioku",false);
        }
        editor2.apply();
    }
    public boolean oku_default_otomatikYeniOptikOku(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getBoolean("otoyenioku",false);
    }

    /**
     * Stored under "ses", and the reader returns true until a value is stored.
     */
    public void yaz_default_sesefekti(Context cntx, boolean tercih){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
        if(tercih){
            editor2.putBoolean("ses",true);
        }else{
            editor2.putBoolean("ses",false);
        }
        editor2.apply();
    }
    public boolean oku_default_sesefekti(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getBoolean("ses",true);
    }

    /**
     * Stored under "sure_odak" as a float, and the reader returns 2 until a value is stored.
     */
    public void yaz_default_odaklanmaSuresi(Context cntx, float sure){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
        editor2.putFloat("sure_odak",sure);
        editor2.apply();
    }
    public float oku_default_odaklanmaSuresi(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getFloat("sure_odak",2);
    }

    /**
     * Stored under "sure_yenioptik" as a float, and the reader returns 2 until a value is stored.
     */
    public void yaz_default_yenioptikSuresi(Context cntx, float sure){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
        editor2.putFloat("sure_yenioptik",sure);
        editor2.apply();
    }
    public float oku_default_yenioptikSuresi(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getFloat("sure_yenioptik",2);
    }

    /**
     * Subscribers ("abone" true) keep their count unchanged. Otherwise it reads "hak" and writes
     * it back one lower, so the first call on a fresh install goes from the default 30 to 29.
     * There is no lower bound, so 0 becomes -1.
     */
    public void okumaHakkiniBirEksilt(Context cntx) {
        if(default_abonelik_oku(cntx)) return;//abone olmuşsa zaten hakkı sınırsız.
        int mevcuthak=default_okumahakki_oku(cntx);
        int yenihak=mevcuthak-1;
        default_okumahakki_yaz(cntx,yenihak);
    }


    /**
     * Overwrites "hak" with the given value. default_okumahakki_oku returns 30 until a value is
     * stored.
     */
    public void default_okumahakki_yaz(Context cntx, int gelen){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
            editor2.putInt("hak",gelen);
        editor2.apply();
    }
    public int default_okumahakki_oku(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getInt("hak",30);
    }

    /**
     * Stored under "reklam", and the reader returns false until a value is stored.
     */
    public void default_reklam_yaz(Context cntx, boolean gelen){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
        editor2.putBoolean("reklam",gelen);
        editor2.apply();
    }
    public boolean default_reklam_oku(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getBoolean("reklam",false);
    }
    /**
     * Stored under "abone". The reader returns false until a value is stored, and
     * okumaHakkiniBirEksilt checks it before changing the count.
     */
    public void default_abonelik_yaz(Context cntx, boolean gelen){
        SharedPreferences pref2=cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2=pref2.edit();
        editor2.putBoolean("abone",gelen);
        editor2.apply();
    }
    public boolean default_abonelik_oku(Context cntx){
        SharedPreferences dataSaved = cntx.getSharedPreferences("opti", Context.MODE_PRIVATE);
        return dataSaved.getBoolean("abone",false);
    }


    /**
     * Writes to Documents/OptiX/opti_alt/<birinciklasoradi>/<alankodu>/<resimadi>.jpg, so
     * "Sinav1", 3 and "12" give .../opti_alt/Sinav1/3/12.jpg. It creates the folders, deletes any
     * old file of that name and saves JPEG at quality 100. Errors are only logged.
     */
    public void saveImageOptikAlaniBirPArca(Context cntx, Bitmap bit, String birinciklasoradi, String resimadi, int alankodu) {
        String resimAdi =resimadi+".jpg";
        File birOptikParcasininDosyasi=new File(getAnaKlasorumuz().getPath()+"/" ,OPTIK_PARCASI_KAYIT_KLASORU+ "/" + birinciklasoradi+"/"+alankodu+"/"+resimAdi);
        File optikParcalariKlasoru = Objects.requireNonNull(birOptikParcasininDosyasi.getParentFile());
        optikParcalariKlasoru.mkdirs();

        File f = new File(optikParcalariKlasoru, resimAdi);
        if (f.exists()) {
            f.delete();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            Log.i("optikresim","hata oldu: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Decodes the same path saveImageOptikAlaniBirPArca writes. It returns null when the file is
     * missing or undecodable, and it creates the folder even on a read.
     */
    public Bitmap getOptikResmiAlaniBirPArca(Context cntx, String birinciklasoradi, String resimadi, int alankodu){
        String resimAdi =resimadi+".jpg";
        File birOptikParcasininDosyasi=new File(getAnaKlasorumuz().getPath()+"/" ,OPTIK_PARCASI_KAYIT_KLASORU+ "/" + birinciklasoradi+"/"+alankodu+"/"+resimAdi);
        File optikParcalariKlasoru = birOptikParcasininDosyasi.getParentFile();
        String dirpath = optikParcalariKlasoru.toString();
        optikParcalariKlasoru.mkdirs();
        String optikParcasininYolu=dirpath+"/"+resimAdi;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(  optikParcasininYolu, options);

    }


    /**
     * Lists .../opti_alt/<birincisinavskalsoru>/<adayid>/, using "xxx.jpg" only to derive that
     * folder. Names come back without ".jpg" and subfolders are skipped. A missing folder gives an
     * empty list.
     */
    public ArrayList<String> getirOptikParcasiResimlerininListesiAdayIDsiyle(Context cntx, String birincisinavskalsoru,String adayid) {
        String resimAdi = "xxx.jpg";
        File birOptikParcasininDosyasi=new File(getAnaKlasorumuz().getPath()+"/" ,OPTIK_PARCASI_KAYIT_KLASORU+ "/"  + birincisinavskalsoru+ "/" +adayid+ "/"+resimAdi);
        File optikParcalariKlasoru = birOptikParcasininDosyasi.getParentFile();

        ArrayList<String> dosyalar = new ArrayList<>();
        File[] files = optikParcalariKlasoru.listFiles();
        if (files != null) {
            for (File file : files) {
                if(file.isDirectory()){
                    Log.i("dosyalistesi","alt klasör bulundu. Atlanıyor.");
                }else {
                    dosyalar.add(file.getName().replace(".jpg", ""));
                }
            }
        }
        return dosyalar;
    }

    /**
     * Deletes opti_alt/<birincisinavskalsoru> recursively, using "xxxx.txt" only to derive that
     * path. Each child is handled by calling this method again with the relative path extended by
     * its name. For a file, that path resolves to the file itself, and the file is deleted. For
     * example, "Sinav1" holding 3/12.jpg deletes 12.jpg, then 3, then Sinav1.
     */
    public boolean sinavSonuclariniSilResimler(Context cntx, String birincisinavskalsoru) {
        String dosyaNosi = "xxxx.txt";

        File birOptikParcasininDosyasi=new File(getAnaKlasorumuz().getPath()+"/" ,OPTIK_PARCASI_KAYIT_KLASORU+ "/"  + birincisinavskalsoru+ "/" +dosyaNosi);
        File optikParcalariKlasoru = birOptikParcasininDosyasi.getParentFile();

        String dirpath = optikParcalariKlasoru.toString();
        File f = new File(dirpath+"/");
        if (f.exists()) {
           if(f.isDirectory()){
               //klasörse iç kısmı temizle
               File[] files = f.listFiles();
               if (files != null) {
                   for (File file : files) {
                       sinavSonuclariniSilResimler(cntx,birincisinavskalsoru+"/"+file.getName());
                   }
               }
               // The children's results are ignored. A folder that still holds anything fails to
               // delete, so that failure shows up here as false.
               return  f.delete(); //boşalan klasörü sil
           }else{
               return f.delete();
           }
        }
        // A path that does not exist returns false.
        return false;
    }
}
