/*
 * Success callback for a Task with no result value. It joins the record's exam name and code with
 * noktalivirgul, passes that entry to gonderilenCevapKodlarinidosyayaKaydet, then copies the code
 * to the clipboard and tells the user, the same steps gonderim_Sonucu takes after a Retrofit
 * upload.
 */
package com.lanberel.optikokumatest;

import com.google.android.gms.tasks.OnSuccessListener;

class CevapanahtariGirisSuccessListener implements OnSuccessListener<Void> {

    final Cevapanahtari_giris activity;
    final VT_fb_sinifi tumalinanbilgiler;

    CevapanahtariGirisSuccessListener( Cevapanahtari_giris cevapanahtari_giris, VT_fb_sinifi tumalinanbilgiler) {
        this.activity=cevapanahtari_giris;
        this.tumalinanbilgiler=tumalinanbilgiler;
    }

    @Override
    public void onSuccess(Void unused) {

        String kayitAdi=tumalinanbilgiler.getSinavAdi()+activity.getString(R.string.noktalivirgul)+
                tumalinanbilgiler.getCevapKodu();

        activity.yrdos.gonderilenCevapKodlarinidosyayaKaydet(kayitAdi);
        activity.cevapKodunuPanoyaKopyalaveBilgiVer(tumalinanbilgiler.getCevapKodu());
    }
}
