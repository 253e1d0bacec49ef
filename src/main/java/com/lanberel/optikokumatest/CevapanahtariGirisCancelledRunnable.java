/*
 * Runnable that CevapanahtariGirisValueListener posts to the main looper when its database read is
 * cancelled; run shows the hata title with the internet_yok message on the listener's activity.
 */
package com.lanberel.optikokumatest;

class CevapanahtariGirisCancelledRunnable implements Runnable{

    final CevapanahtariGirisValueListener valueListener;

    CevapanahtariGirisCancelledRunnable(CevapanahtariGirisValueListener cevapanahtariGirisValueListener) {
        this.valueListener=cevapanahtariGirisValueListener;
    }

    @Override
    public void run() {
        valueListener.activity.yrdsnf.MesajGoster(valueListener.activity,
                valueListener.activity.getString(R.string.hata),
                valueListener.activity.getString(R.string.internet_yok),false);
    }
}
