/*
 * Shows AdMob banner and interstitial ads inside a FrameLayout that the caller supplies. The
 * constructor inflates the banner layout into that frame. ShowBannerAdmob then builds or reuses an
 * AdView on the UI thread and places it in the layout's appyjumpAdView container. The frame stays
 * hidden until the banner loads. CreateInterstitialAdmob must run before either show method,
 * because both do nothing while no interstitial exists. After an interstitial closes or fails to
 * load, the optional Listener gets SyntaskResult(""). The static flags isInterestialReady and
 * isAdvtClosed are shared by every instance and record the interstitial load state and the banner
 * close or pause state.
 */
package com.sylarel.snappy.advertisement.googleAdmob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.OntaskCompleted;
import com.sylarel.snappy.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Needs an Activity as its context, because ShowBannerAdmob casts it in order to run code on the
 * UI thread.
 */
public class Admob {
	            private Context context;
                private View adSpace;
                private AdView adView;
                private InterstitialAd mInterstitialAd;
                // The interstitial request with the consent extras, reused for every reload.
                private AdRequest interstitialRequest;
                private View Ads_View;
                /**
                 * Optional callback set by the caller; it is notified with an empty string after
                 * an interstitial is dismissed or fails to load.
                 */
                public OntaskCompleted Listener =null;
                /**
                 * Static, so it is shared across instances; the listener from
                 * CreateInterstitialAdmob sets it true on load and false on close or load failure.
                 */
                public static Boolean isInterestialReady = false;
                /**
                 * Set true by the close button and by PauseAds, and false by ShowBannerAdmob and
                 * ResumeAds.
                 */
                public static Boolean isAdvtClosed = false;
                /**
                 * Records whether the last banner request succeeded, so that ResumeAds re-shows
                 * the frame only for a banner that actually loaded.
                 */
                private Boolean BannerVisible = false;
                public Admob(final Context context, FrameLayout adSpace)
                {
                   this.context = context;
                   this.adSpace = adSpace;
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                   // With attachToRoot true, inflate returns the root itself. So Ads_View is the
                   // same view as adSpace, and later findViewById calls search inside it.
                   if(Ads_View == null){
                      Ads_View =  inflater.inflate(R.layout.appyadsbanner, adSpace, true);
                   }
                }



                /**
                 * Shows the interstitial only if it is already loaded; otherwise it does nothing
                 * and starts no load. After showing, it replaces the listener set by
                 * CreateInterstitialAdmob with this one, whose onAdLoaded only logs.
                 */
                public void ShowInterstitialAdmob2(){

                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Reloads with the stored consent request right after dismissal,
                                // so the next show can find an ad ready.
                                mInterstitialAd.loadAd(interstitialRequest);
                                if(Listener != null){
                                    // The readiness flag is cleared only inside this branch, that
                                    // is, only when a Listener is set.
                                    Listener.SyntaskResult("");
                                    isInterestialReady = false;
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                if(Listener != null){
                                    Listener.SyntaskResult("");
                                    isInterestialReady = false;
                                }
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                Log.e("AdMobAdStatus","onAdLoaded2");
                            }
                        });
                    }

                }
                /**
                 * If the ad is not loaded yet, this only starts a load and returns without
                 * showing; the caller must call again once the ad is ready.
                 */
                public void ShowInterstitialAdmob(){
                    if(mInterstitialAd != null) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();

                        } else {
                            mInterstitialAd.loadAd(interstitialRequest);
                        }
                    }

                }

               /**
                * The whole body runs on the UI thread of the Activity. The frame is hidden first
                * and made visible only by onAdLoaded, so a failed request never shows an empty
                * banner area.
                */
               public void ShowBannerAdmob(String admob_banner_id,boolean isPersonalised){
                    ((Activity)context).runOnUiThread(new Runnable() {
                          @Override
                          public void run() {

                        isAdvtClosed = false;
                        adSpace.setVisibility(View.GONE);
                        View close_ads = Ads_View.findViewById(R.id.closeAds);
                        close_ads.setVisibility(View.VISIBLE);
                        close_ads.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Destroying the view and nulling the field makes the next
                                // ShowBannerAdmob build a fresh AdView, and makes ResumeAds and
                                // PauseAds skip their work until then.
                                adView.destroy();
                                adView = null;
                                isAdvtClosed = true;
                                BannerVisible = false;
                                adSpace.setVisibility(View.GONE);
                            }
                        });
                        Bundle extras = new Bundle();
                        // The "npa" extra set to "1" requests non-personalised ads; when
                        // personalisation is allowed, the bundle is sent empty.
                        if(!isPersonalised){
                            extras.putString("npa", "1");
                        }
                            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                            // An existing AdView is reused, so the unit id passed on a later call
                            // has no effect while that view exists.
                            if(adView == null){
                                adView = new AdView(context);// Here we should give Activity Context
                                adView.setAdSize(AdSize.BANNER);// Here we set Banner Height and Width
                                adView.setAdUnitId(admob_banner_id);// Here we set AdMob key/Banner ID
                            }
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                        BannerVisible = false;
                                        // On failure the frame stays gone and BannerVisible is
                                        // false, so ResumeAds will not reveal it.
                                        adSpace.setVisibility(View.GONE);
                                        HomeActivity.removeAddMargin();
                                        Log.e("AdMobAdStatus", "onAdFailedToLoadB : " + errorCode);
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    // Only a successful load sets BannerVisible and shows the
                                    // frame.
                                    BannerVisible = true;
                                    adSpace.setVisibility(View.VISIBLE);
                                    Log.e("AdMobAdStatus", "onAdLoadedB");
                                }
                            });

                            // The container lives inside the inflated banner layout, which is why
                            // Ads_View is searched.
                            RelativeLayout appyjumpAdView = Ads_View.findViewById(R.id.appyjumpAdView);
                            appyjumpAdView.setGravity(Gravity.CENTER_HORIZONTAL);
                            // A reused AdView is still in its container from the earlier call.
                            if (adView.getParent() == null) {
                                appyjumpAdView.addView(adView);
                            }
                   }

               });
               }


    /**
     * Each call builds a new interstitial and replaces the previous one, then loads it at once
     * with the given consent extras. The reload after a close uses the same request with those
     * extras.
     */
    public void CreateInterstitialAdmob(String admob_interstitial_id,boolean isPersonalised){
                    mInterstitialAd = new InterstitialAd(context);
                    mInterstitialAd.setAdUnitId(admob_interstitial_id);

                    Bundle extras = new Bundle();
                    if(!isPersonalised){
                        extras.putString("npa", "1");
                    }
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    // Kept so that reloads from ShowInterstitialAdmob and ShowInterstitialAdmob2
                    // send the same consent extras as the first load.
                    interstitialRequest = adRequest;
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            isInterestialReady = false;
                            // Reloading immediately after dismissal means isInterestialReady turns
                            // true again once the next ad arrives.
                            mInterstitialAd.loadAd(adRequest);
                            if(Listener != null){
                               Listener.SyntaskResult("");
                               isInterestialReady = false;
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            isInterestialReady = false;
                            Log.e("AdMobAdStatus","onAdFailedToLoad : " + errorCode);
                            if(Listener != null){
                                Listener.SyntaskResult("");
                                isInterestialReady = false;
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The only place in this listener that marks the interstitial as ready
                            // to show.
                            isInterestialReady = true;
                            Log.e("AdMobAdStatus","onAdLoaded");
                        }
                    });
                    mInterstitialAd.loadAd(adRequest);
               }
    /**
     * Does nothing while there is no AdView, meaning none was ever shown or it was closed.
     * Otherwise it resumes the view and clears isAdvtClosed, and shows the frame only if the last
     * load succeeded.
     */
    public void ResumeAds(){
        if(adView != null ) {
            adView.resume();
            isAdvtClosed = false;
            if(BannerVisible){
                adSpace.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Pausing hides the frame unconditionally and sets isAdvtClosed; ResumeAds reverses both,
     * guarded by BannerVisible.
     */
    public void PauseAds(){
        if(adView != null ) {
            adView.pause();
            isAdvtClosed = true;
            adSpace.setVisibility(View.GONE);
        }
    }

}
