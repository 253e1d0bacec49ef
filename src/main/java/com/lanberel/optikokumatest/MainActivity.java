/*
 * Shows the main menu, asks the helper to check write permission, starts the banner ad, then binds
 * each menu frame to open its screen. The answer key and reading entries both start
 * Cevapanahtari_giris and differ only by the boolean extra they set, "cevapanahtariicin" or
 * "degerlendirmeicin", which is how the two flows are told apart on arrival.
 */
package com.lanberel.optikokumatest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

/**
 * Ana menü: tasarım, cevap anahtarları, okuma, sonuçlar, ayarlar ve market ekranlarını açar.
 */
public class MainActivity extends AppCompatActivity {

    public static final int YAZMA_IZNI_STORAGE_PERMISSION_CODE = 101;

    YardimciSinif yrdsnf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before reklamlariBaslat runs, because that method reads the stored purchase
        // flags through it.
        yrdsnf = new YardimciSinif();
        yrdsnf.yazmaizniKontrol(this);

        reklamlariBaslat();

        findViewById(R.id.frm_ana_tasarim).setOnClickListener(v ->
                startActivity(new Intent(this, Tasarim_Giris.class)));

        findViewById(R.id.frm_ana_cevapanahtari).setOnClickListener(v -> {
            Intent intent = new Intent(this, Cevapanahtari_giris.class);
            intent.putExtra("cevapanahtariicin", true);
            startActivity(intent);
        });

        findViewById(R.id.frm_ana_oku).setOnClickListener(v -> {
            Intent intent = new Intent(this, Cevapanahtari_giris.class);
            intent.putExtra("degerlendirmeicin", true);
            startActivity(intent);
        });

        findViewById(R.id.frm_ana_sonuclar).setOnClickListener(v ->
                startActivity(new Intent(this, Sonuclar_giris.class)));

        findViewById(R.id.frm_ana_ayarlar).setOnClickListener(v ->
                startActivity(new Intent(this, Ayarlar.class)));

        findViewById(R.id.frm_ana_market).setOnClickListener(v ->
                startActivity(new Intent(this, Market.class)));
    }

    private void reklamlariBaslat() {
        // Test cihazları ilk yüklemeden önce bildirilmeli.
        AdMobManager.admob_reklam_reqConfigTestCihazlariicin();
        AdMobManager reklamYoneticisi = AdMobManager.getInstance();
        // Ads count as removed when either stored flag, the ad-free purchase or the subscription,
        // is true; the flag is set before init and showAdBanner are called.
        reklamYoneticisi.setReklamKaldirilmis(yrdsnf.default_reklam_oku(this) || yrdsnf.default_abonelik_oku(this));
        reklamYoneticisi.init(this, AdSize.BANNER);
        FrameLayout frm_reklam = findViewById(R.id.frm_reklam);
        reklamYoneticisi.showAdBanner(frm_reklam);
    }
}
