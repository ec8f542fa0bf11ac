// Stand-in for the Unity Mediation SDK, which is not served here: no ad network is reached.
// A load succeeds at once; a show after a load plays as a user who watches the ad to the end.
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.ShowError;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void load(IInterstitialAdLoadListener listener) {
        loaded = true;
        listener.onInterstitialLoaded(this);
    }

    public void show(IInterstitialAdShowListener listener) {
        if (!loaded) {
            listener.onInterstitialFailedShow(this, ShowError.AD_NOT_LOADED, "The ad is not loaded");
            return;
        }
        loaded = false;
        listener.onInterstitialShowed(this);
        listener.onInterstitialClosed(this);
    }
}
