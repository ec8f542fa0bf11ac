// Stand-in for the Unity Mediation SDK, which is not served here: no ad network is reached.
// A load succeeds at once; a show after a load plays as a user who watches the ad to the end.
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.ShowError;

public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Activity activity, String adUnitId) {
    }

    public void load(IRewardedAdLoadListener listener) {
        loaded = true;
        listener.onRewardedLoaded(this);
    }

    public void show(IRewardedAdShowListener listener) {
        if (!loaded) {
            listener.onRewardedFailedShow(this, ShowError.AD_NOT_LOADED, "The ad is not loaded");
            return;
        }
        loaded = false;
        listener.onRewardedShowed(this);
        listener.onUserRewarded(this, new IReward() {
        });
        listener.onRewardedClosed(this);
    }
}
