/*
 * Shows every saved optic form as a row built from a template and, when a row is tapped, opens one
 * of three screens chosen by the boolean intent extras "tasarimicin" and "cevapanahtariicin": the
 * design screen, the answer-key screen, or the camera reader when neither is set. onCreate reads
 * the extras, gets the form names from YardimciSinif and defers building the rows with post. For
 * answer keys it first asks for an exam name. The dialog callbacks store that name in
 * SINAVIN_CEVABIN_ADI, and each row's click handler reads it at tap time and passes it to the next
 * screen.
 */
package com.lanberel.optikokumatest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;
import java.util.Random;

// Tasarım esnasında, daha önce tasarlanmış veya kameradan okutmak için tanımlanmış
    // optiklerin listelendiği aktivitede,   optik için karşılık gelen dokunma işlemleri yapılmış
public class TasarimKayitliOptikListesi extends AppCompatActivity {

    // tanımsız optik için kullanılan yazı
    private final static String TANIMSIZOPTIKYAZIMI = "x UNKOWN x";
    // tasarım için burada bulunuyorum
    private boolean tasarimicin = false;
    // cevap anahtarı için burada bulunuyorum
    private boolean cevapanahtariicin = false;
    /**
     * Container that receives one inflated row for each form whose setting is not empty.
     */
    private LinearLayout lyt_optiklistesi_dis;
    private LayoutInflater mInflater;
    private YardimciSinif yrdsnf;
    // kullanıcının cevap anahtarına verdiği ad
    private String SINAVIN_CEVABIN_ADI = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasarim_kayitli_optik_listesi);

        // Both flags default to false, so a launch with neither extra ends in the camera-reader
        // branch when a row is tapped; if both are true, design wins because it is tested first in
        // the click handler.
        tasarimicin = getIntent().getBooleanExtra("tasarimicin", false);
        cevapanahtariicin = getIntent().getBooleanExtra("cevapanahtariicin", false);

        // Must run before the list is fetched, because it creates yrdsnf and finds the container
        // used below.
        nesneleriTanimla();

        List<String> optiklistesi = yrdsnf.getirOptikResimlerininListesi( TasarimKayitliOptikListesi.this);

        // With no saved forms a message is shown and onCreate returns early, so the exam-name
        // dialog below is never shown either.
        if (optiklistesi.size() == 0) {
            String uyariBasligi = getString(R.string.optik_yok), uyariAciklamasi = getString(R.string.optik_yok_acklm);
            yrdsnf.MesajGoster(TasarimKayitliOptikListesi.this, uyariBasligi, uyariAciklamasi, true);
            return;
        } else {
            // post puts the row building on the container's message queue, so it runs after
            // onCreate returns rather than inside it; the name dialog below is requested before
            // the rows exist.
            lyt_optiklistesi_dis.post(() -> {
                optikleriListele(optiklistesi);
            });
        }

        // The exam name is requested only for answer keys; "TEST" is prefilled, and "sinav_adi" is
        // the key that dialogGirisiYalildiDegeriYaz matches on.
        if (cevapanahtariicin) {
            // cevap anahtarı için sınav adı isteniyor
            sinavAdiGirisi("sinav_adi", getString(R.string.snv_adi_gir),
                    "TEST");
        }

    }


    /**
     * Sets up the inflater, the helper and the list container; the rest of the activity expects
     * these to be non-null.
     */
    private void nesneleriTanimla() {
        mInflater = (LayoutInflater) TasarimKayitliOptikListesi.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        yrdsnf = new YardimciSinif();
        lyt_optiklistesi_dis = findViewById(R.id.lyt_tasarim_kayitli_skorl);

    }

    // optiklerin liste halinde bulunduğu bölüme ekleniyor
    private void optikleriListele(List<String> optiklistesi) {

        // Linearlayoutu wrap_content olacak şekilde oluşturuyorum
        LinearLayout.LayoutParams lnr_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // A form whose setting is empty yields null from birOptikBilgisiEkle and is left out, so
        // the list can be shorter than optiklistesi; every row shares the same layout params.
        for (String optikadi : optiklistesi){
            View optik_view = birOptikBilgisiEkle(optikadi);

            if (optik_view != null) {
                lyt_optiklistesi_dis.addView(optik_view, lnr_param);
            }
        }

    }

    /**
     * Builds one row for a form: reads its area setting, turns it into a summary line, fills the
     * template's image and texts and wires the select tap. Returns null, after a toast naming the
     * form, when the setting string is empty.
     */
    private View birOptikBilgisiEkle(String optik_adi) {
        // The summary starts with the alanlar_ text, then appends, for each non-empty piece of the
        // setting split on the kareisareti_okumalani_ayirici separator, the second field of that
        // piece split on the noktalivirgul separator, with nothing between fields. Both splits
        // treat the separators as regular expressions.
        StringBuilder diger_optik_bilgileri_txt = new StringBuilder();
        diger_optik_bilgileri_txt.append(getString(R.string.alanlar_));

        // optiklerin tanımlı olduğu alanlar aktarılıyor
        String optik_okuma_bolgeleri = yrdsnf.oku_default_optik_bilgileri(TasarimKayitliOptikListesi.this,
                optik_adi);

        // optik tanımlı değil
        if (optik_okuma_bolgeleri.equals("")) {
            Toast.makeText(TasarimKayitliOptikListesi.this,
                    getString(R.string.opt_tanimli_dgl) + optik_adi,
                    Toast.LENGTH_LONG).show();
            return null;
        } else {

            // her bölgeden noktalı virgülden sonraki değer aktarılacak
            for (String optik_okuma_bolalesi : optik_okuma_bolgeleri.split(
                    getString(R.string.kareisareti_okumalani_ayirici))) {

                // boş parçalar atlanıyor
                if (optik_okuma_bolalesi.length() > 0)
                    diger_optik_bilgileri_txt.append(optik_okuma_bolalesi
                            .split(getString(R.string.noktalivirgul))[1]);
            }

            // dizayn için kullanılan şablon yükleniyor
            View theInflatedView = mInflater.inflate(R.layout.kayitlioptiksablonu, null);

            ImageView iv_sablon_optikresmi = theInflatedView
                    .findViewById(R.id.iv_sablon_optikresmi);

            TextView tv_sablon_optikadi = theInflatedView
                    .findViewById(R.id.tv_sablon_optikadi);

            TextView tv_sablon_digerbilgiler = theInflatedView
                    .findViewById(R.id.tv_sablon_digerbilgiler);

            TextView tv_sablon_optiksec = theInflatedView
                    .findViewById(R.id.tv_sablon_optiksec);

            tv_sablon_optikadi.setText(optik_adi);
            tv_sablon_digerbilgiler.setText(diger_optik_bilgileri_txt.toString());
            iv_sablon_optikresmi.setImageBitmap(yrdsnf
                    .getOptikResmi(TasarimKayitliOptikListesi.this,
                            optik_adi));

            // liste içindeki optiklere basılma durumu yakalanıyor
            tv_sablon_optiksec.setOnClickListener(v -> {
                if (tasarimicin) {
                    // The bitmap goes to Tasarim through a static field rather than as an extra,
                    // and it is set before startActivity so it is already in place when that
                    // screen starts.
                    Tasarim.bitmap_optik_resmi = yrdsnf
                            .getOptikResmi(TasarimKayitliOptikListesi.this, optik_adi);

                    Intent intent = new Intent(TasarimKayitliOptikListesi.this,
                            Tasarim.class);
                    intent.putExtra("optikadi", optik_adi);

                    // Always true here, since this branch runs only when tasarimicin is set.
                    intent.putExtra("tasarimicin", tasarimicin);
                    intent.putExtra("optik_turu",
                            yrdsnf.optikTurunuGetir(
                                    TasarimKayitliOptikListesi.this, optik_adi));
                    startActivity(intent);

                } else if (cevapanahtariicin) {
                    Intent intent = new Intent(TasarimKayitliOptikListesi.this,
                            CevapAnahtari.class);
                    intent.putExtra("optikadi", optik_adi);
                    // Passes the name held at tap time, which includes any result the dialog has
                    // already applied.
                    intent.putExtra("sinavinadi", SINAVIN_CEVABIN_ADI);

                    startActivity(intent);

                } else {

                    Intent intent = new Intent(TasarimKayitliOptikListesi.this,
                            KameraKullan.class);
                    intent.putExtra("optikadi", optik_adi);
                    // Always false in this branch, and SINAVIN_CEVABIN_ADI is still empty because
                    // the name dialog is shown only for answer keys.
                    intent.putExtra("tasarimicin", tasarimicin);
                    intent.putExtra("sinavinadi", SINAVIN_CEVABIN_ADI);
                    intent.putExtra("optik_turu",
                            yrdsnf.optikTurunuGetir(
                                    TasarimKayitliOptikListesi.this, optik_adi));

                    startActivity(intent);
                }

            });
            return theInflatedView;
        }
    }

    // sınav adının girildiği pencere gösteriliyor
    private void sinavAdiGirisi(final String girisalani, String baslik,
                                final String varsayilan) {

        ConstraintLayout const_ana_optiklistesi = findViewById(
                R.id.const_ana_optiklistesi);

        // show does not block: it returns at once, and the name is stored later, from one of the
        // two button callbacks.
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                TasarimKayitliOptikListesi.this);
        builder.setTitle(baslik);

        // The main ConstraintLayout is passed only for layout parameters; attachToRoot is false,
        // so the box is added to the dialog alone.
        final View dialog_layout_optikadi = LayoutInflater
                .from(TasarimKayitliOptikListesi.this).inflate(
                        R.layout.optik_adi_giris_kutusu,
                        const_ana_optiklistesi, false);

        final EditText input = dialog_layout_optikadi
                .findViewById(R.id.input);

        // varsayılan değer varsa forma yazılıyor.
        if (varsayilan.length() > 0)
            input.setText(varsayilan);

        TextView tv_giris_input_bilgi = dialog_layout_optikadi
                .findViewById(R.id.tv_giris_input_bilgi);
        tv_giris_input_bilgi.setText(getString(R.string.balon_aciklama));

        builder.setView(dialog_layout_optikadi);

        // Buttons
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses first, then stores the typed text;
                        // dialogGirisiYalildiDegeriYaz turns blank input into "Test".
                        dialog.dismiss();

                        // girilen değer yazılıyor
                        dialogGirisiYalildiDegeriYaz(girisalani, input
                                .getText().toString());
                    }
                });

        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A name is generated when the box is empty or no name has been set yet,
                        // so cancelling with the "TEST" default still in the box gives one too.
                        dialog.cancel();

                        if ((input.getText() == null)
                                || (input.getText().toString().trim().length() < 1)
                                || (SINAVIN_CEVABIN_ADI.trim().length() < 1)) {

                            // Counts the exam folders to build a fallback name; for example, 3
                            // folders and a random draw of 42 give "Test31_42", with the literal
                            // "1_" between the count and the number.
                            YardimciOkumaYazmaSinifi oyardimci = new YardimciOkumaYazmaSinifi(
                                    TasarimKayitliOptikListesi.this);

                            List<String> test_klasorleri = oyardimci
                                    .dosyalarinListesi(true, "");

                            SINAVIN_CEVABIN_ADI = "Test"
                                    + test_klasorleri.size() + "1_"
                                    + (new Random().nextInt(10000));

                            // üretilen ad yazılıyor
                            dialogGirisiYalildiDegeriYaz(girisalani,
                                    SINAVIN_CEVABIN_ADI);
                        }

                    }
                });

        // If the dialog is closed without either button, for example with back, neither callback
        // runs and the name stays empty.
        builder.show();
    }

    /**
     * Stores a dialog result according to girisalani; only "sinav_adi" is handled, and any other
     * key changes nothing. Blank input becomes "Test". If an exam folder of that name already
     * exists, "_" plus a random number from 0 to 9999 is appended, so an existing "Fizik" becomes,
     * for example, "Fizik_8123". The suffixed name is not checked against the list again.
     */
    private void dialogGirisiYalildiDegeriYaz(final String girisalani,
                                              final String girilendeger) {
        switch (girisalani) {
            case "sinav_adi":

                SINAVIN_CEVABIN_ADI = girilendeger;
                if (SINAVIN_CEVABIN_ADI.trim().length() < 1)
                    SINAVIN_CEVABIN_ADI = "Test";

                // eğer bu isimde bir sınav varsa sonuna eki rastgele ekleniyor
                List<String> SINAVLAR_LISTESI = new YardimciOkumaYazmaSinifi(
                        TasarimKayitliOptikListesi.this).dosyalarinListesi(true,
                        "");

                String ek_rastgele_isim_sonu_icin = "";
                if (SINAVLAR_LISTESI.contains(SINAVIN_CEVABIN_ADI)) {
                    ek_rastgele_isim_sonu_icin = "_"
                            + (new Random().nextInt(10000));
                }

                SINAVIN_CEVABIN_ADI += ek_rastgele_isim_sonu_icin;

                break;

        }
    }




}
