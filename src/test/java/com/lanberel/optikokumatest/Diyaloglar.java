/*
 * Finds the newest dialog shown under Robolectric and presses its buttons or fills its input. It
 * idles the main looper before reading and after clicking, so pending shows and click handlers run
 * before the caller continues.
 */
package com.lanberel.optikokumatest;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Ekranda açık olan son diyaloğu okur ve yanıtlar. */
class Diyaloglar {

    /**
     * Idling first lets a dialog that was posted but not yet shown become the latest one; the cast
     * fails if that dialog is not an androidx AlertDialog.
     */
    static AlertDialog son() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String mesaj() {
        return ((TextView) son().findViewById(android.R.id.message)).getText().toString();
    }

    /** Giriş kutusuna yazar ve Tamam'a basar (null ise İptal'e basar). */
    static void gir(String metin) {
        AlertDialog diyalog = son();
        if (metin == null) {
            diyalog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            ((EditText) diyalog.findViewById(R.id.input)).setText(metin);
            diyalog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void evet() {
        son().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
