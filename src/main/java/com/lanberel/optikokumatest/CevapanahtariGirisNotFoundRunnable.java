/*
 * Runnable posted on the main looper by CevapanahtariGirisValueListener when no snapshot child has
 * the requested code with a readable value; run shows the kyt_yok dialog with kyt_yok_bilgi text.
 */
package com.lanberel.optikokumatest;

class CevapanahtariGirisNotFoundRunnable implements Runnable{

    final CevapanahtariGirisValueListener valueListener;
    CevapanahtariGirisNotFoundRunnable(CevapanahtariGirisValueListener cevapanahtariGirisValueListener) {
        this.valueListener=cevapanahtariGirisValueListener;
    }

    @Override
    public void run() {

        valueListener.activity.yrdsnf.MesajGoster(valueListener.activity,
                valueListener.activity.getString(R.string.kyt_yok),
                valueListener.activity.getString(R.string.kyt_yok_bilgi),false);
    }
}
