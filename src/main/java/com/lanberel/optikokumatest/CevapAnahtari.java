/*
 * Lets the user edit the answer key of one exam on one optic form, one field at a time. The fields
 * come from the stored optic definition and appear as radio buttons. Selecting a field loads its
 * saved CevapAnahtariSnf record, or builds a new one from the optic data, into cevapAnahtariSnf,
 * which every handler afterwards reads and changes. Type radios, score and wrong-answer counters
 * and the option grid each change that record, and each change path ends in default_kaydet, which
 * writes it back. Row counts and score shares include any fields saved as continuations of the
 * current field.
 */
package com.lanberel.optikokumatest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CevapAnahtari extends AppCompatActivity {

    /**
     * Optic name from the intent. It is read to list the fields and is the middle part of every
     * storage key built here.
     */
    private String okunacakOptikAdi="";
    /**
     * Exam name from the intent. It only seeds et_cvp_sinavadi; storage keys are later built from
     * that box's current text, not from this field.
     */
    private String SINAVIN_CEVABIN_ADI;
    private LinearLayout lyt_cevaplar_daire_secim,lyt_alanadlari,lyt_cevapsa_ilgililyt;
    private EditText et_cvp_sinavadi;
    /**
     * Booklet-type letters of the exam and optic on screen, shared by every field of this screen.
     * An empty string means not resolved yet, and grupKTbilgisiGetir then resolves it again.
     */
    private  String GRUP_KT_LER="";
    /**
     * Label base for the continuation radio. onCreate replaces it with the localized string, and
     * the linked field's name is appended in parentheses.
     */
    private static String BASKA_ALANIN_DEVAMI_METNI="Başka alanın devamı.";
    private RadioGroup rd_grp,rd_grp_alanturleri;
    private RadioButton rd_grupbilgisi_kt,rd_baskaalanindevami,rd_puanlamadisialan,rd_adayno,rd_puanlanacakalan,rd_resimalma;
    /**
     * Record of the field on screen. It is null until alanTiklandi loads or creates one, and most
     * handlers below read it without a null check.
     */
    private CevapAnahtariSnf cevapAnahtariSnf;
    /**
     * Option views of the grid now on screen, recreated by cevapGirisiHazirla. Click handlers and
     * dogruCevaplariTespitEtveKaydet read the selections from this list.
     */
    List<tiklanabilirSecenekViewSnf> secenekler_snf_listesi;
    private YardimciSinif yrdsnf;
    /**
     * The count text views always hold integer text, because the counters and olustur_cevap_sinifi
     * read them with Integer.parseInt.
     */
    private TextView tv_alan_toplam_puani,tv_alan_puani_azalt,tv_alan_puani_artir,
            tv_cvp_kacyanlis,tv_cvp_kacyanlis_azalt,tv_cvp_kacyanlis_artir;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cevap_anahtari);

        // Both extras are read by key. A missing extra gives null.
        okunacakOptikAdi=getIntent().getStringExtra("optikadi");
        SINAVIN_CEVABIN_ADI=getIntent().getStringExtra("sinavinadi");
        BASKA_ALANIN_DEVAMI_METNI=getString(R.string.bsk_aln_dvm_cls);
        // Runs after the extras and the localized label are set, because it fills the name box and
        // loads the first field, which uses them.
        nesneleriTanimla();
    }

    /**
     * Binds the views and wires the listeners, then lists the fields as its last step, because
     * listing selects and loads a field through the views bound here.
     */
    private void nesneleriTanimla() {
        yrdsnf=new YardimciSinif();
        et_cvp_sinavadi=findViewById(R.id.et_cvp_sinavadi);
        et_cvp_sinavadi.setText(SINAVIN_CEVABIN_ADI);
        lyt_alanadlari=findViewById(R.id.lyt_cvp_alanlar);
        rd_grp=findViewById(R.id.rd_grp);
        rd_grp_alanturleri=findViewById(R.id.rd_grp_alanturleri);
        lyt_cevapsa_ilgililyt=findViewById(R.id.lyt_cvp_alancevapsa_cabilgileri);
        // The answer-entry panel stays hidden until cevapGirisiHazirla shows it for a scored
        // field.
        lyt_cevapsa_ilgililyt.setVisibility(View.GONE);
        lyt_cevaplar_daire_secim =findViewById(R.id.lyt_cvp_cevapanahtarisecim_dis);
        rd_puanlanacakalan=findViewById(R.id.rd_puanlanacakalan);
        rd_adayno=findViewById(R.id.rd_adayno);
        rd_grupbilgisi_kt=findViewById(R.id.rd_grupbilgisi_kt);
        rd_baskaalanindevami=findViewById(R.id.rd_baska_alanin_devami);
        rd_puanlamadisialan=findViewById(R.id.rd_puanlamadisialan);
        rd_resimalma=findViewById(R.id.rd_resimalani);

        tv_alan_toplam_puani=findViewById(R.id.tv_cvp_alan_puan_toplami);
        tv_alan_puani_artir=findViewById(R.id.tv_cvp_puan_artir);
        tv_alan_puani_azalt=findViewById(R.id.tv_cvp_puan_azalt);

        // The same method handles both buttons of each counter; the boolean picks up or down.
        tv_alan_puani_azalt.setOnClickListener(v -> puanAzaltArtir(false));
        tv_alan_puani_artir.setOnClickListener(v -> puanAzaltArtir(true));
        tv_cvp_kacyanlis=findViewById(R.id.tv_cvp_kacyanlisbirdogruyu);
        tv_cvp_kacyanlis_artir=findViewById(R.id.tv_cvp_kacyanlis_artir);
        tv_cvp_kacyanlis_azalt=findViewById(R.id.tv_cvp_kacyanlis_azalt);
        tv_cvp_kacyanlis_azalt.setOnClickListener(v -> yanlisAzaltArtir(false));
        tv_cvp_kacyanlis_artir.setOnClickListener(v -> yanlisAzaltArtir(true));

        // Each type radio goes through radyoTiklandi_sag, which stores the checked type on the
        // record.
        rd_puanlanacakalan.setOnClickListener(v -> radyoTiklandi_sag(rd_puanlanacakalan));
        rd_adayno.setOnClickListener(v -> radyoTiklandi_sag(rd_adayno));
        rd_grupbilgisi_kt.setOnClickListener(v -> radyoTiklandi_sag(rd_grupbilgisi_kt));
        rd_baskaalanindevami.setOnClickListener(v -> radyoTiklandi_sag(rd_baskaalanindevami));
        rd_puanlamadisialan.setOnClickListener(v -> radyoTiklandi_sag(rd_puanlamadisialan));
        rd_resimalma.setOnClickListener(v -> radyoTiklandi_sag(rd_resimalma));

        FrameLayout frm_cvp_anasayfa=findViewById(R.id.frm_cevapanahtari_anasayfa);
        // Opens the main screen without intent flags, unlike the back-press path, which adds
        // FLAG_ACTIVITY_CLEAR_TOP.
        frm_cvp_anasayfa.setOnClickListener(v -> startActivity(new Intent(this,MainActivity.class)));

        alanlariListele();

    }

    /**
     * Steps the field's total score by one. It has no upper bound, and decrementing never goes
     * below zero: "0" minus one gives -1, clamped back to 0. It then writes the value to the
     * record and spreads it again over the rows, which also saves.
     */
    private void puanAzaltArtir(boolean artir) {
        String toplampuan=tv_alan_toplam_puani.getText().toString();
        int p_t=Integer.parseInt(toplampuan);
        if(artir)
            p_t++;
        else {
            p_t--;
            if(p_t<0)
                p_t=0;
        }
        String deger=String.valueOf(p_t);
        tv_alan_toplam_puani.setText(deger);
        // Expects a loaded record in cevapAnahtariSnf.
        cevapAnahtariSnf.setAlan_toplam_puani(p_t);
        alanPuanDagiliminiKontrolEt(true);

    }

    /**
     * Steps how many wrong answers cancel one correct one, with the same zero floor. It saves
     * directly and leaves the per-row scores alone.
     */
    private void yanlisAzaltArtir(boolean artir) {
        String toplamdeger=tv_cvp_kacyanlis.getText().toString();
        int p_t=Integer.parseInt(toplamdeger);
        if(artir)
            p_t++;
        else {
            p_t--;
            if(p_t<0)
                p_t=0;
        }
        String yanlis=String.valueOf(p_t);
        tv_cvp_kacyanlis.setText(yanlis);
        cevapAnahtariSnf.setKac_yanlis_bir_dogru(p_t);
        default_kaydet();

    }

    /**
     * Splits the total score evenly over all rows, continuation fields included. For example,
     * total 100 over 20 own rows plus a 5-row continuation gives 25 rows of 4.0 each. The booklet
     * keys come from the current answer map, so that map must already exist. With zero rows the
     * arrays are empty.
     */
    private void alanPuanDagiliminiKontrolEt(boolean kaydet) {
        int toplam_satir=baglantiliAlanVarsaToplamSatirSayisi(cevapAnahtariSnf.getAlan_adi(),cevapAnahtariSnf.getSatir_sayisi());
        float[] tek_puan=new float[toplam_satir];
        float puan_listesi=(float) cevapAnahtariSnf.getAlan_toplam_puani()/(float) toplam_satir;
        for (int i=0;i<toplam_satir;i++){
            tek_puan[i]=puan_listesi;
        }
        Map<String,float[]>puan_satirlar=new HashMap<>();
        for (String ktesi:cevapAnahtariSnf.getDogrucevaplar().keySet()){
            // Every booklet key gets the same array instance, so a change to one booklet's row
            // scores through this map shows in all of them.
            puan_satirlar.put(ktesi,tek_puan);
        }
        cevapAnahtariSnf.setPuanlar(puan_satirlar);
        if(kaydet)
            default_kaydet();

    }

    /**
     * Reads the stored optic definition as one string and splits it into field records with the
     * kareisareti_okumalani_ayirici separator. Each record is split again with the noktalivirgul
     * separator and adds one radio button named by part 1.
     */
    private void alanlariListele() {
        String okunanlar=yrdsnf.oku_default_optik_bilgileri(this,okunacakOptikAdi);
        // With no stored definition nothing is listed and cevapAnahtariSnf stays null, which
        // radyoTiklandi_sag checks for.
        if(okunanlar.equals("")){
            Toast.makeText(this,R.string.opt_tnm_dgl,Toast.LENGTH_LONG).show();
            return;
        }
        String[] alanlar=okunanlar.split(getString(R.string.kareisareti_okumalani_ayirici));
        for(String alan:alanlar){
            // Empty pieces, such as the one between two adjacent separators, are skipped.
            if(alan.length()<=0)
                continue;
            String[] alandizi=alan.split(getString(R.string.noktalivirgul));
            // Any record with fewer than 13 parts stops the listing. The toast shows the total
            // number of records, buttons added so far remain, and no field is selected.
            if(alandizi.length<13){
                Toast.makeText(this,getString(R.string.eksik_aln)+alanlar.length,
                        Toast.LENGTH_LONG).show();
                return;
            }
            String alanadi=alandizi[1];
            alanAdiniEkle_rb(alanadi,rd_grp);
        }
        // setChecked does not fire the click listener, so the first field is loaded by calling
        // alanTiklandi directly.
        if(rd_grp.getChildCount()>0){
            RadioButton ilk=(RadioButton) rd_grp.getChildAt(0);
            ilk.setChecked(true);
            alanTiklandi(ilk.getText().toString());
        }else {
            yrdsnf.MesajGoster(this,getString(R.string.tnmsz_opt),
                    getString(R.string.tmsz_opt_acik),true);
        }

    }

    /**
     * Each field button captures its own name for its click handler.
     */
    private void alanAdiniEkle_rb(String alanadi, RadioGroup grup) {
        RadioButton rb_alan=new RadioButton(this);
        rb_alan.setText(alanadi);
        rb_alan.setOnClickListener(v -> alanTiklandi(alanadi));
        grup.addView(rb_alan);
    }

    /**
     * Hides the answer panel and looks up the field's saved record. The key joins box text, optic
     * name and field name with no separator: "Final", "Form1" and "Math" give "FinalForm1Math".
     * Editing the exam-name box therefore switches to another set of keys.
     */
    private void alanTiklandi(String alanadi) {
        lyt_cevapsa_ilgililyt.setVisibility(View.GONE);
        String anahtar=et_cvp_sinavadi.getText().toString()+okunacakOptikAdi+alanadi;
        cevapAnahtariSnf=yrdsnf.oku_default_cevapanahtari(this, et_cvp_sinavadi.getText().toString(),anahtar);
        if(cevapAnahtariSnf==null) {
            Log.i("sinifvarmi", "yok");
            // No saved record, so a new one is built from the optic data and saved.
            olustur_cevap_sinifi(alanadi, true);
        }else {
            Log.i("sinifvarmi", "var");
            gosterCevapSinifiVerileriVar();
        }


    }

    /**
     * Builds a new record for the field, typed as outside scoring, with the score and wrong counts
     * taken from the counters on screen, so the values shown for the previous field carry over.
     * Parts 2 to 5 of the optic info give the option symbols, two counts and a horizontal flag.
     */
    private void olustur_cevap_sinifi(String alan_adi, boolean optikdenOku) {
        cevapAnahtariSnf=new CevapAnahtariSnf();
        cevapAnahtariSnf.setSinav_adi(et_cvp_sinavadi.getText().toString());
        cevapAnahtariSnf.setOptik_adi(okunacakOptikAdi);
        cevapAnahtariSnf.setAlan_adi(alan_adi);
        cevapAnahtariSnf.setAlan_turu(YardimciSinif.ALANTURU.PAUANLAMA_DISI.getAlankodu());
        rd_puanlamadisialan.setChecked(true);

        cevapAnahtariSnf.setAlan_toplam_puani(Integer.parseInt(tv_alan_toplam_puani.getText().toString()));
        cevapAnahtariSnf.setKac_yanlis_bir_dogru(Integer.parseInt(tv_cvp_kacyanlis.getText().toString()));
        Map<String,String[]> cevaplar=new HashMap<>();
        Map<String,float[]> puanlar=new HashMap<>();
        String[] kutulu_cevaplar;
        if(optikdenOku){
            String alanhsinfdgr=yrdsnf.optikAlaninHakkindaBilgiVer(this, okunacakOptikAdi,alan_adi);
            // Without optic info an error is shown and nothing is saved, and cevapAnahtariSnf
            // keeps the partial record with no answer map.
            if(alanhsinfdgr.equals("")){
                yrdsnf.MesajGoster(this,getString(R.string.hata),getString(R.string.ht_soruyok),false);
                return;
            }
            String sembol_karakterler=alanhsinfdgr.split(getString(R.string.noktalivirgul))[2];
            int sutun_sayisi=Integer.parseInt(alanhsinfdgr.split(getString(R.string.noktalivirgul))[3]);
            int satir_sayisi=Integer.parseInt(alanhsinfdgr.split(getString(R.string.noktalivirgul))[4]);
            boolean yatay_mı=alanhsinfdgr.split(getString(R.string.noktalivirgul))[5].equals("1");
            // The image type is offered only for a 1-by-1 field whose symbol string is a single
            // space.
            rd_resimalma.setEnabled(sutun_sayisi==1 && satir_sayisi==1 && sembol_karakterler.equals(" "));
            cevapAnahtariSnf.setSutun_karakterleri(sembol_karakterler);
            // When part 5 is not "1" the counts are swapped, so parts 3 and 4 of 4 and 10 are
            // stored as 10 columns and 4 rows. The grid draws columns as options and rows as
            // questions.
            if(yatay_mı){
                cevapAnahtariSnf.setSutun_sayisi(sutun_sayisi);
                cevapAnahtariSnf.setSatir_sayisi(satir_sayisi);
            }else {
                cevapAnahtariSnf.setSutun_sayisi(satir_sayisi);
                cevapAnahtariSnf.setSatir_sayisi(sutun_sayisi);
            }
            // The row count includes fields saved as continuations of this one, so the answer
            // array covers them as well.
            int toplam_satir_sayisi=baglantiliAlanVarsaToplamSatirSayisi(cevapAnahtariSnf.getAlan_adi(),cevapAnahtariSnf.getSatir_sayisi());
            kutulu_cevaplar=new String[toplam_satir_sayisi];
            for (int i=0;i<toplam_satir_sayisi;i++)
                kutulu_cevaplar[i]="";
        } else {
            kutulu_cevaplar=new String[Objects.requireNonNull(cevapAnahtariSnf.getDogrucevaplar().get("A")).length];
        }

        // Each row gets an equal share of the total. For example, 50 over 10 rows gives 5.0 each;
        // with zero rows both arrays are empty.
        float[] puan_listesi=new float[kutulu_cevaplar.length];
        float tek_puanlik=(float)cevapAnahtariSnf.getAlan_toplam_puani()/(float) kutulu_cevaplar.length;
        for (int tp=0;tp< kutulu_cevaplar.length;tp++){
            puan_listesi[tp]=tek_puanlik;
        }
        // Booklet letters must be resolved before the maps are keyed by them.
        grupKTbilgisiGetir();
        for (char c : GRUP_KT_LER.toCharArray()) {
            // All booklets share the same answer and score arrays here.
            // dogruCevaplariTespitEtveKaydet later puts a separate answer array under each
            // booklet.
            cevaplar.put(Character.toString(c), kutulu_cevaplar);
            puanlar.put(Character.toString(c), puan_listesi);
        }
        cevapAnahtariSnf.setDogrucevaplar(cevaplar);
        cevapAnahtariSnf.setPuanlar(puanlar);

        if(cevapAnahtariSnf.getAlan_turu().equals(YardimciSinif.ALANTURU.PUANLAMA.getAlankodu()))
            cevapGirisiHazirla();
        else if(cevapAnahtariSnf.getAlan_turu().equals(YardimciSinif.ALANTURU.BASKA_ALANIN_DEVAMI.getAlankodu()))
            cevapAnahtariSnf.setHangi_alanin_devami("");
        default_kaydet();

    }

    /**
     * Shows a saved record. It restores the counters, reads the optic info again to decide whether
     * the image type is offered, and checks the type radio that matches the stored code.
     */
    private void gosterCevapSinifiVerileriVar() {
        tv_alan_toplam_puani.setText(String.valueOf(cevapAnahtariSnf.getAlan_toplam_puani()));
        tv_cvp_kacyanlis.setText(String.valueOf(cevapAnahtariSnf.getKac_yanlis_bir_dogru()));
        String alanhsinfdgr=yrdsnf.optikAlaninHakkindaBilgiVer(this, okunacakOptikAdi,cevapAnahtariSnf.getAlan_adi());
        String[] satir=alanhsinfdgr.split(getString(R.string.noktalivirgul));
        String sembol_karakterler=satir[2];
        int sutun_sayisi=Integer.parseInt(alanhsinfdgr.split(getString(R.string.noktalivirgul))[3]);
        int satir_sayisi=Integer.parseInt(alanhsinfdgr.split(getString(R.string.noktalivirgul))[4]);
        rd_resimalma.setEnabled(sutun_sayisi==1 && satir_sayisi==1 && sembol_karakterler.equals(" "));
        /* 1-PUAN LI ALAN
         * 2-ADAY NO
         * 3-GRUP BİLGİSİ KITAPCIK TÜRÜ
         * 4-PUANLAMA DISI ALAN
         * 5- BASKA ALANIN DEVAMI
         * 6-RESIM ALANI */
        switch (cevapAnahtariSnf.getAlan_turu()) {
            // Arrow cases do not fall through. Only a scored field also builds the answer grid,
            // and a code outside 1 to 6 leaves the radios as they were.
            case "1" -> {
                rd_puanlanacakalan.setChecked(true);
                cevapGirisiHazirla();
            }
            case "2" -> {
                rd_adayno.setChecked(true);

            }
            case "3" -> rd_grupbilgisi_kt.setChecked(true);
            case "4" -> rd_puanlamadisialan.setChecked(true);
            case "5" -> {
                rd_baskaalanindevami.setChecked(true);
                // Shows the linked field, as the base label followed by " (Math)".
                String metn = BASKA_ALANIN_DEVAMI_METNI + " (" + cevapAnahtariSnf.getHangi_alanin_devami() + ")";
                rd_baskaalanindevami.setText(metn);

            }
            case "6" -> rd_resimalma.setChecked(true);
        }
    }

    /**
     * Runs the extra step of the clicked type, then stores the type of whichever radio is checked
     * and saves.
     */
    private void radyoTiklandi_sag(RadioButton rd_bt) {
        // No field is loaded when the form has no stored definition or no field.
        if(cevapAnahtariSnf==null)
            return;

        lyt_cevapsa_ilgililyt.setVisibility(View.GONE);
        //önceden başka alandan gelen kt grubu bilgisini temizle
        if(cevapAnahtariSnf.getAlan_turu().equals(YardimciSinif.ALANTURU.KT.getAlankodu()))
            GRUP_KT_LER="";

        // The scored type builds the grid, the continuation type opens the link dialog, and the
        // booklet type clears the cached letters so the next lookup scans again.
        switch (rd_bt.getId()){
            case R.id.rd_puanlanacakalan:
                cevapGirisiHazirla();
                break;
            case R.id.rd_baska_alanin_devami:
                String hangi=getString(R.string.hangi_aln_dvm);
                baskaAlaninDevamiSecildi(hangi);
                break;
            case R.id.rd_grupbilgisi_kt:
                GRUP_KT_LER="";
                break;
        }
        // The type is set after the switch, so cevapGirisiHazirla above still sees the field's
        // previous type.
        cevapAnahtariSnf.setAlan_turu(getirSeciliAlanTuru());
        default_kaydet();
    }

    /**
     * Resolves the booklet letters once per screen and caches them. The symbols of the first saved field of
     * type "3" win, and "A" is used when there is none. For example, symbols "AB" give keys "A"
     * and "B".
     */
    private void grupKTbilgisiGetir() {
        // A non-empty cache is kept, so the scan below runs once until something clears it.
        if(!GRUP_KT_LER.equals(""))
            return;
        for(int i=0;i<rd_grp.getChildCount();i++){
            RadioButton rd_bt=(RadioButton)rd_grp.getChildAt(i);
           String diger=et_cvp_sinavadi.getText().toString()+okunacakOptikAdi+rd_bt.getText().toString();
           // Reads each listed field's saved record from storage, one read per field, until a
           // booklet-type field is found.
           CevapAnahtariSnf aht=yrdsnf.oku_default_cevapanahtari(this, et_cvp_sinavadi.getText().toString(),diger);
            if(aht!=null && aht.getAlan_turu().equals(YardimciSinif.ALANTURU.KT.getAlankodu())) {
                GRUP_KT_LER = aht.getSutun_karakterleri();
                return;
            }
        }
        GRUP_KT_LER="A";
    }

    /**
     * Rebuilds the maps when the number of booklet keys differs from the number of letters, or
     * when a letter has no answer array. For example, stored keys {A} with letters "AB" differ in
     * size and are rebuilt. The rebuild clears every stored answer.
     */
    private void grupBilgisi_KT_AlaniKontrol() {
        if(cevapAnahtariSnf.getDogrucevaplar()!=null  &&cevapAnahtariSnf.getDogrucevaplar().keySet().toArray().length == GRUP_KT_LER.length()){
            for(char c: GRUP_KT_LER.toCharArray())
                if(cevapAnahtariSnf.getDogrucevaplar().get(Character.toString(c)) == null){
                    yeni_KT_lereGoreCevaplari_ve_PuanlariHazirla();
            }
        }else {
            yeni_KT_lereGoreCevaplari_ve_PuanlariHazirla();
        }
    }

    /**
     * Creates a blank answer array for each booklet letter, sized with continuation rows included.
     * All booklets share one equal-share score array, and the result is saved at once.
     */
    private void yeni_KT_lereGoreCevaplari_ve_PuanlariHazirla() {
        Map<String,String[]> cevaplar=new HashMap<>();
        Map<String,float[]> puanlar=new HashMap<>();

        int toplam_satir=baglantiliAlanVarsaToplamSatirSayisi(cevapAnahtariSnf.getAlan_adi(),cevapAnahtariSnf.getSatir_sayisi());
        float[] puan_listesi=new float[toplam_satir];
        float tek_puanlik=(float)cevapAnahtariSnf.getAlan_toplam_puani()/(float)toplam_satir;
        for (int tp=0;tp< toplam_satir;tp++){
            puan_listesi[tp]=tek_puanlik;
        }


        for (char c : GRUP_KT_LER.toCharArray()) {
            String[] kutulu_cevaplar = bosDiziOlustur(toplam_satir);
            cevaplar.put(Character.toString(c), kutulu_cevaplar);
            puanlar.put(Character.toString(c), puan_listesi);
        }
        cevapAnahtariSnf.setDogrucevaplar(cevaplar);
        cevapAnahtariSnf.setPuanlar(puanlar);
        default_kaydet();
    }


    /**
     * Every change path ends here, writing the whole current record through yrdsnf.
     */
    private void default_kaydet() {
        yrdsnf.yaz_default_cevapanahtari(this,cevapAnahtariSnf);
    }

    /**
     * Shows the answer grid of a scored field. It first matches array lengths to the total row
     * count, then matches the maps to the booklet letters, and then rebuilds the grid from the
     * stored answers.
     */
    private void cevapGirisiHazirla() {
        int toplam_satir=baglantiliAlanVarsaToplamSatirSayisi(cevapAnahtariSnf.getAlan_adi(),cevapAnahtariSnf.getSatir_sayisi());
        // The first booklet's array length is compared with the total row count, continuation
        // fields included. On a mismatch every booklet's answers are carried over row by row to
        // arrays of the new length, and the scores are spread again.
        Object kt=cevapAnahtariSnf.getDogrucevaplar().keySet().toArray()[0];
        if(Objects.requireNonNull(cevapAnahtariSnf.getDogrucevaplar().get(kt)).length !=toplam_satir){
            Map<String,String[]> cevaplar=new HashMap<>();
            for (String ktsi:cevapAnahtariSnf.getDogrucevaplar().keySet()) {
                String[] eski=Objects.requireNonNull(cevapAnahtariSnf.getDogrucevaplar().get(ktsi));
                String[] yeni=bosDiziOlustur(toplam_satir);
                // Rows are kept by position. From 20 to 25 rows, rows 1 to 20 are kept and 21 to
                // 25 are blank; from 20 to 15, only the first 15 are kept.
                System.arraycopy(eski,0,yeni,0,Math.min(eski.length,toplam_satir));
                cevaplar.put(ktsi,yeni);
            }
            cevapAnahtariSnf.setDogrucevaplar(cevaplar);
            alanPuanDagiliminiKontrolEt(true);
        }

        lyt_cevapsa_ilgililyt.setVisibility(View.VISIBLE);
        grupKTbilgisiGetir();
        grupBilgisi_KT_AlaniKontrol();
        // Old option views are dropped and the list is recreated, so views from an earlier grid
        // take no part in later selections.
        lyt_cevaplar_daire_secim.removeAllViews();
        secenekler_snf_listesi=new ArrayList<>();
        LinearLayout.LayoutParams lytprms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One vertical column per booklet key, in the map's key order.
        for (String ktsi:cevapAnahtariSnf.getDogrucevaplar().keySet()) {//ktsi kutuçeşit
            LinearLayout lyt=new LinearLayout(this);
            lyt.setOrientation(LinearLayout.VERTICAL);
            for (int cvp=0;cvp<Objects.requireNonNull(cevapAnahtariSnf.getDogrucevaplar().get(ktsi)).length;cvp++){
                Log.i("secenekle","kt: "+ktsi);
                // Question numbers passed on start at 1; dogruCevaplariTespitEtveKaydet maps them
                // back with minus one.
                LinearLayout seceneklerlyt=cevapSecenekleriniEkle(cvp+1,ktsi,Objects.requireNonNull(cevapAnahtariSnf.getDogrucevaplar().get(ktsi))[cvp]);
                lyt.addView(seceneklerlyt);
            }
            lyt_cevaplar_daire_secim.addView(lyt);
        }
        // Rewrites the stored answers from what the grid shows, without saving. Characters the
        // grid has no option for are dropped from them.
        dogruCevaplariTespitEtveKaydet(false);
    }

    /**
     * Builds one question row: a label such as "A-3" followed by one square option per column.
     * Each cell is sized from the cvp_secenek_boyutu dimension with 2-pixel margins.
     */
    private LinearLayout cevapSecenekleriniEkle(int i, String ktsi,String sembol) {
        int cvpgenislik=(int) getResources().getDimension(R.dimen.cvp_secenek_boyutu);
        LinearLayout.LayoutParams ttlprms=new LinearLayout.LayoutParams(cvpgenislik,cvpgenislik);
        ttlprms.setMargins(2,2,2,2);

        FrameLayout.LayoutParams prmss=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout ttlcvplyt=new LinearLayout(this);
        FrameLayout frm_ttl=new FrameLayout(this);
        TextView tv_ttl=new TextView(this);
        tv_ttl.setText(ktsi+"-"+i);
        tv_ttl.setGravity(Gravity.CENTER);
        frm_ttl.addView(tv_ttl,prmss);
        ttlcvplyt.addView(frm_ttl,ttlprms);
        for (int cvpsecenek=0;cvpsecenek<cevapAnahtariSnf.getSutun_sayisi();cvpsecenek++) {
            // The symbol string is indexed by column number, so it must hold at least as many
            // characters as there are columns.
            String harf = String.valueOf(cevapAnahtariSnf.getSutun_karakterleri().toCharArray()[cvpsecenek]);
            boolean dogrumu = false;
            // An option starts selected when the stored answer string contains its letter. A null
            // answer leaves it unselected.
            if (sembol != null)
                dogrumu = sembol.contains(harf);
            //ancak dogrucevaplar eksik boş olabilir ???
            Log.i("karakterebak",harf +" ve  "+sembol);
            tiklanabilirSecenekViewSnf tiklanabilirSecenekViewSnf =new tiklanabilirSecenekViewSnf(this,ktsi,i,harf,dogrumu);
            secenekler_snf_listesi.add(tiklanabilirSecenekViewSnf);
            // Clicking clears the other selected options whose booklet and question number match,
            // then toggles this one. Clicks therefore leave at most one selection per row, and
            // clicking the selected option empties the row. The answers are then rebuilt and
            // saved.
            tiklanabilirSecenekViewSnf.setOnClickListener(v -> {
                //aynı renk ve soru numarasındakileri boşalt
                for(tiklanabilirSecenekViewSnf cvp_snf: secenekler_snf_listesi){
                    if(cvp_snf.getKt()==ktsi && cvp_snf.getSoruno()==i) {
                        if (cvp_snf != tiklanabilirSecenekViewSnf) {
                            if(cvp_snf.isSecilimi())
                                cvp_snf.setSecilimi(false);
                        }
                    }
                }
                tiklanabilirSecenekViewSnf.setSecilimi(!tiklanabilirSecenekViewSnf.isSecilimi());
                dogruCevaplariTespitEtveKaydet(true);
            });
            ttlcvplyt.addView(tiklanabilirSecenekViewSnf,ttlprms);
        }
        return ttlcvplyt;
    }

    /**
     * Rebuilds each booklet's answers from the option views. The array keeps its current length,
     * and each selected option writes its character at index question minus one: a selected "C" on
     * question 3 sets index 2 to "C". Rows with no selection stay "", and when a row has several
     * selected options the later one in the list wins.
     */
    private void dogruCevaplariTespitEtveKaydet(boolean kaydetsinmi) {
        Map<String,String[]> cevaplar=new HashMap<>();
        for (String kt :cevapAnahtariSnf.getDogrucevaplar().keySet()) {
            String[] cvp=bosDiziOlustur(Objects.requireNonNull(cevapAnahtariSnf.getDogrucevaplar().get(kt)).length);
            for (tiklanabilirSecenekViewSnf tktaki_snf:secenekler_snf_listesi) {
                if(tktaki_snf.getKt().equals(kt)){
                    if(tktaki_snf.isSecilimi())
                        cvp[tktaki_snf.getSoruno()-1]=tktaki_snf.getKarakter();
                }
            }
            cevaplar.put(kt, cvp);
        }
        cevapAnahtariSnf.setDogrucevaplar(cevaplar);
        if(kaydetsinmi)
            default_kaydet();
    }

    /**
     * Creates an array of "" strings, so readers never meet the null entries a new String[] holds.
     * A size of zero gives an empty array.
     */
    private String[] bosDiziOlustur(int boyut) {
        String[] dizi=new String[boyut];
        for (int i=0;i<boyut;i++)
            dizi[i]="";
        return dizi;
    }


    private String getirSeciliAlan() {
        for(int i=0;i<rd_grp.getChildCount();i++){
            RadioButton rd_bt=(RadioButton)rd_grp.getChildAt(i);
            if(rd_bt.isChecked())
                return rd_bt.getText().toString();
        }
        return "";
    }

    /**
     * Maps the checked type radio to its stored code. With nothing checked it returns the
     * undefined-field code.
     */
    private String getirSeciliAlanTuru(){
        for(int i=0;i<rd_grp_alanturleri.getChildCount();i++) {
            RadioButton rd_bt=(RadioButton)rd_grp_alanturleri.getChildAt(i);
            if(rd_bt.isChecked()) {
                switch (rd_bt.getId()) {
                    case R.id.rd_puanlanacakalan ->
                            {return YardimciSinif.ALANTURU.PUANLAMA.getAlankodu();}
                    case R.id.rd_baska_alanin_devami ->
                            {return YardimciSinif.ALANTURU.BASKA_ALANIN_DEVAMI.getAlankodu();}
                    case R.id.rd_puanlamadisialan ->
                            {return YardimciSinif.ALANTURU.PAUANLAMA_DISI.getAlankodu();}
                    case R.id.rd_adayno ->
                            {return YardimciSinif.ALANTURU.ADAYNO.getAlankodu();}
                    case R.id.rd_grupbilgisi_kt ->
                            {return YardimciSinif.ALANTURU.KT.getAlankodu();}
                    case R.id.rd_resimalani->
                            {return YardimciSinif.ALANTURU.RESIM_ALANI.getAlankodu();}
                }
            }
        }
        return YardimciSinif.ALANTURU.TANIMSIZ_ALAN.getAlankodu();
    }

    /**
     * Opens a dialog for picking the field this one continues. OK stores the picked name, or falls
     * back to outside scoring when none is picked. Cancel always falls back. Both buttons save.
     */
    private void baskaAlaninDevamiSecildi(String hn_aln_dvm_mj) {
        ConstraintLayout constraintLayout=findViewById(R.id.const_cevapanahtari_ana_lyt);
        final AlertDialog.Builder secimIstek=new AlertDialog.Builder(this);
        // Inflated against the main layout for its layout params, but not attached to it.
        View baska_alan_satiri= LayoutInflater.from(this).inflate(R.layout.kutu_baglantili_alan, constraintLayout,false);
        secimIstek.setTitle(hn_aln_dvm_mj);
        TextView tv_aciklayici_metin=baska_alan_satiri.findViewById(R.id.tv_giris_input_bilgi);
        RadioGroup rd_grp_baglantili_kutu=baska_alan_satiri.findViewById(R.id.rd_grp_baglantili_kutu);
        Log.i("rbtntext",cevapAnahtariSnf.getAlan_adi()+" adet: "+rd_grp.getChildCount());
        // Adds one choice per listed field, leaving out the field on screen by name. The choices
        // are added in a posted task on the dialog's radio group.
        rd_grp_baglantili_kutu.post(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<rd_grp.getChildCount();i++) {
                    RadioButton rbtn_alan = (RadioButton) rd_grp.getChildAt(i);
                    Log.i("rbtntext", rbtn_alan.getText().toString());
                    if(!rbtn_alan.getText().toString().equals(cevapAnahtariSnf.getAlan_adi())){
                        RadioButton rdo=new RadioButton(baska_alan_satiri.getContext());
                        rdo.setText(rbtn_alan.getText().toString());
                        rd_grp_baglantili_kutu.addView(rdo);
                    }
                }
            }
        });

        tv_aciklayici_metin.setText(getString(R.string.baglantili_alan_aciklamasi));
        secimIstek.setView(baska_alan_satiri);

        secimIstek.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String secilen_alan="";
                //kutukoduna karsılık gelen secenegi tespit et
                for (int secilenkutu=0;secilenkutu<rd_grp_baglantili_kutu.getChildCount();secilenkutu++){
                    RadioButton secenek=(RadioButton) rd_grp_baglantili_kutu.getChildAt(secilenkutu);
                    if(secenek.isChecked()){
                        secilen_alan=secenek.getText().toString();
                        break;
                    }
                }
                // OK with no choice returns the field to outside scoring, clears the link and
                // resets the label.
                if(secilen_alan.equals("")){
                    cevapAnahtariSnf.setAlan_turu(YardimciSinif.ALANTURU.PAUANLAMA_DISI.getAlankodu());
                    cevapAnahtariSnf.setHangi_alanin_devami("");
                    rd_baskaalanindevami.setText(BASKA_ALANIN_DEVAMI_METNI);
                    rd_puanlamadisialan.setChecked(true);
                }else {
                    // The link is stored by field name. baglantiliAlanVarsaToplamSatirSayisi
                    // matches it against other fields' names when it adds up rows.
                    cevapAnahtariSnf.setHangi_alanin_devami(secilen_alan);
                    String metn=BASKA_ALANIN_DEVAMI_METNI+" ("+secilen_alan+")";
                    rd_baskaalanindevami.setText(metn);
                }
                default_kaydet();
                dialog.dismiss();

            }
        });
        // Cancel undoes the continuation choice the same way as an empty OK and saves.
        secimIstek.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                cevapAnahtariSnf.setAlan_turu(YardimciSinif.ALANTURU.PAUANLAMA_DISI.getAlankodu());
                cevapAnahtariSnf.setHangi_alanin_devami("");
                rd_baskaalanindevami.setText(BASKA_ALANIN_DEVAMI_METNI);
                rd_puanlamadisialan.setChecked(true);
                default_kaydet();
            }
        });


        secimIstek.show();
    }

    private void baskaAlininDevami_islem2() {
        for(int i=0;i<rd_grp.getChildCount();i++){
            RadioButton rd_bt=(RadioButton)rd_grp.getChildAt(i);
            String diger=et_cvp_sinavadi.getText().toString()+okunacakOptikAdi+rd_bt.getText().toString();
            CevapAnahtariSnf aht=yrdsnf.oku_default_cevapanahtari(this, et_cvp_sinavadi.getText().toString(),diger);
            if(aht!=null && aht.getAlan_turu().equals(YardimciSinif.ALANTURU.BASKA_ALANIN_DEVAMI.getAlankodu())) {
                return;
            }
        }
    }
    /**
     * Adds the rows of every saved field marked as a continuation of incelenen_alan, and follows
     * each chain further. For example, X with 20 rows, Y continuing X with 10, and Z continuing Y
     * with 5 gives 35. A chain that comes back to the field on screen ends there.
     */
    private int baglantiliAlanVarsaToplamSatirSayisi(String incelenen_alan, int toplamSatirSayisi){
        for(int i=0;i<rd_grp.getChildCount();i++){
            RadioButton rd_bt=(RadioButton)rd_grp.getChildAt(i);
            String diger=et_cvp_sinavadi.getText().toString()+okunacakOptikAdi+rd_bt.getText().toString();
            // Each level of the chain reads every listed field's saved record from storage again.
            CevapAnahtariSnf aht=yrdsnf.oku_default_cevapanahtari(this, et_cvp_sinavadi.getText().toString(),diger);
            if(aht!=null && aht.getAlan_turu().equals(YardimciSinif.ALANTURU.BASKA_ALANIN_DEVAMI.getAlankodu()) &&aht.getHangi_alanin_devami().equals(incelenen_alan)
                    && !aht.getAlan_adi().equals(cevapAnahtariSnf.getAlan_adi())) {
                toplamSatirSayisi+=aht.getSatir_sayisi();
                // Recursing on the continuation's name adds fields that continue the continuation,
                // and so on along the chain.
                toplamSatirSayisi=baglantiliAlanVarsaToplamSatirSayisi(aht.getAlan_adi(),toplamSatirSayisi);
            }
        }
        return toplamSatirSayisi;
    }

    /**
     * Starts the main screen with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void anaSayfayaDon() {
        Intent i=new Intent(this, MainActivity.class);
        // clear the activities above the main screen
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes this screen; the main screen is then
        // started with clear-top.
        super.onBackPressed();
        anaSayfayaDon();
    }


}
