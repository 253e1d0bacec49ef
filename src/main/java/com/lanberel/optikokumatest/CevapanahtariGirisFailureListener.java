/*
 * Failure callback for a Play services Task started with a Cevapanahtari_giris; the exception is
 * ignored and the activity shows the same hata / vr_yuklenemedi dialog it uses for failed uploads.
 */
package com.lanberel.optikokumatest;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class CevapanahtariGirisFailureListener implements OnFailureListener{

    final Cevapanahtari_giris activity;

    CevapanahtariGirisFailureListener(Cevapanahtari_giris cevapanahtari_giris)
    {
        this.activity=cevapanahtari_giris;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.yrdsnf.MesajGoster(activity,activity.getString(R.string.hata),
                activity.getString(R.string.vr_yuklenemedi),false);
    }
}
