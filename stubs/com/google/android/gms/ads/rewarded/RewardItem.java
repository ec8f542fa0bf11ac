// Stand-in for Google Mobile Ads, whose play-services-ads-api is not served here: no ad network is reached.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
