/*
 * Lists the saved exam result files and lets the user pick one, open a report of a chosen kind for
 * it, or delete it. kayitliSinavlariOkuveYaz builds one TextView per file. A tap stores that
 * file's name in SECILI_SINAV and highlights the row, while a long press asks for confirmation
 * before deleting. The three report buttons pass a Sonucekrani.KARNETURU code and the selected
 * name to Sonucekrani. Before that, they check that the list is not empty and that a name is
 * selected.
 */
package com.lanberel.optikokumatest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class Sonuclar_giris extends AppCompatActivity {

    /**
     * Static, so the value outlives this activity instance and stays set when the screen is
     * reopened in the same process. An empty string means nothing is selected.
     */
    private static String SECILI_SINAV = "";
    YardimciOkumaYazmaSinifi yrdos;
    YardimciSinif yrdsnf;
    private TextView tv_sonuclar_rapor_genel, tv_sonuclar_rapor_tek, tv_sonuc_giris_excel_1;
    LinearLayout lyt_mevcutsinavlar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sonuclar_giris);

        yrdos = new YardimciOkumaYazmaSinifi(this);
        yrdsnf = new YardimciSinif();
        lyt_mevcutsinavlar = findViewById(R.id.lyt_sonuclar_giris_mevcut_sinavlar);

        tv_sonuclar_rapor_tek = findViewById(R.id.tv_sonuclar_rapor_tek);
        tv_sonuclar_rapor_genel = findViewById(R.id.tv_sonuclar_rapor_genel);
        tv_sonuc_giris_excel_1 = findViewById(R.id.tv_sonuc_giris_excel_1);

        tv_sonuclar_rapor_tek.setOnClickListener(view -> karneSecildi(Sonucekrani.KARNETURU.TEKLI.getKarneAdi()));
        tv_sonuclar_rapor_genel.setOnClickListener(view -> karneSecildi(Sonucekrani.KARNETURU.GENEL.getKarneAdi()));
        tv_sonuc_giris_excel_1.setOnClickListener(view -> karneSecildi(Sonucekrani.KARNETURU.EXCEL_1.getKarneAdi()));

        TextView tv_sonuclar_rapor_sunucu = findViewById(R.id.tv_sonuclar_rapor_sunucu);
        // The server report button only shows a toast.
        tv_sonuclar_rapor_sunucu.setOnClickListener(view -> Toast.makeText(Sonuclar_giris.this, getString(R.string.yakinda ), Toast.LENGTH_LONG).show());

        kayitliSinavlariOkuveYaz();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reklamYukle();
    }

    private void karneSecildi(String karneTuru) {
        // The empty list is checked first, so with no saved results the user sees that message
        // rather than the no-selection one.
        if (lyt_mevcutsinavlar.getChildCount() == 0) {
            String baslik = getString(R.string.sonuc_yok );
            String mesaj = getString(R.string.sonuc_bilgisi_yok );
            yrdsnf.MesajGoster(this, baslik, mesaj, true);
            return;
        }

        if (SECILI_SINAV.equals("")) {
            String baslik = getString(R.string.sinav_secilmedi );
            String mesaj = getString(R.string.sinav_sec_soldan );
            yrdsnf.MesajGoster(this, baslik, mesaj, false);
            return;
        }

        Intent sonucekrani = new Intent(this, Sonucekrani.class);
        sonucekrani.putExtra("karne", karneTuru);
        sonucekrani.putExtra("sinav", SECILI_SINAV);
        startActivity(sonucekrani);
    }

    private void kayitliSinavlariOkuveYaz() {
        // Clears the list first so that rebuilding it after a delete does not duplicate rows.
        lyt_mevcutsinavlar.removeAllViews();
        YardimciOkumaYazmaSinifi yrdos = new YardimciOkumaYazmaSinifi(this);
        for (String sinavAdi : yrdos.sinavSonucuDosyalarininListesi()) {
            TextView tv = yrdsnf.tvGetir(this);
            tv.setText(sinavAdi);
            tv.setOnClickListener(view -> mevcutSonucSecildi(sinavAdi));

            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    satirSilmeyeBasildi(sinavAdi);
                    // Returning true consumes the long press, so the click listener does not also
                    // select the row.
                    return true;
                }
            });

            lyt_mevcutsinavlar.addView(tv);
        }
    }

    private void mevcutSonucSecildi(String sinavAdi) {
        SECILI_SINAV = sinavAdi;

        // Rows are matched by their text. After each tap, every row gets either the selected or
        // the unselected background.
        for (int i = 0; i < lyt_mevcutsinavlar.getChildCount(); i++) {
            TextView tv = (TextView) lyt_mevcutsinavlar.getChildAt(i);

            if (tv.getText().toString().equals(SECILI_SINAV))
                tv.setBackgroundResource(R.drawable.shape_zemin_grimsi);
            else
                tv.setBackgroundResource(R.drawable.shape_cerceve_gri);
        }
    }

    private void satirSilmeyeBasildi(String sinavAdi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message =  getString(R.string.silme_onayi_okunmusveriler );
        builder.setTitle(getString(R.string.silme_onayi_baslik ));
        builder.setMessage(message);
        // Deletion runs only from the positive button. The negative button just closes the dialog.
        builder.setPositiveButton(R.string.sil_evet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                silmeOnayiVerildiSil(sinavAdi);
            }
        });

        builder.setNegativeButton(R.string.silme_hayir, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void silmeOnayiVerildiSil(String secilisinav) {
        // The list is rebuilt only when the text file was deleted. The image deletion below runs
        // in both cases.
        if (yrdos.sinavSonucTxtBelgesiniSil(secilisinav)) {
            // A deleted exam can no longer be the selected one.
            if (secilisinav.equals(SECILI_SINAV))
                SECILI_SINAV = "";
            Toast.makeText(Sonuclar_giris.this,  R.string.silindi , Toast.LENGTH_SHORT).show();
            kayitliSinavlariOkuveYaz();
        } else {
            Toast.makeText(Sonuclar_giris.this,  R.string.silinmedi , Toast.LENGTH_SHORT).show();
        }
        yrdsnf.sinavSonuclariniSilResimler(this, secilisinav);
    }

    private void reklamYukle() {
        FrameLayout frameLayout = findViewById(R.id.frm_reklam);
        AdMobManager.getInstance().showAdBanner(frameLayout);
    }
}
