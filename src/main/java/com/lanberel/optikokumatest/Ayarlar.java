/*
 * Settings screen that reads three stored values (a sound flag and two durations) through
 * YardimciSinif and lets the user toggle the flag or step each duration by 0.5 within 0.5 to 5.
 * Each change is written back through YardimciSinif at once, and then the whole display is
 * redrawn. The values must be loaded before nesneleriTanimla runs, because it shows them before it
 * attaches the click listeners.
 */
package com.lanberel.optikokumatest;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class Ayarlar extends AppCompatActivity {

    /**
     * Used both as the step for each duration and as its lower bound.
     */
    private static final float artirma_degeri = 0.5f;
    /**
     * Drawable ids for the two icon states of iv_ayarlar_sesacikkapali.
     */
    private static final int SES_ACIK= R.drawable.ikn_brand_awareness_48px;
    private static final int SES_KAPALI= R.drawable.ikn_no_sound_48px;

    YardimciSinif yrdsnf;

    boolean ses_okundu;

    float sure_odaklanma;
    float sure_yeniokuma_bekleme;

    ImageView iv_ayar_kameraodaksuresi_azalt;
    ImageView iv_ayar_kameraodaksuresi_artir;
    ImageView iv_ayar_degerlendirme_yeniokumasuresi_azalt;
    ImageView iv_ayar_degerlendirme_yeniokumasuresi_artir;
    ImageView iv_ayarlar_sesacikkapali;
    TextView tv_ayarlar_sesacikkapali_lbl;
    TextView tv_ayar_kamera_odak_suresi;
    TextView tv_ayar_yeniokuma_suresi;

    /**
     * "0.#" prints at most one decimal and drops a trailing zero, so 1.0 shows as "1" and 1.5
     * shows as "1.5".
     */
    private DecimalFormat ondalikFormat = new DecimalFormat("0.#");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayarlar);

        yrdsnf=new YardimciSinif();

        // Order matters: nesneleriTanimla displays the fields through ilkDegerleriGoster, so the
        // fields must hold the stored values first.
        baslangicDegerleriniAl();
        nesneleriTanimla();


    }




    private void baslangicDegerleriniAl(){
        ses_okundu=yrdsnf.oku_default_sesefekti(this);
        sure_odaklanma=yrdsnf.oku_default_odaklanmaSuresi(this);
        sure_yeniokuma_bekleme=yrdsnf.oku_default_yenioptikSuresi(this);
    }
    private void nesneleriTanimla()
    {
        iv_ayar_kameraodaksuresi_azalt=findViewById(R.id.iv_ayar_kameraodaksuresi_azalt);
        iv_ayar_kameraodaksuresi_artir=findViewById(R.id.iv_ayar_kameraodaksuresi_artir);
        iv_ayar_degerlendirme_yeniokumasuresi_azalt=findViewById(R.id.iv_ayar_degerlendirme_yeniokumasuresi_azalt);
        iv_ayar_degerlendirme_yeniokumasuresi_artir=findViewById(R.id.iv_ayar_degerlendirme_yeniokumasuresi_artir);
        iv_ayarlar_sesacikkapali=findViewById(R.id.iv_ayarlar_sesacikkapali);
        tv_ayar_kamera_odak_suresi=findViewById(R.id.tv_ayar_kamera_odak_suresi);
        tv_ayar_yeniokuma_suresi=findViewById(R.id.tv_ayar_yeniokuma_suresi);
        tv_ayarlar_sesacikkapali_lbl=findViewById(R.id.tv_ayarlar_sesacikkapali_lbl);

        ilkDegerleriGoster();

        // Flips the flag, stores the new value, then redraws the icon and label to match it.
        iv_ayarlar_sesacikkapali.setOnClickListener(view -> {
            ses_okundu=!ses_okundu;
            yrdsnf.yaz_default_sesefekti(this,ses_okundu);
            ilkDegerleriGoster();
        });

        iv_ayar_kameraodaksuresi_azalt.setOnClickListener(view -> {
            odaklanmaSuresiDegistri(false);
        });

        iv_ayar_kameraodaksuresi_artir.setOnClickListener(view -> {
            odaklanmaSuresiDegistri(true);
        });

        iv_ayar_degerlendirme_yeniokumasuresi_azalt.setOnClickListener(view -> {
            yenioptikSuresiDegistri(false);
        });
        iv_ayar_degerlendirme_yeniokumasuresi_artir.setOnClickListener(view -> {
            yenioptikSuresiDegistri(true);
        });

    }


    /**
     * Clamps the value to the range 0.5 to 5 before storing it: 4.8 + 0.5 = 5.3 is cut to 5, and
     * 0.7 − 0.5 = 0.2 is raised to 0.5. A stored value that is not a multiple of 0.5 stays off
     * that grid, for example 0.7 + 0.5 = 1.2.
     */
    private void odaklanmaSuresiDegistri(boolean artir)
    {
        if (artir){
            sure_odaklanma+=artirma_degeri;
            if (sure_odaklanma>5){
                sure_odaklanma=5;
            }
        }
        else {
            sure_odaklanma-=artirma_degeri;
            if (sure_odaklanma<artirma_degeri){
                sure_odaklanma=artirma_degeri;
            }
        }

        yrdsnf.yaz_default_odaklanmaSuresi(this,sure_odaklanma);

        ilkDegerleriGoster();
    }



    /**
     * Same stepping, clamping and store-then-redraw order as odaklanmaSuresiDegistri, applied to
     * sure_yeniokuma_bekleme.
     */
    private void yenioptikSuresiDegistri(boolean artir)
    {
        if (artir){
            sure_yeniokuma_bekleme+=artirma_degeri;
            if (sure_yeniokuma_bekleme>5){
                sure_yeniokuma_bekleme=5;
            }
        }
        else {
            sure_yeniokuma_bekleme-=artirma_degeri;
            if (sure_yeniokuma_bekleme<artirma_degeri){
                sure_yeniokuma_bekleme=artirma_degeri;
            }
        }

        yrdsnf.yaz_default_yenioptikSuresi(this,sure_yeniokuma_bekleme);

        ilkDegerleriGoster();
    }

    /**
     * Redraws all three settings from the fields rather than from storage, and runs after every
     * change so that the screen shows what was just written.
     */
    private  void ilkDegerleriGoster(){

        if (ses_okundu){
            iv_ayarlar_sesacikkapali.setImageResource(SES_ACIK);
            tv_ayarlar_sesacikkapali_lbl.setText(R.string.acik);
        }
        else {
            iv_ayarlar_sesacikkapali.setImageResource(SES_KAPALI);
            tv_ayarlar_sesacikkapali_lbl.setText(R.string.kapali);
        }


        tv_ayar_kamera_odak_suresi.setText(ondalikFormat.format(sure_odaklanma));
        tv_ayar_yeniokuma_suresi.setText(ondalikFormat.format(sure_yeniokuma_bekleme));
    }


}
