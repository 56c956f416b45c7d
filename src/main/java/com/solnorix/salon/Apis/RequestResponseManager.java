/*
 * Every public method forwards to post with the caller's endpoint and a raw flag, so the methods
 * differ only in name. post builds the request from ApiClient's base URL and shared OkHttpClient,
 * then enqueues it. Each path (bad URL, I/O failure, answer) ends in one deliver call, which posts
 * to the main looper. Listeners therefore run on the main thread even for the immediate bad-URL
 * failure, and must expect null.
 */
package com.solnorix.salon.Apis;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solnorix.salon.ApiResponse.BaseRs;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JSON calls to the salon server. Each method POSTs its params as a JSON body to
 * Const.BASE_URL + endpoint and hands the answer, parsed into BaseRs, to the listener on the main
 * thread. A network or parse failure is logged and delivered as null. CancelBooking alone hands
 * over the raw JSON text, because its caller parses it itself.
 */
public class RequestResponseManager {

    /**
     * Receives a BaseRs, a String (from CancelBooking) or null; callers cast according to the
     * method they called.
     */
    public interface OnResponseListener {
        void onResponse(Object response);
    }

    private static final String TAG = "RequestResponseManager";
    /**
     * Media type of every request body; the charset makes OkHttp encode the body text as UTF-8.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One Gson serves all callbacks; Gson instances are thread-safe, and onResponse runs on
     * OkHttp's threads.
     */
    private static final Gson gson = new Gson();

    // Login and PIN
    public static void customerpinlogin(JSONObject params, String endpoint, OnResponseListener listener) {
        // The URL comes from the endpoint argument, not from this method's name, so another
        // endpoint passed here is posted to that other path.
        post(params, endpoint, false, listener);
    }

    public static void add_customerloginpin(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void checkMobile(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    // Profile
    public static void sendProfileDetails(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void editProfile(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void changeMobile(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    // Locations
    public static void country(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void state(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void cities(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    // Salons
    public static void getSalons(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void getSalonDetails(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void getFavourites(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void salonLike(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void get_barberreviews(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    // Bookings
    public static void getBookings(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void request_refund(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    /** Delivers the answer as its raw JSON text (a String), not as a BaseRs. */
    public static void CancelBooking(JSONObject params, String endpoint, OnResponseListener listener) {
        // Only raw = true differs; the text is handed over without any check that it is JSON.
        post(params, endpoint, true, listener);
    }

    public static void update_bookingaction(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void Rate(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void getBarbers(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void getTimeSlots(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    public static void create_booking(JSONObject params, String endpoint, OnResponseListener listener) {
        post(params, endpoint, false, listener);
    }

    /**
     * The one POST behind every method above. raw = true hands over the body text; otherwise the
     * body is parsed into BaseRs. The answer is read whatever the HTTP code, since the server
     * reports errors as {"status":"error","message":...}.
     */
    private static void post(JSONObject params, String endpoint, boolean raw, OnResponseListener listener) {
        String url = ApiClient.baseUrl() + endpoint;
        // A null params object still sends a valid empty JSON object.
        String json = params != null ? params.toString() : "{}";
        System.out.println("test123 request " + url + " " + json);
        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(json, JSON))
                    .build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad url " + url, e);
            deliver(listener, null);
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads and returns at once, so post never
        // blocks its caller.
        ApiClient.httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers no connection, timeouts (30 s each, set in ApiClient) and a cancelled
                // call.
                Log.e(TAG, "onFailure " + url + ": " + e);
                deliver(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                // try-with-resources closes the body on every path, which frees the connection for
                // reuse.
                try (ResponseBody body = response.body()) {
                    // string() reads the whole body into memory and may throw IOException, which
                    // the catch below turns into null.
                    String text = body != null ? body.string() : "";
                    System.out.println("test123 response " + response.code() + " " + url + " " + text);
                    if (raw) {
                        result = text;
                    } else {
                        // Gson returns null for empty text, so an empty answer also arrives as
                        // null. A non-JSON page throws JsonSyntaxException and ends in the catch.
                        result = gson.fromJson(text, BaseRs.class);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "bad answer from " + url + ": " + e);
                    result = null;
                }
                // Runs after the body is closed, once per answer whether parsing succeeded or not.
                deliver(listener, result);
            }
        });
    }

    private static void deliver(OnResponseListener listener, Object result) {
        // The main looper is looked up at delivery time, as in ApiClient. The listener runs after
        // post or the OkHttp callback has returned; a null listener fails only then, on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(result));
    }
}
