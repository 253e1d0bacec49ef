/*
 * Mutable holder of five string fields with a getter and setter for each, and no logic beyond
 * assignment.
 */
package com.lanberel.optikokumatest;

public class VT_fb_sinifi {

    String cevapKodu;
    String optikAdi;
    String sinavAdi;
    String optikBilgisi;
    String cevaplarBilgisi;

    /**
     * Sets every field to an empty string, so each getter returns "" rather than null until a
     * setter changes the value.
     */
    public VT_fb_sinifi(){
        this.cevapKodu = "";
        this.optikAdi = "";
        this.sinavAdi = "";
        this.optikBilgisi = "";
        this.cevaplarBilgisi = "";
    }

    /**
     * Stores the arguments as given, null included; no checks are made.
     */
    public VT_fb_sinifi(String cevapKodu, String optikAdi, String sinavAdi, String optikBilgisi, String cevaplarBilgisi) {
        this.cevapKodu = cevapKodu;
        this.optikAdi = optikAdi;
        this.sinavAdi = sinavAdi;
        this.optikBilgisi = optikBilgisi;
        this.cevaplarBilgisi = cevaplarBilgisi;
    }

    public void setCevapKodu(String cevapKodu) { this.cevapKodu = cevapKodu; }

    public void setOptikAdi(String optikAdi) {
        this.optikAdi = optikAdi;
    }

    public void setSinavAdi(String sinavAdi) {
        this.sinavAdi = sinavAdi;
    }

    public void setOptikBilgisi(String optikBilgisi) {
        this.optikBilgisi = optikBilgisi;
    }

    public void setCevaplarBilgisi(String cevaplarBilgisi) {
        this.cevaplarBilgisi = cevaplarBilgisi;
    }

    public String getCevapKodu() {
        return cevapKodu;
    }
    public String getOptikAdi() { return optikAdi; }
    public String getSinavAdi() { return sinavAdi; }
    public String getOptikBilgisi() {
        return optikBilgisi;
    }
    public String getCevaplarBilgisi() { return cevaplarBilgisi; }

}
