/*
 * Final in-app step for a chosen mod: it takes the mod index received as the "position" argument
 * and passes it to InstallModActivity as an Intent extra of the same name. The interstitial starts
 * loading while the view is built, and a Handler reveals the button 2.5 seconds later. Only a tap
 * asks the ad to show. The load listener ignores the result, so whether the ad is ready is settled
 * only when show is called, and both the closed and the failed-show callbacks start the activity.
 */
package com.brirorel.crafttheftauto.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.brirorel.crafttheftauto.InstallModActivity;
import com.brirorel.crafttheftauto.R;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

/**
 * Final screen before install. A download button appears after a delay; tapping it shows an
 * interstitial, and InstallModActivity starts when that ad is closed or fails to show.
 */
public class ModDownloadFragment extends Fragment {
    String Sku = "cta_premium";
    // Parameters constants for arguments
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // Fields for arguments
    private String mParam1;
    private String mParam2;

    private static final String INTERSTITIAL_AD_UNIT_ID = "Interstitial_Android";
    private InterstitialAd interstitialAd;

    private RelativeLayout mBannerContainer;
    Button btn_download;


    public static ModDownloadFragment newInstance(String param1, String param2) {
        ModDownloadFragment fragment = new ModDownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get parameters if there are some.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Load interstitial
        interstitialAd = new InterstitialAd(getActivity(), INTERSTITIAL_AD_UNIT_ID);
        // Starting here gives the ad the 2.5 second wait before the button appears to finish
        // loading.
        interstitialAd.load(
                new IInterstitialAdLoadListener() {
                    @Override
                    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                    }

                    @Override
                    public void onInterstitialFailedLoad(InterstitialAd interstitialAd, LoadError error, String message) {
                    }
                }
        );

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mod_download, container, false);
        // The banner area is hidden here, and nothing in this fragment shows it again.
        mBannerContainer = view.findViewById(R.id.banner_container);
        mBannerContainer.setVisibility(View.GONE);

        int position;
        // getArguments() must be non-null, so the fragment needs a Bundle like the one
        // ModStartFragment gives it. A missing key reads as 0.
        position = getArguments().getInt("position");

        btn_download = view.findViewById(R.id.btn_download);
        CircularProgressIndicator progressIndicator = view.findViewById(R.id.indicator_circular);

        // Reveal the download button after a short delay
        Handler handler = new Handler();
        // After 2500 ms the spinner is hidden and the download button is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressIndicator.setVisibility(View.GONE);
                btn_download.setVisibility(View.VISIBLE);
            }
        }, 2500);


        btn_download.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        interstitialAd.show(
                                new IInterstitialAdShowListener() {
                                    @Override
                                    public void onInterstitialShowed(InterstitialAd interstitialAd) {
                                        // ad was shown.
                                    }

                                    @Override
                                    public void onInterstitialFailedShow(InterstitialAd interstitialAd, ShowError error, String message) {
                                        // no ad was ready or it failed to show: go on without it.
                                        onInterstitialClosed(interstitialAd);
                                    }

                                    @Override
                                    public void onInterstitialClicked(InterstitialAd interstitialAd) {
                                        // ad was clicked.
                                    }

                                    // Opens the install screen, also after a failed show.
                                    @Override
                                    public void onInterstitialClosed(InterstitialAd interstitialAd) {
                                        Intent intent = new Intent(getContext(), InstallModActivity.class);
                                        // The same index this fragment received, which
                                        // ModStartFragment used to look up the mod in
                                        // GlobalVariable.mods_list.
                                        intent.putExtra("position", position);
                                        startActivity(intent);
                                    }
                                }
                        );
                    }
                }
        );
        return view;
    }

    /**
     * Reads a boolean from the named private preferences, false when absent. It uses the activity
     * for the preferences, so the fragment must be attached.
     */
    private Boolean getSubFromPref(String my_pref, String key) {
        SharedPreferences prefs = getActivity().getSharedPreferences(my_pref, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }
}
