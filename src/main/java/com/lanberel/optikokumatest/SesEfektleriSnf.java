/*
 * Plays a short tone: SESKODLARI maps a name to a ToneGenerator tone, and sesCal plays the given
 * code for 150 ms at volume 80 on the notification stream, doing nothing when acik is false.
 */
package com.lanberel.optikokumatest;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Okuma kaydedildiğinde kısa bir bip çalar. ToneGenerator ses dosyası istemez.
 */
public class SesEfektleriSnf {

    enum SESKODLARI {
        SES_BARKOD(ToneGenerator.TONE_PROP_BEEP);

        private final int sesKodu;

        SESKODLARI(int sesKodu) {
            this.sesKodu = sesKodu;
        }

        public int getSesKodu() {
            return sesKodu;
        }
    }

    public SesEfektleriSnf(Context context) {
    }

    public void sesCal(int sesKodu, boolean acik) {
        if (!acik) return;
        // Each call creates its own generator.
        ToneGenerator tonUretici = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        tonUretici.startTone(sesKodu, 150);
    }
}
