/*
 * Lets the user lay out a form on a fixed grid of 61 rows by 41 columns of cell views, then save
 * the used part as an image. onCreate wires the top controls and builds every cell once into
 * nesnelerList in row-major order. Each cell holds its grid position, its pixel offset and the
 * flags uygun, kullaniliyormu, secilimi and baslikhucresimi, which its renkAyarla turns into a
 * look. The user taps one free cell as a start point, sets title, info, numbering, orientation,
 * count and characters, then adds an answer block or a 3-by-12 name block. Both kinds first ask
 * alanMusaitmi whether every needed cell exists and is unused, then claim cells through
 * kullanilanNesneTanimla and lay text or frame views over them. Saving blanks every unused cell
 * and captures the bounding box of the used ones.
 */
package com.lanberel.optikokumatest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Cells are never released. Only true is ever passed to setKullaniliyormu, so once a block claims
 * a cell it stays used for the life of the activity, and later blocks must fit around earlier
 * ones.
 */
public class Yenioptikyap extends AppCompatActivity {
    ConstraintLayout anakonst;
    /**
     * Pixel edge of one grid cell. Every cell's margins, its soldan and ustten offsets and all
     * bounding boxes below are built from it, so it must be set in nesneleriTanimla before
     * zeminOlustur runs.
     */
    private int squareSize;
    /**
     * Grid width in cells. Columns 0 and 40 carry row indices and columns 1 and 39 hold a single
     * space, so the selectable cells lie in columns 2 to 38.
     */
    private final static int SUTUN_SAYISI = 41;
    /**
     * Grid height in cells. Rows 0 and 60 carry column indices and rows 1 and 59 hold a single
     * space, which leaves rows 2 to 58 selectable.
     */
    private final static int SATIR_SAYISI = 61;
    /**
     * Name block size. isimAlaniEkle claims isim_satir rows by isim_sutun columns, 36 cells in
     * all, down and to the right of the start cell.
     */
    private final static int isim_satir = 3 ;
    private final static int isim_sutun = 12;
    //uygun, kullanılıyor, seçilmiş olmak üzere boolean değişkenlere göre kutuların rengini değiştireceğiz

    FrameLayout frm_yeni_orta;
    /**
     * Form colour read from resources. The title text and the name block frame are drawn in it,
     * and each cell reads the same resource for itself.
     */
    private int kullanimdakiRenk;
    ImageView iv_yerlesimyonu;
    TextView tv_satirsutun_etiket, tv_baslik, tv_satirsutun_sayisi, tv_karakterler;
    CheckBox cb_bilgialani,cb_sirano;
    LinearLayout lyt_isimalani, lyt_yerlesimyonu, lyt_baslik, lyt_bilgialani, lyt_satirsutunsayisi, lyt_karakterler;
    /**
     * Every grid cell in creation order. A cell's index here equals its ID and satir*41+sutun, and
     * every lookup scans this list linearly.
     */
    List<YuvarlakNesneVermeSinifi> nesnelerList;
    YardimciSinif yrdsnf;

    /**
     * baslik, bilgiyazmayerivarmi, sirano, the two counts and karakterler are copied from the
     * controls by alanOzellikleriniAl each time the add button passes its blank check. They are
     * then read by alanMusaitmi and alanEkleyelim; a name block uses none of them.
     */
    String baslik ="";
    boolean bilgiyazmayerivarmi= false;
    /**
     * True places questions down the rows with one character per column; false places questions
     * across the columns with one character per row. The orientation control toggles it directly,
     * not through alanOzellikleriniAl.
     */
    boolean dikeymi = true;
    boolean sirano= true;
    /**
     * Defaults only. With dikeymi the typed count goes into satirsayisi and the character count
     * into sutunsayisi, and the other way round otherwise.
     */
    int satirsayisi = 15;
    int sutunsayisi = 4;
    String karakterler ="";
    ImageView iv_yenioptikKaydet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.yenioptikyap);
        // Must exist before zeminOlustur fills it at the end of onCreate, because each cell's ID
        // is taken from the list size.
        nesnelerList = new ArrayList<>();
         yrdsnf =new YardimciSinif();





        frm_yeni_orta = findViewById(R.id.frm_yenioptik_orta_ic);
        // Field defaults from resources. The title and characters that are actually used are read
        // from the TextViews in alanOzellikleriniAl.
        baslik = getString(R.string.ders_1);
        karakterler = getString(R.string.abcd);

        // Must run before zeminOlustur, which needs the squareSize set here.
        nesneleriTanimla();//görsel nesneleri tanımlıyoruz
        final TextView tv_alanekle = findViewById(R.id.tv_yenioptik_alanekle);
        tv_alanekle.setOnClickListener(view ->
        {
            // First check is on the trimmed TextView text, so a blank or spaces-only count or
            // character entry stops here, before any parsing.
            if(tv_satirsutun_sayisi.getText().toString().trim().length()== 0 || tv_karakterler.getText().toString().trim().length() ==0)
            {
                String baslik =getString(R.string.eksk_blg);
                String mesaj=getString(R.string.eksk_blg_dty);
                yrdsnf.MesajGoster(this, baslik, mesaj,false);
            }
            else {
                alanOzellikleriniAl();//yer görsel özellikleri alıyoruz
                // karakterler now holds the untrimmed character text, and the counts were just
                // parsed. A typed count of 0 is caught by the next check.
                if (karakterler.length() == 0) {
                    String baslik = getString(R.string.krktr_eksik);
                    String mesaj = getString(R.string.krktr_eksk_dty);
                    yrdsnf.MesajGoster(this, baslik, mesaj, false);
                } else {
                    // A zero count leaves nothing to draw. For example, vertical mode with count 0
                    // gives satirsayisi 0.
                    if (satirsayisi == 0 || sutunsayisi == 0) {
                        String baslik = getString(R.string.strstn_ht);
                        String mesaj = getString(R.string.strstn_ht_dty);
                        yrdsnf.MesajGoster(this, baslik, mesaj, false);
                    } else
                    {
                        alanEkleyelim();

                    }
                }
            }
        });





        // Builds all 61 x 41 = 2501 cells, once per onCreate.
        zeminOlustur(frm_yeni_orta);


    }


    /**
     * Binds the views, reads the cell size and colour, and routes every top-row control through
     * ustbolumeDokunuldu with its ISLEMTURU key. It ends by syncing the orientation icon and label
     * with dikeymi.
     */
    private void nesneleriTanimla()
    {
        squareSize =getResources().getDimensionPixelSize(R.dimen.yeni_optik_kare_boyu);
        kullanimdakiRenk =getColor(R.color.optik_pembesi);
        anakonst =findViewById(R.id.cont_yenioptik_ana);
        iv_yerlesimyonu= findViewById(R.id.iv_yenioptik_yerlesim);
         cb_bilgialani = findViewById(R.id.cb_yenioptikbilgialani);
        cb_sirano = findViewById(R.id.cb_yenioptiknumaralandir);
        tv_satirsutun_etiket = findViewById(R.id.tv_yenioptik_satirsutun_lbl);
        tv_baslik = findViewById(R.id.tv_yenioptik_baslik);
        tv_satirsutun_sayisi = findViewById(R.id.tv_yenioptik_satirsutunsayisi);
        tv_karakterler = findViewById(R.id.tv_yenioptik_karakterler);

        lyt_isimalani = findViewById(R.id.lyt_yenioptik_isimalaniekle);
        lyt_yerlesimyonu = findViewById(R.id.lyt_yenioptik_yerlesim);
        lyt_baslik = findViewById(R.id.lyt_yenioptik_baslik);
        lyt_bilgialani = findViewById(R.id.lyt_yenioptik_bilgialani);
        lyt_satirsutunsayisi = findViewById(R.id.lyt_yenioptik_satirsutun);
        lyt_karakterler = findViewById(R.id.lyt_yenioptik_karakterler);


        // Each lambda passes only its key string, so all behaviour for these controls lives in
        // ustbolumeDokunuldu.
        lyt_isimalani.setOnClickListener(view -> {ustbolumeDokunuldu(ISLEMTURU.ISIM_ALANI.getIstemturu());});
        lyt_yerlesimyonu.setOnClickListener(view -> {ustbolumeDokunuldu(ISLEMTURU.YERLESIM_YONU.getIstemturu());});
        lyt_baslik.setOnClickListener(view -> {ustbolumeDokunuldu(ISLEMTURU.BASLIK.getIstemturu());});
        lyt_bilgialani.setOnClickListener(view -> {ustbolumeDokunuldu(ISLEMTURU.BILGI_ALANI.getIstemturu());});
        lyt_satirsutunsayisi.setOnClickListener(view -> {ustbolumeDokunuldu(ISLEMTURU.SATIR_SUTUN_SAYISI.getIstemturu());});
        lyt_karakterler.setOnClickListener(view -> {ustbolumeDokunuldu(ISLEMTURU.KARAKTERLER.getIstemturu());});



        iv_yenioptikKaydet =findViewById(R.id.iv_yenioptik_kaydet);
        iv_yenioptikKaydet.setOnClickListener(view -> {optigiKaydet();});

        // Shows the icon and label for the starting value of dikeymi.
        okYonunuGoster();
    }

    /**
     * Dispatches on the key string. The title, count and character keys open the same input dialog
     * bound to their own TextView, so these dialogs only change displayed text.
     */
    private void ustbolumeDokunuldu(String istemturu )
    {
        switch (istemturu)
        {
            case "isimalani":
                isimAlaniEkle();
                break;

            case "yon":
            // Flipping dikeymi swaps what the count field means for the next add, and the label is
            // refreshed to match.
            dikeymi =! dikeymi;
            okYonunuGoster();
            break;

            case "baslik":
            optikAdiGirisiYap(tv_baslik,getString(R.string.alan_bslk),istemturu);
            break;

            case "satirsutunsatisi":
            optikAdiGirisiYap(tv_satirsutun_sayisi,getString(R.string.dgr_gir),istemturu);
            break;

            case "karakterler":
           optikAdiGirisiYap(tv_karakterler,getString(R.string.tvrlk_icindekiler),istemturu);
            break;

        }


    }
    /**
     * Keeps the orientation icon and the count label in step with dikeymi. It is called at setup
     * and after each toggle.
     */
    private void okYonunuGoster()
    {
        String etiket_metin ="";
        if(dikeymi) {
            iv_yerlesimyonu.setImageResource(R.drawable.yon_dikey);
            etiket_metin = getString(R.string.str_sys);
        }
        else {
            iv_yerlesimyonu.setImageResource(R.drawable.yon_yatay);
            etiket_metin = getString(R.string.stn_sys);
        }

        tv_satirsutun_etiket.setText(etiket_metin);
    }

    /**
     * Shows an input dialog prefilled with the target TextView's text. OK copies the edit back
     * into that TextView and nothing more, so the setting fields stay unchanged until
     * alanOzellikleriniAl runs.
     */
    private void optikAdiGirisiYap(TextView tv_giris_gidecek,String baslik_giris, String istemturu )
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Yenioptikyap.this);
        alertDialog.setTitle(baslik_giris);

        LayoutInflater inflater = LayoutInflater.from(Yenioptikyap.this);
        // anakonst is passed as parent only for layout params. attachToRoot false leaves the
        // attaching to the dialog's setView.
        View giris_kutusu = inflater.inflate(R.layout.optik_adi_giris_kutusu, anakonst,false);
        final EditText input = giris_kutusu.findViewById(R.id.input);
        input.setText(tv_giris_gidecek.getText().toString());
        // Only the count key gets number input, because its text is later passed to
        // Integer.parseInt; the other keys take plain text.
        if(istemturu.equals(ISLEMTURU.SATIR_SUTUN_SAYISI.getIstemturu()))
        {

            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else
        {
            input.setInputType(InputType.TYPE_CLASS_TEXT);

        }
        TextView tv_balon =giris_kutusu.findViewById(R.id.tv_giris_input_bilgi);
        tv_balon.setText(balonBilgisiVer(istemturu));
        alertDialog.setView(giris_kutusu);
        alertDialog.setPositiveButton(android.R.string.ok,
                (dialog, which) -> {
                    dialog.dismiss();
                    tv_giris_gidecek.setText(input.getText().toString());
                });

        alertDialog.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> dialog.cancel());

        alertDialog.show();

    }

    /**
     * Returns the hint shown under the input. Keys without a case keep the general hint, and the
     * count hint has one text for each value of dikeymi.
     */
    private String balonBilgisiVer(String istemturu)
    {
        String blg = getString(R.string.bln_ilk_ackl);
        switch (istemturu)
        {
            case "baslik":
            blg= getString(R.string.bslk_dty);
            break;

            case "bilgialani":
            blg = getString(R.string.blg_dty);
            break;

            case "satirsutunsatisi":
            blg = dikeymi ?getString(R.string.blg_kc_str): getString(R.string.blg_kc_stn);


            break;

            case "karakterler":
            blg =getString(R.string.blg_krkt);
            break;

        }
        return blg;
    }
    /**
     * Copies the controls into the setting fields. Example: vertical with count 20 and characters
     * ABCD gives satirsayisi 20 and sutunsayisi 4; horizontal with the same inputs gives
     * sutunsayisi 20 and satirsayisi 4.
     */
    private void alanOzellikleriniAl()
    {
        baslik= tv_baslik.getText().toString() ;
        bilgiyazmayerivarmi = cb_bilgialani.isChecked();
        sirano= cb_sirano.isChecked();
        if(dikeymi)
        {
           // Precondition: the count text is an integer. The blank check in the add handler runs
           // first, but other non-numeric text would make parseInt throw NumberFormatException.
           satirsayisi= Integer.parseInt(tv_satirsutun_sayisi.getText().toString());
            sutunsayisi = tv_karakterler.getText().toString().length();
        }
        else
        {


            sutunsayisi=Integer.parseInt(tv_satirsutun_sayisi.getText().toString());
            satirsayisi =tv_karakterler.getText().toString().length();
        }

        karakterler=tv_karakterler.getText().toString() ;

    }
    /**
     * Places each cell by absolute margins in the FrameLayout: row i at top i*squareSize and
     * column j at left j*squareSize. For example, with squareSize 40, cell (2,3) sits at left 120,
     * top 80. The same offsets are stored in the cell as soldan and ustten for later bounding
     * boxes.
     */
    private void zeminOlustur(FrameLayout frm_ust) {


        for (int i = 0; i < SATIR_SAYISI; i++)
        {// boyaların oluşturulduğu anadöngü
            for (int j = 0; j < SUTUN_SAYISI; j++) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );

                // Boyanın pozisyonunu ayarla
                layoutParams.setMargins(j * squareSize, i * squareSize, 0, 0);


                // The ID is the list size before adding, so IDs run 0 to 2500 in row-major order.
                // Every cell starts selectable, unused and unselected, and hazirla then makes the
                // border cells unselectable. The onCreate call passes frm_yeni_orta as frm_ust, so
                // the parent given to the cell matches the view it is added to.
                YuvarlakNesneVermeSinifi yuvarlakNesneVermeSinifi = new YuvarlakNesneVermeSinifi(this, frm_yeni_orta, nesnelerList.size(), i, j, true, false, false, squareSize, SATIR_SAYISI, SUTUN_SAYISI, j * squareSize, i * squareSize);

                nesnelerList.add(yuvarlakNesneVermeSinifi);

                // FrameLayout'a yuvarlak boyayı ekle
                frm_ust.addView(yuvarlakNesneVermeSinifi, layoutParams);

            }

        }


    }

    /**
     * Adds an answer block at the selected cell. It checks the fit, claims the title and info
     * cells above the start row, then the numbering and character cells, and finally lays the
     * title text and info frames over them. In vertical mode the characters fill satirsayisi rows
     * by sutunsayisi columns from (satir, sutun), and the numbers go in column sutun-1.
     */
    private void alanEkleyelim()
    {
        YuvarlakNesneVermeSinifi yuvarlakNesneVermeSinifi = seciliNesnemiz();
        if(yuvarlakNesneVermeSinifi== null)
        {
            String baslik= getString(R.string.yenioptik_baslangicnoktasiyok);
            String mesaj=getString(R.string.yenioptik_baslangicnokstasisec);
            yrdsnf.MesajGoster(this, baslik, mesaj,false);
        }
        else
        {
            int satir  = yuvarlakNesneVermeSinifi.getSatir();
            int sutun = yuvarlakNesneVermeSinifi.getSutun();
            // Checks the same cells this method claims below. No two claims here target the same
            // cell, so each claimed cell has just been seen as present and unused.
            boolean uygunbaslangicmi = alanMusaitmi(satir, sutun, false);
            if(!uygunbaslangicmi)
            {
                String baslik= getString(R.string.yenioptik_baslangicuygundegil);
                String mesaj=getString(R.string.yenioptik_uygunbaslangicsec);
                yrdsnf.MesajGoster(this, baslik, mesaj,false);
            }
            else {
                // Uygun yuvarlak nesne bulundu, renk değiştirme işlemleri burada yapılabilir.

                List<YuvarlakNesneVermeSinifi> baslik_ve_bilgi_icin=new ArrayList<>();
                List<YuvarlakNesneVermeSinifi> bilgialanlari =new ArrayList<>();

                // One pass per column of the block, claiming at most one cell per header row in
                // that column. A title counts as present only when baslik has non-space text.
                for(int i =0 ;i< sutunsayisi;i++)
                {
                    // no_siraliyse 3 tane , yoksa 2 tane baslik listesine eklenecek......
                      if(!dikeymi && baslik.trim().length()>0 && bilgiyazmayerivarmi && sirano )
                      {

                          // All three in horizontal mode: title row at satir-3 and info row at
                          // satir-1. The later numbering loop takes satir-2 because info is set.
                          YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir-3,sutun+i);
                          kullanilanNesneTanimla(yuv_hucre,"",true);
                          baslik_ve_bilgi_icin.add(yuv_hucre);
                          YuvarlakNesneVermeSinifi yuv_hucre1 =kullanilacakNesneyiBulSatSuttan(satir-1,sutun+i);
                          kullanilanNesneTanimla(yuv_hucre1,"",true);
                          bilgialanlari.add(yuv_hucre1);
                      }
                    else if(!dikeymi && ((baslik.trim().length()>0 && ( bilgiyazmayerivarmi || sirano))
                              || ( bilgiyazmayerivarmi && (baslik.trim().length()>0 || sirano)  )
                              || ( sirano &&( baslik.trim().length()>0||bilgiyazmayerivarmi))))
                      {
                          // Reached only in horizontal mode with exactly two of title, info and
                          // numbering. The condition holds when at least two flags are set, and
                          // the all-three case is taken above. The cell at satir-2 is claimed as a
                          // title cell only when there is a title; otherwise the numbers take it.
                          if(baslik.trim().length()>0){
                              // With title and numbering but no info, the numbering loop uses
                              // satir-1, directly below this title row.
                              YuvarlakNesneVermeSinifi yuv_hucre = kullanilacakNesneyiBulSatSuttan(satir-2,sutun+i);
                              kullanilanNesneTanimla(yuv_hucre,"",true);
                              baslik_ve_bilgi_icin.add(yuv_hucre);
                          }

                          if(bilgiyazmayerivarmi){
                              YuvarlakNesneVermeSinifi yuv_hucre1 =kullanilacakNesneyiBulSatSuttan(satir-1,sutun+i);
                              kullanilanNesneTanimla(yuv_hucre1,"",true);
                              bilgialanlari.add(yuv_hucre1);
                          }
                      }

                      else if(baslik.trim().length()>0 && bilgiyazmayerivarmi )
                      {

                          // Reached only in vertical mode, because horizontal mode with both title
                          // and info always matches an earlier branch. Title goes at satir-2 and
                          // info at satir-1; vertical numbering uses column sutun-1 and needs no
                          // header row.
                          YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir-2,sutun+i);
                          YuvarlakNesneVermeSinifi yuv_hucre1 =kullanilacakNesneyiBulSatSuttan(satir-1,sutun+i);
                          kullanilanNesneTanimla(yuv_hucre,"",true);
                          kullanilanNesneTanimla(yuv_hucre1,"",true);

                          baslik_ve_bilgi_icin.add(yuv_hucre);
                          bilgialanlari.add(yuv_hucre1);
                      }
                      else if(baslik.trim().length()>0 || bilgiyazmayerivarmi)
                      {
                          // One header row at satir-1, reached with exactly one of title and info
                          // in either orientation. When info is set the cells go to the info
                          // frames, otherwise to the title text. Horizontal mode with numbering
                          // alone matches no branch, and its numbers take satir-1.
                          YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir-1,sutun+i);
                          kullanilanNesneTanimla(yuv_hucre,"",true);
                          if(bilgiyazmayerivarmi)
                          {bilgialanlari.add(yuv_hucre);}

                          else {baslik_ve_bilgi_icin.add(yuv_hucre);}
                      }


                }
                // Both calls accept empty lists. baslikBilgisiniYaz then adds nothing, because its
                // left edge stays at the 42-cell start value.
                baslikBilgisiniYaz(baslik_ve_bilgi_icin);
                bilgiAlanlariniGoster(bilgialanlari);

                if(dikeymi)
                {
                      for(int i=0;i<satirsayisi;i++)
                      {
                          // Vertical numbering goes in the column left of the start, one label per
                          // row, from 1 to satirsayisi.
                          if(sirano)
                          {
                              //tek bir hucre icin boyama yapabiliri
                              YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir+i,sutun-1);
                              // Numbers start at 1. For example, a start at (10,5) with 20 rows
                              // puts 1 to 20 in column 4, rows 10 to 29.
                              kullanilanNesneTanimla(yuv_hucre,String.valueOf(i+1),true);
                          }
                          for(int j=0;j<sutunsayisi;j++)
                          {
                              YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir+i,sutun+j);
                              // Character j of karakterler goes in column sutun+j on every row, so
                              // each question row repeats the full character set. Here
                              // karakterler's length equals sutunsayisi, which keeps substring in
                              // range.
                              kullanilanNesneTanimla(yuv_hucre,karakterler.substring(j,j+1),false);
                          }
                      }


                }
                else
                {
                    // Horizontal mode: each column i is one question, numbered above, with its
                    // characters running down the rows.
                    for(int i=0;i<sutunsayisi;i++)
                    {
                        if(sirano)
                        {
                            //tek bir hucre icin boyama yapabiliri
                            YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir-(!bilgiyazmayerivarmi?1:2),sutun+i);
                            // The numbering row is satir-1 without info and satir-2 with it,
                            // matching the row alanMusaitmi checked. For example, with info on and
                            // start row 10, the numbers go on row 8.
                            kullanilanNesneTanimla(yuv_hucre,String.valueOf(i+1),true);
                        }
                        for(int j=0;j<satirsayisi;j++)
                        {
                            YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir+j,sutun+i);
                            // Row j of each column shows character j. In this mode karakterler's
                            // length equals satirsayisi.
                            kullanilanNesneTanimla(yuv_hucre,karakterler.substring(j,j+1),false);
                        }
                    }

                }
            }
        }
    }

    /**
     * Reports whether every cell a block would need exists and is unused, without changing
     * anything, and returns false at the first miss. A cell counts as free when
     * kullanilacakNesneyiBulSatSuttan finds it, so positions off the grid, such as negative rows
     * near the top, fail just like claimed cells. The cells' uygun flag plays no part here.
     */
    private boolean alanMusaitmi(int satir, int sutun, boolean isim_alani_mi)
    {

        if(isim_alani_mi)
        {
            // Name block: 3 rows down by 12 columns right from the start. For example, a start in
            // column 30 needs columns 30 to 41; column 41 does not exist, so the result is false.
            for(int i=0; i<isim_satir;i++)
            {
                for(int j=0;j<isim_sutun;j++)
                {
                    YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir+i,sutun+j);
                    if(yuv_hucre==null) // tasmış demektir
                    {
                        return false;
                    }

                }
            }
            return true;
        }
        else
        {

            // Header checks, one column at a time. The branch conditions copy those in
            // alanEkleyelim and must stay in step with them.
            for(int i =0 ;i< sutunsayisi;i++)
            {// no_siraliyse 3 tane , yoksa 2 tane kendisiyle beraber
                if(!dikeymi && baslik.trim().length()>0 && bilgiyazmayerivarmi && sirano )
                {
                    YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir-3,sutun+i);
                    if(yuv_hucre==null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                    {
                        return false;
                    }
                    YuvarlakNesneVermeSinifi yuv_hucre1 =kullanilacakNesneyiBulSatSuttan(satir-2,sutun+i);
                    if(yuv_hucre1==null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                    {
                        return false;
                    }
                    YuvarlakNesneVermeSinifi yuv_hucre2 =kullanilacakNesneyiBulSatSuttan(satir-1,sutun+i);
                    if(yuv_hucre2==null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                    {
                        return false;
                    }

                }
                else if(!dikeymi && ((baslik.trim().length()>0 && ( bilgiyazmayerivarmi || sirano))
                        || ( bilgiyazmayerivarmi && (baslik.trim().length()>0 || sirano)  )
                        || ( sirano &&( baslik.trim().length()>0||bilgiyazmayerivarmi))))
                {
                    // Both rows are checked here, because with exactly two of title, info and
                    // numbering, rows satir-2 and satir-1 are both filled, whichever flags hold
                    // them.
                    YuvarlakNesneVermeSinifi yuv_hucre = kullanilacakNesneyiBulSatSuttan(satir-2,sutun+i);
                    if(yuv_hucre==null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                    {
                        return false;
                    }
                    YuvarlakNesneVermeSinifi yuv_hucre1 =kullanilacakNesneyiBulSatSuttan(satir-1,sutun+i);
                    if(yuv_hucre1==null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                    {
                        return false;
                    }
                }

                else if(baslik.trim().length()>0 && bilgiyazmayerivarmi )
                {
                    YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir-2,sutun+i);
                    if(yuv_hucre==null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                    {
                        return false;
                    }
                    YuvarlakNesneVermeSinifi yuv_hucre1 =kullanilacakNesneyiBulSatSuttan(satir-1,sutun+i);
                    if(yuv_hucre1==null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                    {
                        return false;
                    }
                }
                else if(baslik.trim().length()>0 || bilgiyazmayerivarmi)
                {
                    YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir-1,sutun+i);
                    if(yuv_hucre==null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                    {
                        return false;
                    }
                }
            }



            // Vertical body covers satirsayisi rows by sutunsayisi columns, plus the numbering
            // column at sutun-1. For example, start column 2 with numbering needs column 1; its
            // cells hold a space but are unused, so they pass.
            if(dikeymi) {
                for (int i = 0; i < satirsayisi; i++) {
                    if (sirano) {
                        //tek bir hucre icin boyama yapabiliri
                        YuvarlakNesneVermeSinifi yuv_hucre = kullanilacakNesneyiBulSatSuttan(satir + i, sutun - 1);
                        if (yuv_hucre == null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                        {
                            return false;
                        }
                    }
                    for (int j = 0; j < sutunsayisi; j++) {
                        YuvarlakNesneVermeSinifi yuv_hucre = kullanilacakNesneyiBulSatSuttan(satir + i, sutun + j);
                        if (yuv_hucre == null) // aranan nesne sınır dışı olabilri  ya da kullanılıyor olabilir
                        {
                            return false;

                        }
                    }

                }
            }
            else {
                // Horizontal body covers sutunsayisi columns by satirsayisi rows, plus the
                // numbering row at satir-1 or satir-2.
                for (int i = 0; i < sutunsayisi; i++) {
                    if (sirano) {
                        YuvarlakNesneVermeSinifi yuv_hucre = kullanilacakNesneyiBulSatSuttan(satir - (!bilgiyazmayerivarmi ? 1 : 2), sutun + i);
                        if (yuv_hucre == null) // karakterler ilk baştaki boyalı yerden taşmış olabilir
                        {
                            return false;
                        }
                    }
                    for (int j = 0; j < satirsayisi; j++) {
                        YuvarlakNesneVermeSinifi yuv_hucre = kullanilacakNesneyiBulSatSuttan(satir + j, sutun + i);
                        if (yuv_hucre == null) // aranan nesne sınır dışı olabilri  ya da kullanılıyor olabilir
                        {
                            return false;
                        }
                    }
                }
            }
                return true;
            }




    }
    /**
     * Adds a 3-by-12 name block at the selected cell. Each cell is claimed as a header cell with
     * empty text, which hides its oval, and then one framed layout is laid over the whole block.
     */
    private void isimAlaniEkle()
    {
        YuvarlakNesneVermeSinifi yuvarlakNesneVermeSinifi = seciliNesnemiz();
        if(yuvarlakNesneVermeSinifi== null)
        {
            String baslik= getString(R.string.baslngc_nok_yok);
            String mesaj=getString(R.string.isim_bslg_sec);

            yrdsnf.MesajGoster(this, baslik, mesaj,false);
        }
        else
        {
            int satir  = yuvarlakNesneVermeSinifi.getSatir();
            int sutun = yuvarlakNesneVermeSinifi.getSutun();

            boolean uygunbaslangicmi = alanMusaitmi(satir, sutun, true);
            if(!uygunbaslangicmi)
            {
                //3 satir 12 sütün isim al
                String baslik= getString(R.string.yenioptik_baslangicuygundegil);
                String mesaj=getString(R.string.yenioptik_baslangicuygundegilisim);
                yrdsnf.MesajGoster(this, baslik, mesaj,false);
            }
            else
            {
                List<YuvarlakNesneVermeSinifi> isimbolgesi_icin =new ArrayList<>();

                for(int i=0; i<isim_satir;i++)
                {
                    for(int j=0;j<isim_sutun;j++)
                    {
                        YuvarlakNesneVermeSinifi yuv_hucre =kullanilacakNesneyiBulSatSuttan(satir+i,sutun+j);

                        kullanilanNesneTanimla(yuv_hucre,"",true);
                        isimbolgesi_icin.add(yuv_hucre);

                    }
                }


                if(isimbolgesi_icin.size()>0)
                {
                    isimAlaniEkleUygun(isimbolgesi_icin);
                }
            }


        }
    }

    /**
     * Derives the block's pixel box from the cells' stored offsets and adds a framed layout of
     * that size. The start values lie beyond the grid, so the first cell replaces them. Example:
     * squareSize 40, start at row 10, column 5 gives left 200, right 16*40+40 = 680, top 400,
     * bottom 12*40+40 = 520, a 480 by 120 box.
     */
    private void isimAlaniEkleUygun(List<YuvarlakNesneVermeSinifi> nesneler) {
        // İsimbolgesi_icin listesindeki en soldaki en üstteki ve en sağdakikori bul.
        // Eklediğimiz liner layouttaki metnin üstten aşağı soldan sağ margin konumlarını oluştur

        int enSolUst = 62 * squareSize;
        int enSolSol = 42 * squareSize;
        int enSagSag = 0;
        int enAltUst = 0 ;

            for (YuvarlakNesneVermeSinifi nesne : nesneler) {
                if (nesne.soldan < enSolSol) {
                    enSolSol = nesne.soldan;
                }

                if (nesne.soldan> enSagSag) {
                    enSagSag = nesne.soldan;
                }

                if (nesne.ustten< enSolUst) {
                    enSolUst = nesne.ustten;
                }

                if (nesne.ustten> enAltUst) {
                    enAltUst = nesne.ustten;
                }

        }

        // Right and bottom take the far edge of the last cell rather than its left or top, so the
        // width and height cover whole cells.
        enSagSag = enSagSag + squareSize;
        enAltUst = enAltUst + squareSize;
        // With an empty list enSolSol keeps its start value and this check fails, so no view is
        // added.
        if(enSagSag!=0 && enSolUst>=0 && enSolSol<(squareSize*42)) {
            LinearLayout isim_lyt = yrdsnf.lytGetirEtiketAlani(Yenioptikyap.this, 3, kullanimdakiRenk);
            isim_lyt.setBackgroundResource(R.drawable.cizgili_cerceve);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    enSagSag - enSolSol,
                    enAltUst - enSolUst
            );
            // Boyanın pozisyonunu ayarla
            layoutParams.setMargins(enSolSol, enSolUst, 0, 0);
            frm_yeni_orta.addView(isim_lyt, layoutParams);
        }



    }

    /**
     * Lays one auto-sized TextView holding the title across the given header cells. The width runs
     * from the leftmost cell's left edge to the rightmost cell's right edge, and the height is one
     * cell. For example, columns 5 to 8 with squareSize 40 give left 200 and width 8*40+40-200 =
     * 160.
     */
    private void baslikBilgisiniYaz(List<YuvarlakNesneVermeSinifi> nesneler)
    {
        int enSolSol = 42 * squareSize;
        int enSagSag = 0;
        int enUst = 0;
        for (YuvarlakNesneVermeSinifi nesne : nesneler) {
            if (nesne.soldan < enSolSol) {
                enSolSol = nesne.soldan;
            }
            if (nesne.soldan> enSagSag) {
                enSagSag = nesne.soldan;
            }

            // Takes the top of the first cell with a non-zero offset. Every title cell passed here
            // shares one row, so any of them gives the same value.
            if (enUst==0) {
                enUst = nesne.ustten;
            }
        }

        enSagSag = enSagSag + squareSize;
        // enSagSag is at least one cell wide after the addition, so the check rests on enSolSol:
        // an empty list leaves it at 42 cells and no title is drawn.
        if(enSagSag!=0 && enUst>=0 && enSolSol<(squareSize*42)) {
            TextView textView = new TextView(this);
            textView.setTextColor(kullanimdakiRenk);
            textView.setText(baslik);
            textView.setGravity(Gravity.CENTER);
            textView.setWidth(enSagSag - enSolSol);
            // setWidth and setHeight fix the view's size, so the WRAP_CONTENT params below resolve
            // to it and auto-sizing fits the title into that box.
            textView.setHeight(squareSize);

           // Ayarları kullanarak otomatik boyutlandırma etkinleştirin
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    textView,
                    8, // min boyut
                    80, // max boyut
                    1, // otomatik boyutlandırma adımı
                    TypedValue.COMPLEX_UNIT_SP // boyut biriminin türü

            );
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            // Boyanın pozisyonunu ayarla
            layoutParams.setMargins(enSolSol, enUst, 0, 0);
            frm_yeni_orta.addView(textView, layoutParams);
        }

    }

    /**
     * Gives every info cell a white rectangle with a 1px outline in the form colour as its
     * background. Their ovals are already hidden, since they were claimed as header cells. One
     * drawable instance is set on all of them.
     */
    private void bilgiAlanlariniGoster(List<YuvarlakNesneVermeSinifi> nesneler)
    {
        GradientDrawable ince_ond_cerceve = new GradientDrawable();
        ince_ond_cerceve.setShape(GradientDrawable.RECTANGLE);
        ince_ond_cerceve.setColor(Color.WHITE); //1px kalinliginda cerceve olustur
        ince_ond_cerceve.setStroke(1, kullanimdakiRenk);

        for (YuvarlakNesneVermeSinifi nesne : nesneler) {
            nesne.setBackground(ince_ond_cerceve);

        }


    }

    /**
     * Claims a cell: marks it used, sets its text (empty for header cells), records its role and
     * repaints. renkAyarla must come last because it reads the flags set here; true for
     * baslik_hucresimi gives a bare text cell, false an outlined answer cell.
     */
    private void kullanilanNesneTanimla(YuvarlakNesneVermeSinifi yuv_hucre, String karakterler,boolean baslik_hucresimi)
    {
        yuv_hucre.setKullaniliyormu(true);
        yuv_hucre.getTv_ic().setText(karakterler);
        yuv_hucre.setBaslikhucresimi(baslik_hucresimi);
        yuv_hucre.renkAyarla();
    }
    /**
     * Returns the first cell in list order that is selected, selectable and unused, or null.
     * tiklandi clears the other selections before setting one.
     */
    private YuvarlakNesneVermeSinifi seciliNesnemiz()
    {
        for (YuvarlakNesneVermeSinifi yuvarlak : nesnelerList)
        {
            if (yuvarlak.isSecilimi() && yuvarlak.isUygun() && !yuvarlak.isKullaniliyormu())
            {
                // Uygun yuvarlak nesne bulundu, renk değiştirme işlemleri burada yapılabilir.
                return yuvarlak;
            }
        }
        return null;
    }

    /**
     * Linear scan for the unused cell at (satir, sutun). It returns null both when no cell has
     * those coordinates, such as row -1 or column 41, and when that cell is already used, so
     * callers treat both cases as not available.
     */
    private YuvarlakNesneVermeSinifi kullanilacakNesneyiBulSatSuttan( int satir, int sutun)
    {
        for (YuvarlakNesneVermeSinifi yuvarlak : nesnelerList)
        {
            if (yuvarlak.getSatir()==satir && yuvarlak.getSutun()==sutun && !yuvarlak.isKullaniliyormu())
            {
                // Uygun yuvarlak nesne bulundu, renk değiştirme işlemleri burada yapılabilir.
                return yuvarlak;
            }
        }
        return null;
    }

    // sistemin son halini kaydediyoruz
    private void optigiKaydet()
    {
        // Nothing to save until some cell is used by an area or the name field.
        if(nesnelerList==null || nesnelerList.stream().noneMatch(YuvarlakNesneVermeSinifi::isKullaniliyormu))
        {
            String baslik= getString(R.string.yenioptik_islem_yok);
            String mesaj=getString(R.string.yeni_optik_hic_nesne_eklenmemis);
            yrdsnf.MesajGoster(this, baslik, mesaj,false);
        }
        else
        {
            // Bounding box of all used cells in pixels, found with the same out-of-grid start
            // values as isimAlaniEkleUygun.
            int enSolUST = 62 * squareSize;
            int enSolSol = 42 * squareSize;
            int enSagSag = 0;
            int enAltAlt = 0;

            for (YuvarlakNesneVermeSinifi nesne : nesnelerList)
            {
                // kullandıklarımızı alıyoruz
                if(nesne.isKullaniliyormu())
                {
                    // en solu en üstteki kareden al en sağı en alttaki kareden al
                    if (nesne.soldan< enSolSol)
                    {
                        enSolSol = nesne.soldan;
                    }

                    if (nesne.soldan> enSagSag)
                    {
                        enSagSag = nesne.soldan ;
                    }

                    if (nesne.ustten< enSolUST)
                    {
                        enSolUST = nesne.ustten;
                    }
                    if (nesne.ustten> enAltAlt)
                    {
                        enAltAlt = nesne.ustten ;
                    }

                }
                else //kullanılmayanları siliyoruz yalnızca Backgroundlarından
                {
                    // Unused cells are blanked in this pass, including the index labels on the
                    // border: oval fill and ring removed, background white, text cleared. The save
                    // does not restore them; a later tap on a selectable cell repaints only its
                    // oval, through renkAyarla.
                    nesne.yuvarlakNesne.setColor(null);
                    nesne.yuvarlakNesne.setStroke(0,Color.WHITE);
                    nesne.setBackgroundColor(Color.WHITE);
                    nesne.tv_ic.setText("");
                }
            }

            // Adds half a cell of margin on every side. Example: squareSize 40, used cells in
            // columns 5 to 8 and rows 10 to 29 give left 200-20 = 180, right 320+40+20 = 380, top
            // 400-20 = 380, bottom 1160+40+20 = 1220, a 200 by 840 box.
            enSagSag = enSagSag + squareSize + (squareSize/2);
            enAltAlt  = enAltAlt + squareSize + (squareSize/2);
            enSolUST = enSolUST - (squareSize/2);
            enSolSol =enSolSol -(squareSize/2);
            //hepsini yarım sağa aşağı dGönder  kendi boyutlarınına da halca ekleyerek

            if(enSagSag!=0 && enSolUST!=0  && enSolSol<(squareSize*42)) {

                // Rect takes left, top, right, bottom in that order.
                Rect alan = new Rect(enSolSol, enSolUST, enSagSag, enAltAlt );
                // With no used cell the sentinels would survive, left at 41.5 cells and right at
                // 1.5 cells, and the width would be negative; the check at the top stops that case.
                if (alan.height()<5 || alan.width()<5){
                    // A box under 5 pixels on either side is refused with a toast instead of being
                    // captured.
                    Toast.makeText(this, R.string.alan_eklenmedi, Toast.LENGTH_LONG).show();}

                else{
                    Log.i("yenialan", "en boy " +alan.height()+ "  " + alan.width());
                    // The helper takes the view and the pixel box and returns a Bitmap. The cells
                    // were blanked earlier in this same pass, before this call.
                    Bitmap sonresim=YenioptikResimAlmaSnf.captureSectionOfView(this,frm_yeni_orta,alan);
                    // The save runs from a click handler, which is already on the UI thread, so
                    // runOnUiThread runs the block at once.
                    runOnUiThread(() ->{
                                // The file name uses hours, minutes and seconds only; 14:05:09
                                // gives optix_140509. So two saves in the same second, or at the
                                // same time on different days, get the same name.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
                                String strDate = dateFormat.format(Calendar.getInstance().getTime());
                                yrdsnf.kaydetYeniOptikResmi(this, sonresim, "optix_"+strDate);

                            });
                }

            }

        }

    }


    /**
     * Keys for the top controls. The strings are matched against switch case labels in
     * ustbolumeDokunuldu and balonBilgisiVer, so a key and its labels must change together.
     */
    enum ISLEMTURU
    {
        YERLESIM_YONU("yon"),
        BASLIK("baslik"),
        BILGI_ALANI("bilgialani"),
        SATIR_SUTUN_SAYISI("satirsutunsatisi"),
        KARAKTERLER("karakterler"),
        ISIM_ALANI("isimalani");

        private String istemturu;

         ISLEMTURU(String istemturu)
        {

            this.istemturu = istemturu;
        }
        public String getIstemturu() {
            return istemturu;
        }

    }

    /**
     * One grid cell: a white square FrameLayout holding an inner frame, whose oval
     * GradientDrawable shows the cell's state, with a TextView on top. satir and sutun place it in
     * the grid, soldan and ustten hold its pixel offset in the parent, and four flags drive its
     * look. uygun lets it be tapped, kullaniliyormu marks it as claimed by a block, secilimi marks
     * it as the chosen start, and baslikhucresimi makes it a text-only header cell.
     */
    class YuvarlakNesneVermeSinifi extends FrameLayout {
        private final int pasifRenk = Color.LTGRAY; // Kullanılmayan nesneler için pasif renk
        private final int aktifRenk = Color.GREEN; // Seçilmiş nesneler için aktif renk
        /**
         * This is an inner class, so getColor here resolves on the enclosing activity; it reads
         * the same resource as the activity's kullanimdakiRenk.
         */
        private final int kullanimdakiRenk  = getColor(R.color.optik_pembesi);
        private final int kullanimdakiRenk_acik  = getColor(R.color.optik_pembesi_acik);
        private int ID;
        private int satir;
        private int sutun;
        private boolean uygun;
        private boolean kullaniliyormu;
        private boolean secilimi;
        private int hucreboyutu;
        private int toplam_satir;
        private int toplam_sutun;
        private int soldan, ustten;

        private  boolean baslikhucresimi;
        private GradientDrawable yuvarlakNesne;
        private FrameLayout frm_yuvarlakicin;
        private TextView tv_ic;

        /**
         * Parent that holds all the cells; tumununSecimiKaldir scans its children to clear other
         * selections.
         */
        private final FrameLayout anaFrm;

        public YuvarlakNesneVermeSinifi(Context context, FrameLayout anaFrm, int ID, int satir, int sutun, boolean uygun, boolean kullaniliyormu, boolean secilimi, int hucreboyutu
                ,int toplam_satir, int toplam_sutun, int soldan, int ustten) {
            super(context);
            this.anaFrm = anaFrm;
            this.ID = ID;
            this.satir = satir;
            this.sutun = sutun;
            this.uygun = uygun;
            this.kullaniliyormu = kullaniliyormu;
            this.secilimi = secilimi;
            this.hucreboyutu =hucreboyutu;
            this.toplam_satir = toplam_satir;
            this.toplam_sutun = toplam_sutun;
            this.soldan = soldan;
            this.ustten = ustten;

            hazirla();
        }

        /**
         * Builds the cell's views and decides whether it can be selected. A cell whose label text
         * is non-empty, even a single space, becomes unselectable, loses its oval and shows black
         * text. For example, (0,7) gets "7", (1,5) gets " " and (5,5) gets "", so only (5,5) keeps
         * a grey oval and a click listener.
         */
        private void hazirla()
        {
            setBackgroundColor(Color.WHITE);
            yuvarlakNesne = new GradientDrawable();
            yuvarlakNesne.setShape(GradientDrawable.OVAL);
            yuvarlakNesne.setColor(pasifRenk);

            frm_yuvarlakicin = new FrameLayout(getContext());
            frm_yuvarlakicin.setBackground(yuvarlakNesne);
            tv_ic =new TextView(getContext());
            tv_ic.setWidth(hucreboyutu);
            tv_ic.setHeight(hucreboyutu);
            tv_ic.setGravity(Gravity.CENTER);
            tv_ic.setText(getSquareText(satir,sutun));
            tv_ic.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.karne_soruno));
            tv_ic.setTextColor(kullanimdakiRenk_acik);

            if(!tv_ic.getText().toString().equals("")) {
                tv_ic.setTextColor(Color.BLACK);
                uygun=false;
                yuvarlakNesne.setColor(null);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            // The oval sits 2px inside each edge of the cell.
            layoutParams.setMargins(2, 2, 2, 2);
            addView(frm_yuvarlakicin, layoutParams);
            addView(tv_ic);

            // The listener is attached only here, so a cell that starts unselectable never reacts
            // to taps, even if setUygun(true) is called later.
            if (uygun) {
                setOnClickListener(view -> tiklandi());
            }
        }

        /**
         * Label for a border cell, with 61 rows and 41 columns. The four corners are empty, rows 0
         * and 60 show the column number, columns 0 and 40 show the row number, rows 1 and 59 and
         * columns 1 and 39 get a single space, and interior cells get the empty string. Corners
         * are tested first because the edge rules would otherwise label them.
         */
        private String getSquareText(int satir, int sutun)
        {


            if ((satir == 0) && (sutun == 0))
            {
                return "";
            }
            else if ((satir == toplam_satir - 1 && sutun==toplam_sutun-1) || (satir == 0 && sutun==toplam_sutun-1) || (sutun == 0 && satir == toplam_satir - 1))
            {
                return "";
            }
            else if ((satir == 0 || satir == toplam_satir - 1))
            {
                return String.valueOf(sutun);
            }
            else if ((sutun == 0 || sutun == toplam_sutun - 1))
            {
                return String.valueOf(satir);
            }
            else if (satir == 1 || sutun == 1 || satir == toplam_satir - 2 || sutun == toplam_sutun - 2)
            {
                return " ";
            }
            else {
                return "";
            }
        }


        public TextView getTv_ic() {
            return tv_ic;
        }

        /**
         * Only replaces the field; the TextView already added as a child stays in the layout.
         */
        public void setTv_ic(TextView tv_ic) {
            this.tv_ic = tv_ic;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getSatir() {
            return satir;
        }

        /**
         * Changing satir or sutun does not move the view, whose margins were fixed at creation,
         * but it does change where kullanilacakNesneyiBulSatSuttan finds it.
         */
        public void setSatir(int satir) {
            this.satir = satir;
        }

        public int getSutun() {
            return sutun;
        }

        public void setSutun(int sutun) {
            this.sutun = sutun;
        }

        public boolean isUygun() {
            return uygun;
        }

        public void setUygun(boolean uygun) {
            this.uygun = uygun;
        }

        public boolean isKullaniliyormu() {
            return kullaniliyormu;
        }

        public void setKullaniliyormu(boolean kullaniliyormu) {
            this.kullaniliyormu = kullaniliyormu;
        }

        public boolean isSecilimi() {
            return secilimi;
        }

        public void setSecilimi(boolean secilimi) {
            this.secilimi = secilimi;
        }

        public int getHucreboyutu() {
            return hucreboyutu;
        }

        public void setHucreboyutu(int hucreboyutu) {
            this.hucreboyutu = hucreboyutu;
        }

        public int getSoldan() {
            return soldan;
        }

        /**
         * soldan and ustten are read only for bounding boxes; setting them does not move the view.
         */
        public void setSoldan(int soldan) {
            this.soldan = soldan;
        }

        public int getUstten() {
            return ustten;
        }

        public void setUstten(int ustten) {
            this.ustten = ustten;
        }
        public boolean isBaslikhucresimi() {
            return baslikhucresimi;
        }

        public void setBaslikhucresimi(boolean baslikhucresimi) {
            this.baslikhucresimi = baslikhucresimi;
        }

        /**
         * Handles a tap: clears every other selection, then toggles this one, so a second tap on
         * the same cell unselects it. Used or unselectable cells ignore taps.
         */
        private void tiklandi() {
            if (uygun && !kullaniliyormu) {
                tumununSecimiKaldir();
                secilimi = !secilimi;
                renkAyarla();
            }
        }

        /**
         * Walks every child of anaFrm. Title text and name layouts fail the instanceof test, and
         * only selectable, unused cells other than this one are reset to unselected and grey.
         */
        private void tumununSecimiKaldir()
        {
            for (int i = 0; i < anaFrm.getChildCount(); i++) {
                if (anaFrm.getChildAt(i) instanceof YuvarlakNesneVermeSinifi) {
                    YuvarlakNesneVermeSinifi nesne = (YuvarlakNesneVermeSinifi) anaFrm.getChildAt(i);
                    if (nesne.uygun && !nesne.kullaniliyormu) {
                        if(nesne!=this)
                        {
                            // seçili olmayanların rengini değiştiriyoruz
                            nesne.secilimi= false;
                            pasifRenklendir(nesne);
                        }


                    }
                }
            }
        }

        /**
         * Repaints from the flags in priority order. A used answer cell gets an empty oval with a
         * 2px ring and text in the form colour; any header cell gets no fill, no ring and coloured
         * text; a selected cell gets a green oval; anything else goes grey.
         */
        public void renkAyarla()
        {if (kullaniliyormu && !baslikhucresimi)
            {
                yuvarlakNesne.setColor(null);
                yuvarlakNesne.setStroke(2, kullanimdakiRenk);
                tv_ic.setTextColor(kullanimdakiRenk);
            }
            else if (baslikhucresimi)
            {
                yuvarlakNesne.setColor(null);
                yuvarlakNesne.setStroke(0, kullanimdakiRenk);
                tv_ic.setTextColor(kullanimdakiRenk);
            }

            else if (secilimi)
            {

                yuvarlakNesne.setColor(aktifRenk);
                yuvarlakNesne.setStroke(2, aktifRenk);
                // Seçilmiş nesneler için farklı bir renk veya etkinleştirme efektleri burada eklenebilir.
            }
            else
            {
                // Seçili olmayan nesneler için pasif renk ayarlanıyor.
                pasifRenklendir(this);
                // Replaces the 1px ring that pasifRenklendir sets with none, leaving a plain grey
                // oval.
                yuvarlakNesne.setStroke(0, pasifRenk);
                }
        }

        /**
         * Works on whichever cell is passed in, so tumununSecimiKaldir can reset its siblings. It
         * changes the oval only and leaves secilimi alone.
         */
        private void pasifRenklendir(YuvarlakNesneVermeSinifi nesne)
        {
            nesne.yuvarlakNesne.setColor(pasifRenk);
            nesne.yuvarlakNesne.setStroke(1, pasifRenk);
        }


    }
}
