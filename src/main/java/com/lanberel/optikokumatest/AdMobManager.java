/*
 * Keeps one shared instance that loads and shows a Google Mobile Ads banner and an interstitial
 * ad. init stores the context and starts loading both, showAdBanner moves the single AdView into
 * whichever ViewGroup asks for it, and showGecisReklami shows the held interstitial. After an
 * interstitial is dismissed or fails to show, the reference is cleared and a new load starts, so
 * at most one interstitial is held at a time. While reklamKaldirilmis is true, every load and show
 * path returns early, and gecisGosterimde records whether an interstitial is being shown.
 */
package com.lanberel.optikokumatest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class AdMobManager {

    private static final String TAG = "ADMOBGecis";
    private static AdMobManager instance;

    private AdView adView;
    private InterstitialAd mInterstitialAd;

    private AdSize adSize;
    private Context context;
    private boolean reklamKaldirilmis=false;
    private boolean gecisGosterimde=false;

    /**
     * Registers the listed device IDs with MobileAds so that ad requests made from those devices
     * get test ads; the configuration applies to requests made after this call.
     */
    public static void admob_reklam_reqConfigTestCihazlariicin(){
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("FC5547A0560531A32E7AD7459DF01796");
        testDeviceIds.add("B2BADB828591D44BE8EC7C31ADE640A5");
        testDeviceIds.add("2F5F52302C3A7B6408829501844F4146");
        testDeviceIds.add("62F84633581B64A3C2F50DB34BD1C18A");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }


    public boolean isGecisGosterimde() {
        return gecisGosterimde;
    }

    public void setGecisGosterimde(boolean gecisGosterimde) {
        this.gecisGosterimde = gecisGosterimde;
    }

    public void setReklamKaldirilmis(boolean reklamKaldirilmis) {
        this.reklamKaldirilmis = reklamKaldirilmis;
    }

    /**
     * Loads only what is not already present, so a second call replaces the context but keeps an
     * existing banner and any held interstitial.
     */
    public void init(Context context, AdSize adSize) {
        Log.i("initislemi", "başladı");
        this.context = context;
        // adSize is recorded only when a banner is about to be built, so a different size passed
        // on a later call has no effect on the existing AdView.
        if (adView == null) {
            Log.i("initislemi", "banner yükleme başladı");
            this.adSize = adSize;
            loadAdBanner();
        }
        if (mInterstitialAd == null) {
            Log.i("initislemi", "geçiş yükleme başladı");
            loadGecis();
        }
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls still share
     * one object.
     */
    public static synchronized AdMobManager getInstance() {
        if (instance == null) {
            instance = new AdMobManager();
        }
        return instance;
    }

    /**
     * Builds a new AdView from the stored context and starts its request, using AdSize.BANNER when
     * init was given a null size; it returns without building when init has not yet set a context
     * or reklamKaldirilmis is true.
     */
    private void loadAdBanner() {

        if (context==null){
            Log.i("kontext","yok banner");
            return;
        }
        if (reklamKaldirilmis){
            return;
        }
        if (adSize==null){
            adSize=AdSize.BANNER;
        }
        adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.admob_serit_id_1));
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Reuses the one AdView across screens, because a view can have only one parent: it is removed
     * from its current parent before being added to entryPoint, and nothing changes if it is
     * already there. When no banner exists yet, this call only starts a load, and a later call is
     * needed to attach it.
     */
    public void showAdBanner(ViewGroup entryPoint) {

        if (reklamKaldirilmis){
            return;
        }

        if (adView == null) {
            loadAdBanner();
            return;
        }
        if (adView.getParent() == null) {
            entryPoint.addView(adView);
            return;
        }
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent == entryPoint) {
            return;
        }
        parent.removeView(adView);
        entryPoint.addView(adView);
    }

    /**
     * True only while a loaded interstitial is held; it becomes false again on dismissal, on a
     * failure to show, or on a failed load.
     */
    public boolean getGecisReklamiYuklumu()
    {
        return mInterstitialAd!=null;
    }

//Geçiş reklamı
    private void loadGecis() {

        // The guard below keeps an ad that is already held from being replaced by a new request.
        if (context == null) {
            Log.i(TAG, "kontekst yok.");
            return;
        }
        if (reklamKaldirilmis){
            Log.i(TAG, "reklamkaldirilmis.");
            return;
        }
        if (getGecisReklamiYuklumu()){
            Log.i(TAG, "zatenyüklükü");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous: mInterstitialAd is set only inside onAdLoaded, and the
        // full-screen callback is attached there because it needs the loaded ad object.
        InterstitialAd.load(context, context.getString(R.string.admob_gecis_id_1), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        gecisDinleyicisi();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Must run only while mInterstitialAd is non-null, which onAdLoaded ensures. Both the
     * dismissal and the show-failure paths clear the ad and the flag and then request the next ad,
     * so a fresh one can be ready for the next show call.
     */
    private void gecisDinleyicisi(){

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                mInterstitialAd = null;
                setGecisGosterimde(false);
                loadGecis();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.

                Log.e(TAG, "Ad failed to show fullscreen content.");
                mInterstitialAd = null;
                setGecisGosterimde(false);
                loadGecis();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
                setGecisGosterimde(true);
            }
        });
    }

    /**
     * The flag is set right after show() instead of waiting for onAdShowedFullScreenContent, so
     * isGecisGosterimde reads true at once. When no ad is held, the flag is cleared and a load
     * starts, so this call shows nothing and a later call may show an ad.
     */
    public void showGecisReklami(Activity activity) {
        if (reklamKaldirilmis){
            return;
        }

        if (activity == null){
            return;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            setGecisGosterimde(true);
            return;
        }

        Log.d("TAG", "The interstitial ad wasn't ready yet.");
        setGecisGosterimde(false);
        loadGecis();
    }
}
