/*
 * Entry screen for form design: it shows a banner ad and wires three tiles. One opens
 * Optikcesidi_sec and one opens the saved-form list, both with "tasarimicin" set to true, and the
 * third opens Yenioptikyap. For the last two tiles an interstitial is requested through
 * AdMobManager right after the next screen is started.
 */
package com.lanberel.optikokumatest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Tasarim_Giris extends AppCompatActivity {

    FrameLayout frm_tasarimgiris_kamera, frm_tsarimgiris_kayitlilar, frm_yenioptiktasarim;
    YardimciSinif yrdsnf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasarim_giris);

        // Called after setContentView, because it looks up the banner container in this layout.
        reklamYukle();

        yrdsnf = new YardimciSinif();

        frm_tasarimgiris_kamera = findViewById(R.id.frm_tasarim_giris_kamera);
        frm_tasarimgiris_kamera.setOnClickListener(v -> {
            Intent intent = new Intent(Tasarim_Giris.this, Optikcesidi_sec.class);
            intent.putExtra("tasarimicin", true);
            startActivity(intent);
        });

        frm_tsarimgiris_kayitlilar = findViewById(R.id.frm_tasarim_giris_kayitlilar);
        frm_tsarimgiris_kayitlilar.setOnClickListener(v -> {
            Intent intent = new Intent(Tasarim_Giris.this, TasarimKayitliOptikListesi.class);
            // With this flag set, the list opens the design screen when a form is tapped.
            intent.putExtra("tasarimicin", true);
            startActivity(intent);
            AdMobManager.getInstance().showGecisReklami(Tasarim_Giris.this);
        });

        frm_yenioptiktasarim = findViewById(R.id.frm_yenioptikyap);
        frm_yenioptiktasarim.setOnClickListener(v -> {
            Intent intent = new Intent(Tasarim_Giris.this, Yenioptikyap.class);
            startActivity(intent);
            AdMobManager.getInstance().showGecisReklami(Tasarim_Giris.this);
        });



    }

    private void reklamYukle(){
        // banner reklamı gösteriliyor
        FrameLayout banner_ad_container = findViewById(R.id.frm_reklam);
        AdMobManager.getInstance().showAdBanner(banner_ad_container);
    }
}
