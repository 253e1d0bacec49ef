/*
 * Gson model for an outgoing object: each @Expose field is written under the JSON key named in its
 * @SerializedName, so the object carries dil, guvenlik, GorevAdi and Veri, and the accessors only
 * read or replace those fields.
 */
package com.lanberel.optikokumatest.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanberel.optikokumatest.VT_fb_sinifi;

public class ServisTelefondanGelen {

    @SerializedName("dil")
    @Expose
    private String dil;

    @SerializedName("guvenlik")
    @Expose
    private String guvenlik;

    /**
     * The JSON key keeps its capital G, so renaming the Java field leaves the wire format
     * unchanged.
     */
    @SerializedName("GorevAdi")
    @Expose
    private String gorevAdi;

    @SerializedName("Veri")
    @Expose
    private VT_fb_sinifi veri;

    public String getDil() {
        return dil;
    }

    public void setDil(String dil) {
        this.dil = dil;
    }

    public String getGuvenlik() {
        return guvenlik;
    }

    public void setGuvenlik(String guvenlik) {
        this.guvenlik = guvenlik;
    }

    public String getGorevAdi() {
        return gorevAdi;
    }

    public void setGorevAdi(String gorevAdi) {
        this.gorevAdi = gorevAdi;
    }

    public VT_fb_sinifi getVeri() {
        return veri;
    }

    public void setVeri(VT_fb_sinifi veri) {
        this.veri = veri;
    }
}
