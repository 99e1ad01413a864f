/*
 * Callback contract that delivers a JSON response or error text, tagged with a caller int.
 */
package com.lantanix.rubiksrace.listener;

import org.json.JSONObject;

public interface VolleyResponseListener {
    void onResponse(JSONObject object, int caller);
    void onError(String response, int caller);
}
