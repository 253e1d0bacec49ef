/*
 * Lets the user pick one of four optic layouts; each frame opens KameraKullan carrying that
 * layout's code under "optik_turu" and the "tasarimicin" flag this screen itself received.
 */
package com.lanberel.optikokumatest;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Okuma alanı tanımlanacak optiğin türünü seçtirir ve kamerayı o türle açar.
 */
public class Optikcesidi_sec extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optikcesidi_sec);

        turuBagla(R.id.frm_optik_turu_cerceve, YardimciSinif.OPTIK_TURU.CERCEVE);
        turuBagla(R.id.frm_optik_turu_kare_dort, YardimciSinif.OPTIK_TURU.KARE_DORT);
        turuBagla(R.id.frm_optik_turu_kare_alti, YardimciSinif.OPTIK_TURU.KARE_ALTI);
        turuBagla(R.id.frm_optik_turu_kilavuz, YardimciSinif.OPTIK_TURU.KILAVUZ_CIZGILI);
    }

    private void turuBagla(int id, YardimciSinif.OPTIK_TURU tur) {
        findViewById(id).setOnClickListener(v -> {
            Intent intent = new Intent(this, KameraKullan.class);
            // Read from this screen's intent at tap time with a default of false, so a launch
            // without the extra passes the camera a non-design flag.
            intent.putExtra("tasarimicin", getIntent().getBooleanExtra("tasarimicin", false));
            intent.putExtra("optik_turu", tur.getTurKodu());
            startActivity(intent);
        });
    }
}
