/*
 * An in-app store screen built on Google Play Billing and AdMob rewarded ads. onCreate wires the
 * views, then defers satinAlOnHazirlikveKontrol, which connects a BillingClient, restores earlier
 * purchases and queries prices for four one-time products and one subscription. Taps call satinAl,
 * whose outcome comes back through onPurchasesUpdated and handlePurchase: ad-free and subscription
 * purchases are acknowledged and saved as flags, while read packs are consumed and added to a
 * stored read count through YardimciSinif. The static aktif flag gates toasts and text updates,
 * and tiklamavar blocks a second purchase while one is in progress.
 */
package com.lanberel.optikokumatest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsParams.Product;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Market extends AppCompatActivity  implements PurchasesUpdatedListener
{
    ConstraintLayout ana_konst_market;
    /**
     * True from onCreate, onStart and onResume until onStop or onDestroy; toasts and read-count
     * refreshes are skipped while it is false, so billing and ad callbacks that arrive after the
     * screen stops stay silent.
     */
    static boolean aktif;
    private BillingClient billingClient;

    /**
     * Product details filled in by the skuAyarlariniAl callbacks; each stays null until its query
     * returns, and satinAl treats null as "not ready yet".
     */
    ProductDetails dtyReklamsiz, dtyokuma50, dtyokuma250, dtyokuma1000, dtyabonelik;

    LinearLayout lyt_market_satin_al_reklamsiz, lyt_market_satin_al_50, lyt_market_satin_al_250,
                 lyt_market_satin_al_1000, lyt_market_satin_al_abonelik, lyt_market_ucretsiz_5_okuma;

    TextView tv_market_ucret_reklamsiz, tv_market_ucret_50,
            tv_market_ucret_250, tv_market_ucret_1000, tv_market_ucret_abonelik, tv_mevcutokumahakki, tv_tntm_grs;

    private RewardedAd rewardedAd_5_okuma;
    private final String TAG = "odullureklam";

    YardimciSinif yrdsnf;

    /**
     * When this is null, defaultAbonelikDurumu and defaulltReklamDurumu fall back to the activity
     * itself as the context for saving flags.
     */
    static Context ktx_static;

    /**
     * Set by satinAl when a purchase starts; cleared by the error branches of onPurchasesUpdated
     * and by both restore handlers, and a new purchase tap is refused while it is set.
     */
    boolean tiklamavar = false;
    /**
     * The five price strings keep their initial text until the matching product-details callback
     * overwrites them with the store's formatted price.
     */
    String reklamsizsurumUcresi ="Boş";
    String okuma50ucreti = "Boş";
    String okuma250ucreti ="Boş";
    String okuma1000ucreti ="Boş";
    String abonelikaylikucreti ="Boş";


    /**
     * Static so that callbacks and helpers in this class can look up product IDs and messages;
     * assigned in onCreate before anything reads it.
     */
    private static Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);

        // Cleared here, so the save helpers use this activity unless something sets it again.
        ktx_static = null;
        aktif = true;
        yrdsnf = new YardimciSinif();

        ana_konst_market = findViewById(R.id.ana_konst_market);




        lyt_market_ucretsiz_5_okuma = findViewById(R.id.lyt_market_ucretsiz_5_okuma);
        // Kept hidden until a rewarded ad has loaded; onAdLoaded makes it visible and dismissal
        // hides it again.
        lyt_market_ucretsiz_5_okuma.setVisibility(View.INVISIBLE);
        lyt_market_ucretsiz_5_okuma.setOnClickListener(v ->
        {
            odulluReklamiGoster_5_okuma();
        });

        resources = getResources();

        lyt_market_satin_al_50 = findViewById(R.id.lyt_market_satin_al_500);;
        lyt_market_satin_al_250 = findViewById(R.id.lyt_market_satin_al_250);;
        lyt_market_satin_al_1000 = findViewById(R.id.lyt_market_satin_al_1000);;

        lyt_market_satin_al_abonelik = findViewById(R.id.lyt_market_satin_al_abonelik);
        lyt_market_satin_al_reklamsiz = findViewById(R.id.lyt_market_satin_al_reklamsiz);

        tv_market_ucret_reklamsiz = findViewById(R.id.tv_market_ucret_reklamsiz);
        tv_market_ucret_50 = findViewById(R.id.tv_market_ucret_50);
        tv_market_ucret_250 = findViewById(R.id.tv_market_ucret_250);
        tv_market_ucret_1000 = findViewById(R.id.tv_market_ucret_1000);
        tv_market_ucret_abonelik = findViewById(R.id.tv_market_ucret_abonelik);

        // Each lambda reads the details field when the tap happens, not when it is registered, so
        // a tap before the price query finishes passes null and satinAl shows a "please wait"
        // toast.
        lyt_market_satin_al_reklamsiz.setOnClickListener(v -> satinAl(dtyReklamsiz));
        lyt_market_satin_al_50.setOnClickListener(v -> satinAl(dtyokuma50));
        lyt_market_satin_al_250.setOnClickListener(v -> satinAl(dtyokuma250));
        lyt_market_satin_al_1000.setOnClickListener(v -> satinAl(dtyokuma1000));
        lyt_market_satin_al_abonelik.setOnClickListener(v -> satinAl(dtyabonelik));


        tv_mevcutokumahakki = findViewById(R.id.tv_mevcuthak);

        // Posting queues billing setup on the main thread to run after onCreate returns; false
        // selects the full mode, which also queries prices, not just a restore.
        tv_mevcutokumahakki.post(() -> {
            satinAlOnHazirlikveKontrol(Market.this, false);
        });

        // Starts loading the rewarded ad; the free-reads row stays invisible until that load
        // succeeds.
        odulluReklamlariHazirla();

        tv_tntm_grs = findViewById(R.id.tv_tntm_grs);
        // Taps on this view are counted by tanitimGirisiYapmayaTiklandi; only the eleventh opens
        // the code-entry dialog in write mode.
        tv_tntm_grs.setOnClickListener(v ->
        {
            tanitimGirisiYapmayaTiklandi();
        });

    FrameLayout frm_market_promosyon = findViewById(R.id.frm_market_promosyon);
    // Opens the code-entry dialog in read mode (false), so the entered code goes to sunucudanOku.
    frm_market_promosyon.setOnClickListener(v ->
    {
        tanitimKoduGirisiYapinputPopup(resources.getString(R.string.kod_girin),"",false);
    });
    }


    @Override
    protected void onResume() {
        super.onResume();
        aktif = true;
        // Re-reads the stored count on every return to the screen, because a purchase or a reward
        // may have changed it while the screen was covered.
        okumaHakkiSayisiniYaz();
    }

    @Override
    protected void onStart() {
        super.onStart();
        aktif = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared before the refresh call so that later callbacks stop touching views and showing
        // toasts.
        aktif = false;
        okumaHakkiSayisiniYaz();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aktif = false;
        // The client is created only once the posted setup runs, so it can still be null if the
        // activity closes before that.
        if(billingClient!=null) {
            billingClient.endConnection();
        }

    }

    /**
     * Reads the saved read count through YardimciSinif and shows it as text; returns at once when
     * the screen is not active.
     */
    private void okumaHakkiSayisiniYaz()
    {
        if(!aktif)
        {return;}
        Market aga_baglam = this;
        String str_yazilacakHakSayisi = String.valueOf(yrdsnf.default_okumahakki_oku(aga_baglam));
        tv_mevcutokumahakki.setText(str_yazilacakHakSayisi);
    }

    /**
     * Builds a new BillingClient with this activity as its purchase listener and connects
     * asynchronously. On a successful setup it always restores past purchases; when kontrolicinmi
     * is false it also queries product prices. On disconnect, only the non-check mode shows a
     * toast. Any non-OK setup code does nothing at all.
     */
    public void satinAlOnHazirlikveKontrol(Context baglam, boolean kontrolicinmi)
    {
        Log.i("satinal", "işlem başladı.");
        if(null==yrdsnf)
        {
            yrdsnf = new YardimciSinif();
        }
        billingClient = BillingClient.newBuilder(baglam)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // startConnection returns immediately; everything that needs a connected client runs
        // inside these callbacks.
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {

                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {

                        Log.i("satinal", "aktiflestir");
                        // The billing client is ready. You can query purchases here.
                        eskiSatinalmalarimiYukle();
                        // Check mode stops after the restore, without loading prices or touching
                        // the store UI.
                        if(kontrolicinmi)
                        {
                        }else{
                            skuAyarlariniAl();
                            buttonlariAyarla(true);
                        }

                    }

            }

            @Override
            public void onBillingServiceDisconnected()
            {
                Log.i("satinal", "pasiflestir");
               // In check mode a disconnect is only logged; in display mode the user gets an
               // "unavailable now" toast if the screen is active.
               if(kontrolicinmi)
               {}else
               {

                   buttonlariAyarla(false);
                   if (aktif)
                   {
                       yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.su_anda_gecersiz));
                   }
               }

            }
        });
    }


    /**
     * Reads the five product IDs from string resources and sends two queries: a SUBS query for the
     * ID equal to market_abonelik and an INAPP query for the other four. Each callback matches the
     * returned IDs against the resources, stores the details for satinAl and puts the price on
     * screen. The two queries finish independently, in no fixed order.
     */
    private  void skuAyarlariniAl()
    {
        List<String> susu = Arrays.asList(
                resources.getString(R.string.market_reklamsiz),
                resources.getString(R.string.market_okuma_50),
                resources.getString(R.string.market_okuma_250),
                resources.getString(R.string.market_okuma_1000),
                resources.getString(R.string.market_abonelik));

        Log.i("satinal_sku", "adım: 1");

        // Abonelik ayrı sorgulanır, diğerleri tek seferlik ürün
        ArrayList<Product>  inapp_satiradayeklenecekler = new ArrayList<>();
        ArrayList<Product> abonelik_satiradayeklenecekler = new ArrayList<>();

        // With the five resource IDs, four go into the INAPP list and one into the SUBS list; an
        // ID is treated as the subscription only when it equals market_abonelik exactly.
        for(String satirdaki_sku : susu)
        {
            if(satirdaki_sku.equals(resources.getString(R.string.market_abonelik)))
            {
                abonelik_satiradayeklenecekler.add(Product.newBuilder().setProductId(satirdaki_sku).setProductType(BillingClient.ProductType.SUBS).build());
                Log.i("satinal_sku", "adım: abonelik içi");
            }else
            {
                inapp_satiradayeklenecekler.add(Product.newBuilder().setProductId(satirdaki_sku).setProductType(BillingClient.ProductType.INAPP).build());
            }
        }

        Log.i("satinal_sku", "adım: 2");

        QueryProductDetailsParams inUrunIscinParametreSeti = QueryProductDetailsParams.newBuilder().setProductList(inapp_satiradayeklenecekler).build();

        QueryProductDetailsParams abonelikIcinParametreSeti = QueryProductDetailsParams.newBuilder().setProductList(abonelik_satiradayeklenecekler).build();

        Log.i("satinal_sku", "dty: 3");
        // inppurchase
        billingClient.queryProductDetailsAsync(inUrunIscinParametreSeti,(billingResult, productDetailsList) ->
        {
            Log.i("satinal", "dty: 3 + "+billingResult+" adet: "+productDetailsList.size());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
            {
                for (ProductDetails dty : productDetailsList)
                {
                    String urunID = dty.getProductId();
                    String fiyat = dty.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    // Returned IDs are compared against the resource IDs, and a product that
                    // matches none of them is ignored.
                    if (resources.getString(R.string.market_reklamsiz).equals(urunID))
                    {
                        reklamsizsurumUcresi = fiyat;
                        dtyReklamsiz = dty;

                        // The price text is set through a main-looper Handler so the view is
                        // updated on the UI thread, whatever thread delivers this callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                               tv_market_ucret_reklamsiz.setText(reklamsizsurumUcresi);
                            }
                        });


                    }else if (resources.getString(R.string.market_okuma_50).equals(urunID))
                    {
                        okuma50ucreti = fiyat;
                        dtyokuma50 = dty;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                tv_market_ucret_50.setText(okuma50ucreti);
                            }
                        });
                    }else if (resources.getString(R.string.market_okuma_250).equals(urunID))
                    {
                        okuma250ucreti = fiyat;
                        dtyokuma250 = dty;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                tv_market_ucret_250.setText(okuma250ucreti);
                            }
                        });
                    }else if (resources.getString(R.string.market_okuma_1000).equals(urunID))
                    {
                        okuma1000ucreti = fiyat;
                        dtyokuma1000 = dty;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                tv_market_ucret_1000.setText(okuma1000ucreti);
                            }
                        });
                    }

                }
            }
        });


     // Abonelik

        billingClient.queryProductDetailsAsync(abonelikIcinParametreSeti,(billingResult, dty_abonelikdty) ->
        {
            Log.i("satinal_sku_abone", "dty: 3 + "+billingResult+" adet: "+dty_abonelikdty.size());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
            {
                for (ProductDetails dty : dty_abonelikdty)
                {

                    Log.i("satinal_sku_abone", "dty balik:"+ dty.getTitle());
                    String urunID = dty.getProductId();
                    Log.i("satinal_sku_abone", "dty ürün id:"+ dty.getTitle());

                   // Uses the first pricing phase of the first offer; if that phase is an
                   // introductory one, its price is what gets shown.
                   String fiyat = dty.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    Log.i("satinal_sku", "dty fiyat:"+ dty.getTitle());

                    if (resources.getString(R.string.market_abonelik).equals(urunID))
                    {
                                abonelikaylikucreti = fiyat;
                        dtyabonelik = dty;
                        tv_market_ucret_abonelik.setText(fiyat);
                    }
                }
            }
        });
    }


    /**
     * Starts a Play purchase flow for one product. tiklamavar blocks repeat taps, and null details
     * (prices not loaded yet) clear the flag and return. Subscriptions need the offer token of the
     * first offer; one-time products pass an empty token. The result of launchBillingFlow is only
     * logged; the purchase outcome arrives later in onPurchasesUpdated.
     */
    private void satinAl(ProductDetails itemSkuDetails)
    {
        if(tiklamavar)
        {
            if(aktif)
            {
                yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.islem_devam_edyr));
            }

            return;
        }else
        {
            // Set before the null check so that even the early return goes through the same flag
            // handling, which clears it again just below.
            tiklamavar = true;
        }
        if(null == itemSkuDetails)
        {
            if(aktif)
            {
                yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.hazirlaniyor_az_bekle));
            }

            tiklamavar = false;
            return;

        }

        // Stays empty for one-time products; only the subscription branch replaces it with an
        // offer token.
        String dty_token = "";

        if(itemSkuDetails.getProductId().equals(resources.getString(R.string.market_abonelik)))
        {
            dty_token = itemSkuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            Log.i("offertokenne", dty_token);
        }

        // The list holds a single entry, so each flow buys exactly one product.
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(itemSkuDetails)
                                // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                // for a list of offers that are available to the user
                                .setOfferToken(dty_token)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

// Launch the billing flow
        BillingResult result2 = billingClient.launchBillingFlow(Market.this, billingFlowParams);
        Log.i("satinalmaresult", "result:"+result2);
    }

    /**
     * Runs two independent purchase queries, one for one-time products and one for subscriptions,
     * each feeding its own restore handler. Because both are asynchronous, the ad-free and
     * subscription flags may be saved in either order; each save recomputes the ad setting from
     * both stored flags, so the end result does not depend on that order.
     */
    private void eskiSatinalmalarimiYukle()
    {
        Log.i("satinal", "buradayız 442");
        if(aktif)
        {
            yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.oncekiler_inceleniyor));
        }

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),(billingResult, purchaseList) -> {
            Log.i("satinal", "buradayız 379");
            eskiSatinalamalarAdim2(purchaseList);
        });

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),(billingResult, purchaseList) -> {
            Log.i("satinal", "buradayız abonelik");
            eskiSatinalamalarAdim2Abonelik(purchaseList);
        });


    }

    /**
     * Restores the subscription flag from the owned subscriptions. Only the first product ID of
     * each purchase is checked; a PURCHASED state saves true, and any other state saves false.
     * With several matching purchases, the last one wins. A null or empty list saves false. Both
     * branches clear tiklamavar.
     */
    private void eskiSatinalamalarAdim2Abonelik(List<Purchase> purchases)
    {
        Log.i("satinal", "buradayız abonelik 484");
        if(purchases != null && purchases.size() != 0)
        {
            for (Purchase purchase : purchases)
            {
                String id = purchase.getProducts().get(0);
                Log.i("satinal", "buradayız abonelik ürün idsi: "+id);
                if(id.equals(resources.getString(R.string.market_abonelik)))
                {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    {
                        //...Purchase was successful.
                        if(aktif)
                        {
                            yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.tsk_abonelik));
                        }

                        defaultAbonelikDurumu(true);
                    } else
                    {
                        //...Purchase was not successful.
                        defaultAbonelikDurumu(false);
                    }

                }
            }
            tiklamavar = false;
        }else {
            tiklamavar = false;
            Log.i("satinal", "buradayız abonelik yok. Veri yok.");
            defaultAbonelikDurumu(false);
        }
    }

    /**
     * Restores the ad-free flag from owned one-time purchases: the flag is true if any purchase
     * whose first product is market_reklamsiz is PURCHASED. For example, a list with a pending
     * ad-free purchase and a purchased one still gives true. A non-empty list is saved on the UI
     * thread; a null or empty list saves false directly on the callback's thread.
     */
    private void eskiSatinalamalarAdim2(List<Purchase> purchases)
    {
        boolean reklam_kaldir_durumu = false;
        if( purchases != null && purchases.size() != 0) // Eskiler gerçekten yüklenmişse ve boş değilse
        {
            for (Purchase purchase : purchases)
            {
                if(purchase.getProducts().get(0).equals(resources.getString(R.string.market_reklamsiz)))
                {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                        {
                            //...Purchase was successful.
                            reklam_kaldir_durumu = true;
                        }

                }
            }

            Log.i("gecmisler", "ne: "+purchases);
            // Copied into an effectively final local so the runOnUiThread lambda can capture it;
            // Java lambdas cannot capture the reassigned variable.
            boolean finalReklam_kaldir_durumu = reklam_kaldir_durumu;
            runOnUiThread(() -> {

                if(finalReklam_kaldir_durumu)
                {
                    if(aktif)
                    {
                        yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.tsk_reklamsiz));
                    }
                    defaulltReklamDurumu(true);
                }else
                {
                    defaulltReklamDurumu(false);
                }
                tiklamavar = false;
            });
        }else
            {
            tiklamavar = false;
            defaulltReklamDurumu(false);
        }
    }

    /**
     * Receives the result of every purchase flow started through this client. An OK result with a
     * list passes each purchase to handlePurchase without clearing tiklamavar. Cancellation,
     * already-owned and any other code each show their own toast and clear tiklamavar so the user
     * can try again.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            for (Purchase  purchase : purchases) {

                handlePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            Log.i("hataoluyor...", "ne: 1");
            // Handle an error caused by a user cancelling the purchase flow.
            if(aktif)
            {
                yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.stn_iptal));
            }
            tiklamavar = false;
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
        {
            Log.i("hataoluyor...", "ne: 2");
            // The item is already owned.
            if(aktif)
            {
                yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.stn_zatenvar));
            }

            tiklamavar = false;
        } else
        {
            // Handle any other error codes.
            Log.i("hataoluyor...", "ne: 3");
            if(aktif)
            {
                yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.stn_birhata));
            }
            tiklamavar = false;

        }
    }



    /**
     * Handles only purchases that are PURCHASED and not yet acknowledged; pending purchases fall
     * through untouched. Ad-free and subscription products are acknowledged, then their flag is
     * saved and a thank-you toast is shown. Every other product is consumed and converted into
     * reads. For an ID that matches no pack, the amount stays 0, so the count is rewritten
     * unchanged.
     */
    void handlePurchase(Purchase purchase)
    {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
            {
                if (!purchase.isAcknowledged())
                {
                    String alimidsi = purchase.getProducts().get(0);
                    Log.i("alimidsi", "idmiz: "+alimidsi);
                    // Only these two IDs are treated as permanent items; any other product ID
                    // takes the consume path below.
                    if (alimidsi.equals(resources.getString(R.string.market_reklamsiz)) || alimidsi.equals(resources.getString(R.string.market_abonelik)))
                    {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener()
                        {
                            @Override
                            public void onAcknowledgePurchaseResponse(@androidx.annotation.NonNull BillingResult billingResult)
                            {
                                    // The acknowledgement callback decides which flag to save from
                                    // the product ID captured before the async call.
                                    if (alimidsi.equals(resources.getString(R.string.market_abonelik)))
                                    {
                                        defaultAbonelikDurumu(true);
                                    }else
                                    {
                                        defaulltReklamDurumu(true);
                                    }
                                    Log.d("purchase", "Purchase Acknowledged");
                                    // The toast is posted to the main looper so it is shown from
                                    // the UI thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(aktif)
                                            {
                                                yrdsnf.toastGosterGenel(Market.this, resources.getString(R.string.tsk));
                                            }
                                        }
                                    });

                            }
                        });
                    }else
                        {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener()
                        {
                            @Override
                            public void onConsumeResponse(@androidx.annotation.NonNull BillingResult billingResult,
                                                          @androidx.annotation.NonNull String s)
                            {
                                // Handle the success of the consume operation.
                                Log.i("alimidsi_purchase", "Para tüketildi.");
                                // The pack size comes from the product ID and is multiplied by the
                                // purchased quantity: a 250 pack bought twice gives 250 × 2 = 500,
                                // so a stored count of 12 becomes 512.
                                int eklenecektutar = 0;
                                int aldigiLisadeki_kac_tane_var = purchase.getQuantity();

                                if (alimidsi.equals(resources.getString(R.string.market_okuma_50)))
                                {
                                    eklenecektutar = 50;
                                }else if (alimidsi.equals(resources.getString(R.string.market_okuma_250)))
                                {
                                    eklenecektutar = 250;
                                }else if (alimidsi.equals(resources.getString(R.string.market_okuma_1000)))
                                {
                                    eklenecektutar = 1000;
                                }
                                Log.i("alimidsi_eklenecektutar", "Para:"+eklenecektutar+" x "+aldigiLisadeki_kac_tane_var);
                                eklenecektutar = eklenecektutar * aldigiLisadeki_kac_tane_var;

                                // Read-modify-write on the stored count; the reward path in
                                // odulluReklamiGoster_5_okuma updates the same value the same way.
                                int mevcutokumahakki = yrdsnf.default_okumahakki_oku(Market.this);
                                yrdsnf.default_okumahakki_yaz(Market.this, mevcutokumahakki + eklenecektutar);

                                // The on-screen count is refreshed on the main thread, and only
                                // while the screen is active.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if(aktif)
                                        {
                                            okumaHakkiSayisiniYaz();
                                        }
                                    }
                                });
                            }
                        });
                    }

                }
            }

    }

/**
 * Saves the subscription flag with ktx_static as context, or this activity when ktx_static is
 * null. It uses a fresh YardimciSinif, then recomputes whether ads should be shown.
 */
private void defaultAbonelikDurumu(boolean abonelik)
{
    Log.i("satinal", "abonelik durumu kayıt1");
    Context aga_baglam = ktx_static;
    if(null == aga_baglam)
    {
        aga_baglam = Market.this;
    }

    YardimciSinif yrdsnf = new YardimciSinif();
    yrdsnf.default_abonelik_yaz(aga_baglam, abonelik);
    Log.i("satinal", "abonelik durumu kayıt2");
    reklamGosterilecekmiBilgisiniAyarla(aga_baglam);
}


    /**
     * Same pattern as defaultAbonelikDurumu but for the ad-free flag; both feed
     * reklamGosterilecekmiBilgisiniAyarla, so the two flags are always combined after either one
     * changes.
     */
    private void defaulltReklamDurumu(boolean reklam)
    {
        Context aga_baglam = ktx_static;
        if(null == aga_baglam)
        {
            aga_baglam = Market.this;
        }
        YardimciSinif yrdsnf = new YardimciSinif();
        yrdsnf.default_reklam_yaz(aga_baglam, reklam);
        Log.i("satinal", "reklam durumu kayıt");
        reklamGosterilecekmiBilgisiniAyarla(aga_baglam);
    }


    private void reklamGosterilecekmiBilgisiniAyarla(Context aga_baglam)
    {
        // Reklamsız sürüm alınmışsa veya abonelik varsa reklamlar kaldırılır
        boolean reklamKaldirilmis = false;

        // Reads both stored flags back rather than using the value just written. For example,
        // ad-free false with subscription true still gives reklamKaldirilmis true.
        if(yrdsnf.default_reklam_oku(aga_baglam)
        || yrdsnf.default_abonelik_oku(aga_baglam))
        {
            reklamKaldirilmis = true;
        }
        // The combined result is pushed into the AdMobManager singleton, where ad display
        // elsewhere can consult it.
        AdMobManager.getInstance().setReklamKaldirilmis(reklamKaldirilmis);
        Log.i("satinal", "reklam yöneticisi "+reklamKaldirilmis);
    }

    private void buttonlariAyarla(boolean acikmi)
    {
    }


    // ÖDÜLLÜ REKLAM
    private void odulluReklamlariHazirla()
    {
        odulluReklamiHazirla_5_okuma();
    }

    /**
     * Loads one rewarded ad using the unit ID from resources. On success it keeps the ad, attaches
     * the full-screen callbacks and shows the free-reads row; on failure the reference is cleared
     * and the row stays hidden. Only onCreate calls this path, so a new ad is not loaded again
     * during the same activity instance.
     */
    private void odulluReklamiHazirla_5_okuma()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        String admod_id_dizesi = resources.getString(R.string.admob_odullu_id_1);

        RewardedAd.load(this, admod_id_dizesi,adRequest, new RewardedAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError)
            {
                // Handle the error.
                Log.d(TAG, loadAdError.toString());
                rewardedAd_5_okuma = null;
            }

            @Override
            public void onAdLoaded(@androidx.annotation.NonNull RewardedAd ad)
            {
                rewardedAd_5_okuma = ad;
                odulluReklamDinleyicisi_5_okuma();
                Log.d(TAG, "Ad was loaded para.");

                lyt_market_ucretsiz_5_okuma.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Attaches lifecycle callbacks to the loaded ad. Dismissal drops the reference, hides the row
     * and refreshes the count. A failure to show also drops the reference but leaves the row
     * visible, so a later tap only logs that no ad is ready.
     */
    private void odulluReklamDinleyicisi_5_okuma()
    {
        if (rewardedAd_5_okuma == null) {return;}

        rewardedAd_5_okuma.setFullScreenContentCallback(new FullScreenContentCallback()
        {
            @Override
            public void onAdClicked()
            {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent()
            {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                // A rewarded ad object is shown only once, so the reference is cleared once it is
                // dismissed.
                rewardedAd_5_okuma = null;
                lyt_market_ucretsiz_5_okuma.setVisibility(View.INVISIBLE);

                if(aktif)
                {
                    okumaHakkiSayisiniYaz();
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError)
            {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                rewardedAd_5_okuma = null;
            }

            @Override
            public void onAdImpression()
            {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });
    }

    /**
     * Shows the loaded ad if there is one. The reward amount comes from the RewardItem, not from a
     * constant in this class, and is added to the stored count: a stored 3 with an amount of 5
     * becomes 8. The screen text updates later, when the dismissal callback refreshes it.
     */
    private void odulluReklamiGoster_5_okuma()
    {
        if (rewardedAd_5_okuma != null)
        {
            Activity activityContext = this;
            rewardedAd_5_okuma.show(activityContext, new OnUserEarnedRewardListener()
            {
                @Override
                public void onUserEarnedReward(@androidx.annotation.NonNull RewardItem rewardItem)
                {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();

                    int mevcutokumahakki = yrdsnf.default_okumahakki_oku(Market.this);
                    yrdsnf.default_okumahakki_yaz(Market.this, mevcutokumahakki + rewardAmount);
                }
            });
        } else
        {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Builds a dialog with one text field, titled mesaj. bilgi is placed into the field as
     * editable text only when it is non-empty. OK dismisses the dialog and passes the typed text
     * and the tanimlamami mode to sunucudanOkuYaz; Cancel just closes it.
     */
    private void tanitimKoduGirisiYapinputPopup(String mesaj, String bilgi, boolean tanimlamami)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(mesaj);

        LayoutInflater inflaterr = LayoutInflater.from(this);
        // Passing the root layout with attach set to false gives the inflated view proper layout
        // parameters without adding it to the screen; the dialog hosts it instead.
        View alertDialogViewr = inflaterr.inflate(R.layout.optik_adi_giris_kutusu, ana_konst_market, false);

        final EditText input = alertDialogViewr.findViewById(R.id.input);

        if(bilgi.length() > 0)
        {
            input.setText(bilgi);
        }

        TextView tv_giris_input_bilgi = alertDialogViewr.findViewById(R.id.tv_giris_input_bilgi);
        tv_giris_input_bilgi.setText(R.string.cevap_kodu_girin);

        alert.setView(alertDialogViewr);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
                sunucudanOkuYaz(input.getText().toString(), tanimlamami);
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
       {
           public void onClick(DialogInterface dialog, int whichButton)
           {
               dialog.cancel();
           }
       });

        alert.show();
    }


    /**
     * Routes the entered code to the database helper: true writes it with sunucuyaTatitimYaz,
     * false reads with sunucudanOku, both using this activity as context.
     */
    private void sunucudanOkuYaz(String input, boolean arkadasAdi)
    {
        FB_Veritabani_Snf fb_veritabani_snf = new FB_Veritabani_Snf();
        if(arkadasAdi)
        {
            fb_veritabani_snf.sunucuyaTatitimYaz(this, input);
        }else
        {
            fb_veritabani_snf.sunucudanOku(this, input);
        }
    }


    /**
     * Counts taps on tv_tntm_grs: taps 1 to 10 do nothing, and the eleventh resets the count to 0
     * and opens the write-mode dialog, so the next opening needs eleven more taps.
     */
    private int tntm_sayac = 0;
    private void tanitimGirisiYapmayaTiklandi()
    {
        tntm_sayac++;
        if(tntm_sayac == 11)
        {
            tntm_sayac = 0;
            tanitimTanimlamasiYap();
        }
    }

    private void tanitimTanimlamasiYap()
    {
        // Because the second argument is non-empty, the instruction text is put into the input
        // field itself as editable text, and true selects the write path.
        tanitimKoduGirisiYapinputPopup( "Tanıtım Kodu","6 Haneli Tanıtım Kodunuzu Giriniz.",true);
    }

}
