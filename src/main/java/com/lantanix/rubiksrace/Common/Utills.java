/*
 * Holds static state that the screens share: the board and clue colour lists, the tile drawables,
 * counters and sizes, the leaderboard rows and the chat messages. It also wraps preferences, the
 * connectivity check, toasts, logs, snackbars and Picasso image loading. Network calls go through
 * one Volley queue that is built on first use. Each reply is parsed as a JSON object and handed to
 * a VolleyResponseListener with the caller code the screen supplied, so one listener can tell its
 * requests apart.
 */
package com.lantanix.rubiksrace.Common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.dataModels.LeaderModel;
import com.lantanix.rubiksrace.dataModels.MessagesModel;
import com.lantanix.rubiksrace.listener.VolleyResponseListener;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * State shared by the screens, the game server's addresses and small helpers.
 */
public class Utills {
    /** The game server; every address below is built from it. */
    public static String BASE_URL = "http://127.0.0.1:8089/";
    /**
     * These addresses are built once, when the class loads, so a later change to BASE_URL does not
     * alter them; ChallengeGameTest assigns Last_Save_Game directly for that reason.
     */
    public static String Last_Save_Game = BASE_URL + "api/last_save_game";
    public static String Load_Leaderboard = BASE_URL + "api/leaderboard";
    public static String Submit_Score = BASE_URL + "api/submit_score";

    public static boolean isAds_enable = true;
    public static String FB_ADS_Game_banner = "IMG_16_9_APP_INSTALL#Game_banner";
    public static String FB_ADS_LeaderBoard_banner = "IMG_16_9_APP_INSTALL#LeaderBoard_banner";
    public static String FB_ADS_Chat_banner = "IMG_16_9_APP_INSTALL#Chat_banner";
    public static String FB_ADS_Game_interstitial = "IMG_16_9_APP_INSTALL#Game_interstitial";
    public static String FB_ADS_Complete_Game_interstitial = "IMG_16_9_APP_INSTALL#Complete_Game_interstitial";

    /** Board and clue values index mThumbIds: 0 blank, 1 blue, 2 green, 3 orange, 4 red, 5 yellow, 6 white. */
    public static ArrayList<Integer> PuzzleGrid = new ArrayList<>();
    /**
     * In the challenge tests the board holds 25 values and the clues 9. Both lists are static, so
     * a recreated screen sees whatever the last one left in them.
     */
    public static ArrayList<Integer> PuzzleGridClues = new ArrayList<>();
    /**
     * Index i holds the drawable for colour value i, so a board value selects its tile directly.
     */
    public static int[] mThumbIds = {R.drawable.tile_blank, R.drawable.tile_blue, R.drawable.tile_green,
            R.drawable.tile_orange, R.drawable.tile_red, R.drawable.tile_yellow, R.drawable.tile_white};
    public static int blankCounter, blueCounter, greenCounter, orangeCounter, redCounter, yellowCounter, whiteCounter;
    public static int width, height, widthclue, heightclue, gvheight;

    public static ArrayList<LeaderModel> Leaders = new ArrayList<>();
    public static ArrayList<MessagesModel> messagesList = new ArrayList<>();
    public static String leaderDate = "";
    /**
     * The US locale keeps month names and digits the same whatever the device language is.
     */
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    public static SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** 1 when the player backed out of LoginActivity, so ChatActivity closes instead of asking again. */
    public static int isComingfromback = 0;

    /**
     * Built on the first request from the application Context, so the queue holds no reference to
     * an Activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Returns 0 when the key was never saved.
     */
    public static int getPreferencesInt(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * apply writes to disk in the background, but getPreferencesInt sees the new value at once.
     */
    public static void savePreferencesInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Reports only whether some network is connected, not whether the game server answers.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * The snackbar stays until it is dismissed; String.valueOf turns a null message into the text
     * "null".
     */
    public static void snakeBarShowInfinite(View view, String message, Context context) {
        Snackbar.make(view, String.valueOf(message), Snackbar.LENGTH_INDEFINITE).show();
    }

    /** An empty address shows the placeholder. */
    public static void setImageViewResourcesPic(Context context, String url, ImageView imageView) {
        // Null and empty addresses are both mapped to null, which Picasso treats as no image, so
        // it shows the placeholder.
        Picasso.with(context).load(url == null || url.isEmpty() ? null : url)
                .placeholder(R.mipmap.ic_launcher_round).into(imageView);
    }

    /**
     * Sends no parameters; the reply still goes through the JSON parsing in volleyRequest.
     */
    public static void volleyJsonOjectGETRequest(Context context, String url, int caller, VolleyResponseListener listener) {
        volleyRequest(context, Request.Method.GET, url, null, caller, listener);
    }

    /** The parameters are sent as a form. */
    public static void volleyJsonOjectPostRequest(Context context, String url, Map<String, String> params, int caller,
                                                  VolleyResponseListener listener) {
        volleyRequest(context, Request.Method.POST, url, params, caller, listener);
    }

    /**
     * The reply body must be a JSON object. A body that fails to parse reaches onError with the
     * parser's message, and so does any network or HTTP failure. In both paths the caller code is
     * passed back unchanged.
     */
    private static void volleyRequest(Context context, int method, String url, final Map<String, String> params,
                                      final int caller, final VolleyResponseListener listener) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    listener.onResponse(new JSONObject(response), caller);
                } catch (JSONException e) {
                    listener.onError(e.getMessage(), caller);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the error has no message, its toString is used instead, so the listener
                // never receives null.
                listener.onError(error.getMessage() != null ? error.getMessage() : error.toString(), caller);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // For GET the map is null and Volley sends no body; for POST the map is
                // form-encoded.
                return params;
            }
        };
        // Caching is off so every load fetches the server's current data.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
