// Stand-in for Google Play Billing, which Maven Central does not serve: the store sells nothing here.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
