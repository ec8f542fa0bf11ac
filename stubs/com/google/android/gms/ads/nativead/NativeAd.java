// Stand-in for Google Mobile Ads, whose play-services-ads-api is not served here: no ad network is reached.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
