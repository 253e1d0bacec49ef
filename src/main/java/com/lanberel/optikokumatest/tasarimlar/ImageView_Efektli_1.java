package com.lanberel.optikokumatest.tasarimlar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanberel.optikokumatest.R;

public class ImageView_Efektli_1 extends AppCompatImageView {

    public ImageView_Efektli_1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageView_Efektli_1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageView_Efektli_1(Context context) {
        super(context);
        init();
    }

    /**
     * All three constructors end here, so the animated background is set up the same way however
     * the view is inflated or created.
     */
    private void init() {
        // shape_efektli must be an animation-list, or the cast below throws ClassCastException.
        setBackgroundResource(R.drawable.shape_efektli);

        // Get background, which has been compiled to an AnimationDrawable object.
        final AnimationDrawable frameAnimation = (AnimationDrawable) getBackground();

        // Start the animation later on the view's message queue rather than directly here.
        this.post(new Runnable() {
            // Running start() after the view is attached lets the frames actually play.
            @Override
            public void run() {
                frameAnimation.start();
            }
        });
    }
}
