package com.lanberel.optikokumatest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Yeni optik ızgarasının kullanılan kısmını resim olarak alır.
 */
public class YenioptikResimAlmaSnf {

    public static Bitmap captureSectionOfView(Context context, View view, Rect alan) {
        Bitmap tumu = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(tumu));
        // Kenardaki hücrelerin yarım hücre payı ızgaranın dışına taşabilir.
        Rect kesit = new Rect(alan);
        kesit.intersect(0, 0, tumu.getWidth(), tumu.getHeight());
        return Bitmap.createBitmap(tumu, kesit.left, kesit.top, kesit.width(), kesit.height());
    }
}
