package com.lanberel.optikokumatest.api;

public class ServisSonucu {
    public boolean Basarili;
    public String GorevAdi;
    public String Mesaj;
    public Object[] Veri;

    /** True for a successful reply whose first record is present. */
    public boolean kayitVar() {
        return Basarili && Veri != null && Veri.length > 0 && Veri[0] != null;
    }
}
