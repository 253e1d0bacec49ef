/*
 * Plain holder for one field's result, with a getter and setter per field and no checks. Arrays
 * and the map are stored and returned as the same references, so a caller that changes an array
 * after setting it also changes the stored result.
 */
package com.lanberel.optikokumatest;

import java.util.Map;

/**
 * Bir okuma alanının sonucu: adayın cevapları, anahtar, işlenmiş cevaplar, D/Y/B sayıları, net
 * ve puan. SonuclandirmaSnf doldurur, DegerlendirmeEkrani gösterir ve kaydeder.
 */
public class SonucBilgileriSnf {

    private String alanAdi;
    private CevapAnahtariSnf cvpSnf;
    private Map<String, Integer[]> baglantili_alan_ca_aralik;
    /**
     * The three answer arrays are independent fields; nothing here checks that their lengths
     * match.
     */
    private String[] adayinCevaplari;
    private String[] cevapAnahtari;
    private String[] islenmisCevaplar;
    /**
     * Points are kept as floats, so fractional values such as 2.5 can be stored.
     */
    private float[] puanlar;
    private String kitapcikTuru;
    /**
     * Stays false until setDegerlendirmeDisi is called.
     */
    private boolean degerlendirmeDisi;
    /**
     * Counts stay 0 until set, and they are not derived from the answer arrays, so whoever fills
     * the object must keep them consistent.
     */
    private int dogruSayisi;
    private int yanlisSayisi;
    private int bosSayisi;
    /**
     * Net and total are floats, unlike the int counts, so fractional values survive.
     */
    private float netSayisi;
    private float toplamPuan;

    public String getAlanAdi() {
        return alanAdi;
    }

    public void setAlanAdi(String alanAdi) {
        this.alanAdi = alanAdi;
    }

    public CevapAnahtariSnf getCvpSnf() {
        return cvpSnf;
    }

    public void setCvpSnf(CevapAnahtariSnf cvpSnf) {
        this.cvpSnf = cvpSnf;
    }

    public Map<String, Integer[]> getBaglantili_alan_ca_aralik() {
        return baglantili_alan_ca_aralik;
    }

    public void setBaglantili_alan_ca_aralik(Map<String, Integer[]> baglantili_alan_ca_aralik) {
        this.baglantili_alan_ca_aralik = baglantili_alan_ca_aralik;
    }

    public String[] getAdayinCevaplari() {
        return adayinCevaplari;
    }

    /**
     * Stores the array reference itself, and no copy is made.
     */
    public void setAdayinCevaplari(String[] adayinCevaplari) {
        this.adayinCevaplari = adayinCevaplari;
    }

    public String[] getCevapAnahtari() {
        return cevapAnahtari;
    }

    public void setCevapAnahtari(String[] cevapAnahtari) {
        this.cevapAnahtari = cevapAnahtari;
    }

    public String[] getIslenmisCevaplar() {
        return islenmisCevaplar;
    }

    public void setIslenmisCevaplar(String[] islenmisCevaplar) {
        this.islenmisCevaplar = islenmisCevaplar;
    }

    public float[] getPuanlar() {
        return puanlar;
    }

    public void setPuanlar(float[] puanlar) {
        this.puanlar = puanlar;
    }

    public String getKitapcikTuru() {
        return kitapcikTuru;
    }

    public void setKitapcikTuru(String kitapcikTuru) {
        this.kitapcikTuru = kitapcikTuru;
    }

    public boolean isDegerlendirmeDisi() {
        return degerlendirmeDisi;
    }

    public void setDegerlendirmeDisi(boolean degerlendirmeDisi) {
        this.degerlendirmeDisi = degerlendirmeDisi;
    }

    public int getDogruSayisi() {
        return dogruSayisi;
    }

    public void setDogruSayisi(int dogruSayisi) {
        this.dogruSayisi = dogruSayisi;
    }

    public int getYanlisSayisi() {
        return yanlisSayisi;
    }

    public void setYanlisSayisi(int yanlisSayisi) {
        this.yanlisSayisi = yanlisSayisi;
    }

    public int getBosSayisi() {
        return bosSayisi;
    }

    public void setBosSayisi(int bosSayisi) {
        this.bosSayisi = bosSayisi;
    }

    public float getNetSayisi() {
        return netSayisi;
    }

    public void setNetSayisi(float netSayisi) {
        this.netSayisi = netSayisi;
    }

    public float getToplamPuan() {
        return toplamPuan;
    }

    public void setToplamPuan(float toplamPuan) {
        this.toplamPuan = toplamPuan;
    }
}
