// Stand-in for Google Mobile Ads (AdMob), which Maven Central does not serve: no ad ever fills.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
