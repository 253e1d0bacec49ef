/*
 * Shows one report for a chosen exam. onCreate reads the report code and the exam name from the
 * launching intent. islemeBasla then loads that exam's result lines and builds a SinavKarnesi_Ozet
 * from them. Depending on the code, it either adds the view that object returns to the scrolling
 * layout or asks it to prepare a spreadsheet report. A progress dialog stays up while this loading
 * runs on the main thread.
 */
package com.lanberel.optikokumatest;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanberel.optikokumatest.sonuckarneleri.SinavKarnesi_Ozet;

import java.util.List;

public class Sonucekrani extends AppCompatActivity {

    private String SECILEN_KARNE_TURU = "", SECILI_SINAV = "";
    YardimciSinif yrdsnf;
    YardimciOkumaYazmaSinifi yrdos;

    LinearLayout lyt_sonuclar_skrol;
    SinavKarnesi_Ozet karnesnf;

    /**
     * Maps each report kind to the short code sent as the "karne" extra. Sonuclar_giris sends
     * these same codes, so changing one code stops islemeBasla from matching it.
     */
    enum KARNETURU {
        TEKLI("tek"), GENEL("genel"), EXCEL_1("wx1");
        private String turAdi;

        KARNETURU(String turAdi) {
            this.turAdi = turAdi;
        }

        String getKarneAdi() {
            return turAdi;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sonucekrani);

        reklamYukle();

        SECILEN_KARNE_TURU = getIntent().getStringExtra("karne");
        SECILI_SINAV = getIntent().getStringExtra("sinav");

        yrdos = new YardimciOkumaYazmaSinifi(this);
        yrdsnf = new YardimciSinif();

        lyt_sonuclar_skrol = findViewById(R.id.lyt_sonucekrani_sonuclar_skrl);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog progressDialogVeriIslemeBasladi = new ProgressDialog(Sonucekrani.this);
                progressDialogVeriIslemeBasladi.setMessage(getString(R.string.yukleniyor));
                progressDialogVeriIslemeBasladi.show();

                // Posting the work as a separate message lets the current message finish, so the
                // dialog can be shown before islemeBasla occupies the main thread. The dialog is
                // dismissed in the same posted message once that work returns.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        islemeBasla();
                        progressDialogVeriIslemeBasladi.dismiss();
                    }
                });
            }
        });
    }

    private void islemeBasla() {
        List<String> sonucSatirlari = yrdos.sonucDosyasininSatirlari(SECILI_SINAV);
        karnesnf = new SinavKarnesi_Ozet(Sonucekrani.this, sonucSatirlari, SECILI_SINAV);

        // A code that matches none of the three kinds adds no view and prepares no report, which
        // leaves the screen empty.
        if (SECILEN_KARNE_TURU.equals(KARNETURU.TEKLI.getKarneAdi()))
            lyt_sonuclar_skrol.addView(karnesnf.karneTekli());
        else if (SECILEN_KARNE_TURU.equals(KARNETURU.GENEL.getKarneAdi()))
            lyt_sonuclar_skrol.addView(karnesnf.karneSinifOzet_2());
        else if (SECILEN_KARNE_TURU.equals(KARNETURU.EXCEL_1.getKarneAdi()))
            karnesnf.excelKarnesiHazirla_1();
    }

    private void reklamYukle() {
        FrameLayout frameLayout = findViewById(R.id.frm_reklam);
        AdMobManager.getInstance().showAdBanner(frameLayout);
    }
}
