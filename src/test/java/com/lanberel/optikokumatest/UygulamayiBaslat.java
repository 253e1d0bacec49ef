/*
 * The activity is taken through its full start-up with setup() before the decor view is walked.
 * The same decor view is drawn onto a bitmap of its own size, and the bitmap is written as a
 * lossless PNG at quality 100.
 */
package com.lanberel.optikokumatest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Uygulamayı Robolectric altında başlatır: ana menüdeki yazıları basar ve ekranın resmini
 * target/ana_menu.png dosyasına yazar. README'deki başlatma komutu bunu çalıştırır.
 */
@RunWith(RobolectricTestRunner.class)
public class UygulamayiBaslat {

    @Test
    public void baslat() throws Exception {
        MainActivity ana = Robolectric.buildActivity(MainActivity.class).setup().get();
        View ekran = ana.getWindow().getDecorView();
        System.out.println("Ana menü (" + ana.getTitle() + "):");
        yazilariBas(ekran);

        Bitmap resim = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(resim));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder is missing.
        try (FileOutputStream cikis = new FileOutputStream("target/ana_menu.png")) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, cikis);
        }
        System.out.println("Ekran resmi: target/ana_menu.png");
    }

    private void yazilariBas(View view) {
        // Only TextViews that are shown and have text are printed.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                yazilariBas(((ViewGroup) view).getChildAt(i));
    }
}
