/*
 * Shows a scanned optical form after correcting its perspective, reads the marked boxes of each
 * answer field, scores them and saves a result line. Callers fill the static sonMat, dortkoseMat
 * and kirpikResim. Once the image view is laid out, sadeceDortgeniGoster warps sonMat and keeps a
 * color bitmap and an inverted Otsu binary Mat. A read runs okumaTiklandi, then runnableOkumaYap,
 * then okumaYap for each field to overlay a grid of box views, then degerlerdirmeyeBasla after
 * layout, which measures each box against the binary Mat and stores the answer string in
 * sb_harita. When every field is in, sonucuOkunanDegerleriYaz scores the first pass and reruns the
 * read so a second pass can color boxes against the answer key, and zatenKaydedildi decides
 * whether leaving asks for confirmation.
 */
package com.lanberel.optikokumatest;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

public class DegerlendirmeEkrani extends AppCompatActivity {

    /**
     * These must be set before this activity starts. sonMat is warped using the corners in
     * dortkoseMat, and kirpikResim sets the output size.
     */
    public static Mat sonMat;
    public static Mat dortkoseMat;
    public static Bitmap kirpikResim;
    /**
     * Warped form image; sadeceDortgeniGoster converts it in place to gray and then to an inverted
     * binary image, so after that step inked pixels are non-zero and blank paper is zero.
     * doluSecenekleriBelirle counts those non-zero pixels.
     */
    private static Mat KIRPILMIS_SON_MAT;
    /**
     * kirpikResimGriDegil is the warped color bitmap taken before the gray conversion; it is what
     * the user sees, what image fields are cropped from and what design mode hands to Tasarim.
     */
    private static Bitmap kirpikResimGriDegil, kirpikResimGriOlanDegerlendirmeyeEsas;
    ImageView iv_kirpik;
    FrameLayout frm_optik_ana;
    /**
     * Design mode: the result panels are hidden and the read button opens Tasarim with the warped
     * image instead of reading.
     */
    private boolean tasarimicin = false;
    /**
     * Answer-key mode only changes the background and the read button label, and it leaves yrdses
     * unset, so no sound plays on save.
     */
    private boolean cevapanahtariicin = false;
    private String okunacakOptikAdi = "";
    /**
     * Exam name from the intent; when it is null or empty the form is not auto-read and saving is
     * refused.
     */
    private String SINAVIN_CEVABIN_ADI = "";
    private int optik_turu = -1;
    // Bu değeri
    // sbar_doluluk_esigi
    // iv_doluluk_azalt
    // iv_doluluk_artir
    // imageViewlarıyla dinamik olarak ayarlayabiliriz.
    int DAHA_ONCE_ISLEM_GOREN_KUTUCUK_SAYISI = 0;
    /**
     * Fill percentage a box must strictly exceed to count as marked; it is loaded from the last
     * stored preference and kept in step with the seek bar.
     */
    int DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI = 50;
    YardimciSinif yrdsnf;
    YardimciOkumaYazmaSinifi yrdos;
    /**
     * Null means the next completed pass is the scoring pass; once set, later passes only recolor
     * boxes against the answer key and do not score again. okuma_tv_si_tiklandi resets it to force
     * a fresh scoring.
     */
    List<SonucBilgileriSnf> sinavSonucuListesi;
    LinearLayout lyt_sonucbilgileri_skrl, lyt_degerlendirme_alt_yan_dis;
    TextView tv_okunandegerler, tv_oku, tv_doluluk_esigi, tv_sinavinadi;
    SeekBar sbar_doluluk_esigi;
    FrameLayout frm_degerlendirme_yeniokuma, frm_degerlendirme_kaydet, frm_degerlendirme_okudegerlendir, frm_degerlendirme_otomatik_devam;
    CheckBox cb_otomatik_yeni_optige_gec;
    ImageView iv_doluluk_azalt, iv_doluluk_artir;
    /**
     * Per-field answer strings of the current pass, keyed by field name; cleared at the start of
     * each pass, so its size counts the fields finished so far.
     */
    Map<String, StringBuilder> sb_harita = new HashMap<>();
    /**
     * Screen position of iv_kirpik, recorded after layout; subtracting it from a box's screen
     * position gives the box's pixel offset inside the image.
     */
    int[] konumanaresim;
    DecimalFormat netOndalikFormati = new DecimalFormat("#.##");
    SesEfektleriSnf yrdses;
    private CevapAnahtariSnf cevapAnahtariSnf;
    /**
     * Set only after a result line is actually written; it blocks a second save and lets back and
     * home leave without the confirmation dialog.
     */
    private boolean zatenKaydedildi = false;
    /**
     * Reads the form definition, splits it into field entries and lays out each non-empty one with
     * okumaYap. It runs through tasklaDegerlendir on the UI thread, where runOnUiThread runs its
     * argument at once, so every field is laid out before this returns; finalI gives the inner
     * runnable a fixed copy of the index.
     */
    Runnable runnableOkumaYap = new Runnable() {
        @Override
        public void run() {
            String[] alanbilgileri = yrdsnf.oku_default_optik_bilgileri(DegerlendirmeEkrani.this, okunacakOptikAdi).split(getString(R.string.kareisareti_okumalani_ayirici));
            for (int i = 0; i < alanbilgileri.length; i++) {
                if (alanbilgileri[i].length() > 0) {
                    int finalI = i;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            okumaYap(alanbilgileri[finalI]);
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.degerlendirme_ekrani);

        // The mode flags, form name, exam name and form type are read before nesneleriTanimla,
        // which uses the exam name for its label and the mode flags for the button text.
        tasarimicin = getIntent().getBooleanExtra("tasarimicin", false);
        cevapanahtariicin = getIntent().getBooleanExtra("cevapanahtariicin", false);
        okunacakOptikAdi = getIntent().getStringExtra("optikadi");
        SINAVIN_CEVABIN_ADI = getIntent().getStringExtra("sinavinadi");
        optik_turu = getIntent().getIntExtra("optik_turu", -1);
        Log.i("sinavadi", "sınav:" + SINAVIN_CEVABIN_ADI);

        nesneleriTanimla();

        // Posted so the warp runs after iv_kirpik has been laid out; sadeceDortgeniGoster records
        // the view's screen position, which only has meaning after layout.
        iv_kirpik.post(this::sadeceDortgeniGoster);

        if (tasarimicin) {
            lyt_degerlendirme_alt_yan_dis.setVisibility(View.INVISIBLE);
            ImageView iv_degerlendir_tasarim_ikonu = findViewById(R.id.iv_degerlendir_tasarim_ikonu);
            iv_degerlendir_tasarim_ikonu.setImageResource(R.drawable.ikn_rebase_edit_48px);
            tv_okunandegerler.setVisibility(View.INVISIBLE);
            tv_sinavinadi.setVisibility(View.INVISIBLE);
            FrameLayout frm_degerlendirme_sag_sonuclar_dis = findViewById(R.id.frm_degerlendirme_sag_sonuclar_dis);
            frm_degerlendirme_sag_sonuclar_dis.setVisibility(View.INVISIBLE);
        } else {
            lyt_degerlendirme_alt_yan_dis.setVisibility(View.VISIBLE);
        }
        otomatikOkuKontrol();
    }

    /**
     * Outside design mode an exam name is required; without it a toast is shown and no automatic
     * read starts. With the auto checkbox on, a read starts after 300 ms, and after the stored
     * delay in seconds onBackPressed returns for the next form; for example 1.5 gives 1500 ms.
     * Reading needs KIRPILMIS_SON_MAT and konumanaresim, which the warp step posted in onCreate
     * sets.
     */
    private void otomatikOkuKontrol() {
        if (!tasarimicin) {
            if (SINAVIN_CEVABIN_ADI == null || SINAVIN_CEVABIN_ADI.equals("")) {
                Toast.makeText(this, R.string.snv_olmadan, Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (cb_otomatik_yeni_optige_gec.isChecked()) {
            iv_kirpik.postDelayed(() -> {
                okumaTiklandi();
                // If the auto read saved the result, zatenKaydedildi is true and onBackPressed
                // leaves at once; otherwise it shows the unsaved-result dialog.
                iv_kirpik.postDelayed(() -> onBackPressed(), (long) (yrdsnf.oku_default_yenioptikSuresi(this) * 1000.0F));
            }, 300);
        }
    }

    /**
     * Creates the helpers, binds the views and listeners, and restores the threshold and the
     * auto-read checkbox from stored preferences.
     */
    private void nesneleriTanimla() {
        yrdsnf = new YardimciSinif();
        yrdos = new YardimciOkumaYazmaSinifi(this);
        DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI = yrdsnf.oku_default_okuma_alt_esigi_en_son(DegerlendirmeEkrani.this);

        tv_doluluk_esigi = findViewById(R.id.tv_okuma_esik_orani);
        sbar_doluluk_esigi = findViewById(R.id.sb_okumaesikorani);
        iv_doluluk_azalt = findViewById(R.id.iv_degerlendirme_doluluk_azalt);
        iv_doluluk_artir = findViewById(R.id.iv_degerlendirme_doluluk_artir);

        iv_doluluk_azalt.setOnClickListener(view -> {
            dolulukAzaltArtir(false);
        });
        iv_doluluk_artir.setOnClickListener(view -> {
            dolulukAzaltArtir(true);
        });

        // The progress is set before the listener is attached, so restoring the stored value does
        // not trigger seekBarDegisti and write it back.
        sbar_doluluk_esigi.setProgress(DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI);
        tv_doluluk_esigi.setText(String.valueOf(DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI));

        sbar_doluluk_esigi.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarDegisti();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        tv_sinavinadi = findViewById(R.id.tv_degerlendirme_sinavadi);
        if (SINAVIN_CEVABIN_ADI != null && !SINAVIN_CEVABIN_ADI.equals("")){
            tv_sinavinadi.setText(SINAVIN_CEVABIN_ADI);
        }else{
            tv_sinavinadi.setText(R.string.str_sinavadiyok);
        }


        lyt_sonucbilgileri_skrl = findViewById(R.id.lyt_degerlendirme_ekrani_sonuc_skrl);
        frm_optik_ana = findViewById(R.id.frm_optik_alani_ana);
        iv_kirpik = findViewById(R.id.iv_kirpik);
        // Shows kirpikResim until the warped image replaces it.
        iv_kirpik.setImageBitmap(DegerlendirmeEkrani.kirpikResim);
        tv_oku = findViewById(R.id.tv_okumayap);
        // Sound effects are created only in normal reading mode; in the other two modes yrdses
        // stays null.
        if (tasarimicin || cevapanahtariicin) {
            frm_optik_ana.setBackgroundColor(Color.TRANSPARENT);
        }
        if (tasarimicin) {
            tv_oku.setText(R.string.tsrm_icin);
        } else if (cevapanahtariicin) {
            tv_oku.setText(R.string.cvp_oku);
        } else {
            yrdses = new SesEfektleriSnf(DegerlendirmeEkrani.this);
        }
        tv_okunandegerler = findViewById(R.id.tv_degerlendir_okunandegerler);
        lyt_degerlendirme_alt_yan_dis = findViewById(R.id.lyt_degerlendirme_alt_yan_dis);
        frm_degerlendirme_okudegerlendir = findViewById(R.id.frm_degerlendirme_okudegerlendir);
        frm_degerlendirme_kaydet = findViewById(R.id.frm_degerlendirme_kaydet);
        frm_degerlendirme_yeniokuma = findViewById(R.id.frm_degerlendirme_yeniokuma);
        frm_degerlendirme_otomatik_devam = findViewById(R.id.frm_degerlendirme_otomatik_devam);
        cb_otomatik_yeni_optige_gec = findViewById(R.id.cb_otomatik_yeni_optik_oku);
        // The checkbox state is stored on each click, so it carries over to the next form.
        cb_otomatik_yeni_optige_gec.setChecked(yrdsnf.oku_default_otomatikYeniOptikOku(DegerlendirmeEkrani.this));
        cb_otomatik_yeni_optige_gec.setOnClickListener((view) -> {
            yrdsnf.yaz_default_otomatikYeniOptikOku(DegerlendirmeEkrani.this, cb_otomatik_yeni_optige_gec.isChecked());
        });

        frm_degerlendirme_yeniokuma.setOnClickListener((view) -> {
            onBackPressed();
        });

        frm_degerlendirme_kaydet.setOnClickListener((view) -> {
            okumaDegerlendirmeSonucunuKaydet();
        });

        // The click already runs on the UI thread, so runOnUiThread calls okuma_tv_si_tiklandi
        // immediately.
        frm_degerlendirme_okudegerlendir.setOnClickListener((view) -> {
            runOnUiThread(() -> {
                okuma_tv_si_tiklandi();
            });
        });

        FrameLayout frm_degerlendirme_anasayfa = findViewById(R.id.frm_degerlendirme_anasayfa);
        frm_degerlendirme_anasayfa.setOnClickListener((v) -> {
            // Home clears the back stack down to MainActivity, asking first when a normal read has
            // not been saved.
            if (tasarimicin || zatenKaydedildi) {
                Intent intent = new Intent(DegerlendirmeEkrani.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DegerlendirmeEkrani.this);
                builder.setMessage(R.string.kydetmedin_sor)
                        .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(DegerlendirmeEkrani.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(getString(R.string.hayir), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Steps the threshold by one percent. setProgress clamps to the seek bar's range and fires the
     * listener only on a change, so the explicit seekBarDegisti call keeps the label and the
     * stored value in step even at an end of the range.
     */
    private void dolulukAzaltArtir(boolean artir) {
        if (artir) {
            sbar_doluluk_esigi.setProgress(DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI + 1);
        } else {
            sbar_doluluk_esigi.setProgress(DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI - 1);
        }
        seekBarDegisti();
    }

    /**
     * Reads the bar's value into DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI, shows it and stores it as
     * the last used threshold; the new value affects the next read, not boxes already colored.
     */
    private void seekBarDegisti() {
        DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI = sbar_doluluk_esigi.getProgress();
        tv_doluluk_esigi.setText(String.valueOf(DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI));
        // Değeri belleğe yazabiliriz.
        yrdsnf.yaz_default_okuma_alt_esigi_en_son(DegerlendirmeEkrani.this, DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI);
    }

    private void okuma_tv_si_tiklandi() {
        // Clearing sinavSonucuListesi makes the read that follows a scoring pass again, so a
        // changed threshold produces new results.
        sinavSonucuListesi = null;
        okumaTiklandi();
    }

    /**
     * Starts one read pass: clears the previous answers, the read-values text and all overlay
     * views, then lays out every field. An empty form definition stops with a toast.
     * sonucuOkunanDegerleriYaz calls this again to run the coloring pass.
     */
    private void okumaTiklandi() {
        if (tasarimicin) {
            Tasarim.bitmap_optik_resmi = kirpikResimGriDegil;
            Intent intent = new Intent(DegerlendirmeEkrani.this, Tasarim.class);
            intent.putExtra("optik_turu", optik_turu);
            startActivity(intent);
            finish();
            return;
        }
        sb_harita.clear();
        tv_okunandegerler.setText("");
        frm_optik_ana.removeAllViews();
        Log.i("okunacakoptikadı", "ad: " + okunacakOptikAdi);
        String satirdakiBilgiler = yrdsnf.oku_default_optik_bilgileri(DegerlendirmeEkrani.this, okunacakOptikAdi);
        if (satirdakiBilgiler.equals("")) {
            Toast.makeText(this, getString(R.string.opt_tnm_dgl), Toast.LENGTH_LONG).show();
            return;
        }
        tasklaDegerlendir();
        iv_kirpik.setImageBitmap(kirpikResimGriDegil);
    }

    private void tasklaDegerlendir() {
        // Wraps runnableOkumaYap in a FutureTask with a null result. From the UI thread
        // runOnUiThread runs the task at once, so get returns without blocking; an exception
        // inside the runnable comes out as ExecutionException and shows an error toast.
        FutureTask<String> task = new FutureTask<String>(runnableOkumaYap, null);
        runOnUiThread(task);
        try {
            task.get();
        } catch (InterruptedException | ExecutionException e) {
            Toast.makeText(this, R.string.hata, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called after each field finishes; returns until sb_harita holds as many fields as the
     * definition has entries, so the rest runs once per pass, after the last field.
     */
    private void sonucuOkunanDegerleriYaz(String[] bilgiler) {
        if (sb_harita.keySet().toArray().length != bilgiler.length) {
            return;
        }

        // Builds name:answers pairs in definition order, joined without any separator, for the
        // read-values text; entries are split with the R.string.noktalivirgul separator and part 1
        // is the field name.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bilgiler.length; i++) {
            if (bilgiler[i].length() > 0) {
                String[] alandegerleri = bilgiler[i].split(getString(R.string.noktalivirgul));
                String alanAdi = alandegerleri[1];
                if (sb_harita.get(alanAdi) != null) {
                    sb.append(alanAdi).append(":").append(sb_harita.get(alanAdi));
                }
            }
        }
        tv_okunandegerler.setText(sb.toString());

        // Only the first completed pass scores: SonuclandirmaSnf turns sb_harita into results,
        // they are shown, and okumaTiklandi reruns the read. In that rerun sinavSonucuListesi is
        // set, so degerlerdirmeyeBasla colors boxes by the answer key and this block is skipped,
        // which ends the recursion.
        if (sinavSonucuListesi == null) {
            SonuclandirmaSnf sonuclandirmaSnf = new SonuclandirmaSnf(DegerlendirmeEkrani.this,
                    SINAVIN_CEVABIN_ADI, okunacakOptikAdi, YardimciSinif.AYIRICI.NOKTALI_VIRGUL.getString());
            sinavSonucuListesi = sonuclandirmaSnf.sonuclandirmayiYap(sb_harita);
            sinavSonucuBilgileriniYaz(sinavSonucuListesi);
            okumaTiklandi();

            // In auto mode the result is saved right after scoring, before the delayed
            // onBackPressed.
            if (cb_otomatik_yeni_optige_gec.isChecked()) {
                okumaDegerlendirmeSonucunuKaydet();
            }

            // Posted to the main looper so okumaHakkiniBirEksilt runs after the current pass
            // finishes, once per scoring.
            new Handler(Looper.getMainLooper()).post(() -> {
                yrdsnf.okumaHakkiniBirEksilt(DegerlendirmeEkrani.this);
            });
        }
    }

    /**
     * Writes one result line: a running number, then for each field in definition order its name
     * and answers and, unless it is an image field, the key, processed answers, correct, wrong,
     * blank, net and total score, each value followed by the
     * R.string.kareisareti_okumalani_ayirici separator. When the result-saving preference is off
     * nothing is written and zatenKaydedildi stays false.
     */
    private void okumaDegerlendirmeSonucunuKaydet() {
        if (SINAVIN_CEVABIN_ADI == null || SINAVIN_CEVABIN_ADI.equals("")) {
            Toast.makeText(DegerlendirmeEkrani.this, R.string.kyt_yplmadi, Toast.LENGTH_SHORT).show();
            return;
        }
        if (sinavSonucuListesi == null || sinavSonucuListesi.size() < 1) {
            Toast.makeText(DegerlendirmeEkrani.this, R.string.once_dgrlndr, Toast.LENGTH_LONG).show();
            return;
        }
        if (zatenKaydedildi) {
            Toast.makeText(DegerlendirmeEkrani.this, R.string.ztn_kytli, Toast.LENGTH_LONG).show();
            return;
        }
        StringBuilder sb = new StringBuilder();
        String ayirici = getString(R.string.kareisareti_okumalani_ayirici);

        String[] snf_dizisi = yrdsnf.oku_default_optik_bilgileri(DegerlendirmeEkrani.this, okunacakOptikAdi).split(getString(R.string.kareisareti_okumalani_ayirici));
        // The number is the count of lines already in the exam's result file plus one; for example
        // 4 existing lines give 5, which is also passed along with this form's image crops.
        int sinavSirasiNo = yrdos.sonucDosyasindaKacSatirVar_IDicin(SINAVIN_CEVABIN_ADI) + 1;
        sb.append(sinavSirasiNo).append(ayirici);
        for (String alanbilgileri : snf_dizisi) {
            for (SonucBilgileriSnf snf : sinavSonucuListesi) {
                String alanAdi = alanbilgileri.split(getString(R.string.noktalivirgul))[1];
                if (snf.getAlanAdi().equals(alanAdi)) {
                    if (SINAVIN_CEVABIN_ADI != null && !SINAVIN_CEVABIN_ADI.equals("")) {
                        // Image fields are cropped from the color image and stored as files, keyed
                        // by exam, field and row number, only when result saving is on.
                        if (yrdsnf.oku_default_sonuckaydet(DegerlendirmeEkrani.this)) {
                            if (snf.getCvpSnf() != null) {
                                if (snf.getCvpSnf().getAlan_turu() != null &&
                                        snf.getCvpSnf().getAlan_turu().equals(YardimciSinif.ALANTURU.RESIM_ALANI.getAlankodu())) {
                                    resimAlanininResminiAlipKaydet(alanAdi, sinavSirasiNo);
                                }
                            }
                        }
                    }
                    sb.append(snf.getAlanAdi()).append(ayirici);
                    sb.append(yrdsnf.diziyiTekMetneCevir(snf.getAdayinCevaplari())).append(ayirici);
                    // A result whose getCvpSnf is null is written with full statistics; image
                    // fields get only their name and answers.
                    if (snf.getCvpSnf() == null || !snf.getCvpSnf().getAlan_turu().equals(YardimciSinif.ALANTURU.RESIM_ALANI.getAlankodu())) {
                        sb.append(yrdsnf.diziyiTekMetneCevir(snf.getCevapAnahtari())).append(ayirici);
                        sb.append(yrdsnf.diziyiTekMetneCevir(snf.getIslenmisCevaplar())).append(ayirici);
                        sb.append(snf.getDogruSayisi()).append(ayirici);
                        sb.append(snf.getYanlisSayisi()).append(ayirici);
                        sb.append(snf.getBosSayisi()).append(ayirici);
                        sb.append(snf.getNetSayisi()).append(ayirici);
                        sb.append(snf.getToplamPuan()).append(ayirici);
                    }
                }
            }
        }

        if (SINAVIN_CEVABIN_ADI != null && !SINAVIN_CEVABIN_ADI.equals("")) {
            if (yrdsnf.oku_default_sonuckaydet(DegerlendirmeEkrani.this)) {
                Log.i("sonucbilgisi", "sonuç: " + sb.toString());
                yrdos.okumaSonucunuDosyayaYazSadeceSonuc(SINAVIN_CEVABIN_ADI, sb.toString(), true);
                boolean sesEfektiAcik = yrdsnf.oku_default_sesefekti(DegerlendirmeEkrani.this);
                // Sound effects exist only in normal reading mode.
                if (yrdses != null)
                    yrdses.sesCal(SesEfektleriSnf.SESKODLARI.SES_BARKOD.getSesKodu(), sesEfektiAcik);
                zatenKaydedildi = true;
            }
        }
    }

    /**
     * Returns the check for the first result whose field type is the ADAYNO code, or false when
     * there is no such field.
     */
    private boolean kimlikAlaninivarsaBakMukerrermi() {
        for (SonucBilgileriSnf snf : sinavSonucuListesi) {
            if (snf.getCvpSnf().getAlan_turu().equals(YardimciSinif.ALANTURU.ADAYNO.getAlankodu())) {
                return adayNoAlaniVarMukerrermiDiyeTxtBak(snf.getAlanAdi());
            }
        }
        return false;
    }

    private boolean adayNoAlaniVarMukerrermiDiyeTxtBak(String alanAdi) {

        return false;
    }

    /**
     * Finds the definition entry named alanAdi, turns its percent box into view pixels and crops
     * that region from the color bitmap. The crop uses view pixels as bitmap pixels, so iv_kirpik
     * and kirpikResimGriDegil must have the same size. An entry with fewer than 11 parts stops the
     * whole search with a toast.
     */
    private void resimAlanininResminiAlipKaydet(String alanAdi, int sinavSirasiNo) {
        // sadece optik alanın resmini yakalamak için:

        String[] snf_dizisi = yrdsnf.oku_default_optik_bilgileri(DegerlendirmeEkrani.this, okunacakOptikAdi).split(getString(R.string.kareisareti_okumalani_ayirici));
        for (int si = 0; si < snf_dizisi.length; si++) {
            if (snf_dizisi[si].length() > 0) {
                String[] alanbilgileri = snf_dizisi[si].split(getString(R.string.noktalivirgul));
                if (alanbilgileri.length < 11) {
                    Toast.makeText(this, getString(R.string.rsm_eksk_tnm) + alanbilgileri.length, Toast.LENGTH_LONG).show();
                    return;
                }
                if (alanbilgileri[1].equals(alanAdi)) {
                    float x = Float.parseFloat(alanbilgileri[7]);     // x eksen başlangıç
                    float y = Float.parseFloat(alanbilgileri[8]);     // y eksen başlangıç
                    float w = Float.parseFloat(alanbilgileri[9]);    // x başlangıçtan itibaren en
                    float h = Float.parseFloat(alanbilgileri[10]);    // y başlangıçtan itibaren boy

                    // Parts 7 to 10 are percentages of the view; for example x of 10 on an 800 px
                    // wide view gives 80 px.
                    x = ((float) iv_kirpik.getWidth() * x) / 100;
                    y = ((float) iv_kirpik.getHeight() * y) / 100;
                    w = ((float) iv_kirpik.getWidth() * w) / 100;
                    h = ((float) iv_kirpik.getHeight() * h) / 100;
                    Bitmap bitmap = Bitmap.createBitmap(kirpikResimGriDegil, (int) x, (int) y, (int) w, (int) h);
                    yrdsnf.saveImageOptikAlaniBirPArca(this, bitmap, SINAVIN_CEVABIN_ADI, alanAdi, sinavSirasiNo);
                }
            }
        }
    }

    /**
     * Rebuilds the result panel with one centered TextView per result, in definition order. Fields
     * outside evaluation show their raw answers; the rest show the score and the D, Y, B, N
     * counts, with the net formatted by "#.##", so 12.333 shows as 12.33 and 15.0 as 15.
     */
    private void sinavSonucuBilgileriniYaz(List<SonucBilgileriSnf> xsinavSonucuListesi) {
        lyt_sonucbilgileri_skrl.removeAllViews();
        if (xsinavSonucuListesi == null || xsinavSonucuListesi.size() < 1) {
            return;
        }
        // optik alanı kurallara göre ayrıştırıyoruz
        String[] snf_alanbilgileri = yrdsnf.oku_default_optik_bilgileri(DegerlendirmeEkrani.this, okunacakOptikAdi).split(getString(R.string.kareisareti_okumalani_ayirici));
        // Empty entries leave a null name, which matches no result and is skipped.
        String[] alanAdlari = new String[snf_alanbilgileri.length];
        for (int i = 0; i < snf_alanbilgileri.length; i++) {
            if (snf_alanbilgileri[i].length() > 0) {
                alanAdlari[i] = snf_alanbilgileri[i].split(getString(R.string.noktalivirgul))[1];
            }
        }
        for (String alanadi : alanAdlari) {
            for (SonucBilgileriSnf snf : xsinavSonucuListesi) {
                if (snf.getAlanAdi().equals(alanadi)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(snf.getAlanAdi()).append("\n");
                    if (snf.isDegerlendirmeDisi()) {
                        sb.append(yrdsnf.diziyiTekMetneCevir(snf.getAdayinCevaplari()));
                    } else {
                        sb.append("PUAN:").append(snf.getToplamPuan()).append("\n");
                        sb.append("(D:").append(snf.getDogruSayisi());
                        sb.append(" Y:").append(snf.getYanlisSayisi());
                        sb.append(" B:").append(snf.getBosSayisi()).append(" N:");
                        sb.append(netOndalikFormati.format(snf.getNetSayisi())).append(")\n");
                    }
                    TextView tv = new TextView(DegerlendirmeEkrani.this);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(sb.toString());
                    lyt_sonucbilgileri_skrl.addView(tv);
                }
            }
        }
    }

    // Kutucukların okunup, üzerlerinde işaretleme yapılacağı yer.
    private void okumaYap(String satirdakiBilgiler) {
        // Parses one field entry: part 1 is the name, 2 the choice characters, 3 the boxes per
        // row, 4 the row count, 5 is "1" for vertical, and 7 to 10 give the area as percentages of
        // the view. With fewer than 11 parts this field stops with a toast, so sb_harita never
        // fills and no result is produced.
        String[] alanbilgileri = satirdakiBilgiler.split(getString(R.string.noktalivirgul));
        if (alanbilgileri.length < 11) {
            Toast.makeText(this, getString(R.string.eksk_alan) + alanbilgileri.length, Toast.LENGTH_LONG).show();
            return;
        }
        String alanAdi = alanbilgileri[1];
        String alantoplamcevap = alanbilgileri[2];
        boolean dikeymi = alanbilgileri[5].equals("1");
        float x = Float.parseFloat(alanbilgileri[7]);     // x eksen başlangıç
        float y = Float.parseFloat(alanbilgileri[8]);     // y eksen başlangıç
        float w = Float.parseFloat(alanbilgileri[9]);    // x başlangıçtan itibaren en
        float h = Float.parseFloat(alanbilgileri[10]);    // y başlangıçtan itibaren boy
        x = ((float) iv_kirpik.getWidth() * x) / 100;
        y = ((float) iv_kirpik.getHeight() * y) / 100;
        w = ((float) iv_kirpik.getWidth() * w) / 100;
        h = ((float) iv_kirpik.getHeight() * h) / 100;
        int kutucuksayisi_s_ya = Integer.parseInt(alanbilgileri[3]);
        int satirsayisi_sutunsayisi = Integer.parseInt(alanbilgileri[4]);

        // Önce kutucukları bir List içine alacağız.
        List<View[]> kutucukViewRectAlanlariicinListes = new ArrayList<>();

        // Ana Linear bölmeleyici
        LinearLayout lyt_optik_ana = new LinearLayout(DegerlendirmeEkrani.this);
        lyt_optik_ana.setOrientation(LinearLayout.VERTICAL);

        // Frame bölmeleyici
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) w, (int) h);
        lp.setMargins((int) x, (int) y, 0, 0);

        // Weight 1 with MATCH_PARENT shares the area equally; for example a 200 px high area with
        // 10 rows gives 20 px rows.
        LinearLayout.LayoutParams lp_kutucuk_ing = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        // Vertical fields tag the boxes of every row with the choice characters in order, so each
        // row is one question. Horizontal fields tag every box of row i with character i, so each
        // column is a question and the row gives its choice; with "ABCD" and four rows, row 0 is
        // all A and row 3 all D. Vertical needs at least as many characters as boxes per row,
        // horizontal at least as many as rows.
        for (int i = 0; i < satirsayisi_sutunsayisi; i++) {
            char[] satirtoplamtcevap = alantoplamcevap.toCharArray();
            if (!dikeymi) {
                char[] tekSutunAdayCevabi = new char[kutucuksayisi_s_ya];
                for (int si2 = 0; si2 < kutucuksayisi_s_ya; si2++) {
                    tekSutunAdayCevabi[si2] = satirtoplamtcevap[i];
                }
                satirtoplamtcevap = tekSutunAdayCevabi;
            }
            LinearLayout lyt_optikokumalinlyt = optikOkumaLytGetir(kutucukViewRectAlanlariicinListes, kutucuksayisi_s_ya, satirtoplamtcevap);
            lyt_optik_ana.addView(lyt_optikokumalinlyt, lp_kutucuk_ing);
        }

        // okumaYap already runs on the UI thread, so this adds the overlay at once; the inner post
        // waits for layout so the boxes have sizes and screen positions before
        // degerlerdirmeyeBasla measures them.
        runOnUiThread(new Runnable() {
            public void run() {
                frm_optik_ana.addView(lyt_optik_ana, lp);
                frm_optik_ana.post(() -> {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            degerlerdirmeyeBasla(kutucukViewRectAlanlariicinListes, dikeymi, alanAdi);
                        }
                    });
                });
            }
        });
    }

    /**
     * Builds one row of equally weighted transparent boxes, each tagged with its choice character,
     * and appends the row's views to the shared list so degerlerdirmeyeBasla can walk it by rows
     * and columns later.
     */
    private LinearLayout optikOkumaLytGetir(List<View[]> kutucukViewRectAlanlariicinListes, int kutucuksayisi, char[] satirtoplamtcevap) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        LinearLayout lyt_optikokuma = new LinearLayout(DegerlendirmeEkrani.this);
        View[] kutucuklar = new View[kutucuksayisi];
        for (int i = 0; i < kutucuksayisi; i++) {
            // Kutucukları ekleyelim
            View vw_kutucuk = new View(DegerlendirmeEkrani.this);
            vw_kutucuk.setBackgroundResource(R.drawable.shape_secenek_seffaf);
            String vw_etiketi = Character.toString(satirtoplamtcevap[i]);
            vw_kutucuk.setTag(vw_etiketi);
            kutucuklar[i] = vw_kutucuk;
            lyt_optikokuma.addView(vw_kutucuk, lp);
        }
        kutucukViewRectAlanlariicinListes.add(kutucuklar);
        return lyt_optikokuma;
    }

    // Seçeneklerin belirlenmesi için 2 yol var, opencv ile görüntü işlemek, veya Rect nesnesini oluşturup doluluğa bakmak.
    private void degerlerdirmeyeBasla(List<View[]> kutucukViewRectAlanlariicinListes, boolean dikeymi, String alanAdi) {

        // Bağlı alanları massın önüne almak aslında doğru, bu alanların=View nesnelerinin CevapAnahtari alınmalı
        // Veya bu alanların bağlı olduğu üst alanların cevap anahtarlarından ilgiligilerini çekmek gerekir.
        String[] cevapAnahtarlari = null;
        // Answer keys exist only in the coloring pass. A result with the same name gives its full
        // key and stops the search; a result that lists this field as linked gives a slice
        // starting at arr[0] of length arr[1], so start 10 and length 5 copies key entries 10 to
        // 14.
        if (sinavSonucuListesi != null) {
            for (SonucBilgileriSnf snf : sinavSonucuListesi) {
                if (snf.getAlanAdi().equals(alanAdi)) {
                    cevapAnahtarlari = snf.getCevapAnahtari();
                    break;
                }
                else if (snf.getBaglantili_alan_ca_aralik().get(alanAdi) != null) {
                    Integer[] arr = snf.getBaglantili_alan_ca_aralik().get(alanAdi);
                    cevapAnahtarlari = Arrays.copyOfRange(snf.getCevapAnahtari(), arr[0], arr[0] + arr[1]);
                }
            }
        }
        List<View> secenekTypeListView;
        StringBuilder sb = new StringBuilder();
        // Vertical fields treat each row as a question; the horizontal branch below treats each
        // column as one and otherwise follows the same steps.
        if (dikeymi) {
            for (int i = 0; i < kutucukViewRectAlanlariicinListes.size(); i++) {
                secenekTypeListView = new ArrayList<>();
                for (int y = 0; y < kutucukViewRectAlanlariicinListes.get(i).length; y++) {
                    View vw_kutucuk = kutucukViewRectAlanlariicinListes.get(i)[y];
                    // The key's box is painted yellow first; a marked box is repainted below, so
                    // yellow remains only on a correct choice that was left unmarked.
                    if (cevapAnahtarlari != null && cevapAnahtarlari.length > i) {
                        if (vw_kutucuk.getTag().toString().equals(cevapAnahtarlari[i])) {
                            // Yanına sarı yakacağız, doğru cevap idi
                            vw_kutucuk.setBackgroundResource(R.drawable.shape_secenek_sari);
                        }
                    }
                    // Box colors do not affect this measurement, which reads the binary Mat, not
                    // the views.
                    int doluluk_yuzdesi = doluSecenekleriBelirle(vw_kutucuk);
                    if (doluluk_yuzdesi > DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI) {
                        secenekTypeListView.add(vw_kutucuk);
                    }
                }
                // İlgili satıra isaretleme yapıldı.
                if (secenekTypeListView.size() == 0) {
                    sb.append(" ");
                } else if (secenekTypeListView.size() > 1) {
                    sb.append("?");
                    for (View secenekView : secenekTypeListView) {
                        secenekView.setBackgroundResource(R.drawable.shape_secenek_turuncu);
                    }
                } else {
                    View secenekView = secenekTypeListView.get(0);
                    sb.append(secenekView.getTag().toString());
                    secenekView.setBackgroundResource(R.drawable.shape_secenek_mavi);
                    if (cevapAnahtarlari != null && cevapAnahtarlari.length > i) {
                        if (secenekView.getTag().toString().equals(cevapAnahtarlari[i])) {
                            // Cevap anahtara uyumlu cevap verildi. Yeşil yakıyoruz
                            secenekView.setBackgroundResource(R.drawable.shape_secenek_yesil);
                        } else {
                            // Cevap anahtar farklı cevap verildi. Kırmızı yakıyoruz
                            secenekView.setBackgroundResource(R.drawable.shape_secenek_kirmizi);
                        }
                    }
                }
            }
        } else//yatay
        {
            // Every row has the same box count, so row 0 gives the number of questions.
            int toplamDosyaCevapSyisi = kutucukViewRectAlanlariicinListes.get(0).length;
            for (int tdcs = 0; tdcs < toplamDosyaCevapSyisi; tdcs++) {
                secenekTypeListView = new ArrayList<>();
                for (int y = 0; y < kutucukViewRectAlanlariicinListes.size(); y++) {
                    View vw_kutucuk = kutucukViewRectAlanlariicinListes.get(y)[tdcs];
                    if (cevapAnahtarlari != null && cevapAnahtarlari.length > tdcs) {
                        if (vw_kutucuk.getTag().toString().equals(cevapAnahtarlari[tdcs])) {
                            // Yanına sarı yakacağız, doğru cevap idi
                            vw_kutucuk.setBackgroundResource(R.drawable.shape_secenek_sari);
                        }
                    }
                    int doluluk_yuzdesi = doluSecenekleriBelirle(vw_kutucuk);
                    if (doluluk_yuzdesi > DOGRU_CEVAP_DOLULUK_YUZDESI_ALT_SINIRI) {
                        secenekTypeListView.add(vw_kutucuk);
                    }
                }
                // İlgili satıra isaretleme yapıldı.
                if (secenekTypeListView.size() == 0) {
                    sb.append(" ");
                } else if (secenekTypeListView.size() > 1) {
                    sb.append("?");
                    for (View secenekView : secenekTypeListView) {
                        secenekView.setBackgroundResource(R.drawable.shape_secenek_turuncu);
                    }
                } else {
                    View secenekView = secenekTypeListView.get(0);
                    sb.append(secenekView.getTag().toString());
                    secenekView.setBackgroundResource(R.drawable.shape_secenek_mavi);
                    if (cevapAnahtarlari != null && cevapAnahtarlari.length > tdcs) {
                        if (secenekView.getTag().toString().equals(cevapAnahtarlari[tdcs])) {
                            // Cevap anahtara uyumlu cevap verildi. Yeşil yakıyoruz
                            secenekView.setBackgroundResource(R.drawable.shape_secenek_yesil);
                        } else {
                            // Cevap anahtar farklı cevap verildi. Kırmızı yakıyoruz
                            secenekView.setBackgroundResource(R.drawable.shape_secenek_kirmizi);
                        }
                    }
                }
            }
        }
        // Stores this field's answers; a field name that appears twice overwrites its earlier
        // entry.
        sb_harita.put(alanAdi, sb);
        String[] bilgiler = yrdsnf.oku_default_optik_bilgileri(DegerlendirmeEkrani.this, okunacakOptikAdi).split(getString(R.string.kareisareti_okumalani_ayirici));
        if (sb_harita.size() == bilgiler.length) {
            // denetim tamam, sıra sonucları yazmaya geldi
        }
        sonucuOkunanDegerleriYaz(bilgiler);
    }

    // Kutucuğun eşiklenmiş resimdeki dolu piksel yüzdesini döndürür.
    private int doluSecenekleriBelirle(View vw_kutucuk) {
        // Turns the box's screen position into pixel coordinates inside the image by subtracting
        // konumanaresim, then counts the non-zero pixels of that region in the binary Mat. View
        // pixels are used as Mat pixels, so the view must show the Mat at its own size. For
        // example a 20 by 20 box with 260 inked pixels returns 65, which counts as marked at
        // threshold 50; integer division rounds down.
        int[] kutuKonumu = new int[2];
        vw_kutucuk.getLocationOnScreen(kutuKonumu);
        int kutusol = kutuKonumu[0] - konumanaresim[0];
        int kututop = kutuKonumu[1] - konumanaresim[1];
        List<Point> kutununKoseKutuListesi = new ArrayList<>();
        Point koseNoktasiP1 = new Point(kutusol, kututop);
        Point koseNoktasiP2 = new Point(kutusol + vw_kutucuk.getWidth(), kututop);
        Point koseNoktasiP3 = new Point(kutusol + vw_kutucuk.getWidth(), kututop + vw_kutucuk.getHeight());
        Point koseNoktasiP4 = new Point(kutusol, kututop + vw_kutucuk.getHeight());
        kutununKoseKutuListesi.add(koseNoktasiP1);
        kutununKoseKutuListesi.add(koseNoktasiP2);
        kutununKoseKutuListesi.add(koseNoktasiP3);
        kutununKoseKutuListesi.add(koseNoktasiP4);
        Rect kutuDortgeni = new Rect(kutusol, kututop, vw_kutucuk.getWidth(), vw_kutucuk.getHeight());

        Mat recteKirmizi = KIRPILMIS_SON_MAT.submat(kutuDortgeni);
        int toplamPikselSayisi = (int) (recteKirmizi.size().width * recteKirmizi.size().height);
        int beyazpikselsayisi = Core.countNonZero(recteKirmizi);
        return (beyazpikselsayisi * 100) / toplamPikselSayisi;
    }

    // Optik alanı düzleştirip gösterir, değerlendirme için gri ve eşiklenmiş kopyasını hazırlar.
    private void sadeceDortgeniGoster() {
        // Runs once after layout; the warped Mat and both bitmaps share kirpikResim's width and
        // height.
        KIRPILMIS_SON_MAT = warp(sonMat, dortkoseMat);
        kirpikResimGriDegil = Bitmap.createBitmap(kirpikResim.getWidth(), kirpikResim.getHeight(), Bitmap.Config.ARGB_8888);
        // The color bitmap is taken before the in-place gray and threshold steps, which overwrite
        // KIRPILMIS_SON_MAT.
        Utils.matToBitmap(KIRPILMIS_SON_MAT, kirpikResimGriDegil);
        Imgproc.cvtColor(KIRPILMIS_SON_MAT, KIRPILMIS_SON_MAT, Imgproc.COLOR_BGR2GRAY);
        // With THRESH_OTSU the fixed value 50 is ignored and OpenCV picks the threshold from the
        // histogram; THRESH_BINARY_INV makes dark ink 255 and light paper 0.
        Imgproc.threshold(KIRPILMIS_SON_MAT, KIRPILMIS_SON_MAT, 50, 255, Imgproc.THRESH_BINARY_INV + Imgproc.THRESH_OTSU);
        kirpikResimGriOlanDegerlendirmeyeEsas = Bitmap.createBitmap(kirpikResim.getWidth(), kirpikResim.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(KIRPILMIS_SON_MAT, kirpikResimGriOlanDegerlendirmeyeEsas);
        iv_kirpik.setImageBitmap(kirpikResimGriDegil);
        // Recorded here, after layout, as the origin that doluSecenekleriBelirle subtracts.
        konumanaresim = new int[2];
        iv_kirpik.getLocationOnScreen(konumanaresim);
    }

    /**
     * Maps the four points in koseKutueri_dortKoseNoktalari onto the image rectangle in the order
     * top-left, bottom-left, bottom-right, top-right, so the points must come in that order;
     * getPerspectiveTransform needs both as four-point float Mats, and cubic interpolation fills
     * the output.
     */
    public Mat warp(Mat inputMat, Mat koseKutueri_dortKoseNoktalari) {
        int resimGenisligi = kirpikResim.getWidth();
        int resimYuksekligi = kirpikResim.getHeight();
        Mat outputMat = new Mat(resimGenisligi, resimYuksekligi, CvType.CV_8UC4);
        Point sol_ust = new Point(0, 0);
        Point sol_alt = new Point(0, resimYuksekligi);
        Point sag_alt = new Point(resimGenisligi, resimYuksekligi);
        Point sag_ust = new Point(resimGenisligi, 0);
        List<Point> src = new ArrayList<>();
        src.add(sol_ust);
        src.add(sol_alt);
        src.add(sag_alt);
        src.add(sag_ust);
        Mat startM = koseKutueri_dortKoseNoktalari;
        Mat endM = Converters.vector_Point2f_to_Mat(src);
        Size size = new Size(resimGenisligi, resimYuksekligi);
        // warpPerspective allocates the output at size, which is the width and height of
        // kirpikResim.
        Imgproc.warpPerspective(inputMat, outputMat, Imgproc.getPerspectiveTransform(startM, endM), size, Imgproc.INTER_CUBIC);
        return outputMat;
    }

    /**
     * Leaves directly in design mode or after a save; otherwise it asks first, and only the yes
     * button calls the activity's own onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (tasarimicin || zatenKaydedildi) {
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(DegerlendirmeEkrani.this);
            builder.setMessage(getString(R.string.kydetmedin_sor))
                    .setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            DegerlendirmeEkrani.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(getString(R.string.hayir), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        }
    }


}
