/*
 * Draws a movable, resizable grid of empty circles, set by a row and a column count, inside a
 * FrameLayout parent, and records where that grid sits over a reference image. The constructor
 * inflates the control layout, fills the grid and installs the handlers. Dragging the body shifts
 * leftMargin and topMargin. Dragging the scale button changes width and height along the view's
 * own rotated axes. The delete button removes the view from its parent. Both drag handlers share
 * layoutParams, basex, basey and freeze, and cast getParent() to FrameLayout, so the view must sit
 * in a FrameLayout before it is touched. bilgilerSinifiniOlustur must run before delete is
 * clicked, because the delete handler writes to the object it creates.
 */
package com.lanberel.optikokumatest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ClipArt extends FrameLayout{

    Bitmap originalBitmap;
    /**
     * margl and margt keep the left and top margins from the start of a scale drag, so each move
     * writes them back and the view grows only to the right and down.
     */
    int iv,pos,margl,margt,h;
    float startDegree;
    String imageUri;

    FrameLayout.LayoutParams layoutParams;
    FrameLayout layBg, layGroup;
    LinearLayout lyt_clipart_optik_ana;

    ImageButton btndel,btnrot,btnscl,btnscl2;
    public LayoutInflater mInflater;
    ImageView image, imgring;
    RelativeLayout clip;
    Context cntx;
    boolean freeze = false, isShadow;    //freeze = disable touch handling
    Bitmap shadowBitmap;
    /**
     * basex and basey serve two gestures: in a body drag they hold the finger's offset from the
     * current margins, in a scale drag the raw start point; basew and baseh hold the size when a
     * scale drag began.
     */
    int basex,basey,basew,baseh,pivx,pivy;
    String[] v;
    float opacity = 1;

//Constructor de ClipArt, okuma alanının yuvarlakları eklenir.
    public ClipArt(Context context, int gosterilecek_satir_sayisi, int gosterilecek_sutun_sayisi,
                   boolean yonlu_mu) {
        super(context);
        cntx = context;

        layGroup = this;
        basex = 0;basey = 0;pivx = 0;pivy = 0;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart,this,true);

        btndel = findViewById(R.id.del);
        btnrot = findViewById(R.id.rotate);
        btnscl = findViewById(R.id.sacle);
        btnscl2= findViewById(R.id.sacle2);
        imgring= findViewById(R.id.image);
        lyt_clipart_optik_ana=findViewById(R.id.lyt_clipart_ana);

        layoutParams = new FrameLayout.LayoutParams(250,500);
        layGroup.setLayoutParams(layoutParams);

        image = findViewById(R.id.clipart);
        image.setTag(0);

        setOnTouchListener(new OnTouchListener() {
            private final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every touch on the body shows the controls again, even while frozen, and the
                // method returns true on every path, so frozen touches are still consumed.
                visiball();
                if (!freeze) {
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            layGroup.invalidate();
                            gestureDetector.onTouchEvent(event);
                            layGroup.bringToFront();
                            layGroup.performClick();
                            // Subtracting the margins keeps the grab point under the finger: with
                            // leftMargin 100 and a touch at raw x 160, basex is 60, and a move to
                            // x 200 sets leftMargin to 140.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);
                            break;
                        }
                        case MotionEvent.ACTION_MOVE:
                            layBg = (FrameLayout) getParent();
                            // A new left margin is taken only inside an open interval that keeps
                            // at least a third of the view on screen; a 300-pixel view in a
                            // 1080-pixel parent needs a value between -200 and 980, otherwise the
                            // old margin stays. The vertical test works the same way with heights.
                            if (X - basex > -(layGroup.getWidth() * 2 / 3) && X - basex < (layBg.getWidth() - layGroup.getWidth() / 3)) {
                                layoutParams.leftMargin = (X - basex);
                            }
                            if (Y - basey > -(layGroup.getHeight() * 2 / 3) && Y - basey < (layBg.getHeight() - layGroup.getHeight() / 3)) {
                                layoutParams.topMargin = (Y - basey);
                            }
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            layGroup.setLayoutParams(layoutParams);
                            break;
                    }
                }
                return true;

            }
        });

        btnscl.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!freeze) {
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();
                    layoutParams = (FrameLayout.LayoutParams) layGroup.getLayoutParams();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            layGroup.invalidate();
                            basex = X;
                            basey = Y;
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();

                            int[] viewLocation = new int[2];
                            layGroup.getLocationOnScreen(viewLocation);
                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // Find the angle with the position of the button as the origin
                            float angle = (float) Math.toDegrees(Math.atan2(Y - basey, X - basex));
                            if (angle < 0){
                                angle += 360;
                            }

                            // Find the lateral and vertical lengths with button as origin
                            int lengthX = X - basex;
                            int lengthY = Y - basey;
                            int lengthY2 = lengthY * lengthY;

                            // Subtract the popup's rotation angle to get the drag angle relative to the popup
                            float angleDiff = angle - layGroup.getRotation();

                            // Parts of displacement
                            int finalX = (int) (Math.sqrt(lengthX * lengthX + lengthY2) * Math.cos(Math.toRadians(angleDiff)));
                            int finalY = (int) (Math.sqrt(lengthX * lengthX + lengthY2) * Math.sin(Math.toRadians(angleDiff)));

                            int resultWidth = basew + finalX;
                            int resultHeight = baseh + finalY;
                            // Each dimension changes only when its result exceeds 120 pixels,
                            // checked per axis; a smaller result leaves that size and its margin
                            // as they were.
                            if (resultWidth > 120) {
                                layoutParams.width = resultWidth;
                                layoutParams.leftMargin = margl;
                            }

                            if (resultHeight > 120) {
                                layoutParams.height = resultHeight;
                                layoutParams.topMargin = margt;
                            }
                            layGroup.setLayoutParams(layoutParams);
                            layGroup.performLongClick();
                            break;
                        }
                    }
                    return true;
                }
                // Reached only when frozen, so this returns true and the touch is consumed without
                // any change.
                return freeze;
            }

        });

        btndel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!freeze){
                    // The parent gets a click before the view is removed, and afterwards the info
                    // object is flagged so isSilinmis_mi reports true.
                    layBg = (FrameLayout) getParent();
                    layBg.performClick();
                    layBg.removeView(layGroup);
                    okumaAlaniBilgileriSinifi.setSilinmis_mi(true);
                }
            }
        });

        yuvarlaklariEkle(gosterilecek_satir_sayisi, gosterilecek_sutun_sayisi, yonlu_mu);
    }

    public interface DoubleTapListener{
        void onDoubleTap();
    }

    /**
     * INVISIBLE hides the controls but keeps their layout space; visiball makes them visible
     * again.
     */
    public void disableAll(){
        btndel.setVisibility(INVISIBLE);
        btnrot.setVisibility(INVISIBLE);
        btnscl.setVisibility(INVISIBLE);
        btnscl2.setVisibility(INVISIBLE);
        imgring.setVisibility(INVISIBLE);
    }

    public ImageView getImageView(){
        return image;
    }
    public float getOpacity(){
        return image.getAlpha();
    }

    public void resetImage(){
        originalBitmap = null;
        layGroup.performLongClick();
    }

    /**
     * Each of the first three rows averages red, green and blue with weight 0.33 into one gray
     * level, and the offsets at indices 4, 9 and 14 add the chosen colour's channels, clamped at
     * 255. A pixel (90, 120, 60) tinted pure red has gray about 89 and becomes roughly (255, 89,
     * 89). The colour is kept as the image tag, which the constructor sets to 0.
     */
    public void setColor(int color){
        image.getDrawable().setColorFilter(null);
        float[] cMx ={0.33f,0.33f,0.33f,0,0,
                0.33f,0.33f,0.33f,0,0,
                0.33f,0.33f,0.33f,0,0,
                0,0,0,1,0};
        cMx[4] = Color.red(color);
        cMx[9] = Color.green(color);
        cMx[14] = Color.blue(color);

        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cMx);
        image.getDrawable().setColorFilter(cmcf);
        image.setTag(color);

        layGroup.performLongClick();
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    int imageIdCounter;
    /**
     * The image id is the group id plus a counter that then increments, so with group id 10 the
     * first call sets 10 and the next 11.
     */
    public void setImageId() {
        image.setId(layGroup.getId() + imageIdCounter);
        imageIdCounter++;
    }

    public void setLocation(){
        layBg = (FrameLayout) this.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layGroup.getLayoutParams();
        // Margins are random from 0 up to the parent size minus 400, so in a 1080 by 1920 parent
        // leftMargin falls in 0 to 679 and topMargin in 0 to 1519; the parent must already be
        // measured.
        params.topMargin = (int)(Math.random()*(layBg.getHeight()-400));
        params.leftMargin = (int)(Math.random()*(layBg.getWidth()-400));
        layGroup.setLayoutParams(params);
    }

    public void visiball(){
        btndel.setVisibility(VISIBLE);
        btnrot.setVisibility(VISIBLE);
        btnscl.setVisibility(VISIBLE);
        btnscl2.setVisibility(VISIBLE);
        imgring.setVisibility(VISIBLE);
    }

    OkumaAlaniBilgileriSinifi okumaAlaniBilgileriSinifi;

    // ---- YUVARLAK ALANI UYGULAMAK
    private void yuvarlaklariEkle(final int gosterilecek_satir_sayisi, final int gosterilecek_sutun_sayisi,
            final boolean dikeyli_mi) {
        // Old rows are removed first, so a rebuild does not append. Each row gets weight 1 and
        // shares the space equally; 4 rows of 5 columns yield 20 circle views.
        lyt_clipart_optik_ana.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,1);
        for (int i = 0; i < gosterilecek_satir_sayisi; i++) {
            lyt_clipart_optik_ana.addView(optikLytGetir(gosterilecek_sutun_sayisi,dikeyli_mi),layoutParams);
        }
    }

    private LinearLayout optikLytGetir(int gosterilecek_yusvarlak_sayisi,boolean dikeyli_mi){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,1);
        LinearLayout optikLinearLayout = new LinearLayout(this.cntx);
        for (int j = 0; j < gosterilecek_yusvarlak_sayisi; j++) {
            View view=new View(this.cntx);
            view.setBackgroundResource(R.drawable.shape_bos);
            optikLinearLayout.addView(view,layoutParams);
        }
        return optikLinearLayout;
    }

    public void bilgilerSinifiniOlustur(String optik_adi, int alan_id,String alan_adi, String karakterleri,
                                        int sutun_sayisi, int satir_sayisi,
                                        boolean dikey_yonlu, ImageView iv_optikresmi, int optik_turu){
        okumaAlaniBilgileriSinifi = new OkumaAlaniBilgileriSinifi(optik_adi,alan_id,alan_adi,karakterleri,
                sutun_sayisi,satir_sayisi,
                dikey_yonlu,iv_optikresmi,optik_turu);
    }

    public int[] getLytKonumu(){

        return null;
    }

    /**
     * Holds one reading area's definition plus its position and size as percentages of the
     * reference ImageView, values that stay the same when both are scaled together.
     */
    class OkumaAlaniBilgileriSinifi{
        String optik_adi,karakterleri,alan_adi;
        int alan_id,sutun_sayisi,satir_sayisi,optik_turu;
        float alan_x_konumu,alan_y_konumu, resim_x_konumu,resim_y_konumu,
                resim_genisligi, resim_yuksekligi,     alan_genisligi, alan_yuksekligi,
                x_orani,y_orani,genislik_orani,
                yukseklik_orani,enboyorani;
        boolean dikey_yonlu;
        ImageView iv_optikresmi;
        private boolean silinmis_mi = false;

        public OkumaAlaniBilgileriSinifi(String optik_adi, int alan_id, String alan_adi, String karakterleri, int sutun_sayisi,
                                         int satir_sayisi,boolean dikey_yonlu, ImageView iv_optikresmi, int optik_turu) {
            this.alan_id = alan_id;
            this.optik_adi=optik_adi;
            this.alan_adi=alan_adi;
            this.karakterleri=karakterleri;
            this.sutun_sayisi=sutun_sayisi;
            this.satir_sayisi=satir_sayisi;
            this.dikey_yonlu = dikey_yonlu;
            this.iv_optikresmi = iv_optikresmi;
            this.optik_turu=optik_turu;
        }

        /**
         * Both views are measured on screen, so this is meaningful only after layout. With the
         * image at x 100 and 800 wide and the grid at x 300 and 200 wide, x_orani and
         * genislik_orani are both 25. A zero-sized image makes the float divisions give infinity
         * or NaN instead of throwing.
         */
        public void oranlariHesapla(){
            int[] konum= new int[2];
            iv_optikresmi.getLocationOnScreen(konum);

            int[] konum2= new int[2];
            ClipArt.this.lyt_clipart_optik_ana.getLocationOnScreen(konum2);

            // enboyorani is the longer side over the shorter, so it is at least 1 and does not
            // show whether the image is portrait or landscape.
            if(iv_optikresmi.getWidth()>iv_optikresmi.getHeight()){
                this.enboyorani=(float)iv_optikresmi.getWidth()/iv_optikresmi.getHeight();
            }else{
                this.enboyorani=(float)iv_optikresmi.getHeight()/iv_optikresmi.getWidth();
            }

            resim_x_konumu=konum[0];
            resim_y_konumu=konum[1];
            resim_genisligi=iv_optikresmi.getWidth();
            resim_yuksekligi=iv_optikresmi.getHeight();
            alan_genisligi=lyt_clipart_optik_ana.getWidth();
            alan_yuksekligi=lyt_clipart_optik_ana.getHeight();
            alan_x_konumu=konum2[0];
            alan_y_konumu=konum2[1];

            this.x_orani=yuzdeHesapla(alan_x_konumu-resim_x_konumu,resim_genisligi);
            this.y_orani=yuzdeHesapla(alan_y_konumu-resim_y_konumu,resim_yuksekligi);
            this.genislik_orani=yuzdeHesapla(alan_genisligi,resim_genisligi);
            this.yukseklik_orani=yuzdeHesapla(alan_yuksekligi,resim_yuksekligi);
        }

        public boolean isSilinmis_mi() {
            return silinmis_mi;
        }

        public void setSilinmis_mi(boolean silinmis_mi) {
            this.silinmis_mi = silinmis_mi;
        }

        public int getAlan_id() {
            return alan_id;
        }
        public String getAlan_adi(){
            return alan_adi;
        }

        public String getKarakterleri(){
            return karakterleri;
        }
        public int getSutun_sayisi(){
            return sutun_sayisi;
        }
        public int getSatir_sayisi(){
            return satir_sayisi;
        }
        public boolean isDikey_yonlu(){
            return dikey_yonlu;
        }
        public float getEnboyOrani(){
            return enboyorani;
        }
        public float getX_orani(){
            return x_orani;
        }
        public float getY_orani(){
            return y_orani;
        }
        public float getGenislik_orani(){
            return genislik_orani;
        }
        public float getYukseklik_orani(){
            return yukseklik_orani;
        }
        public int getOptik_turu() {
            return optik_turu;
        }

        private float yuzdeHesapla(float a, float b){
            return (a *100)/b;
        }
    }
}
