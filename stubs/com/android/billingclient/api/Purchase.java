// Stand-in for Google Play Billing, which Maven Central does not serve: the store sells nothing here.
// The stand-in store never returns one; only test code makes a Purchase, from the store's JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final JSONObject bilgi;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        bilgi = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        List<String> urunler = new ArrayList<>();
        JSONArray dizi = bilgi.optJSONArray("productIds");
        for (int i = 0; dizi != null && i < dizi.length(); i++)
            urunler.add(dizi.optString(i));
        return urunler;
    }

    /** The store's JSON says 0 for purchased and 4 for pending. */
    public int getPurchaseState() {
        switch (bilgi.optInt("purchaseState", 1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public boolean isAcknowledged() {
        return bilgi.optBoolean("acknowledged", false);
    }

    public String getPurchaseToken() {
        return bilgi.optString("purchaseToken");
    }

    public int getQuantity() {
        return bilgi.optInt("quantity", 1);
    }
}
