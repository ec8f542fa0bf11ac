/*
 * Detail screen for one mod: the int "position" argument indexes GlobalVariable.mods_list, and
 * that entry's image, title and description fill the layout. An interstitial is loaded while the
 * view is built, and the start button replaces a spinner after 2.5 seconds. A tap asks the ad to
 * show and then, without waiting for any ad callback, replaces this fragment with
 * ModDownloadFragment carrying the same position. Navigation goes through replaceFragment, which
 * adds each step to the back stack so Back walks through the screens in reverse.
 */
package com.brirorel.crafttheftauto.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.brirorel.crafttheftauto.R;
import com.brirorel.crafttheftauto.utility.GlobalVariable;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

public class ModStartFragment extends Fragment {
    String Sku = "cta_premium";
    Button btn_start;
    // Parameters constants for arguments
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // Fields for arguments
    private String mParam1;
    private String mParam2;

    private RelativeLayout mBannerContainer;
    private static final String INTERSTITIAL_AD_UNIT_ID = "Interstitial_Android";
    private InterstitialAd interstitialAd;

    ImageView img;
    TextView title;
    TextView description;


    public static ModStartFragment newInstance(String param1, String param2) {
        ModStartFragment fragment = new ModStartFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mod_start, container, false);

        img = view.findViewById(R.id.mod_image);
        title = view.findViewById(R.id.mod_title);
        description = view.findViewById(R.id.mod_description);

        // Load interstitial
        interstitialAd = new InterstitialAd(getActivity(), INTERSTITIAL_AD_UNIT_ID);
        // Started early so the ad can load during the 2.5 second delay; both load callbacks ignore
        // the result.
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


        int position;
        // Must be a valid index into GlobalVariable.mods_list, or List.get throws
        // IndexOutOfBoundsException; HomeFragment supplies ModModel.getIndex() here. If the
        // fragment was created without arguments, getArguments() is null.
        position = getArguments().getInt("position");

        // Glide loads the image asynchronously into img, tied to this fragment's context.
        Glide.with(this.getContext()).load(GlobalVariable.mods_list.get(position).getImage()).into(img);
        title.setText(GlobalVariable.mods_list.get(position).getTitle());
        description.setText(GlobalVariable.mods_list.get(position).getDescription());

        btn_start = view.findViewById(R.id.btn_start);
        CircularProgressIndicator progressIndicator = view.findViewById(R.id.indicator_circular);

        // Reveal the start button after a short delay
        Handler handler = new Handler();
        // After 2500 ms the spinner is hidden and the start button is shown. The Handler uses the
        // looper of the main thread that runs onCreateView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressIndicator.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
            }
        }, 2500);

        btn_start.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // show() is only a request. The navigation below runs as soon as it
                        // returns, whether or not an ad was ready, and the callbacks do not affect
                        // it.
                        interstitialAd.show(
                                new IInterstitialAdShowListener() {
                                    @Override
                                    public void onInterstitialShowed(InterstitialAd interstitialAd) {
                                        // ad was shown.
                                    }

                                    @Override
                                    public void onInterstitialFailedShow(InterstitialAd interstitialAd, ShowError error, String message) {
                                        // an interstitial ad that was loaded has failed to show.
                                    }

                                    @Override
                                    public void onInterstitialClicked(InterstitialAd interstitialAd) {
                                        // ad was clicked.
                                    }

                                    @Override
                                    public void onInterstitialClosed(InterstitialAd interstitialAd) {

                                    }
                                }
                        );

                        Bundle bundle = new Bundle();
                        // Passes the index on unchanged, so ModDownloadFragment and then
                        // InstallModActivity refer to the same mod.
                        bundle.putInt("position", position);

                        Fragment fr = new ModDownloadFragment();
                        fr.setArguments(bundle);
                        replaceFragment(fr, Integer.toString(R.id.nav_mario_mod));
                    }
                }
        );

        return view;
    }

    /**
     * Same steps as in HomeFragment: it replaces the content of R.id.container, adds the change to
     * the back stack under name and runs it at once. It does nothing while the activity is
     * finishing.
     */
    public void replaceFragment(Fragment fr, String name) {
        if (!getActivity().isFinishing()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fr)
                    .addToBackStack(name)
                    .commit();
            getActivity().getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Reads a boolean from the named private preferences, false when the key is absent. It uses
     * the activity for the preferences, so the fragment must be attached.
     */
    private Boolean getSubFromPref(String my_pref, String key) {
        SharedPreferences prefs = getActivity().getSharedPreferences(my_pref, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    void showCloseButton() {
    }
}
