/*
 * Sends Spotify Web API calls through the app's Volley queue and reports results to a
 * SpotifyApiListener. getSpotifyAPIData issues an authorised GET, and followPlaylist sends a PUT
 * or DELETE that toggles following a playlist. Both return without any callback when there is no
 * internet connection; otherwise they set a 3000 ms timeout with one retry and enqueue through
 * AppController. Each request carries its own response and error listener objects, which hold the
 * caller's listener and forward to OnSuccessResponse or OnErrorResponse. A single shared instance
 * is created lazily by the companion.
 */
package com.syvinor.android.spotify

import app.log.Log2
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.syvinor.android.application.AppController
import com.syvinor.android.utility.NetworkUtils

class SpotifyApiRequest : VolleyError() {
    /**
     * Last listener passed to either request method; cleared by removeListener.
     */
    private var spotifyAPIListener: SpotifyApiListener? = null

    interface SpotifyApiListener {
        fun OnSuccessResponse(response: String?, requestType: String?)
        fun OnErrorResponse(statusCode: Int, webURL: String?)
    }

    fun removeListener() {
        spotifyAPIListener = null
    }

    /**
     * requestUrl is used as the full target URL. requestType is not sent but is echoed back in
     * OnSuccessResponse, so one listener can tell responses apart.
     */
    fun getSpotifyAPIData(
        spotifyAPIListener: SpotifyApiListener?,
        requestUrl: String?,
        accessToken: String?,
        requestType: String?
    ) {

        if (!NetworkUtils.getInstance().checkInternetConnection(AppController.getInstance()))
            return
        this.spotifyAPIListener = spotifyAPIListener

        val request: Request<String> = GetSpotifyDataRequest(
            accessToken, requestUrl,
            spotifyAPIListener,
            requestType,
            Request.Method.GET,
            requestUrl,
            SpotifyDataResponseListener(spotifyAPIListener, requestType),
            SpotifyDataErrorListener(requestUrl, spotifyAPIListener)
        )
        // DefaultRetryPolicy(3000, 1, 1.0f) means a 3000 ms first timeout and one retry; with
        // multiplier 1.0 the retry's timeout grows to 6000 ms.
        request.setRetryPolicy(DefaultRetryPolicy(3000, 1, 1.0f))
        AppController.getInstance().addToRequestQueue(request)
    }

    private class SpotifyDataErrorListener constructor(
        private val requestUrl: String?,
        private val spotifyAPIListener: SpotifyApiListener?
    ) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            // Errors are reduced to two codes. A TimeoutError gives 101 with "TimeoutError";
            // anything else gives 100 with "ServerError::" plus the URL, so HTTP status codes are
            // not passed on here.
            var errorCode = 100
            var webUrl = "ServerError::$requestUrl"
            if (error is TimeoutError) {
                errorCode = 101
                webUrl = "TimeoutError"
            }
            if (spotifyAPIListener != null) spotifyAPIListener.OnErrorResponse(
                errorCode,
                webUrl
            )
            Log2.debug(TAG, "Url mStringRequest onErrorResponse $error")
        }

    }

    private class SpotifyDataResponseListener constructor(
        private val spotifyAPIListener: SpotifyApiListener?,
        private val requestType: String?
    ) : Response.Listener<String?> {
        /**
         * Passes the raw response body together with the requestType given when the request was
         * built.
         */
        override fun onResponse(s: String?) {
            if (spotifyAPIListener != null)
                spotifyAPIListener.OnSuccessResponse(s, requestType)
            Log2.debug(TAG, "Url mStringRequest response " + s)
        }

    }

    private class GetSpotifyDataRequest constructor(
        private val accessToken: String?,
        private val requestUrl: String?,
        private val spotifyAPIListener: SpotifyApiListener?,
        private val requestType: String?,
        method: Int,
        url: String?,
        listener: Response.Listener<String?>?,
        errorListener: Response.ErrorListener?
    ) : StringRequest(method, url, listener, errorListener) {

        /**
         * With a token, only the Bearer Authorization header is sent; with a null token, only a
         * JSON Content-Type header is sent.
         */
        override fun getHeaders(): MutableMap<String, String> {
            val params = HashMap<String, String>()
            if (accessToken != null) {
                params["Authorization"] = "Bearer $accessToken"
            } else {
                params["Content-Type"] = "application/json"
            }
            return params
        }

        /**
         * An empty map means no form parameters are added to the request body.
         */
        override fun getParams(): MutableMap<String, String> {
            return HashMap()
        }
    }

    /**
     * isUserFollowPlaylist is the state before the call and picks the HTTP method; playlistUrl is
     * used unchanged as the request URL.
     */
    fun followPlaylist(
        spotifyAPIListener: SpotifyApiListener?,
        playlistUrl: String?,
        accessToken: String?,
        requestType: String?,
        isUserFollowPlaylist: Boolean
    ) {
        if (!NetworkUtils.getInstance().checkInternetConnection(AppController.getInstance()))
            return
        this.spotifyAPIListener = spotifyAPIListener

        // An already followed playlist is unfollowed, otherwise it is followed
        val request: Request<String> = FollowPlaylistRequest(
            accessToken, isUserFollowPlaylist, playlistUrl,
            spotifyAPIListener,
            requestType,
            if (isUserFollowPlaylist) Request.Method.DELETE else Request.Method.PUT,
            playlistUrl,
            FollowPlaylistResponseListener(spotifyAPIListener, isUserFollowPlaylist, requestType),
            FollowPlaylistErrorListener(spotifyAPIListener)
        )
        request.setRetryPolicy(DefaultRetryPolicy(3000, 1, 1.0f))
        AppController.getInstance().addToRequestQueue(request)
    }

    private class FollowPlaylistErrorListener constructor(
        private val spotifyAPIListener: SpotifyApiListener?
    ) : Response.ErrorListener {
        /**
         * Passes the HTTP status when a response exists, otherwise 100 (for example on a timeout),
         * along with Volley's error message, which may be null.
         */
        override fun onErrorResponse(error: VolleyError) {
            if (spotifyAPIListener != null) spotifyAPIListener.OnErrorResponse(
                error.networkResponse?.statusCode ?: 100,
                error.message
            )
            Log2.debug(TAG, "Url mStringRequest onErrorResponse $error")
        }

    }

    private class FollowPlaylistResponseListener constructor(
        private val spotifyAPIListener: SpotifyApiListener?,
        private val isUserFollowPlaylist: Boolean,
        private val requestType: String?
    ) : Response.Listener<String?> {
        /**
         * The body is not forwarded. The listener receives the pre-call state as "true" or
         * "false", so "true" means an unfollow was just sent.
         */
        override fun onResponse(s: String?) {
            if (spotifyAPIListener != null)
                spotifyAPIListener.OnSuccessResponse(
                    isUserFollowPlaylist.toString(),
                    requestType
                )
            Log2.debug(TAG, "Url mStringRequest response " + s)
        }

    }

    private class FollowPlaylistRequest constructor(
        private val accessToken: String?,
        private val isUserFollowPlaylist: Boolean,
        private val requestUrl: String?,
        private val spotifyAPIListener: SpotifyApiListener?,
        private val requestType: String?,
        method: Int,
        url: String?,
        listener: Response.Listener<String?>?,
        errorListener: Response.ErrorListener?
    ) : StringRequest(method, url, listener, errorListener) {

        override fun getHeaders(): MutableMap<String, String> {
            val params = HashMap<String, String>()
            params["Authorization"] = "Bearer $accessToken"
            return params
        }

        override fun getParams(): MutableMap<String, String> {
            return HashMap()
        }
    }

    /**
     * instance creates the SpotifyApiRequest on first access and returns the same object
     * afterwards; mInstance is public and can be replaced or cleared from outside.
     */
    companion object {
        val TAG = "SpotifyVolleyAPIRequest"
        var mInstance: SpotifyApiRequest? = null
        val instance: SpotifyApiRequest?
            get() {
                if (mInstance == null) {
                    mInstance = SpotifyApiRequest()
                }
                return mInstance
            }
    }
}
