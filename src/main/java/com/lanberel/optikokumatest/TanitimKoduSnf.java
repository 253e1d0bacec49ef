/*
 * Plain holder for a string code, an int count and a boolean flag. Its getters and setters store
 * values as given, with no checks.
 */
package com.lanberel.optikokumatest;

public class TanitimKoduSnf {
    String tntmKodu;
    int hakAdet;
    boolean uygunmu;

    /**
     * Leaves the fields at null, 0 and false until the setters fill them.
     */
    public TanitimKoduSnf() {
    }

    public TanitimKoduSnf(String tntmKodu, int hakAdet, boolean uygunmu) {
        this.tntmKodu = tntmKodu;
        this.hakAdet = hakAdet;
        this.uygunmu = uygunmu;
    }

    public String getTntmKodu() {
        return tntmKodu;
    }

    public void setTntmKodu(String tntmKodu) {
        this.tntmKodu = tntmKodu;
    }

    public int getHakAdet() {
        return hakAdet;
    }

    public void setHakAdet(int hakAdet) {
        this.hakAdet = hakAdet;
    }

    public boolean isUygunmu() {
        return uygunmu;
    }

    public void setUygunmu(boolean uygunmu) {
        this.uygunmu = uygunmu;
    }
}
