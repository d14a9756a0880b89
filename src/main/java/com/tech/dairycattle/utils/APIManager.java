/*
 * Sends JSON requests to a server over one shared Volley queue and reports each outcome to a
 * caller-supplied callback, either as converted objects or as an error string. Each request method
 * first checks connectivity, then builds a JsonObjectRequest whose headers are filled from the
 * session when the request runs, queues it, and disables caching and sets a retry policy. A reply
 * is judged by its "status" field: "true" sends the payload through Gson to onSuccess, and
 * anything else sends the server's "message" to onError. HTTP failures are reported from the
 * "Message" key of the error body, or as a connection message when no body came back. The queue
 * lives in a static field that getInstance creates, and each method also creates it if it is still
 * null.
 */
package com.tech.dairycattle.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the static queue, the instance keeps a sessionManager field that every request method
 * replaces. Because getHeaders reads that field only when Volley runs the request, a request still
 * waiting in the queue uses whichever SessionManager the latest call created.
 */
public class APIManager {

    /**
     * Callback for the outcome of one request. Each request ends with at most one call to either
     * method below. Some failure paths end with no call at all: a reply that lacks "message", or
     * an error body that is not JSON.
     */
    public interface APIManagerInterface {
        /**
         * Receives one of three things: the server "message" with its first letter upper-cased
         * when status is not "true", the raw "Message" text from an HTTP error body, or the fixed
         * connection text when there is no network or no error body.
         */
        public void onError(String errorMessage);

        /**
         * The object depends on the method and the payload. It can be a Gson instance of the
         * requested class, an ArrayList of such instances or of JSONObjects, the whole reply
         * JSONObject, the raw payload string, or null. The message is the server text with its
         * first letter upper-cased, or an empty string for the image endpoints.
         */
        public void onSuccess(Object object, String message);
    }

    /**
     * Created once by getInstance and then reused for the life of the process.
     */
    private static APIManager instance;
    /**
     * Static, so every APIManager method adds to the same queue. It is built from the first
     * Context that reaches getInstance or a request method while it is still null.
     */
    static RequestQueue requestQueue;
    APIManagerInterface listener;
    /**
     * Rebuilt from the caller's Context at the start of every request method, and read later by
     * each queued request's getHeaders.
     */
    SessionManager sessionManager;
    String jsonString = null;

    /**
     * Synchronized so that two threads calling at the same time cannot both see a null instance
     * and build two queues. Contexts passed after the first call are ignored here, because the
     * queue already exists.
     */
    public static synchronized APIManager getInstance(Context context) {
        if (instance == null) {
            instance = new APIManager();
            requestQueue = Volley.newRequestQueue(context);
        }
        // Logging the queue's hash code lets repeated calls be checked in the log: the same number
        // each time means the same queue is being reused.
        Log.d("Request Que Obj", requestQueue.hashCode() + "");
        return instance;
    }


    /**
     * POST whose payload is one JSON object. It is converted to className, or handed over as raw
     * text when className is null. The first attempt allows 15000 ms with one retry. On the retry
     * Volley adds timeout times multiplier, so the second attempt allows 15000 + 15000 × 1.0 =
     * 30000 ms.
     */
    public void postAPI(final String url, JSONObject body, final Class className, final Context context, final APIManagerInterface listener) {
        // When the connectivity check fails, nothing is queued and the listener hears about it
        // synchronously, before postAPI returns.
        if (ConnectionManager.Connection(context)) {
            // The queue is still null only when getInstance was never called, so the request
            // methods can work even without it.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            sessionManager = new SessionManager(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String message;
                                // org.json getString turns a boolean true into the text "true", so
                                // a status sent as a boolean or as a string in any case passes. A
                                // missing "status" key throws JSONException and the reply goes to
                                // the catch below.
                                if (response.getString("status").equalsIgnoreCase("true")) {
                                    Gson gson = new Gson();
                                    String jsonString;
                                    // This one endpoint puts its payload under "resultData"
                                    // instead of "response". The match compares the whole URL
                                    // ignoring case, so the same URL with a query string added
                                    // would read "response" instead.
                                    if (url.equalsIgnoreCase(AppConstant.FEMALE_CONDITION_LIST_API)) {
                                        jsonString = response.getString("resultData");
                                    } else {
                                        jsonString = response.getString("response");
                                    }
                                    message = response.getString("message");
                                    if (!message.equalsIgnoreCase("")) {
                                        // Only the first character is upper-cased, using the
                                        // default locale: "record saved" becomes "Record saved".
                                        // The empty check is needed because charAt(0) on "" would
                                        // throw.
                                        message = String.valueOf(message.charAt(0)).toUpperCase() + message.subSequence(1, message.length());
                                    }

                                    // A JSON null under the payload key comes back from getString
                                    // as the four-letter text "null", so here it becomes a null
                                    // object for the caller. The listener is not null-checked on
                                    // this line, unlike the next branch.
                                    if (jsonString.equalsIgnoreCase("null")) {
                                        listener.onSuccess(null, message);
                                    } else if (className != null) {
                                        // The payload text is parsed as a JSONObject before Gson
                                        // sees it. A payload that is an array, for example
                                        // "[{...}]", therefore throws JSONException and goes to
                                        // the error path, not to onSuccess.
                                        Object object = gson.fromJson(new JSONObject(jsonString).toString(), className);
                                        if (listener != null) {
                                            listener.onSuccess(object, message);
                                        }
                                    } else {
                                        if (jsonString.equalsIgnoreCase("null")) {
                                            listener.onSuccess(null, message);

                                        } else {
                                            // With no className, the caller receives the payload
                                            // exactly as getString returned it, so an array or a
                                            // number arrives as its JSON text.
                                            listener.onSuccess(jsonString, message);
                                        }

                                    }

                                } else {
                                    if (listener != null) {
                                        // Any status other than "true", including "false" or "0",
                                        // is treated as a failure and reports the server message.
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    }
                                }

                            } catch (JSONException e) {
                                // Covers a missing key or a payload that will not parse. The
                                // server "message" is still reported, but if that key is missing
                                // too, the second getString throws and the listener never hears
                                // back.
                                e.printStackTrace();
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                // Catches runtime failures such as a Gson mismatch between payload
                                // and className. These are reported through the same message path
                                // as a JSON failure, without printing a stack trace.
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // A failure that carries a response body is reported from that body. A
                            // timeout or dropped connection has no networkResponse, so the caller
                            // gets the connection message instead.
                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                // new String(byte[]) decodes the body with the platform default
                                // charset, which is UTF-8 on Android.
                                NetworkResponse response = error.networkResponse;
                                String errorString = new String(response.data);
                                try {
                                    JSONObject jsonObject = new JSONObject(errorString);
                                    // Error bodies use the capitalised key "Message", not the
                                    // "message" that success replies use. If the body is not JSON
                                    // or lacks that key, the exception is only printed and the
                                    // listener receives nothing.
                                    String strMessage = jsonObject.get("Message").toString();
                                    if (listener != null) {
                                        listener.onError(strMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (listener != null) {
                                listener.onError("Please check your internet connection");
                            }
                        }
                    }) {
                // Volley calls this when it performs the request, not when the request is built,
                // so it reads whatever sessionManager holds at that moment. The Authorization
                // value is the token type, a space, and the access token: type "T" with token
                // "abc" gives "T abc". A logged-out session sends only Content-Type.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    if (sessionManager != null && sessionManager.isLoggedIn()) {
                        params.put("Authorization", sessionManager.getUserModel().getToken_type() + " " + sessionManager.getUserModel().getAccess_token());
                    }
                    params.put("Content-Type", "application/json");
                    return params;
                }
            };
            // The caching and retry settings are applied to the request object after it has been
            // added to the queue.
            requestQueue.add(jsonObjectRequest);
            // With caching off, Volley neither stores the reply nor serves an earlier one, so
            // every call goes to the server.
            jsonObjectRequest.setShouldCache(false);
            // Arguments are initial timeout in ms, maximum retries, and backoff multiplier: 15000
            // ms first, then one retry at 30000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        } else {
            if (listener != null) {
                // Uses the same wording as the no-body error case, so callers see one text whether
                // the device is offline or the server is unreachable.
                listener.onError("Please check your internet connection");
            }
        }
    }

    /**
     * POST whose payload is a JSON array. Each element is converted by Gson to className, and the
     * whole list is delivered as an ArrayList<Object> in array order. It allows a single 60000 ms
     * attempt with no retry.
     */
    public void postJSONArrayAPI(final String url, JSONObject body, final Class className, final Context context, final APIManagerInterface listener) {
        if (ConnectionManager.Connection(context)) {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            sessionManager = new SessionManager(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, body,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                String message;
                                if (response.getString("status").equalsIgnoreCase("true")) {
                                    Gson gson = new Gson();
                                    String jsonString;
                                    if (url.equalsIgnoreCase(AppConstant.FEMALE_CONDITION_LIST_API)) {
                                        jsonString = response.getString("resultData");
                                    } else {
                                        jsonString = response.getString("response");
                                    }
                                    message = response.getString("message");
                                    if (!message.equalsIgnoreCase("")) {
                                        message = String.valueOf(message.charAt(0)).toUpperCase() + message.subSequence(1, message.length());
                                    }

                                    // The payload must be array text. "[]" gives an empty list
                                    // delivered through onSuccess, while "null" or object text
                                    // throws JSONException and ends in onError with the server
                                    // message.
                                    JSONArray jsonArray = new JSONArray(jsonString);

                                    ArrayList<Object> objects = new ArrayList<>();

                                    for (int p = 0; p < jsonArray.length(); p++) {
                                        // Every element must itself be a JSON object. An array
                                        // such as [1,2] throws at getJSONObject, and that failure
                                        // sends the whole reply to the error path.
                                        Object object = gson.fromJson(jsonArray.getJSONObject(p).toString(), className);
                                        objects.add(object);
                                    }

                                    if (listener != null) {
                                        listener.onSuccess(objects, message);
                                    }

                                } else {
                                    if (listener != null) {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                NetworkResponse response = error.networkResponse;
                                String errorString = new String(response.data);
                                try {
                                    JSONObject jsonObject = new JSONObject(errorString);
                                    String strMessage = jsonObject.get("Message").toString();
                                    if (listener != null) {
                                        listener.onError(strMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (listener != null) {
                                listener.onError("Please check your internet connection");
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    if (sessionManager != null && sessionManager.isLoggedIn()) {
                        params.put("Authorization", sessionManager.getUserModel().getToken_type() + " " + sessionManager.getUserModel().getAccess_token());
                    }
                    params.put("Content-Type", "application/json");
                    return params;
                }
            };
            requestQueue.add(jsonObjectRequest);
            jsonObjectRequest.setShouldCache(false);
            // Zero retries means one attempt with a 60000 ms timeout. Doubling that as in the
            // shorter calls would not apply here.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        } else {
            // Here the offline message also requires a non-null context, so a null context with no
            // connection reports nothing.
            if (listener != null && context != null) {
                listener.onError("Please check your internet connection");
            }
        }
    }

    /**
     * GET counterpart of postJSONArrayAPI. It has two extra cases: two image endpoints receive the
     * whole reply object without any status check, and passing String.class keeps each array
     * element as a JSONObject instead of converting it. It also uses a single 60000 ms attempt.
     */
    public void getJSONArrayAPI(final String url, JSONObject body, final Class className, final Context context, final APIManagerInterface listener) {
        if (ConnectionManager.Connection(context)) {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            sessionManager = new SessionManager(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, body,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                String message;
                                // Image endpoints hand the raw response straight to the caller
                                if (url.contains(AppConstant.ANIMAL_ADD_UPDATE_GET_IMAGE) || url.contains(AppConstant.GET_EXPENSE_IMAGE_LIST_API)) {
                                    listener.onSuccess(response, "");
                                } else if (response.getString("status").equalsIgnoreCase("true")) {
                                    Gson gson = new Gson();
                                    String jsonString = response.getString("response");
                                    message = response.getString("message");
                                    if (!message.equalsIgnoreCase("")) {
                                        message = String.valueOf(message.charAt(0)).toUpperCase() + message.subSequence(1, message.length());
                                    }

                                    JSONArray jsonArray = new JSONArray(jsonString);

                                    ArrayList<Object> objects = new ArrayList<>();

                                    for (int p = 0; p < jsonArray.length(); p++) {

                                        JSONObject jobj = jsonArray.getJSONObject(p);

                                        // Starts as the raw element, so the default result is a
                                        // JSONObject and conversion happens only when a target
                                        // class is requested.
                                        Object object = jobj;

                                        // String.class is the signal to skip Gson: the caller then
                                        // gets JSONObject elements, not strings. Any other class,
                                        // for example a model class, gets one converted instance
                                        // per element.
                                        if (className != String.class) {
                                            object = gson.fromJson(jobj.toString(), className);
                                        }

                                        objects.add(object);
                                    }

                                    if (listener != null) {
                                        listener.onSuccess(objects, message);
                                    }

                                } else {
                                    if (listener != null) {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                NetworkResponse response = error.networkResponse;
                                String errorString = new String(response.data);
                                try {
                                    JSONObject jsonObject = new JSONObject(errorString);
                                    String strMessage = jsonObject.get("Message").toString();
                                    if (listener != null) {
                                        listener.onError(strMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (listener != null) {
                                listener.onError("Please check your internet connection");
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    if (sessionManager != null && sessionManager.isLoggedIn()) {
                        params.put("Authorization", sessionManager.getUserModel().getToken_type() + " " + sessionManager.getUserModel().getAccess_token());
                    }
                    params.put("Content-Type", "application/json");
                    return params;
                }
            };
            requestQueue.add(jsonObjectRequest);
            jsonObjectRequest.setShouldCache(false);
            // Same single 60000 ms attempt as the POST array call.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        } else {
            if (listener != null && context != null) {
                listener.onError("Please check your internet connection");
            }
        }
    }

    /**
     * GET that expects a single JSON object payload. It handles the reply as postAPI does, except
     * that every URL reads "response" and none reads "resultData". It allows 15000 ms plus one
     * 30000 ms retry.
     */
    public void getAPI(final String url, JSONObject body, final Class className, final Context context, final APIManagerInterface listener) {
        if (ConnectionManager.Connection(context)) {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            sessionManager = new SessionManager(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, body,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String message;
                                if (response.getString("status").equalsIgnoreCase("true")) {
                                    Gson gson = new Gson();
                                    String jsonString = response.getString("response");
                                    message = response.getString("message");
                                    if (!message.equalsIgnoreCase("")) {
                                        message = String.valueOf(message.charAt(0)).toUpperCase() + message.subSequence(1, message.length());
                                    }
                                    // The text "null" that stands for a JSON null payload becomes
                                    // a null object. Other text goes to Gson through a JSONObject
                                    // parse, or is returned raw when className is null.
                                    if (jsonString.equalsIgnoreCase("null")) {
                                        listener.onSuccess(null, message);
                                    } else if (className != null) {
                                        // Array payloads fail this JSONObject parse and end in
                                        // onError, so list endpoints need getJSONArrayAPI instead.
                                        Object object = gson.fromJson(new JSONObject(jsonString).toString(), className);
                                        if (listener != null) {
                                            listener.onSuccess(object, message);
                                        }
                                    } else {
                                        if (jsonString.equalsIgnoreCase("null")) {
                                            listener.onSuccess(null, message);

                                        } else {
                                            // Raw payload text is delivered when no className is
                                            // given.
                                            listener.onSuccess(jsonString, message);
                                        }

                                    }

                                } else {
                                    if (listener != null) {
                                        // The server message is reported with its first letter
                                        // upper-cased by getErrorMessage.
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // If "message" is also missing, this second lookup throws and the
                                // listener is left without a callback.
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                NetworkResponse response = error.networkResponse;
                                String errorString = new String(response.data);
                                try {
                                    // The key "Message" is case-sensitive, so an error body that
                                    // uses "message" leaves the listener without a callback.
                                    JSONObject jsonObject = new JSONObject(errorString);
                                    String strMessage = jsonObject.get("Message").toString();
                                    if (listener != null) {
                                        listener.onError(strMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (listener != null) {
                                listener.onError("Please check your internet connection");
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    if (sessionManager != null && sessionManager.isLoggedIn()) {
                        // The header value is the session's token type and access token joined by
                        // one space.
                        params.put("Authorization", sessionManager.getUserModel().getToken_type() + " " + sessionManager.getUserModel().getAccess_token());
                    }
                    params.put("Content-Type", "application/json");
                    return params;
                }
            };
            requestQueue.add(jsonObjectRequest);
            jsonObjectRequest.setShouldCache(false);
            // The first attempt allows 15000 ms, and the single retry allows 30000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        } else {
            if (listener != null) {
                listener.onError("Please check your internet connection");
            }
        }
    }

    /**
     * PUT with the same reply handling as getAPI: one object payload converted to className, raw
     * text when className is null, and a null object for a JSON null. It allows 15000 ms plus one
     * 30000 ms retry.
     */
    public void putAPI(final String url, JSONObject body, final Class className, final Context context, final APIManagerInterface listener) {
        if (ConnectionManager.Connection(context)) {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            sessionManager = new SessionManager(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, body,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String message;
                                if (response.getString("status").equalsIgnoreCase("true")) {
                                    Gson gson = new Gson();
                                    String jsonString = response.getString("response");
                                    message = response.getString("message");
                                    if (!message.equalsIgnoreCase("")) {
                                        message = String.valueOf(message.charAt(0)).toUpperCase() + message.subSequence(1, message.length());
                                    }

                                    // Compares with the text "null" because getString returns that
                                    // text for a JSON null value.
                                    if (jsonString.equalsIgnoreCase("null")) {
                                        listener.onSuccess(null, message);
                                    } else if (className != null) {
                                        // The payload must be object text for this parse to
                                        // succeed. Otherwise the JSONException branch reports the
                                        // server message.
                                        Object object = gson.fromJson(new JSONObject(jsonString).toString(), className);
                                        if (listener != null) {
                                            listener.onSuccess(object, message);
                                        }
                                    } else {
                                        if (jsonString.equalsIgnoreCase("null")) {
                                            listener.onSuccess(null, message);

                                        } else {
                                            listener.onSuccess(jsonString, message);
                                        }

                                    }

                                } else {
                                    if (listener != null) {
                                        // A non-"true" status becomes an error carrying the
                                        // capitalised server message.
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                NetworkResponse response = error.networkResponse;
                                String errorString = new String(response.data);
                                try {
                                    JSONObject jsonObject = new JSONObject(errorString);
                                    // The message comes from the HTTP error body, not from a
                                    // status field, so it reaches the caller without the
                                    // capitalisation step.
                                    String strMessage = jsonObject.get("Message").toString();
                                    if (listener != null) {
                                        listener.onError(strMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (listener != null) {
                                listener.onError("Please check your internet connection");
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    if (sessionManager != null && sessionManager.isLoggedIn()) {
                        // Read when the request executes, so a session change between queuing and
                        // sending is picked up.
                        params.put("Authorization", sessionManager.getUserModel().getToken_type() + " " + sessionManager.getUserModel().getAccess_token());
                    }
                    params.put("Content-Type", "application/json");
                    return params;
                }
            };
            requestQueue.add(jsonObjectRequest);
            jsonObjectRequest.setShouldCache(false);
            // The first attempt allows 15000 ms, and the single retry allows 30000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        } else {
            if (listener != null) {
                listener.onError("Please check your internet connection");
            }
        }
    }

    /**
     * DELETE with the same object-payload handling as putAPI, except for how a null payload is
     * detected.
     */
    public void deleteAPI(final String url, JSONObject body, final Class className, final Context context, final APIManagerInterface listener) {
        if (ConnectionManager.Connection(context)) {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            sessionManager = new SessionManager(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.DELETE, url, body,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String message;
                                if (response.getString("status").equalsIgnoreCase("true")) {
                                    Gson gson = new Gson();
                                    String jsonString = response.getString("response");
                                    message = response.getString("message");
                                    if (!message.equalsIgnoreCase("")) {
                                        message = String.valueOf(message.charAt(0)).toUpperCase() + message.subSequence(1, message.length());
                                    }

                                    // This compares the reference with null, and getString never
                                    // returns null: it throws for a missing key and returns the
                                    // text "null" for a JSON null. A JSON null payload therefore
                                    // goes on to the className branch, where new
                                    // JSONObject("null") fails and onError receives the server
                                    // message. With no className, the caller receives the string
                                    // "null".
                                    if (jsonString == null) {
                                        listener.onSuccess(null, message);
                                    } else if (className != null) {
                                        Object object = gson.fromJson(new JSONObject(jsonString).toString(), className);
                                        if (listener != null) {
                                            listener.onSuccess(object, message);
                                        }
                                    } else {
                                        if (jsonString == null) {
                                            listener.onSuccess(null, message);

                                        } else {
                                            // Without a className, the payload text is passed
                                            // through unchanged, including the text "null".
                                            listener.onSuccess(jsonString, message);
                                        }

                                    }

                                } else {
                                    if (listener != null) {
                                        // The server message is capitalised before it reaches
                                        // onError.
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (listener != null) {
                                    try {
                                        // The fallback report depends on "message" being present
                                        // in the reply.
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                if (listener != null) {
                                    try {
                                        listener.onError(getErrorMessage(response.getString("message")));
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error.networkResponse != null && error.networkResponse.data != null) {
                                NetworkResponse response = error.networkResponse;
                                String errorString = new String(response.data);
                                try {
                                    JSONObject jsonObject = new JSONObject(errorString);
                                    // The HTTP error body must be a JSON object with a "Message"
                                    // key for the listener to be told.
                                    String strMessage = jsonObject.get("Message").toString();
                                    if (listener != null) {
                                        listener.onError(strMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (listener != null) {
                                listener.onError("Please check your internet connection");
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    if (sessionManager != null && sessionManager.isLoggedIn()) {
                        // When nobody is logged in, no Authorization header is sent.
                        params.put("Authorization", sessionManager.getUserModel().getToken_type() + " " + sessionManager.getUserModel().getAccess_token());
                    }
                    params.put("Content-Type", "application/json");
                    return params;
                }
            };
            requestQueue.add(jsonObjectRequest);
            jsonObjectRequest.setShouldCache(false);
            // The first attempt allows 15000 ms, and the single retry allows 30000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        } else {
            if (listener != null) {
                listener.onError("Please check your internet connection");
            }
        }
    }

    /**
     * Upper-cases only the first character, using the default locale, and leaves the rest
     * unchanged: "invalid token" becomes "Invalid token" and "" comes back as "". A null argument
     * throws NullPointerException at the empty check. The request methods never pass null, because
     * getString throws instead of returning null.
     */
    public String getErrorMessage(String errMsg) {

        String message = errMsg;
        if (!errMsg.equalsIgnoreCase("")) {
            message = String.valueOf(errMsg.charAt(0)).toUpperCase() + errMsg.subSequence(1, errMsg.length());
        }
        return message;

    }
}
