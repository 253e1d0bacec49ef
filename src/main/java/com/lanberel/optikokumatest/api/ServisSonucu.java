package com.lanberel.optikokumatest.api;

public class ServisSonucu {
    public boolean Basarili;
    public String GorevAdi;
    public String Mesaj;
    public Object[] Veri;
}
