/*
 * An activity for designing an optical answer-form template over a picture held in the static
 * bitmap_optik_resmi. The user adds reading areas as ClipArt views on top of the picture. Each
 * area is set up from name, character, count and orientation fields, which are filled in through
 * dialogs or preset buttons. Saving turns every area that has not been deleted into one delimited
 * text record, then stores the text and the bitmap under the form name and returns to
 * MainActivity. The flow needs the bitmap to be set before launch; then the activity wires the
 * views and asks for the form name before any area is added or saved.
 */
package com.lanberel.optikokumatest;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Tasarim extends AppCompatActivity {

    /**
     * These fields are display-only, because they are made non-focusable below; their text changes
     * only through dialogGirisiYalildiDegeriYaz or hazirSecenekTiklandi, and alanEkleyelim reads
     * them.
     */
    EditText et_alan_adi, et_karakterler, et_satir_sutun_sayisi;
    ConstraintLayout const_tasarim_bilgi_girisi;
    LinearLayout lyt_tasarim_ekrana_yeni_alan_ekle;
    FrameLayout frm_tasarim_ana;
    TextView tv_optik_adi, tv_tasarim_hazir_cvp_4, tv_tasarim_hazir_cvp_5, tv_tasarim_hazir_okulno,
            tv_tasarim_hazir_tctelno, tv_tasarim_hazir_alfabe_tr, tv_tasarim_hazir_alfabe_en, tv_tasarim_resimalani;

    RadioButton rb_dikey, rb_yatay;
    ImageView iv_tasarim_optik_resmi, iv_duzenle_alanadi, iv_duzenle_karakterler,
            iv_duzenle_satirsutunsayisi, iv_bilgiver_yerlesim;

    YardimciSinif yrdsnf;
    ConstraintLayout anakonst;
    String optikAdi;
    TextView tv_satir_sutun_lbl;

    /**
     * Incremented just before each area is added, so the first area gets number 1; it is never
     * decremented, so numbers of deleted areas are not reused.
     */
    int alan_sayaci = 0;

    /**
     * Static, so the caller must assign it before starting this activity; it is shown in
     * nesneleriTanimla and written to storage in optigiKaydetTamam.
     */
    public static Bitmap bitmap_optik_resmi;
    /**
     * Holds every area ever added, including ones later marked deleted, so each loop over it
     * filters with isSilinmis_mi.
     */
    List<ClipArt> clipartListesi = new ArrayList<>();
    /**
     * Form type from the launching intent, copied into each area's info and written as the last
     * field of its saved record.
     */
    int optik_turu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tasarim);

        yrdsnf = new YardimciSinif();
        // When the extra is missing this falls back to -1, which the check below treats as
        // invalid.
        optik_turu = getIntent().getIntExtra("optik_turu", -1);

        // Only a message is shown here; setup and the name prompt below still run.
        if (optik_turu < 0) {
            String baslik = getString(R.string.optik_turu_hatali);
            String mesaj = getString(R.string.op_turu_sec_bilgi);
            yrdsnf.MesajGoster(Tasarim.this, baslik, mesaj,
                    true);
        }

        nesneleriTanimla();

        // Opens the name dialog at once with an empty default, so optikAdi is set (typed, or
        // generated on cancel) before the user can save.
        optikAdiGirisiYap("optik_adi", getString(R.string.optik_adi), "");

    }

    private void nesneleriTanimla() {
        anakonst = findViewById(R.id.const_tasarim_en_ana_lyt);

        frm_tasarim_ana = findViewById(R.id.frm_tasarim_ana);
        // Tapping empty space in the design frame turns off the active state of every area.
        frm_tasarim_ana.setOnClickListener(view -> disableall());

        const_tasarim_bilgi_girisi = findViewById(R.id.const_tasarim_degerler_lyt);
        // With a click listener set, the input panel handles taps on its own empty space, and
        // those taps only log.
        const_tasarim_bilgi_girisi.setOnClickListener(view -> {
            Log.i("bosluk", "tiklandi");
        });

        iv_tasarim_optik_resmi = findViewById(R.id.iv_tasarim_optik);
        tv_optik_adi = findViewById(R.id.tv_optik_adi);

        // Without a picture the method returns here, so none of the listeners below are attached.
        if (bitmap_optik_resmi == null) {
            Toast.makeText(Tasarim.this, R.string.opt_grnts_tkrr, Toast.LENGTH_LONG).show();
            return;
        }

        iv_tasarim_optik_resmi.setImageBitmap(bitmap_optik_resmi);

        iv_duzenle_alanadi = findViewById(R.id.iv_tasarim_alanadi_bilgi);
        iv_duzenle_karakterler = findViewById(R.id.iv_tasarim_alanadi_karakterler);
        iv_duzenle_satirsutunsayisi = findViewById(R.id.iv_tasarim_alanadi_satirsutunsayisi);
        iv_bilgiver_yerlesim = findViewById(R.id.iv_tasarim_alanadi_yerlesim);

        iv_bilgiver_yerlesim.setOnClickListener(view -> {
            String mesaj = balonBilgisiVer("yerlesim");
            yrdsnf.MesajGoster(Tasarim.this, getString(R.string.okuma_srs), mesaj,
                    false);
        });

        iv_duzenle_alanadi.setOnClickListener(view -> {
            duzenlemeyeTiklandi("alan_adi");
        });

        iv_duzenle_karakterler.setOnClickListener(view -> {
            duzenlemeyeTiklandi("karakterler");
        });

        iv_duzenle_satirsutunsayisi.setOnClickListener(view -> {
            duzenlemeyeTiklandi("satirsutun");
        });

        et_alan_adi = findViewById(R.id.et_tasarim_alan_adi);
        et_karakterler = findViewById(R.id.et_tasarim_karakterler);
        tv_satir_sutun_lbl = findViewById(R.id.tv_tasarim_satir_sutun_sayisi);
        et_satir_sutun_sayisi = findViewById(R.id.et_tasarim_satir_sutun_sayisi);
        // With focus off, no keyboard opens on tap; each click opens the matching input dialog
        // instead.
        et_alan_adi.setFocusable(false);
        et_karakterler.setFocusable(false);
        et_satir_sutun_sayisi.setFocusable(false);
        et_alan_adi.setOnClickListener(view -> {
            duzenlemeyeTiklandi("alan_adi");
        });

        et_karakterler.setOnClickListener(view -> {
            duzenlemeyeTiklandi("karakterler");
        });

        et_satir_sutun_sayisi.setOnClickListener(view -> {
            duzenlemeyeTiklandi("satirsutun");
        });

        lyt_tasarim_ekrana_yeni_alan_ekle = findViewById(R.id.lyt_tasarim_ekrana_yeni_alan_ekle);

        rb_dikey = findViewById(R.id.rb_tasarim_dikey);
        rb_yatay = findViewById(R.id.rb_tasarim_yatay);

        // Both radio buttons share one handler that only relabels the count field for the chosen
        // orientation.
        rb_dikey.setOnClickListener(view -> {
            yerlesimsecildi();
        });

        rb_yatay.setOnClickListener(view -> {
            yerlesimsecildi();
        });
        lyt_tasarim_ekrana_yeni_alan_ekle.setOnClickListener(view -> {
            const_tasarim_bilgi_girisi.setVisibility(View.VISIBLE);
        });

        FrameLayout frm_tasarim_alani_kaydet = findViewById(R.id.frm_tasarim_alani_kaydet);

        frm_tasarim_alani_kaydet.setOnClickListener(view -> {
            optigiKaydetTamam();
        });

        FrameLayout frm_tsrm_aln_ekle = findViewById(R.id.frm_optik_tasarim_ekle);
        frm_tsrm_aln_ekle.setOnClickListener(view -> {
            // The new area's name is compared with exact, case-sensitive equals against live areas
            // only, so a deleted area's name can be used again.
            boolean ekleyelim = true;
            for (ClipArt clipArt : clipartListesi) {
                if (!clipArt.okumaAlaniBilgileriSinifi.isSilinmis_mi()) {
                    if (clipArt.okumaAlaniBilgileriSinifi.getAlan_adi().equals(et_alan_adi.getText().toString())) {
                        ekleyelim = false;
                    }
                }
            }
            if (ekleyelim) {
                const_tasarim_bilgi_girisi.setVisibility(View.GONE);

                alan_sayaci++;
                // The number and bitmap arguments are not read by alanEkleyelim; all its inputs
                // come from the form fields.
                alanEkleyelim(0, null);
            } else {
                String baslik = getString(R.string.alan_eklenmedi);
                String mesaj = getString(R.string.alan_eklenmedi_bilgi);
                yrdsnf.MesajGoster(Tasarim.this, baslik, mesaj,
                        false);
            }
        });

        FrameLayout frm_tsrm_aln_iptal = findViewById(R.id.frm_optik_tasarim_iptal);
        frm_tsrm_aln_iptal.setOnClickListener(view -> {
            const_tasarim_bilgi_girisi.setVisibility(View.GONE);
        });

        tv_tasarim_hazir_cvp_4 = findViewById(R.id.tv_tasarim_hazir_cvp_4);
        tv_tasarim_hazir_cvp_5 = findViewById(R.id.tv_tasarim_hazir_cvp_5);
        tv_tasarim_hazir_okulno = findViewById(R.id.tv_tasarim_hazir_okulno);
        tv_tasarim_hazir_tctelno = findViewById(R.id.tv_tasarim_hazir_tc);
        tv_tasarim_hazir_alfabe_tr = findViewById(R.id.tv_tasarim_hazir_alfabe_tr);
        tv_tasarim_hazir_alfabe_en = findViewById(R.id.tv_tasarim_hazir_alfabe_en);
        tv_tasarim_resimalani = findViewById(R.id.tv_tasarim_hazir_resimalani);

        tv_tasarim_hazir_cvp_4.setOnClickListener(view -> {
            hazirSecenekTiklandi(HAZIRAYARLAR.CevapSecenek4);
        });
        tv_tasarim_hazir_cvp_5.setOnClickListener(view -> {
            hazirSecenekTiklandi(HAZIRAYARLAR.CevapSecenek5);
        });
        tv_tasarim_hazir_okulno.setOnClickListener(view -> {
            hazirSecenekTiklandi(HAZIRAYARLAR.Okulno);
        });
        tv_tasarim_hazir_tctelno.setOnClickListener(view -> {
            hazirSecenekTiklandi(HAZIRAYARLAR.TcTelNo);
        });
        tv_tasarim_hazir_alfabe_tr.setOnClickListener(view -> {
            hazirSecenekTiklandi(HAZIRAYARLAR.AlfabeTR);
        });
        tv_tasarim_hazir_alfabe_en.setOnClickListener(view -> {
            hazirSecenekTiklandi(HAZIRAYARLAR.AlfabeEN);
        });
        tv_tasarim_resimalani.setOnClickListener(view -> {
            hazirSecenekTiklandi(HAZIRAYARLAR.ResimAlani);
        });

    }

    // HAZIROYGUN SIRALAMA: cvp4, cvp5, okulno, tcgsm, alfabetr, alfabeen, resimalani
    enum HAZIRAYARLAR {
        CevapSecenek4, CevapSecenek5, Okulno, TcTelNo, AlfabeTR, AlfabeEN, ResimAlani
    }

    /**
     * Fills characters, orientation, count label and count from a preset; the area name field is
     * left as it is. All seven enum constants have a case, so the starting defaults only matter
     * for a constant added later without one.
     */
    private void hazirSecenekTiklandi(HAZIRAYARLAR hazirayarlar) {
        String karakterler = "";
        String satirsutun = getString(R.string.str_sys);
        String satirsutun_sayisi = getString(R.string._10);
        boolean dikey_mi = false;

        switch (hazirayarlar) {
            case CevapSecenek4:
                karakterler = getString(R.string.abcd);
                satirsutun = getString(R.string.str_sys);
                satirsutun_sayisi = getString(R.string._20);
                dikey_mi = true;
                break;
            case CevapSecenek5:
                karakterler = getString(R.string.abcde);
                satirsutun = getString(R.string.str_sys);
                satirsutun_sayisi = getString(R.string._20);
                dikey_mi = true;
                break;
            // A horizontal preset: alanEkleyelim will take the rows from the length of the digit
            // string and the columns from this count.
            case Okulno:
                karakterler = getString(R.string.sayi010);
                satirsutun = getString(R.string.stn_sys);
                satirsutun_sayisi = getString(R.string._4);
                dikey_mi = false;
                break;
            case TcTelNo:
                karakterler = getString(R.string.sayi010);
                satirsutun = getString(R.string.stn_sys);
                satirsutun_sayisi = getString(R.string._11);
                dikey_mi = false;
                break;
            case AlfabeTR:
                karakterler = getString(R.string.alfabe_tr);
                satirsutun = getString(R.string.str_sys);
                satirsutun_sayisi = getString(R.string._1);
                dikey_mi = true;
                break;
            case AlfabeEN:
                karakterler = getString(R.string.alfabe_en);
                satirsutun = getString(R.string.str_sys);
                satirsutun_sayisi = getString(R.string._1);
                dikey_mi = true;
                break;
            case ResimAlani:
                // A single space gives a one-character string, so this vertical area gets exactly
                // one column.
                karakterler = " ";
                satirsutun = getString(R.string.str_sys);
                satirsutun_sayisi = getString(R.string._1);
                dikey_mi = true;
                break;
        }

        et_karakterler.setText(karakterler);
        // setChecked does not fire the radio buttons' click listeners, so the label is set
        // directly a few lines below rather than through yerlesimsecildi.
        rb_dikey.setChecked(dikey_mi);
        rb_yatay.setChecked(!dikey_mi);
        tv_satir_sutun_lbl.setText(satirsutun);
        et_satir_sutun_sayisi.setText(satirsutun_sayisi);
    }

    public void disableall() {
        // Only ClipArt children are touched; the frame's other children, such as the picture view,
        // are skipped.
        for (int i = 0; i < frm_tasarim_ana.getChildCount(); i++) {
            if (frm_tasarim_ana.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) frm_tasarim_ana.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Validates and serialises every live area, then saves; one area outside the picture stops the
     * whole save before anything is written.
     */
    private void optigiKaydetTamam() {
        // A name is needed because it becomes the storage key for both the text and the bitmap.
        if (optikAdi == null || optikAdi.length() < 1) {
            Toast.makeText(Tasarim.this, R.string.uygun_isim_gir, Toast.LENGTH_LONG).show();
            return;
        }

        StringBuilder optik_bilgileri = new StringBuilder();
        for (ClipArt clipArt : clipartListesi) {
            if (!clipArt.okumaAlaniBilgileriSinifi.isSilinmis_mi()) {
                // Ratios are recomputed from the area's current position before checking, so moves
                // made after the area was added count.
                clipArt.okumaAlaniBilgileriSinifi.oranlariHesapla();

                // alan optik resminin sınırları dışına taşıyorsa kaydetme
                if (clipArt.okumaAlaniBilgileriSinifi.getX_orani() < 0 ||
                        clipArt.okumaAlaniBilgileriSinifi.getY_orani() < 0 ||
                        (clipArt.okumaAlaniBilgileriSinifi.getX_orani() + clipArt.okumaAlaniBilgileriSinifi.getGenislik_orani()) >= 100 ||
                        (clipArt.okumaAlaniBilgileriSinifi.getY_orani() + clipArt.okumaAlaniBilgileriSinifi.getYukseklik_orani()) >= 100) {
                    // The ratios are compared against 100, so they are percentages of the picture;
                    // an area that reaches exactly 100 on the right or bottom edge is rejected
                    // too.
                    String baslik = getString(R.string.optik_tasti_bilgi);
                    String mesaj = getString(R.string.opt_kaydedilmedi);
                    yrdsnf.MesajGoster(Tasarim.this, mesaj, baslik,
                            false);

                    return;
                }

                // Each area is stamped with the current form name here, so renaming the form after
                // adding areas still saves the new name.
                clipArt.okumaAlaniBilgileriSinifi.optik_adi = optikAdi;

                // Each record has 13 fields in a fixed order: form name, area name, characters,
                // columns, rows, vertical flag (1 or 0), an empty field, x, y, width, height,
                // aspect ratio and form type. Fields are split by the semicolon resource, and each
                // record ends with the area-separator resource.
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.optik_adi).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.alan_adi).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.karakterleri).append(getString(R.string.noktalivirgul));
                // Columns come before rows here, the reverse of the order alanEkleyelim computes
                // them in, so a reader must split the fields in this order.
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.sutun_sayisi).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.satir_sayisi).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.dikey_yonlu ? "1" : "0").append(getString(R.string.noktalivirgul));
                // An empty placeholder keeps this seventh position present, so the later fields
                // stay at fixed indexes.
                optik_bilgileri.append("").append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.getX_orani()).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.getY_orani()).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.getGenislik_orani()).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.getYukseklik_orani()).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.getEnboyOrani()).append(getString(R.string.noktalivirgul));
                optik_bilgileri.append(clipArt.okumaAlaniBilgileriSinifi.getOptik_turu()).append(getString(R.string.kareisareti_okumalani_ayirici));
            }
        }

        // If every area was deleted, an empty string is still saved along with the bitmap.
        yrdsnf.yaz_default_optik_bilgileri(Tasarim.this, optik_bilgileri.toString(), optikAdi);
        yrdsnf.saveTempBitmap(Tasarim.this, bitmap_optik_resmi, optikAdi);

        Toast.makeText(Tasarim.this, R.string.kaydedildi, Toast.LENGTH_LONG).show();
        anaSayfayaDon();
    }

    /**
     * Vertical areas ask for a row count and horizontal ones for a column count; the other
     * dimension always comes from the number of characters.
     */
    private void yerlesimsecildi() {
        String lbl_adi = getString(R.string.kac_str);
        if (!rb_dikey.isChecked()) {
            lbl_adi = getString(R.string.kac_stn);
        }

        tv_satir_sutun_lbl.setText(lbl_adi);
    }

    /**
     * Maps a field key to its help text; any key not listed gets the generic description string.
     */
    private String balonBilgisiVer(String hangi_girdi) {
        String hangi_bilgi_mesaji = getString(R.string.aciklama_bilgi);
        switch (hangi_girdi) {
            case "alan_adi":
                hangi_bilgi_mesaji = getResources().getString(R.string.balon_alan_adi);
                break;
            case "karakterler":
                hangi_bilgi_mesaji = getResources().getString(R.string.balon_karakterler);
                break;
            case "satirsutun":
                hangi_bilgi_mesaji = getResources().getString(R.string.balon_satir_sutun);
                break;
            case "yerlesim":
                hangi_bilgi_mesaji = getResources().getString(R.string.balon_yerlesim);
                break;
            case "optik_adi":
                hangi_bilgi_mesaji = getResources().getString(R.string.balon_optik_adi);
                break;
        }

        return hangi_bilgi_mesaji;
    }

    /**
     * The count dialog gets an empty title; its help text still comes from balonBilgisiVer inside
     * optikAdiGirisiYap.
     */
    private void duzenlemeyeTiklandi(String duzenlenecek_alan) {
        Log.i("duzenletiklandi", "evet: " + duzenlenecek_alan);
        switch (duzenlenecek_alan) {
            case "alan_adi":
                optikAdiGirisiYap(duzenlenecek_alan, getString(R.string.oknck_alan_ad), et_alan_adi.getText().toString());
                break;
            case "karakterler":
                optikAdiGirisiYap(duzenlenecek_alan, getString(R.string.dairelerdeki_degerler), et_karakterler.getText().toString());
                break;
            case "satirsutun":
                String baslik = "";
                optikAdiGirisiYap(duzenlenecek_alan, baslik, et_satir_sutun_sayisi.getText().toString());
                break;
        }
    }

    /**
     * Builds one area from the current form fields. Example: vertical, count "20", characters
     * "ABCD" gives 20 rows and 4 columns; horizontal, count "4", with a 10-character string, gives
     * 10 rows and 4 columns.
     */
    private void alanEkleyelim(int i, Bitmap bitmap) {
        int satir_sayisi = 0, sutun_sayisi = 0;
        if (rb_dikey.isChecked()) {
            // Integer.parseInt needs the count field to hold digits; the dialog sets a number
            // keyboard for it, and a blank entry does not replace it.
            satir_sayisi = Integer.parseInt(et_satir_sutun_sayisi.getText().toString());
            sutun_sayisi = et_karakterler.length();
        } else {
            satir_sayisi = et_karakterler.length();
            sutun_sayisi = Integer.parseInt(et_satir_sutun_sayisi.getText().toString());
        }
        ClipArt clipArt;
        clipArt = new ClipArt(Tasarim.this,
                satir_sayisi, sutun_sayisi, rb_dikey.isChecked());

        // The area goes into the list and onto the frame before its info object is built, and the
        // picture view is passed along with it.
        clipartListesi.add(clipArt);

        frm_tasarim_ana.addView(clipArt);

        clipArt.bilgilerSinifiniOlustur(optikAdi, alan_sayaci, et_alan_adi.getText().toString(),
                et_karakterler.getText().toString(), sutun_sayisi, satir_sayisi, rb_dikey.isChecked(),
                iv_tasarim_optik_resmi, optik_turu);
    }

    /**
     * One dialog serves the form name and the three area fields; the key girilen_deger chooses the
     * help text, the keyboard type and, on OK, which value is updated.
     */
    private void optikAdiGirisiYap(final String girilen_deger, String baslik, String deger) {
        AlertDialog.Builder alert = new AlertDialog.Builder(Tasarim.this);

        alert.setTitle(baslik);

        // Create EditText
        View girisSatiri = LayoutInflater.from(Tasarim.this).inflate(R.layout.optik_adi_giris_kutusu, anakonst, false);
        final EditText input = girisSatiri.findViewById(R.id.input);
        // An empty current value leaves the input blank, with no prefill.
        if (deger.length() > 0) {
            input.setText(deger);
        }
        if (girilen_deger.equals("satirsutun")) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        TextView tv_input_bilgi = girisSatiri.findViewById(R.id.tv_giris_input_bilgi);
        tv_input_bilgi.setText(balonBilgisiVer(girilen_deger));

        alert.setView(girisSatiri);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // OK always passes the text on, even when empty; dialogGirisiYalildiDegeriYaz then
                // handles blank input for each field.
                dialogGirisiYalildiDegeriYaz(girilen_deger, input.getText().toString());

            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                // Cancelling with text typed, or on any field except the form name, changes
                // nothing.
                if (input.getText() == null || input.getText().toString().trim().length() < 1) {
                    // This only runs when the dialog is cancelled with empty input. With 3 stored
                    // images and a random 42 the name becomes "Optik31_42". Other fields keep
                    // their value.
                    if (girilen_deger.equals("optik_adi")) {
                        List<String> optik_resmi_olanlar = yrdsnf.getirOptikResimlerininListesi(Tasarim.this);
                        // The generated name still goes through dialogGirisiYalildiDegeriYaz,
                        // which adds a further suffix if it matches a stored name.
                        optikAdi = "Optik" + optik_resmi_olanlar.size() + "1_" + new Random().nextInt(10000);

                        dialogGirisiYalildiDegeriYaz(girilen_deger, optikAdi);
                    }
                }
            }
        });

        alert.show();
    }

    /**
     * Writes a confirmed dialog value into the field that girilen_deger names.
     */
    private void dialogGirisiYalildiDegeriYaz(String girilen_deger, String s) {
        switch (girilen_deger) {
            case "optik_adi":
                optikAdi = s;
                // A blank name becomes "Optik", so a save never finds an empty name after this
                // dialog.
                if (optikAdi.trim().length() < 1) optikAdi = "Optik";

                // If the name matches a stored one, a random suffix from 0 to 9999 is added once,
                // for example "Sinav" becoming "Sinav_517"; the suffixed name is not checked
                // again.
                String ek = yrdsnf.getirOptikResimlerininListesi(Tasarim.this).contains(optikAdi) ? "_" + new Random().nextInt(10000) : "";
                optikAdi = optikAdi + ek;

                tv_optik_adi.setText(optikAdi);
                break;
            case "alan_adi":
                // Area name and characters accept any text, empty included; an empty character
                // string gives an area with zero rows or columns.
                et_alan_adi.setText(s);
                break;
            case "karakterler":
                et_karakterler.setText(s);
                break;
            case "satirsutun":
                // A blank count keeps the previous one, since alanEkleyelim parses it.
                if (s.trim().length() > 0)
                    et_satir_sutun_sayisi.setText(s);
                break;
        }
    }

    private void anaSayfayaDon() {
        Intent anaAct = new Intent(Tasarim.this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities above
        // it, so the designer leaves the back stack when it is above that MainActivity.
        anaAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(anaAct);
    }
}
