/*
 * Firebase listener for one code lookup: onDataChange stores the snapshot's child count on the
 * activity, which yuklemeOnayiVerildi later appends to new security codes, then scans the children
 * for the key equal to cevapKodu. The first match that deserializes to a non-null VT_fb_sinifi is
 * saved through vt_fb_verisiniDosyalaraKaydet and ends the scan; otherwise, and on cancellation, a
 * runnable holding this listener is posted to the main looper to show the matching dialog.
 */
package com.lanberel.optikokumatest;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

class CevapanahtariGirisValueListener implements ValueEventListener {
    final Cevapanahtari_giris activity;
    final String cevapKodu;

    CevapanahtariGirisValueListener(Cevapanahtari_giris cevapanahtari_giris, String cevaplar) {
        this.activity=cevapanahtari_giris;
        this.cevapKodu=cevaplar;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {

        VT_fb_sinifi tumalinanbilgiler;
        activity.mevcutFBkayitCocukSayisi=(int)snapshot.getChildrenCount();

        for (DataSnapshot childSnapshot : snapshot.getChildren())
        {
            String kod=childSnapshot.getKey();
            // Objects.equals accepts a null key or code, and a null code matches only a null key.
            if(Objects.equals(kod, cevapKodu))
            {

                tumalinanbilgiler=childSnapshot.getValue(VT_fb_sinifi.class);
                if(tumalinanbilgiler!=null)
                {

                    activity.vt_fb_verisiniDosyalaraKaydet(tumalinanbilgiler);
                    return;
                }

            }



        }
        new Handler(Looper.getMainLooper()).post(new CevapanahtariGirisNotFoundRunnable(this));
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {
        new Handler(Looper.getMainLooper()).post(new CevapanahtariGirisCancelledRunnable(this));
    }
}
