/*
 * Plain holder for one area of an answer key, with getters and setters that do no validation and
 * no copying. The two maps are stored and returned as the same references, so changes made through
 * a returned map also change this object.
 */
package com.lanberel.optikokumatest;

import java.util.Map;

public class CevapAnahtariSnf {
    private String sinav_adi;
    private String optik_adi;
    private String alan_adi;
    /**
     * Row and column counts are stored as given; nothing here checks them against the lengths of
     * the arrays in the maps.
     */
    private int satir_sayisi;
    private int sutun_sayisi;
    private String sutun_karakterleri;
    private String alan_turu;
    /**
     * Held as an int, so this total is a whole number even though the per-key values in puanlar
     * are floats.
     */
    private int alan_toplam_puani;
    private String hangi_alanin_devami;
    //kaç yanlış cevabın bir doğru cevabı götürdüğü
    private int kac_yanlis_bir_dogru;
    /**
     * Each String key maps to an array of strings; nothing here ties these keys to the keys in
     * puanlar.
     */
    private Map<String, String[]> dogrucevaplar;
    /**
     * Each key maps to a float array, and nothing here checks its keys or array lengths against
     * dogrucevaplar.
     */
    private Map<String, float[]> puanlar;


    public String getSinav_adi() {
        return sinav_adi;
    }

    public void setSinav_adi(String sinav_adi) {
        this.sinav_adi = sinav_adi;
    }

    public String getOptik_adi() {
        return optik_adi;
    }

    public void setOptik_adi(String optik_adi) {
        this.optik_adi = optik_adi;
    }

    public String getAlan_adi() {
        return alan_adi;
    }

    public void setAlan_adi(String alan_adi) {
        this.alan_adi = alan_adi;
    }

    public int getSatir_sayisi() {
        return satir_sayisi;
    }

    public void setSatir_sayisi(int satir_sayisi) {
        this.satir_sayisi = satir_sayisi;
    }

    public int getSutun_sayisi() {
        return sutun_sayisi;
    }

    public void setSutun_sayisi(int sutun_sayisi) {
        this.sutun_sayisi = sutun_sayisi;
    }

    public String getSutun_karakterleri() {
        return sutun_karakterleri;
    }

    public void setSutun_karakterleri(String sutun_karakterleri) {
        this.sutun_karakterleri = sutun_karakterleri;
    }

    public String getAlan_turu() {
        return alan_turu;
    }

    public void setAlan_turu(String alan_turu) {
        this.alan_turu = alan_turu;
    }

    public int getAlan_toplam_puani() {
        return alan_toplam_puani;
    }

    public void setAlan_toplam_puani(int alan_toplam_puani) {
        this.alan_toplam_puani = alan_toplam_puani;
    }

    public String getHangi_alanin_devami() {
        return hangi_alanin_devami;
    }

    public void setHangi_alanin_devami(String hangi_alanin_devami) {
        this.hangi_alanin_devami = hangi_alanin_devami;
    }

    public int getKac_yanlis_bir_dogru() {
        return kac_yanlis_bir_dogru;
    }

    public void setKac_yanlis_bir_dogru(int kac_yanlis_bir_dogru) {
        this.kac_yanlis_bir_dogru = kac_yanlis_bir_dogru;
    }

    public Map<String, String[]> getDogrucevaplar() {
        return dogrucevaplar;
    }

    /**
     * Keeps the caller's map itself, and null is accepted, so getDogrucevaplar can return null.
     */
    public void setDogrucevaplar(Map<String, String[]> dogrucevaplar) {
        this.dogrucevaplar = dogrucevaplar;
    }

    public Map<String, float[]> getPuanlar() {
        return puanlar;
    }

    public void setPuanlar(Map<String, float[]> puanlar) {
        this.puanlar = puanlar;
    }
}
