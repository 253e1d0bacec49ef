/*
 * Redeems and registers codes stored as children of the "prmsynlr" node in Firebase Realtime
 * Database. sunucudanOku reads that node once. When a child's key equals the given code, it passes
 * that child's TanitimKoduSnf to tanitimIsleminiSonuclandir, which adds the code's count to the
 * locally stored reading allowance, marks the code used and writes it back through
 * sunucuyaYazGuncelle. sunucuyaTatitimYaz parses a three-part code string and stores it as a new,
 * usable entry. Results reach the user through YardimciSinif messages or toasts.
 */
package com.lanberel.optikokumatest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class FB_Veritabani_Snf {

    YardimciSinif yrdsnf;

    public void sunucudanOku(final Context context, final String prmkodu){
        // yrdsnf is created lazily in each entry point, since nothing else sets it.
        if (yrdsnf==null){
            yrdsnf=new YardimciSinif();
        }
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("prmsynlr");

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The whole node is fetched and its children compared key by key; a matching key
                // whose value deserializes to null is passed over, so the loop continues and can
                // end in the not-found message.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    String dbKeyValue = snapshot.getKey();

                    if (Objects.equals(dbKeyValue, prmkodu)) {

                        // Veritabanından veriyi oku
                        TanitimKoduSnf tntmKoduSnf = snapshot.getValue(TanitimKoduSnf.class);

                        if (tntmKoduSnf != null) {
                            // Veriyi bulduğunuzda, işlemleri gerçekleştirin
                            tanitimIsleminiSonuclandir(context,tntmKoduSnf);

                            // Returning here skips the not-found message, which is shown only when
                            // no child both matched and deserialized.
                            return; // Eşleşme bulunduğu için döngüyü sonlandır
                        }

                    }
                }

                // Döngü bittiğinde eşleşme bulunamadıysa bu kısma gelinir

                // Eşleşme bulunamadı, burada ana iş parçacığı üzerinde işum yapılıyor
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        yrdsnf.MesajGoster(context,context.getString(R.string.kyt_yok),
                                context.getString(R.string.kod_gecerli_dgl),false);
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // Hata mesajı ana iş parçacığı üzerinde gösteriliyor
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        yrdsnf.MesajGoster(context,context.getString(R.string.hata),
                                context.getString(R.string.internet_yok),false);
                    }
                });

            }
        });
    }

    private void tanitimIsleminiSonuclandir(Context context, TanitimKoduSnf tntmKoduSnf){
        if (yrdsnf==null){
            yrdsnf=new YardimciSinif();
        }
        // Kodun kullanılabilir olup olmadığını kontrol et
        if (!tntmKoduSnf.isUygunmu()) {
            // Kod zaten kullanılmış
            Toast.makeText(context, R.string.kod_kullanilmis, Toast.LENGTH_LONG).show();
            return;
        }

        // İşlemleri gerçekleştir
        int tanitim_bilgisi=tntmKoduSnf.getHakAdet();


        // The allowance grows by the code's count: a stored 10 and a code worth 5 leave 15.
        int mevcutHak=yrdsnf.default_okumahakki_oku(context);
        yrdsnf.default_okumahakki_yaz(context,(mevcutHak+tanitim_bilgisi));

        // Kodu kullanılmış olarak işaretle
        tntmKoduSnf.setUygunmu(false);
        sunucuyaYazGuncelle(context,tntmKoduSnf);

        Toast.makeText(context, R.string.kod_islendi, Toast.LENGTH_LONG).show();
    }

    public void sunucuyaTatitimYaz(Context context, String tntmKodu) {
        if (yrdsnf==null){
            yrdsnf=new YardimciSinif();
        }
        // The input must split into exactly three parts on the separator from resources: a prefix
        // that must equal "158", an identifier, and a count; a non-numeric count makes
        // Integer.parseInt throw NumberFormatException to the caller.
        String[] parts = tntmKodu.split(context.getString(R.string.noktalivirgul));

        if (parts.length != 3) {
            // Geçersiz format, kullanıcıya hatalı kod mesajı gösterilir.
            Toast.makeText(context, R.string.hatalikod, Toast.LENGTH_LONG).show();
            return;
        }

        // Verileri değişkenlere atayın
        String prmcode = parts[0]; // "158"
        if (!prmcode.equals("158")){
            // Hatalı Kod
            Toast.makeText(context, "Hatalı Kod!", Toast.LENGTH_LONG).show();
            return;
        }
        String uuid = parts[1];
        int bilgi = Integer.parseInt(parts[2]);

        // New entries start with the usable flag set to true.
        sunucuyaYazGuncelle(context, new TanitimKoduSnf(uuid,bilgi,true));
    }

    public void sunucuyaYazGuncelle(Context context, TanitimKoduSnf tanitimKoduSnf){
        if (yrdsnf==null){
            yrdsnf=new YardimciSinif();
        }
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("prmsynlr");

        // setValue replaces whatever is stored under the code's key, so the same method serves
        // both new and updated entries.
        databaseReference.child(tanitimKoduSnf.getTntmKodu()).setValue(tanitimKoduSnf)
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    yrdsnf.MesajGoster(context,context.getString(R.string.basarili),
                            context.getString(R.string.tanimlandi),false);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    yrdsnf.MesajGoster(context,context.getString(R.string.hata),
                            context.getString(R.string.vr_yuklenmedi),false);
                }
            });
    }

}
