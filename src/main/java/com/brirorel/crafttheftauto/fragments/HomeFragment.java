/*
 * Lists the mods from GlobalVariable.mods_list in a RecyclerView and mixes in native ad rows while
 * GlobalVariable.Ads is true. Tapping a mod opens ModStartFragment. Each mod row's label and lock
 * icon come from two private preference files: "sub", where the key Sku marks a subscription, and
 * "unlocked", which is keyed by mod title. A locked mod that has not been unlocked, for a user
 * without a subscription, goes through rewardedYesNo, which calls loadAd and then navigates and
 * records the unlock. The adapter works on a copy of the mod list with null placeholders for ad
 * rows, so it passes each mod's getIndex() to the next screen, not its row position.
 */
package com.brirorel.crafttheftauto.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.brirorel.crafttheftauto.R;
import com.brirorel.crafttheftauto.utility.GlobalVariable;
import com.brirorel.crafttheftauto.utility.ModModel;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IReward;
import com.unity3d.mediation.IRewardedAdLoadListener;
import com.unity3d.mediation.IRewardedAdShowListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.RewardedAd;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements OnUserEarnedRewardListener {
    /**
     * Key in the "sub" preference file. When its boolean is true, every mod row reads "Free
     * content" and a locked mod opens without the dialog.
     */
    String Sku = "cta_premium";

    /**
     * View types returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int IS_AD = 0;
    private static final int NOT_AD = 1;
    // Parameters constants for arguments
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // Fields for arguments
    private String mParam1;
    private String mParam2;

    /**
     * Unity Mediation identifiers: GAME_ID goes to initialize in onCreate, and REWARDED_AD_UNIT_ID
     * goes to the RewardedAd built in loadAd.
     */
    private static final String INTERSTITIAL_AD_UNIT_ID = "Interstitial_Android";
    private static String REWARDED_AD_UNIT_ID = "Rewarded_Android";
    private static final String GAME_ID = "YOUR_UNITY_GAME_ID";

    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    /**
     * Kept as a field so the adapter can post its insert notifications through it.
     */
    RecyclerView recyclerView;
    RVAdapter rva;
    RewardedInterstitialAd rewardedInterstitialAd;

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Runs on every onCreate of this fragment. The listener only prints the outcome, so
        // nothing else on this screen waits for or depends on initialization.
        InitializationConfiguration initConfig = InitializationConfiguration.builder()
                .setGameId(GAME_ID)
                .setInitializationListener(new IInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        System.out.println("Unity Mediation is successfully initialized.");
                    }

                    @Override
                    public void onInitializationFailed(SdkInitializationError initializationError, String message) {
                        System.out.println("Unity Mediation Failed to Initialize : " );
                    }
                })
                .build();

        UnityMediation.initialize(initConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    public void onInitializationComplete() {
        loadAd();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv);
        // Lets RecyclerView skip re-measuring itself when rows are inserted, such as the ad
        // placeholders added during binding.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // A copy, not the shared list. The adapter inserts nulls for ad rows here, which leaves
        // GlobalVariable.mods_list and its indexes unchanged for ModStartFragment.
        List<ModModel> mods = new ArrayList<>();
        for (ModModel mod : GlobalVariable.mods_list) {
            mods.add(mod);
        }
        rva = new RVAdapter(mods);
        recyclerView.setAdapter(rva);
    }

    /**
     * Puts fr into R.id.container and adds it to the back stack under name, so Back returns here.
     * executePendingTransactions makes the commit run at once instead of later. Nothing happens
     * while the activity is finishing. getActivity() is dereferenced, so the fragment must be
     * attached.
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
     * Does nothing unless GlobalVariable.Ads is true. Otherwise it builds a new RewardedAd for
     * REWARDED_AD_UNIT_ID and shows it as soon as it loads. None of the load or show callbacks
     * report anything back to the caller.
     */
    void loadAd() {
        if (GlobalVariable.Ads) {
            rewardedAd = new RewardedAd(getActivity(), REWARDED_AD_UNIT_ID);
            rewardedAd.load(
                    new IRewardedAdLoadListener() {
                        @Override
                        public void onRewardedLoaded(RewardedAd rewardedAd) {
                            rewardedAd.show(
                                    new IRewardedAdShowListener() {
                                        @Override
                                        public void onRewardedClicked(RewardedAd ad) {

                                        }
                                        @Override
                                        public void onRewardedClosed(RewardedAd ad) {

                                        }
                                        @Override
                                        public void onRewardedFailedShow(RewardedAd ad, ShowError error, String message) {

                                        }
                                        @Override
                                        public void onRewardedShowed(RewardedAd ad) {

                                        }
                                        @Override
                                        public void onUserRewarded(RewardedAd ad, IReward reward) {

                                        }
                                    }
                            );
                        }

                        @Override
                        public void onRewardedFailedLoad(RewardedAd rewardedAd, LoadError error, String message) {
                        }
                    }
            );
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
    }

    /**
     * True only when the subscription flag was stored as true; a missing file or key gives false.
     */
    private Boolean getSubFromPref(String my_pref, String key) {
        SharedPreferences prefs = getContext().getSharedPreferences(my_pref, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Callers pass ("unlocked", title). Titles are the keys, so mods with the same
     * title share one flag. commit() writes synchronously, so the next bind already sees the
     * unlock.
     */
    private void setUnlockInPref(String my_pref, String key, Boolean enabled) {
        SharedPreferences prefs = getContext().getSharedPreferences(my_pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, enabled);
        editor.commit();
    }

    /**
     * Reads the per-title flag that setUnlockInPref writes. It stays false until that title has
     * been unlocked once.
     */
    private Boolean getUnlockFromPref(String my_pref, String key) {
        SharedPreferences prefs = getContext().getSharedPreferences(my_pref, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Asks before unlocking mods.get(position). Watch dismisses the dialog, calls loadAd, and at
     * once opens ModStartFragment with the mod's getIndex() and stores the unlock for its title.
     * All of this runs in the same click, without waiting on any ad callback. No only closes the
     * dialog, so the mod stays locked.
     */
    private void rewardedYesNo(List<ModModel> mods, int position) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        builder1.setTitle("Open this mod ?");
        builder1.setMessage("To unclock this mod, watch a short video.");
        builder1.setPositiveButton(
                "Watch",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        loadAd();

                        Bundle bundle = new Bundle();
                        // Uses getIndex(), not position: position counts rows of the adapter list,
                        // which may hold ad nulls before this mod.
                        bundle.putInt("position", mods.get(position).getIndex());

                        Fragment fr = new ModStartFragment();
                        fr.setArguments(bundle);
                        replaceFragment(fr, Integer.toString(R.id.nav_mario_mod));
                        setUnlockInPref("unlocked", mods.get(position).getTitle(), true);
                    }
                });
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Holder for ad rows. It keeps the TemplateView from item_native_ads, which receives the
     * loaded NativeAd.
     */
    public class adViewHolder extends RecyclerView.ViewHolder {
        TemplateView Adtemplate;

        public adViewHolder(@NonNull View itemView) {
            super(itemView);
            Adtemplate = itemView.findViewById(R.id.my_template);
        }
    }

    public class RVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The same list object as HomeFragment's copy. The ad branch of onBindViewHolder grows it,
         * so getItemCount follows each inserted placeholder.
         */
        List<ModModel> mods;

        RVAdapter(List<ModModel> mods) {
            this.mods = mods;
        }

        /**
         * Position 0 is always a mod row, and other multiples of 4 give IS_AD while
         * GlobalVariable.Ads is true. E.g. with Ads true, positions 4 and 8 return IS_AD; with Ads
         * false every position returns NOT_AD.
         */
        @Override
        public int getItemViewType(int position) {
            // Row 0 is always a mod, so the list never starts with an ad.
            if (position == 0) {
                return NOT_AD;
            } else {
                if (position % 4 == 0 && GlobalVariable.Ads) {
                    return IS_AD;
                }

                return NOT_AD;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            // Ads is checked again so that the ad layout is inflated only while ads are on. Every
            // other case gets a mod card.
            if (viewType == IS_AD && GlobalVariable.Ads) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ads, parent, false);
                viewHolder = new adViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mod_cardview_item, parent, false);
                viewHolder = new ModViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            if (getItemViewType(i) == NOT_AD) {
                if (mods.get(i) != null) {
                    Glide.with(HomeFragment.this.getContext()).load(mods.get(i).getImage()).into(((ModViewHolder) viewHolder).img_mod);
                    (((ModViewHolder) viewHolder).title).setText(mods.get(i).getTitle());
                    (((ModViewHolder) viewHolder).type).setText(mods.get(i).getContent_type());
                    // A reused holder may come from a locked or Premium row: start from the
                    // unlocked look.
                    (((ModViewHolder) viewHolder).type).setTextColor(Color.BLACK);
                    (((ModViewHolder) viewHolder).img_lock).setVisibility(View.GONE);
                    (((ModViewHolder) viewHolder).type_content_layout).setVisibility(View.VISIBLE);

                    // Order of the checks: a subscription overrides both Premium and lock, so a
                    // subscriber never sees the lock icon. Premium only turns the label green.
                    if (getSubFromPref("sub", Sku)) {
                        (((ModViewHolder) viewHolder).type).setTextColor(Color.BLACK);
                        (((ModViewHolder) viewHolder).type).setText("Free content");
                    } else if (mods.get(i).getContent_type().equals("Premium")) {
                        (((ModViewHolder) viewHolder).type).setTextColor(Color.GREEN);
                    } else if (mods.get(i).getContent_type().equals("lock")) {

                        // Only a locked row shows img_lock and hides type_content_layout.
                        if (getUnlockFromPref("unlocked", mods.get(i).getTitle())) {
                            (((ModViewHolder) viewHolder).img_lock).setVisibility(View.GONE);
                            (((ModViewHolder) viewHolder).type).setText("Free content");
                            (((ModViewHolder) viewHolder).type).setVisibility(View.VISIBLE);
                        } else {
                            (((ModViewHolder) viewHolder).img_lock).setVisibility(View.VISIBLE);
                            (((ModViewHolder) viewHolder).type_content_layout).setVisibility(View.GONE);
                        }
                    }

                    (viewHolder).itemView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Three outcomes. A locked title not yet unlocked opens
                                    // directly and is marked unlocked for a subscriber, and goes
                                    // through rewardedYesNo otherwise. A locked title already
                                    // unlocked opens, and its flag is written true again. Every
                                    // other content type, Premium included, opens directly. The
                                    // preferences are read at click time, so an unlock made after
                                    // the row was bound is still seen.
                                    if (mods.get(i).getContent_type().equals("lock")
                                            && !getUnlockFromPref("unlocked", mods.get(i).getTitle())) {
                                        if (getSubFromPref("sub", Sku)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("position", mods.get(i).getIndex());

                                            Fragment fr = new ModStartFragment();
                                            fr.setArguments(bundle);
                                            replaceFragment(fr, Integer.toString(R.id.nav_mario_mod));
                                            setUnlockInPref("unlocked", mods.get(i).getTitle(), true);
                                        } else {
                                            rewardedYesNo(mods, i);
                                        }
                                    } else if (mods.get(i).getContent_type().equals("lock")
                                            && getUnlockFromPref("unlocked", mods.get(i).getTitle())) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("position", mods.get(i).getIndex());

                                        Fragment fr = new ModStartFragment();
                                        fr.setArguments(bundle);
                                        replaceFragment(fr, Integer.toString(R.id.nav_mario_mod));
                                        setUnlockInPref("unlocked", mods.get(i).getTitle(), true);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("position", mods.get(i).getIndex());

                                        Fragment fr = new ModStartFragment();
                                        fr.setArguments(bundle);
                                        replaceFragment(fr, Integer.toString(R.id.nav_mario_mod));
                                    }
                                }
                            }
                    );
                }
            } else if (GlobalVariable.Ads) {
                // Each bind of an ad row builds a new loader for GlobalVariable.native_id and
                // requests a fresh ad. When the ad arrives, the listener gives the holder's
                // template default NativeTemplateStyle settings and the ad.
                AdLoader.Builder builder = new AdLoader.Builder(getContext(), GlobalVariable.native_id);
                builder.forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                TemplateView template = ((adViewHolder) viewHolder).Adtemplate;
                                template.setStyles(styles);
                                template.setNativeAd(nativeAd);
                            }
                        });
                // On the row's first bind, inserts a null at i, pushing the mod there to i+1 and
                // raising getItemCount by one. The mod branch above skips null rows. The rows
                // after i are bound from the new list, so the list only has to learn of one more
                // row at its end.
                if (mods.get(i) != null) {
                    mods.add(i, null);
                    // Example: with 10 mods and Ads on, the first bind of row 4 inserts a null
                    // there, so the size becomes 11 and last is 10. Later binds of row 4 find the
                    // null and insert nothing.
                    int last = mods.size() - 1;
                    // Posted instead of called now, because RecyclerView rejects change
                    // notifications while it is laying out or scrolling, which is when
                    // onBindViewHolder runs.
                    recyclerView.post(() -> notifyItemInserted(last));
                }
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            // Counts the null placeholders too, so it starts at the number of mods and grows by
            // one for each ad row bound for the first time.
            return mods.size();
        }

        /**
         * Keeps the views of one mod_cardview_item card so binding does not look them up again.
         */
        public class ModViewHolder extends RecyclerView.ViewHolder {
            CardView cv;
            ImageView img_mod;
            ImageView img_lock;
            TextView title;
            TextView type;
            LinearLayout type_content_layout;

            ModViewHolder(View itemView) {
                super(itemView);
                cv = itemView.findViewById(R.id.cv);
                img_mod = itemView.findViewById(R.id.img_item);
                img_lock = itemView.findViewById(R.id.img_lock);
                title = itemView.findViewById(R.id.txt_title);
                type = itemView.findViewById(R.id.txt_type);
                type_content_layout = itemView.findViewById(R.id.type_content_layout);
            }
        }
    }
}
