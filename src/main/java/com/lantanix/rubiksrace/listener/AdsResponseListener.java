/*
 * Callback contract for ad close, load and load-failure events, each tagged with a placement.
 */
package com.lantanix.rubiksrace.listener;

public interface AdsResponseListener {
    void onAdClosed(String placement);
    void onAdLoaded(String placement);
    void onAdFailedToLoad(String placement);
}
