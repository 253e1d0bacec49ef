/*
 * Shows one selectable option as a round image with the karakter text centred on top, inside an
 * inner frame. When selected, the image is arkaplan_aktif. Otherwise it is arkaplan_pasif_b when
 * kt is "B" or "2" and arkaplan_pasif for any other kt, and the text colour follows the same kt
 * split. setSecilimi redraws only the image; the text colour is fixed at construction.
 */
package com.lanberel.optikokumatest;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class tiklanabilirSecenekViewSnf extends FrameLayout {
    private final int soruno;
    private final String karakter;
    private final String kt;
    private boolean secilimi;
    private Context context;
    private ImageView iv_yuvarlak;
    private static final int arkaplan_pasif = R.drawable.shape_secenek_pembe;
    private static final int arkaplan_pasif_b = R.drawable.shape_secenek_turuncu;

    private static final int arkaplan_aktif = R.drawable.shape_secenek_yesil_dolgulu;

    /**
     * kitapcikTuru must not be null, because the kt checks call equals on it.
     */
    public tiklanabilirSecenekViewSnf(Context context, String kitapcikTuru, int soruNo, String karakter, boolean secilmis) {
        super(context);
        this.context = context;
        this.kt = kitapcikTuru;
        this.soruno = soruNo;
        this.karakter = karakter;
        this.secilimi = secilmis;

        yuvarlakAyarlamasiniYap();
    }

    private void yuvarlakAyarlamasiniYap() {
        if (context == null){
            context = getContext();
        }
        int secenek_boyut = (int) this
                .getResources()
                .getDimension(R.dimen.cvp_secenek_boyutu);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                secenek_boyut,
                secenek_boyut);
        lp.setMargins(2,2,2,2);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setTag(karakter);
        iv_yuvarlak = new ImageView(context);
        iv_yuvarlak.setScaleType(ImageView.ScaleType.FIT_CENTER);

        TextView textView = new TextView(context);
        textView.setText(karakter);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getColor(R.color.optik_pembesi));
        if (kt.equals("B") || kt.equals("2")){
            textView.setTextColor(context.getColor(R.color.optik_turuncusu));
        }

        // The image is added before the text, so the character is drawn on top of the circle.
        frameLayout.addView(iv_yuvarlak, params);
        frameLayout.addView(textView, params);

        // This must follow the creation of iv_yuvarlak, since it sets that view's image.
        secilimiRenklendirmesi();

        addView(frameLayout);

    }

    private void secilimiRenklendirmesi() {
        if (secilimi) {
            iv_yuvarlak.setImageResource(arkaplan_aktif);
        } else {
            if (kt.equals("B") || kt.equals("2")) {
                iv_yuvarlak.setImageResource(arkaplan_pasif_b);
            } else {
                iv_yuvarlak.setImageResource(arkaplan_pasif);
            }
        }

    }

    public String getKt() {
        return kt;
    }

    public int getSoruno() {
        return soruno;
    }

    public String getKarakter() {
        return karakter;
    }

    public boolean isSecilimi() {
        return secilimi;
    }

    /**
     * Changing the flag repaints the image immediately. kt, soruno and karakter are final and
     * cannot change after construction.
     */
    public void setSecilimi(boolean secilimi) {
        this.secilimi = secilimi;
        secilimiRenklendirmesi();
    }
}
