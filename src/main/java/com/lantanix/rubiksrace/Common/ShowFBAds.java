/*
 * Manages Facebook ads through static state: a banner is attached to a caller's layout, and two
 * interstitials, one for play and one for game completion, live in static fields shared by every
 * caller. Each show method displays its ad only if loading has finished and Utills.isAds_enable is
 * set; otherwise it starts a load so that a later call can show it. loadInterstitialWithShow
 * instead loads the completion ad and shows it from its load callback. Every interstitial call
 * catches and prints exceptions instead of throwing them.
 */
package com.lantanix.rubiksrace.Common;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class ShowFBAds {
    private static InterstitialAd mInterstitialAdGame;
    private static InterstitialAd mInterstitialAdGameComplete;

    /**
     * When ads are disabled, the layout is hidden and the ad view is never added or loaded. When
     * they are enabled, the ad view must not already have a parent, because addView rejects a view
     * that is attached elsewhere.
     */
    public static void showBannerAd(RelativeLayout linear, AdView adview) {

        if (Utills.isAds_enable) {
            linear.setVisibility(View.VISIBLE);
            linear.addView(adview);
            adview.loadAd();
        } else
            linear.setVisibility(View.GONE);
    }

    public static void showNativeExpressAd() {
    }

    public static void loadInterstitialGame(Context context) {
        try {
            // Destroys the previous game ad before replacing it, so the old instance releases its
            // resources.
            if (mInterstitialAdGame != null) {
                mInterstitialAdGame.destroy();
            }
            mInterstitialAdGame = new InterstitialAd(context, Utills.FB_ADS_Game_interstitial);
            mInterstitialAdGame.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitialGame(Context context, boolean isReload) {
        try {
            if (mInterstitialAdGame != null) {
                // A loaded ad is shown if ads are enabled and is replaced by a fresh load when
                // isReload is true. An ad that has not finished loading is destroyed and reloaded,
                // so repeated calls before loading completes restart the load each time.
                if (mInterstitialAdGame.isAdLoaded()) {
                    if (Utills.isAds_enable) {
                        mInterstitialAdGame.show();
                    }

                    if (isReload) {
                        loadInterstitialGame(context);
                    }
                } else {
                    loadInterstitialGame(context);
                }
            } else {
                loadInterstitialGame(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void destoryInterstitialGame() {
        try {
            if (mInterstitialAdGame != null) {
                mInterstitialAdGame.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadInterstitialWithShow(Context context) {
        try {
            mInterstitialAdGameComplete = new InterstitialAd(context, Utills.FB_ADS_Complete_Game_interstitial);
            mInterstitialAdGameComplete.loadAd();
            mInterstitialAdGameComplete.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Interstitial ad failed to load
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
                    try {
                        // Reads the static field rather than the callback's ad, so it acts on
                        // whichever completion ad is stored when the load finishes.
                        if (mInterstitialAdGameComplete != null) {
                            if (mInterstitialAdGameComplete.isAdLoaded()) {
                                if (Utills.isAds_enable) {
                                    mInterstitialAdGameComplete.show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadInterstitialGameComplete(Context context) {
        try {
            mInterstitialAdGameComplete = new InterstitialAd(context, Utills.FB_ADS_Complete_Game_interstitial);
            mInterstitialAdGameComplete.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same load-or-show rules as showInterstitialGame, but to the completion ad field.
     */
    public static void showInterstitialGameComplete(Context context, boolean isReload) {
        try {
            if (mInterstitialAdGameComplete != null) {
                if (mInterstitialAdGameComplete.isAdLoaded()) {
                    if (Utills.isAds_enable) {
                        mInterstitialAdGameComplete.show();
                    }

                    if (isReload) {
                        loadInterstitialGameComplete(context);
                    }
                } else {
                    loadInterstitialGameComplete(context);
                }
            } else {
                loadInterstitialGameComplete(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void destoryInterstitialGameComplete() {
        try {
            if (mInterstitialAdGameComplete != null) {
                mInterstitialAdGameComplete.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
