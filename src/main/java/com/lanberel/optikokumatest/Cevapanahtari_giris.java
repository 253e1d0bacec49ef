/*
 * Screen that lists the exams saved on the device and moves answer-key records between the device
 * and a remote service. Tapping a listed exam opens either the answer-key editor or the camera
 * reader, depending on the cevapanahtariicin extra; a long press offers clone, delete or upload.
 * Upload and clone both build a VT_fb_sinifi from the exam's files and its optical layout
 * settings. Downloading sends an entered code and hands a found record to
 * vt_fb_verisiniDosyalaraKaydet, which writes it back as a new local exam and refreshes the list.
 */
package com.lanberel.optikokumatest;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lanberel.optikokumatest.api.APIService;
import com.lanberel.optikokumatest.api.APIUrl;
import com.lanberel.optikokumatest.api.ServisSonucu;
import com.lanberel.optikokumatest.api.ServisTelefondanGelen;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Cevapanahtari_giris extends AppCompatActivity {
ConstraintLayout anakonst;
LinearLayout lyt_mevcutsinavlar,linearLayout_cvpgiris_genel;
FrameLayout frm_sunucudan_ayarlari_al;
/**
 * Both flags come from the launching intent in onCreate and default to false; cevapanahtariicin
 * decides which screen a tapped exam opens and which texts the header shows.
 */
private boolean degerlendirmeicin=false;
private boolean cevapanahtariicin=false;

YardimciSinif yrdsnf;
YardimciOkumaYazmaSinifi yrdos;
/**
 * Child count of the last Firebase snapshot seen by CevapanahtariGirisValueListener; it stays 0
 * until that listener runs and is appended to each generated security code in yuklemeOnayiVerildi.
 */
int mevcutFBkayitCocukSayisi=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cevapanahtari_giris);

        reklamYukle();

        yrdsnf=new YardimciSinif ();
        yrdos=new YardimciOkumaYazmaSinifi(this);
        cevapanahtariicin=getIntent().getBooleanExtra("cevapanahtariicin",false);
        degerlendirmeicin=getIntent().getBooleanExtra("degerlendirmeicin",false);

        linearLayout_cvpgiris_genel=findViewById(R.id.linearLayout_cvpgiris_genel);
        anakonst=findViewById(R.id.const_cevapgiris_ana_lyt);

        FrameLayout frmbtnelligir=findViewById(R.id.frm_ca_giris_ellegir);
        // The manual-entry button forwards both mode flags unchanged to
        // TasarimKayitliOptikListesi.
        frmbtnelligir.setOnClickListener(view -> {
            Intent intent=new Intent(this,TasarimKayitliOptikListesi.class);
            intent.putExtra("cevapanahtariicin",cevapanahtariicin);
            intent.putExtra("degerlendirmeicin",degerlendirmeicin);
            startActivity(intent);
        });


        // When cevapanahtariicin is false the new-entry tile and the header get a different icon
        // and texts; otherwise the layout's defaults stay.
        if(!cevapanahtariicin)
        {
            ImageView iv=findViewById(R.id.iv_ca_giris_yeni);
            TextView tvcagiris=findViewById(R.id.tv_ca_giris_yeni);
            TextView tvagiris=findViewById(R.id.tv_ca_giris_ustbaslik);

            iv.setImageResource(R.drawable.tel_oku);
            tvcagiris.setText(getString(R.string.ca_giris_cevapsiz_optik_oku));
            tvagiris.setText(R.string.ca_giris_ustbaslik_degerlendirme);



        }
        this.frm_sunucudan_ayarlari_al=findViewById(R.id.frm_cevapgiris_sunucudan_al);
        // Opens the code-entry dialog with nothing prefilled; confirming it starts the download
        // path through sunucudanOku.
        this.frm_sunucudan_ayarlari_al.setOnClickListener(view -> cevapKoduGirisiYapinputPopup(getString(R.string.cvp_kd_gir),""));

        FrameLayout frmgnckodlar=findViewById(R.id.frm_cevapgiris_sag_ust);
        frmgnckodlar.setOnClickListener(view -> {
            // Reads back the entries that gonderilenCevapKodlarinidosyayaKaydet stored after
            // earlier uploads and shows them in one dialog.
            String cevaplar= yrdos.gonderilenCevapKodlarinidosyayaKaydetOku();
            yrdsnf.MesajGoster(this,getString(R.string.ykdgn_kodlar),cevaplar,false);

        });


        kayitliSinavlariOkuveYaz();

            }

    /**
     * Rebuilds the exam list from scratch; removeAllViews runs first, so calling this again after
     * a delete or a save does not duplicate rows.
     */
    private void kayitliSinavlariOkuveYaz()
    {
        this.lyt_mevcutsinavlar=findViewById(R.id.lyt_cevapanahtari_giris_mevcut_sinavlar);
        this.lyt_mevcutsinavlar.removeAllViews();

        YardimciOkumaYazmaSinifi yrdos=new YardimciOkumaYazmaSinifi(this);
        // Passing true asks for the list of exam names; names that are empty or spelled null in
        // any of the three casings are skipped below.
        List<String> mevcutsinavlar=yrdos.dosyalarinListesi(true,"");

        for (String sinavAdi:mevcutsinavlar)
        {
            if(!sinavAdi.equals("") && !sinavAdi.equals("null") && !sinavAdi.equals("NULL") && !sinavAdi.equals("Null"))
            {
                TextView tv=yrdsnf.tvGetir(this);
                tv.setText(sinavAdi);

                // A tap opens the exam, a long press shows the clone, delete and upload menu for
                // that name.
                tv.setOnClickListener(view -> mevcutTestSecildi(sinavAdi));

                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showPopupMenu(v,sinavAdi);


                        // Returning true consumes the long press, so no normal click follows it.
                        return true;
                    }
                });


                lyt_mevcutsinavlar.addView(tv);
            }

        }
    }


    /**
     * Reads the exam's default answer key from the first file in its folder, so the folder must
     * list at least one file, then starts the next screen with the optik and exam names.
     */
    private void mevcutTestSecildi(String sinavAdi)
    {
        //cevap anahtari oku sonra o türe göre uygun optiği bulalım...
        YardimciOkumaYazmaSinifi dosyayardimcisi=new YardimciOkumaYazmaSinifi(this);
        List<String> dsylistesi=dosyayardimcisi.dosyalarinListesi(false,sinavAdi);
        CevapAnahtariSnf cvpSnf=yrdsnf.oku_default_cevapanahtari(this,sinavAdi,dsylistesi.get(0));

        Intent intent;
        if(cevapanahtariicin)
        {
             intent =new Intent(this,CevapAnahtari.class);

        }else
        {
            intent =new Intent(this,KameraKullan.class);

            //optik bilgilerini okuyalım...
            String optikbilgileri=yrdsnf.oku_default_optik_bilgileri(this,cvpSnf.getOptik_adi());

            String [] bilgilersatir=optikbilgileri.split(getString(R.string.kareisareti_okumalani_ayirici));

            if(bilgilersatir.length>0 && bilgilersatir[0].length()>0)
            {
                String[] bilgiler=bilgilersatir[0].split(getString(R.string.noktalivirgul));
                // Field 11 is the aspect ratio and field 12 the optik type: with 12 fields only
                // the ratio is sent and the type falls back to CERCEVE, with 13 or more both come
                // from the record, and if the first section is empty neither extra is set.
                if(bilgiler.length>=12){ intent.putExtra("enboyorani", Float.parseFloat(bilgiler[11])); }//en boy oranı...
                if(bilgiler.length>=13){ intent.putExtra("optik_turu", Integer.parseInt(bilgiler[12])); }//optik_turu
                else{intent.putExtra("optik_turu", YardimciSinif.OPTIK_TURU.CERCEVE.getTurKodu()); }//optik_turu
            }
        }
        intent.putExtra("optikadi",cvpSnf.getOptik_adi());
        intent.putExtra("sinavinadi",sinavAdi);
        startActivity(intent);
    }


    /**
     * Clone and cancel break out to return true, delete and upload return true directly, and any
     * other item returns false so it counts as unhandled.
     */
    public void showPopupMenu(View v,String sinavAdi) {


        PopupMenu popupMenu = new PopupMenu(Cevapanahtari_giris.this, v);
        popupMenu.inflate(R.menu.cevaplar_popup_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {


                    case R.id.menu_klonla:
                        satirKlonlamayaBasildi(sinavAdi);
                        break;

                    case R.id.menu_iptal:
                        break;

                    case R.id.menu_bilgileri_sil:
                        satirSilmeyeBasildi(sinavAdi);
                        return true;

                    case R.id.menu_sunucuya_yukle:
                        sunucuyaYuklemeSecildi(sinavAdi);
                        return true;
                    default:
                        return false;
                }
                return true;
            }

        });



        popupMenu.show();
    }

    /**
     * Asks for the code the copy should use; an empty entry keeps the generated security code, as
     * sinaviKlonlamaOnayiVerildi shows.
     */
    private void satirKlonlamayaBasildi(String sinavAdi) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.kpy_adi_gir);

        final View customLayout = LayoutInflater.from(this).inflate(R.layout.optik_adi_giris_kutusu, anakonst, false);

        EditText input=customLayout.findViewById(R.id.input);
        input.setText("");

        TextView tv=customLayout.findViewById(R.id.tv_giris_input_bilgi);
        tv.setText(getString(R.string.klonlama_onayi_sinavcevap));


        builder.setView(customLayout);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // send data from the AlertDialog to the Activity
                dialog.dismiss();

                // The text is read when OK is pressed, not when the dialog is built, so it carries
                // what the user typed.
                sinaviKlonlamaOnayiVerildi(sinavAdi,input.getText().toString());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds the record without uploading and saves it as a new local exam; typing copy1 for exam
     * Math on optik A4 yields optik A4_copy1 and exam Math (copy1).
     */
    private void sinaviKlonlamaOnayiVerildi(String sinavAdi,String klonZIPdosyaadisi) {
        VT_fb_sinifi tumalinanbilgiler = yuklemeOnayiVerildi(sinavAdi,false);
        if(!klonZIPdosyaadisi.equals(""))
        {
            tumalinanbilgiler.setCevapKodu(klonZIPdosyaadisi);
        }

        vt_fb_verisiniDosyalaraKaydet(tumalinanbilgiler);


        Toast.makeText(this, R.string.klonlandi, Toast.LENGTH_LONG).show();
        }

    /**
     * Deletion runs only from the evet button; hayir does nothing.
     */
    private void satirSilmeyeBasildi(String sinavAdi) {
        AlertDialog.Builder popup=new AlertDialog.Builder(this);
        String mesaj= getString(R.string.silme_onayi_sinavcevap);
        popup.setTitle(getString(R.string.silme_onayi_baslik));
        popup.setMessage(mesaj);

        popup.setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                silmeOnayiVerildiSil(sinavAdi);
            }});

        popup.setNegativeButton(R.string.hayir, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}});

        AlertDialog alert=popup.create();
        alert.show();
    }

    private void silmeOnayiVerildiSil(String sinavAdi) {
        // The list is rebuilt only when the folder delete reports success; otherwise it stays as
        // it is and snv_silinmedi is shown.
        if( yrdos.sinavCevapKlasorunuSil(sinavAdi))
        {
            Toast.makeText(this, R.string.snv_silindi, Toast.LENGTH_SHORT).show();

            kayitliSinavlariOkuveYaz();
        }else
        {
            Toast.makeText(this, R.string.snv_silinmedi, Toast.LENGTH_SHORT).show();


        }
    }

    private void sunucuyaYuklemeSecildi(String sinavAdi) {
        AlertDialog.Builder popup=new AlertDialog.Builder(this);
        String mesaj= getString(R.string.sunucuyayuklemeonayi);
        popup.setTitle(getString(R.string.silme_onayi_baslik));
        popup.setMessage(mesaj);

        popup.setPositiveButton(R.string.evet, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                yuklemeOnayiVerildi(sinavAdi,true);
            }});

        popup.setNegativeButton(R.string.hayir, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}});

        AlertDialog alert=popup.create();
        alert.show();
    }

    /**
     * Collects an exam into one VT_fb_sinifi: a fresh security code as its code, the optik name
     * from the first file's answer key, that optik's layout settings and all file contents joined.
     * It uploads only when sunucuyayuklensinmi is true and returns the record either way, which
     * cloning relies on.
     */
    private VT_fb_sinifi yuklemeOnayiVerildi(String sinavAdi,boolean sunucuyayuklensinmi)
    {

        // The child count is appended as text, so a generated code G with 7 children becomes G7;
        // before any snapshot is read it ends in 0.
        String guvenlikkodu= GuvenlikKoduSinifi.guvenlikKoduOlustur()+mevcutFBkayitCocukSayisi;
        YardimciOkumaYazmaSinifi yrdos=new YardimciOkumaYazmaSinifi(this);
        List<String> dsylistesi=yrdos.dosyalarinListesi(false,sinavAdi);
        CevapAnahtariSnf cvpSnf= yrdsnf.oku_default_cevapanahtari(this,sinavAdi,dsylistesi.get(0));


        String butunbilgiler="";

        for (String dosyaadi:dsylistesi)
        {
            String cvp=yrdos.dosyaOku(sinavAdi,dosyaadi);

            // A file that reads as null still adds an empty entry, so the entry count matches the
            // file count.
            if(cvp==null){cvp="";}
            // Each entry is followed by the separator, the last one too: files a and b give a,
            // separator, b, separator, and the split in vt_fb_verisiniDosyalaraKaydet drops the
            // trailing empty piece.
            butunbilgiler+=(cvp+ getString(R.string.ayirici_kesme_isareti_duz));
        }

        Log.i("tumbilgilerSON:",butunbilgiler);
        // Settings are looked up by the optik name stored in the answer key, not by the exam name.
        String ayarlar=yrdos.dosyaOkuTasarimAyari(cvpSnf.getOptik_adi());
        Log.i("tumbilgilerSONayar:",ayarlar);
        VT_fb_sinifi tumalinanbilgiler=new VT_fb_sinifi(guvenlikkodu,cvpSnf.getOptik_adi(),sinavAdi,ayarlar,butunbilgiler);

        if(sunucuyayuklensinmi)
        {
            sunucuyaGonder(tumalinanbilgiler);
        }
        return tumalinanbilgiler;

    }



        private void sunucuyaGonder(VT_fb_sinifi tumalinanbilgiler) {
        retleGonderelim(tumalinanbilgiler);
    }
    /**
     * Puts the code on the clipboard as plain text under a fixed label and shows which code was
     * copied; both upload success paths end here.
     */
    final void cevapKodunuPanoyaKopyalaveBilgiVer(String kod) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("OptiX Kod", kod);
        clipboard.setPrimaryClip(clip);

        yrdsnf.MesajGoster(this,getString(R.string.kopyalandi),
                getString(R.string.kopyalandi_bilgi)+kod,false);



    }

    private void sunucudanOku(String cevaplar) {
        retleAlalim(cevaplar);
    }

    /**
     * Writes a downloaded or cloned record as a new local exam. The optik name gets an underscore
     * and the code appended, so optik A4 with code X12 becomes A4_X12, and every answer key is
     * renamed to exam (X12), which keeps the copy apart from the original. A null record only
     * shows ht_alinamadi.
     */
    final void vt_fb_verisiniDosyalaraKaydet(VT_fb_sinifi tumalinanbilgiler) {
        if (tumalinanbilgiler!=null)
        {
            String cevapkodu=tumalinanbilgiler.getCevapKodu();
            String ayarlar=tumalinanbilgiler.getOptikBilgisi();
            String butunbilgiler=tumalinanbilgiler.getCevaplarBilgisi();
            String sinavadi=tumalinanbilgiler.getSinavAdi();
            String optikadi=tumalinanbilgiler.getOptikAdi();

            Log.i("okunanveriler",sinavadi+" XXXX "+optikadi+" xxx "+butunbilgiler);
            String yenioptikadi=optikadi+"_"+cevapkodu;


            // Settings are stored under the new optik name before the answer keys that point to
            // that name are written.
            yrdos.dosyaKaydetTasarimAyari(yenioptikadi,ayarlar);

            // Split on the separator yuklemeOnayiVerildi appends after each file, giving back one
            // answer key per stored file.
            String [] dosyalar=butunbilgiler.split(getString(R.string.ayirici_kesme_isareti_duz));

            for (String dosyaicbilgisi:dosyalar)
            {
                CevapAnahtariSnf ans=yrdsnf.stringden_cevapanahtariSinifiGetir(dosyaicbilgisi);
                ans.setOptik_adi(yenioptikadi);
                ans.setSinav_adi(sinavadi+" ("+ cevapkodu+")" );

                yrdsnf.yaz_default_cevapanahtari(this,ans);
            }

            // Refreshes the list so the new exam appears at once.
            kayitliSinavlariOkuveYaz();
            Toast.makeText(this, R.string.basarili, Toast.LENGTH_LONG).show();


        }else
            {
                Toast.makeText(this, R.string.ht_alinamadi, Toast.LENGTH_LONG).show();

            }
    }

    /**
     * Code-entry dialog; ekrangorunumu prefills the box only when it is non-empty, and OK passes
     * the typed text to sunucudanOku.
     */
    private void cevapKoduGirisiYapinputPopup(String basligi, String ekrangorunumu) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(basligi);

        // Set up the input
        final View customLayout = LayoutInflater.from(this).inflate(R.layout.optik_adi_giris_kutusu, anakonst, false);

        EditText input=customLayout.findViewById(R.id.input);
        if(ekrangorunumu.length()>0){ input.setText(ekrangorunumu); }

        TextView tv=customLayout.findViewById(R.id.tv_giris_input_bilgi);
        tv.setText(R.string.cevap_kodu_girin);



        builder.setView(customLayout);

        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // send data from the AlertDialog to the Activity
                dialog.dismiss();
                sunucudanOku(input.getText().toString());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }
        });


        builder.show();
    }


      /**
       * Uploads a record with task name veri, wrapped under the map key veri. The guvenlik field
       * is A followed by the summed length of the code and the optik settings, so 6 and 120
       * characters give A126. The call is queued and answered asynchronously.
       */
      private void retleGonderelim(VT_fb_sinifi vfs)
      {
          ServisTelefondanGelen istek=new ServisTelefondanGelen();
          int uzunluk = vfs.cevapKodu.length()+vfs.optikBilgisi.length();
          istek.setDil(getResources().getString(R.string.lisan));
          istek.setVeri(vfs);
          istek.setGorevAdi("veri");
          istek.setGuvenlik("A"+uzunluk);

          HashMap<String,Object> butun_veri=new HashMap<>();
          butun_veri.put("veri",istek);
          // A lenient Gson lets the converter accept loosely formed JSON.
          Gson gson = new GsonBuilder().setLenient().create();

          Retrofit retrofit=new Retrofit.Builder()
                  .baseUrl(APIUrl.BASE_URL)
                  .addConverterFactory(GsonConverterFactory.create(gson))
                  .build();
          APIService service=retrofit.create(APIService.class);
          Call<String> html_body=service.gitVeri(butun_veri);

          html_body.enqueue(new Callback<String>() {
              @Override
              public void onResponse(Call<String> call, Response<String> response)
              {
                  // A response without a body counts as an upload failure; only a body goes on to
                  // gonderim_Sonucu.
                  if(response!=null && response.body()!=null)
                  {
                      gonderim_Sonucu(response.body());
                      Log.i("html_body","ne: "+ response.body());
                  }else
                  {
                      Log.i("html_body","ne: BOŞŞŞ");
                      yrdsnf.MesajGoster(Cevapanahtari_giris.this,
                              getString(R.string.hata),
                              getString(R.string.vr_yuklenemedi),false);


                  }

              }

              @Override
              public void onFailure(Call<String> call, Throwable t)
              {
                  yrdsnf.MesajGoster(Cevapanahtari_giris.this,
                          getString(R.string.hata),
                          getString(R.string.vr_yuklenemedi),false);
                  Log.i("html_body","ne: hata:onfailure oldu ");
              }
          });

      }

      /**
       * Parses the upload reply: ss.Veri[0] is written back to JSON and read again to get a typed
       * VT_fb_sinifi, whose exam name and code are stored as one noktalivirgul-joined entry and
       * whose code is copied to the clipboard.
       */
      private void gonderim_Sonucu(String veri)
      {
          Gson gson=new Gson();
          try {
              ServisSonucu ss=gson.fromJson(veri,ServisSonucu.class);
              // A reply without success or without a record means the upload failed.
              if(ss==null || !ss.kayitVar())
              {
                  yrdsnf.MesajGoster(Cevapanahtari_giris.this,
                          getString(R.string.hata),
                          getString(R.string.vr_yuklenemedi),false);
                  return;
              }

              VT_fb_sinifi vfsf=gson.fromJson(gson.toJson(ss.Veri[0]),VT_fb_sinifi.class);

              if(vfsf!=null && vfsf.getCevapKodu().length()>0){
                  String cevapkodu=vfsf.getCevapKodu();
              }

              String kayitAdi=vfsf.getSinavAdi()+getString(R.string.noktalivirgul)+
                      vfsf.getCevapKodu();

              yrdos.gonderilenCevapKodlarinidosyayaKaydet(kayitAdi);
              cevapKodunuPanoyaKopyalaveBilgiVer(vfsf.getCevapKodu());


          } catch (JsonSyntaxException je)

          {
              // Malformed JSON is reported with the same vr_yuklenemedi dialog as any other upload
              // failure.
              je.printStackTrace();
              Log.i("html_body_jsongson","dönüşüm hatası"+je.getMessage());
              yrdsnf.MesajGoster(Cevapanahtari_giris.this,
                      getString(R.string.hata),
                      getString(R.string.vr_yuklenemedi),false);
          }
      }

      /**
       * Download request: only the code is set in the record and the other four fields stay empty,
       * the task name is verial, and guvenlik is A plus the code length, so code X12 sends A3.
       */
      private void retleAlalim(String kodu)
      {
          ServisTelefondanGelen istek=new ServisTelefondanGelen();
          VT_fb_sinifi vfs=new VT_fb_sinifi(kodu,"","","","");
          istek.setDil(getResources().getString(R.string.lisan));
          istek.setVeri(vfs);
          istek.setGorevAdi("verial");
          istek.setGuvenlik("A"+kodu.length());

          HashMap<String,Object> butun_veri=new HashMap<>();
          butun_veri.put("veri",istek);
          Gson gson = new GsonBuilder().setLenient().create();

          Retrofit retrofit=new Retrofit.Builder()
                  .baseUrl(APIUrl.BASE_URL)
                  .addConverterFactory(GsonConverterFactory.create(gson))
                  .build();
          APIService service=retrofit.create(APIService.class);
          Call<String> html_body=service.gitVeri(butun_veri);

          html_body.enqueue(new Callback<String>() {
              @Override
              public void onResponse(Call<String> call, Response<String> response)
              {
                  // A missing body or a failed call is reported as internet_yok, while a reply
                  // without a record is shown as kyt_yok in alim_Sonucu.
                  if(response!=null && response.body()!=null)
                  {
                      alim_Sonucu(response.body());

                      Log.i("html_body","ne: "+ response.body());
                  }else
                  {
                      Log.i("html_body","ne: BOŞŞŞ");
                      yrdsnf.MesajGoster(Cevapanahtari_giris.this,
                              getString(R.string.hata),
                              getString(R.string.internet_yok),false);

                  }

              }

              @Override
              public void onFailure(Call<String> call, Throwable t)
              {
                  yrdsnf.MesajGoster(Cevapanahtari_giris.this,
                          getString(R.string.hata),
                          getString(R.string.internet_yok),false);

              }
          });

      }

      /**
       * Parses the download reply and, when a record exists, saves it through
       * vt_fb_verisiniDosyalaraKaydet, which also refreshes the list.
       */
      private void alim_Sonucu(String veri)
      {
          Gson gson=new Gson();
          try {
              ServisSonucu ss=gson.fromJson(veri,ServisSonucu.class);
              // An unsuccessful result, or one without a record, means no record exists for that
              // code and is reported differently from a network error.
              if(ss==null || !ss.kayitVar())
              {
                  yrdsnf.MesajGoster(Cevapanahtari_giris.this,
                          getString(R.string.kyt_yok),
                          getString(R.string.kyt_yok_bilgi),false);
                  return;
              }
              VT_fb_sinifi vfsf=gson.fromJson(gson.toJson(ss.Veri[0]),VT_fb_sinifi.class);

              Log.i("html_body","ne: servis başarılı optik adı:"+vfsf.getOptikAdi());

              vt_fb_verisiniDosyalaraKaydet(vfsf);

          } catch (JsonSyntaxException je)

           {
              // A reply that is not valid JSON is shown as internet_yok, the same as a network
              // failure.
              yrdsnf.MesajGoster(Cevapanahtari_giris.this,
                      getString(R.string.hata),
                      getString(R.string.internet_yok),false);


              je.printStackTrace();
              Log.i("jsongson",je.getMessage());
          }
      }

    /**
     * Loads a banner into frm_reklam through the shared AdMobManager instance; it only needs that
     * view, so onCreate can call it before the helper fields are set.
     */
    private void reklamYukle()
    {
        FrameLayout frlayout=findViewById(R.id.frm_reklam);
        AdMobManager.getInstance().showAdBanner(frlayout);
    }



    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
