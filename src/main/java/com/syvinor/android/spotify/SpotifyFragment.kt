/*
 * Shows one playlist's tracks in a panel, gets a Spotify access token from a backend server, and
 * handles following or unfollowing the playlist. Every request goes through the shared
 * SpotifyApiRequest instance with this fragment as listener, and OnSuccessResponse chains the next
 * call by request type. The main chain runs from the token response to "playlist_track", then
 * "user_profile", then "user_playlist_follow". The follow button adds a second chain from
 * "playlist_follow" to "follow_success". Track rows go to PlaylistTracksAdapter, and playback
 * calls go to the SpotifyPlayerController fragment found by its tag.
 */
package com.syvinor.android.spotify

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.whatsnew.decor.SkipLastItemDecoration
import app.callback.ItemClickListener
import app.log.Log2
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.customview.CircledBgLayout
import com.syvinor.android.customview.CustomTextDesign
import com.syvinor.android.customview.GlideImageView
import com.syvinor.android.fragment.BaseFragment
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.manager.DrawableManager
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.NetworkUtils
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.SoundPlayer
import com.syvinor.android.utility.SpotifyDataHolder
import com.google.gson.Gson
import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the listener for the API requests it starts and as the click listener for the rows built
 * by PlaylistTracksAdapter.
 */
class SpotifyFragment : BaseFragment(), SpotifyApiRequest.SpotifyApiListener, ItemClickListener<PlaylistTrack> {
    companion object {
        const val TAG = "SpotifyFragment"

        /**
         * Held in the companion, so every instance shares it; refreshItem sets it to the playing
         * row, and the close button resets it to 0.
         */
        var SPOTIFY_PLAYING_TRACK_URI_POS: Int = 0

        /**
         * Passes the access code through the arguments bundle, which onCreate reads back to choose
         * between the code and the saved refresh token.
         */
        fun newInstance(accessCode: String?): SpotifyFragment {
            val spotifyFragment = SpotifyFragment()
            val args = Bundle()
            args.putString("accessCode", accessCode)
            spotifyFragment.arguments = args
            return spotifyFragment
        }
    }

    /**
     * Holds 0 after any successful response and the error code after a 100, 101 or 102 error;
     * other classes can read it through getErrorCode.
     */
    private var SpotifyConnectErrorCode: Int = 0

    private var spotifyPlaylistID: String? = ""

    /**
     * Set from the "user_playlist_follow" and "follow_success" responses; it picks the follow
     * button text and is passed to followPlaylist.
     */
    private var isUserFollowPlaylist: Boolean = false
    private var mAccessCode: String? = null

    private var refreshToken: String? = null
    private var accessToken: String? = null

    /**
     * The minimize button sets this to 0 and the close button sets it to 1, just before leaving
     * the screen.
     */
    var isSpotifyClosed: Int = 0

    // The views of fragment_spotify_playlist_tracks, looked up in this fragment's view.
    private val title_header_lyt: View get() = requireView().findViewById(R.id.title_header_lyt)
    private val id_close_lyt: View get() = requireView().findViewById(R.id.id_close_lyt)
    private val spotify_progress_wheel: View get() = requireView().findViewById(R.id.spotify_progress_wheel)
    private val btn_follow: TextView get() = requireView().findViewById(R.id.btn_follow)
    private val album_image_view: GlideImageView get() = requireView().findViewById(R.id.album_image_view)
    private val album_title: CustomTextDesign get() = requireView().findViewById(R.id.album_title)
    private val album_songs_count: TextView get() = requireView().findViewById(R.id.album_songs_count)
    private val recycler: RecyclerView get() = requireView().findViewById(R.id.recycler)
    private val albums: CircledBgLayout get() = requireView().findViewById(R.id.albums)
    private val id_header_info_lyt: View get() = requireView().findViewById(R.id.id_header_info_lyt)
    private val title_lyt: View get() = requireView().findViewById(R.id.title_lyt)
    private val id_header_bottom_line: View get() = requireView().findViewById(R.id.id_header_bottom_line)
    private val id_minimize_btn: ImageView get() = requireView().findViewById(R.id.id_minimize_btn)
    private val id_close_btn: ImageView get() = requireView().findViewById(R.id.id_close_btn)

    private var mAdapter: PlaylistTracksAdapter? = null
    private var spotifyPlaylist: SpotifyPlaylist? = null
    private var spotifyUserID: String? = null
    /**
     * Holds the last parsed response object; it is not replaced for the two responses that are not
     * objects, so it then still holds the previous one.
     */
    @Transient
    private var jsonObject: JSONObject? = null

    /**
     * Taken from the first page's total; with currentTracksCount it decides when the paging stops.
     */
    private var totalTracksCount: Long = 0
    private var currentTracksCount: Long = 0

    /**
     * The list the adapter displays, since init passes this same instance to
     * PlaylistTracksAdapter; checkAvailableUri and refreshItem search it too.
     */
    private var playlistTracks = ArrayList<PlaylistTrack>()
    /**
     * Collects tracks from the later pages; they are added to playlistTracks only after the last
     * page arrives.
     */
    private var tempTracks = ArrayList<PlaylistTrack>()
    /**
     * The playlist ID used when no ID is set in SpotifyDataHolder; onCreate replaces it from there
     * when one is set.
     */
    private var spotifyID: String = "5uZqyHm5dvolfecFPtFkNw"

    /**
     * Built once for each instance, so the "rand" value stays fixed for all token requests this
     * fragment makes.
     */
    private val SERVER_REQUEST_URL =
        StringBuilder("https://server.example/kidsong/SpotifyWebAPI/liteapicall.php")
            .append("?requestFor=")
            .append("android")
            .append("&rand=")
            .append(System.currentTimeMillis())
            .toString()


    /**
     * Formats the playlist URL resource with spotifyID; any request type other than "playlist" or
     * "user_profile" yields an empty string.
     */
    private fun getRequestUrl(requestType: String): String {
        // Spotify API url
        val SPOTIFY_API_PLAYLIST_URL = ResourceManager.getString(context, R.string.spotify_api_playlist_url)
        val playlistURL = String.format(SPOTIFY_API_PLAYLIST_URL, spotifyID)
        val SPOTIFY_API_USER_URL =
            ResourceManager.getString(context, R.string.spotify_api_user_url)

        return when (requestType) {
            "playlist" -> playlistURL
            "user_profile" -> SPOTIFY_API_USER_URL
            else -> ""
        }
    }


    /**
     * Called for the first page of tracks only; the follow status check starts from here, after
     * the header and track list are shown.
     */
    private fun loadSpotifyPlaylistTracks(playlist: SpotifyPlaylist?) {
        val playlistTracks = playlist?.tracks?.items?.size
        Log.v("SpotifyFragment", "loadSpotifyPlaylistTracks playlisttracks::$playlistTracks")

        init()

        title_header_lyt.visibility = View.VISIBLE
        id_close_lyt.visibility = View.VISIBLE
        // The spinner is hidden only once the first page has arrived, so it stays visible through
        // token errors that are only logged.
        spotify_progress_wheel.visibility = View.GONE
        // Requesting user profile Data to check if user follow the playlist or not
        SpotifyApiRequest.instance?.getSpotifyAPIData(
            this,
            getRequestUrl("user_profile"),
            accessToken,
            "user_profile"
        )
    }

    /**
     * Called from onDestroy, so the saved refresh token does not outlive this fragment, and a
     * later instance with no access code finds nothing to refresh with.
     */
    private fun resetTokens() {
        refreshToken = null
        accessToken = null
        mAccessCode = null
        PreferenceData.getInstance().removeKey(
            ResourceManager.getString(context, R.string.saved_refresh_token_key)
        )
    }

    /**
     * Passes no access token, because the server call itself returns the tokens; the response
     * comes back to OnSuccessResponse under the given request type.
     */
    private fun setAccessTokenFromCode(requestType: String) {
        //Get Refresh Token from server using access code.
        Log.v("SpotifyFragment", "mAccessCode::***")

        SpotifyApiRequest.instance?.getSpotifyAPIData(
            this,
            "$SERVER_REQUEST_URL&code=$mAccessCode",
            null,
            requestType
        )
    }

    private fun setAccessTokenFromRefreshToken(requestType: String) {
        // With no refresh token, nothing is requested and no error is reported, so the chain for
        // this request type simply stops.
        if (!refreshToken.isNullOrEmpty()) {
            Log.v("SpotifyFragment", "mRefreshToken::***")
            //Get Access Token from server using refresh token
            SpotifyApiRequest.instance?.getSpotifyAPIData(
                this,
                "$SERVER_REQUEST_URL&refresh_token=$refreshToken",
                null,
                requestType
            )
        }
    }


    private fun setFollowButtonText() {
        // Wrapped in runOnUiThread so the button changes on the UI thread, whichever thread the
        // response arrives on.
        activity?.runOnUiThread {
            if (isUserFollowPlaylist) {
                btn_follow.setTextColor(
                    ResourceManager.getColor(context, R.color.white_alpha_50)
                )
                btn_follow.text = ResourceManager.getString(context, R.string.following_btn)
            } else {
                btn_follow.setTextColor(
                    ResourceManager.getColor(context, R.color.whitemain)
                )
                btn_follow.text = ResourceManager.getString(context, R.string.follow_btn)
            }
        }

    }

    private fun showLog(msg: String) {
        Log2.debug(TAG, " Message::$msg")
    }


    /**
     * Every error detaches the listener; only codes 100, 101 and 102 also stop the player and
     * leave the screen, and any other code is just logged.
     */
    override fun OnErrorResponse(errorCode: Int, errorMessage: String?) {
        showLog(" OnErrorResponse Failed to fetch data Error Response: $errorCode=>$errorMessage")
        SpotifyApiRequest.instance?.removeListener()
        if (errorCode == 101 || errorCode == 102 || errorCode == 100) {
            setErrorCode(errorCode)
            val fragment =
                fragmentManager?.findFragmentByTag(SpotifyPlayerController.TAG)
            val musicPlayer = if (fragment is SpotifyPlayerController) fragment else null
            musicPlayer?.let {
                musicPlayer.pauseSpotify()
                musicPlayer.onDisconnected()
                musicPlayer.disconnectSpotify()
            }
            // Leaves the panel after the player has been paused and disconnected, while the error
            // code is kept for getErrorCode.
            activity?.onBackPressed()
        }
    }

    override fun OnSuccessResponse(jsonString: String?, requestType: String?) {
        // A queued request keeps this fragment as its listener, so a response can arrive after the
        // panel is removed; it is dropped then, as the views it would fill are gone.
        if (!isAdded) return
        // A success clears any earlier error code, and the listener is detached before any
        // follow-up request registers this fragment again.
        SpotifyConnectErrorCode = 0
        SpotifyApiRequest.instance?.removeListener()

        try {
            // Token responses carry the access and refresh tokens, so their data is not logged
            val isTokenResponse = requestType == "playlist" || requestType == "album" || requestType == "playlist_follow"
            showLog(" OnSuccessResponse requestType==$requestType, data::${if (isTokenResponse) "***" else jsonString}")
            // These two responses are not JSON objects
            if (requestType != "user_playlist_follow" &&
                requestType != "follow_success")
                jsonObject = JSONObject(jsonString)

            // These three types are token responses; they differ only in the request they chain
            // after the access token is stored.
            if (requestType == "playlist"
                || requestType == "album"
                || requestType == "playlist_follow"
            ) {
                accessToken = jsonObject?.getString("access_token")
                // The refresh token is kept and saved only the first time; later token responses
                // replace only the access token.
                if (refreshToken == null) {
                    refreshToken = jsonObject?.getString("refresh_token")
                    PreferenceData.getInstance().setStringData(
                        ResourceManager.getString(context, R.string.saved_refresh_token_key),
                        refreshToken
                    )
                }

                when (requestType) {
                    "album" -> {
                        // Requesting album Data
                        SpotifyApiRequest.instance?.getSpotifyAPIData(
                            this,
                            getRequestUrl("artist_album"),
                            accessToken,
                            "artist_album"
                        )
                    }
                    "playlist_follow" -> {
                        val SPOTIFY_API_PLAYLIST_FOLLOW_URL =
                            ResourceManager.getString(context, R.string.spotify_api_playlist_follow_url)
                        val followPlaylistUrl =
                            String.format(SPOTIFY_API_PLAYLIST_FOLLOW_URL, spotifyID)

                        // Sends the current follow state so the request can toggle it; its answer
                        // comes back as "follow_success".
                        SpotifyApiRequest.instance?.followPlaylist(
                            this,
                            followPlaylistUrl,
                            accessToken,
                            "follow_success",
                            isUserFollowPlaylist
                        )
                    }
                    else -> {
                        // Requesting Playlist tracks
                        SpotifyApiRequest.instance?.getSpotifyAPIData(
                            this,
                            getRequestUrl("playlist"),
                            accessToken,
                            "playlist_track"
                        )
                    }
                }

                showLog("OnSuccessResponse Response Data Access Token1::*** mRefreshToken <> ***")

            } else if (requestType == "playlist_track") {
                // Turns the parsed object back into text so Gson can map it onto SpotifyPlaylist;
                // the tracks are under playlist.tracks.items.
                val tracks = jsonObject?.toString(3)
                val playlisttracks = Gson().fromJson(tracks, SpotifyPlaylist::class.java)
                showLog(" OnSuccessResponse spotifyID<> $spotifyID, playlisttracks<> $playlisttracks")

                // An empty or missing first page leaves the list empty and starts neither the
                // follow status check nor paging.
                playlisttracks?.tracks?.items?.also { items ->
                    if (items.isNotEmpty()) {
                        spotifyPlaylist = playlisttracks
                        totalTracksCount = spotifyPlaylist?.tracks?.total ?: 0
                        // A worked example: with a total of 250 and pages of 100, the count goes
                        // 100, 200, 250, and paging stops at 250 even if "next" is still set.
                        currentTracksCount += spotifyPlaylist?.tracks?.items?.size ?: 0

                        items.forEachIndexed { index,i ->
                            Log2.debug(TAG, index.toString())
                            playlistTracks.add(i.track)
                        }
                        // Runs before the next page is requested, so the first page and the header
                        // show at once.
                        loadSpotifyPlaylistTracks(spotifyPlaylist)

                        val nextUrl = playlisttracks.tracks?.next
                        // The elvis turns a null "next" into length 0, so a missing URL ends
                        // paging just like reaching the total.
                        if (currentTracksCount < totalTracksCount && nextUrl?.length ?: 0 > 0) {
                            //To fetch next set of tracks from the Spotify API
                            SpotifyApiRequest.instance?.getSpotifyAPIData(
                                this,
                                nextUrl,
                                accessToken,
                                "playlist_next_track"
                            )
                        }
                    }
                }
            } else if (requestType == "playlist_next_track") {
                val tracks = jsonObject?.toString(3)
                // Later pages are parsed as SpotifyPlaylistTracks, because their items and "next"
                // sit at the top level and not under a playlist.
                val playlisttracks = Gson().fromJson(tracks, SpotifyPlaylistTracks::class.java)
                showLog(" OnSuccessResponse spotifyID<> $spotifyID, spotifyPlaylist<> $spotifyPlaylist")

                playlisttracks?.items?.also { items ->
                    if (items.isNotEmpty()) {
                        currentTracksCount += playlisttracks.items.size
                        // Keeps spotifyPlaylist's raw items in step with the pages loaded, while
                        // the display tracks go into tempTracks.
                        spotifyPlaylist?.tracks?.items?.addAll(playlisttracks.items)

                        items.forEachIndexed { index,i ->
                            Log2.debug(TAG, index.toString())
                            tempTracks.add(i.track)
                        }

                        val nextUrl = playlisttracks.next
                        if (currentTracksCount < totalTracksCount && nextUrl?.length ?: 0 > 0) {
                            // Each further page is requested from a background block, and it comes
                            // back here under the same type until the count or "next" ends it.
                            doAsync {
                                Log2.debug(
                                    TAG,
                                    " playlisttracks currentTracksCount $currentTracksCount, $totalTracksCount"
                                )
                                //To fetch next set of tracks from the Spotify API
                                SpotifyApiRequest.instance?.getSpotifyAPIData(
                                    this@SpotifyFragment,
                                    nextUrl,
                                    accessToken,
                                    "playlist_next_track"
                                )
                            }
                        } else {
                            // All tracks fetched: append the collected ones to the playlist
                            if (tempTracks.isNotEmpty())
                                playlistTracks.addAll(tempTracks)
                        }
                    }
                }

            } else if (requestType == "follow_playlist_status") {
                showLog(" OnSuccessResponse playlist_follow_status")
                // This type's response must carry "access_token", which is then used to start the
                // user profile request.
                accessToken = jsonObject?.getString("access_token")

                //requesting user profile detail
                SpotifyApiRequest.instance?.getSpotifyAPIData(
                    this,
                    getRequestUrl("user_profile"),
                    accessToken,
                    "user_profile"
                )
            } else if (requestType == "user_profile") {
                val user = jsonObject?.toString(3)
                val users = Gson().fromJson(user, SpotifyUser::class.java)
                showLog(" OnSuccessResponse users<> $users")
                // A profile without an ID stops the chain, so the follow button keeps its current
                // text.
                if ((users?.id ?: "").isNotEmpty()) {
                    spotifyUserID = users?.id
                    val SPOTIFY_API_PLAYLIST_USER_FOLLOWING_URL =
                        ResourceManager.getString(context, R.string.spotify_api_playlist_user_following_url)

                    val playlistFollowingURL = String.format(
                        SPOTIFY_API_PLAYLIST_USER_FOLLOWING_URL,
                        spotifyID,
                        spotifyUserID
                    )

                    SpotifyApiRequest.instance?.getSpotifyAPIData(
                        this,
                        playlistFollowingURL,
                        accessToken,
                        "user_playlist_follow"
                    )
                }
            } else if (requestType == "user_playlist_follow") {
                // Parsing the response manually, since it is Array
                isUserFollowPlaylist = JSONArray(jsonString).opt(0) == true

                setFollowButtonText()
                showLog(" OnSuccessResponse playlistfollow<> $jsonString")

            } else if (requestType == "follow_success") {
                jsonString?.also {
                    // String.toBoolean gives true only for "true" in any case, so a body of "true"
                    // sets not-following and any other body sets following.
                    isUserFollowPlaylist = !it.toBoolean()
                    // ConfigDataActivity leaves out the playlist ads whose deep link is listed here
                    PreferenceData.getInstance().setStringData("spotify_follow_playlist_key",
                        if (isUserFollowPlaylist) JSONArray().put("spotify:playlist:$spotifyID").toString() else null)
                    val SPOTIFY_FOLLOW_SUCCESS =
                        ResourceManager.getString(context, R.string.spotify_follow_success_msg)
                    val msg = String.format(
                        SPOTIFY_FOLLOW_SUCCESS,
                        if (isUserFollowPlaylist) "followed" else "unfollowed"
                    )
                    showSnackBar(msg)
                    setFollowButtonText()
                }

                showLog(
                    " OnSuccessResponse Follow Success::${jsonString?.toBoolean()}," +
                            jsonString
                )
            }
        } catch (e: JSONException) {
            showLog("OnSuccessResponse Failed to parse data: $e")
        }
    }

    // Returns the index of the track in the playlist, or -1 if it is not there.
    fun checkAvailableUri(trackUri: String?): Int? {
        // Returns the first matching index; the type is nullable, but this code only ever returns
        // an index or -1.
        Log2.debug("SpotifyActivity", "checkAvailableUri<>$trackUri")

        playlistTracks.forEachIndexed { index, spotify ->
            if (spotify.uri == trackUri) {
                return index
            }
        }
        return -1
    }

    fun getErrorCode(): Int {
        return SpotifyConnectErrorCode
    }

    /**
     * Fills the header and rebuilds the adapter; the header part runs only once a playlist with a
     * non-empty ID is loaded.
     */
    fun init() {
        if ((spotifyPlaylist?.id ?: "").isNotEmpty()) {
            spotifyPlaylistID = spotifyPlaylist?.id

            // The corner radius is 2% of the screen height and the title text is 5.6% of it, so on
            // a 1080-pixel-high screen they are 21 and 60 pixels.
            album_image_view.setCornerRadius((DeviceDisplayInfo.Height * 0.02).toInt())
            album_image_view.load(spotifyPlaylist?.images?.get(0)?.url)
            album_title.apply {
                setSingleLine(true, false)
                SetAttributes(
                    context, (DeviceDisplayInfo.Height * 0.056f).toInt(),
                    spotifyPlaylist?.name,
                    R.color.clr_spotify_album_title_stroke
                )
            }
            album_songs_count.apply {
                // The count shown is the tracks loaded so far, so it can be lower than the total
                // while later pages are still being fetched.
                text = String.format(
                    resources.getString(R.string.spotify_album_track_count),
                    playlistTracks.size,
                    spotifyPlaylist?.followers?.total
                )
                setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceDisplayInfo.Height * 0.03f)
            }
            btn_follow.setOnClickListener {
                // Without a connection the follow request is not sent, and the internet-required
                // dialog is shown instead.
                if (!NetworkUtils.getInstance()
                        .checkInternetConnection(AppController.getInstance())
                ) {
                    ComponentProvider.getInstance().getSubscriptionValidation()
                        .setActiveInternetView(
                            activity,
                            getString(R.string.al_spotify_internet_required_title),
                            "",
                            getString(R.string.al_spotify_internet_required_msg),
                            getString(R.string.al_temp_ok_btn),
                            "",
                            null,
                            1029
                        )
                } else {
                    SoundPlayer.playSound(R.raw.gamebuttonclicked)
                    // Gets a fresh access token first; its "playlist_follow" response then sends
                    // the follow toggle.
                    setAccessTokenFromRefreshToken("playlist_follow")
                }
            }
        }

        // Throws if the fragment has no context; this runs from OnSuccessResponse only after its
        // isAdded check.
        val context = context!!
        mAdapter =
            PlaylistTracksAdapter(context, playlistTracks, this)
        recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
            // A new adapter is created each time this runs, over the same playlistTracks list.
            mAdapter?.notifyDataSetChanged()

    }

    /**
     * Starts the token request before any view exists; the views are first used when the tracks
     * response calls init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mAccessCode = it.getString("accessCode")
        }
        // An empty access code takes the saved refresh token path, while any other value, null
        // included, is sent to the server as the code.
        if (mAccessCode?.isEmpty() == true ||
            mAccessCode.equals("")
        ) {
            refreshToken = PreferenceData.getInstance()
                .getStringData(getString(R.string.saved_refresh_token_key))
            // Requesting Access Token using Refresh Token
            setAccessTokenFromRefreshToken("playlist")
        } else {
            setAccessTokenFromCode("playlist")
        }



        // The ID is set after the token request is sent; it is read only when later URLs are built
        // from the responses.
        spotifyID = (SpotifyDataHolder.spotifyData?.ID ?: "5uZqyHm5dvolfecFPtFkNw")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_spotify_playlist_tracks, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the saved refresh token, so a panel opened later without an access code sends no
        // token request.
        resetTokens()
        Log.v("SpotifyFragment", "onDestroy pauseUri")
    }

    override fun onPause() {
        super.onPause()
        Log.v("SpotifyFragment", "onPause pauseUri")
    }

    override fun onResume() {
        super.onResume()
        AppController.getInstance().hideSystemUI(activity?.window?.decorView)
    }

    /**
     * Sizes the views as fractions of the screen width and height, so the layout scales with the
     * display.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Re-size view of album image etc...
        albums.apply {
            drawDefaultBg(
                ContextCompat.getColor(activity!!, R.color.bg_default),
                ContextCompat.getColor(activity!!, R.color.drop_shadow_color),
                ContextCompat.getColor(activity!!, R.color.bg_circles_default)
            )
            ViewLayoutParams.initParams(this, 0, ((DeviceDisplayInfo.Height) * 0.825f).toInt())
        }
        ViewLayoutParams.initParams(
            title_header_lyt,
            0,
            (DeviceDisplayInfo.Width * 0.156f).toInt()
        )

        //follow button size
        val setFollowBtnView: Int = (DeviceDisplayInfo.Width * 0.150f).toInt()
        // For example, a 1920-pixel-wide screen gives a follow button 288 wide and 93 high, a
        // margin of 15 and an album image of 259.2, cut to 259.
        val marginValue: Int = (DeviceDisplayInfo.Width * 0.008f).toInt()
        ViewLayoutParams.initParams(
            btn_follow,
            setFollowBtnView,
            (setFollowBtnView * 0.326f).toInt(), 0, marginValue
        )

        //Album image size
        val albumSize = setFollowBtnView * 0.9f
        // The header info width is what is left of the screen after the album image, two margins
        // and 1.05 icon sizes.
        ViewLayoutParams.initParams(
            album_image_view,
            albumSize.toInt(),
            albumSize.toInt(),
            marginValue, marginValue, marginValue, marginValue
        )

        // header text
        ViewLayoutParams.initParams(
            id_header_info_lyt,
            (DeviceDisplayInfo.Width - albumSize - (marginValue * 2) - (ViewLayoutParams.iconSize() * 1.05f)).toInt())

        //Header info
        ViewLayoutParams.initParams(
            title_lyt,
            0,
            (DeviceDisplayInfo.Height * 0.108f).toInt()
        )
        ViewLayoutParams.padding(
            album_songs_count, marginValue, 0, 0, marginValue
        )

        //line below header
        ViewLayoutParams.initParams(
            id_header_bottom_line,
            (DeviceDisplayInfo.Width * 0.538f).toInt()
        )

        // Margin of the header icons
        val IMAGE_RIGHT_MARGIN: Int = (ViewLayoutParams.iconSize() * 0.1f).toInt()
        // The close layout's margins are 1.36 times the icon margin, which is a tenth of the icon
        // size.
        ViewLayoutParams.initParams(
            id_close_lyt, 0, 0, 0,
            (IMAGE_RIGHT_MARGIN * 1.36f).toInt(), (IMAGE_RIGHT_MARGIN * 1.36f).toInt()
        )

        id_minimize_btn.apply {
            this.setImageDrawable(
                DrawableManager.stateListFromDrawableRes(
                    this.context,
                    R.drawable.ic_spotify_minimize_normal,
                    R.drawable.ic_spotify_minimize_active,
                    null,
                    null
                )
            )
            ViewLayoutParams.initParams(
                findViewById(R.id.id_minimize_btn),
                (ViewLayoutParams.iconSize() * 1.0f).toInt(),
                (ViewLayoutParams.iconSize() * 1.0f).toInt(),
                0, 0, IMAGE_RIGHT_MARGIN
            )
            // Minimizing sets isSpotifyClosed to 0 and keeps the shared track position, unlike the
            // close button.
            setOnClickListener {
                isSpotifyClosed = 0
                SoundPlayer.playSound(R.raw.gamebuttonclicked)
                activity?.onBackPressed()
            }
        }
        id_close_btn.apply {
            setImageDrawable(
                DrawableManager.stateListFromDrawableRes(
                    context,
                    R.drawable.ic_spotify_close_normal,
                    R.drawable.ic_spotify_close_active,
                    null,
                    null
                )
            )
            ViewLayoutParams.initParams(
                findViewById(R.id.id_close_btn),
                (ViewLayoutParams.iconSize() * 1.0f).toInt(),
                (ViewLayoutParams.iconSize() * 1.0f).toInt()
            )
            // Closing sets isSpotifyClosed to 1 and resets the shared playing position to 0 before
            // the back press leaves the panel.
            setOnClickListener {
                SoundPlayer.playSound(R.raw.gamebuttonclicked)

                isSpotifyClosed = 1
                SPOTIFY_PLAYING_TRACK_URI_POS = 0
                activity?.onBackPressed()
            }
        }

        context?.also {
            recycler.apply {
                // The divider thickness is 0.28% of the screen height, for example 3 pixels on a
                // 1080-pixel-high screen.
                addItemDecoration(
                    SkipLastItemDecoration(it, DividerItemDecoration.VERTICAL).apply {
                        this.setDrawable(
                            DrawableManager.divider(
                                (DeviceDisplayInfo.Height * 0.0028).toInt(),
                                ResourceManager.getColor(
                                    it, R.color.white_alpha_30
                                )
                            )
                        )
                    })
            }
            recycler.setBackgroundColor(
                ResourceManager.getColor(context, R.color.clr_spotify_bg)
            )

        }
    }


    fun refreshItem( trackUri: String?) {
        var index = 0
        Log2.debug("SpotifyActivity", "refreshItem<>$trackUri")
        // Keeps the last matching index, and 0 when nothing matches, so an unknown URI marks the
        // first row; checkAvailableUri returns the first match and -1 instead.
        playlistTracks.forEachIndexed { i, spotify ->
            if (spotify.uri == trackUri) {
                index = i
            }
        }
        Log2.debug("SpotifyActivity", "refreshItem<>${Unit}  $index")
        SPOTIFY_PLAYING_TRACK_URI_POS = index
        // The shared position is stored even when the adapter is not updated, so it is current
        // when the list is shown again.
        if (isVisible || isAdded) {
            mAdapter?.setSelPos(index)
        }
    }

    fun setErrorCode(errorCode: Int = 0) {
        SpotifyConnectErrorCode = errorCode
    }

    fun validateFollowPlaylist() {
        val prefereceRefreshToken =
            PreferenceData.getInstance().getStringData(getString(R.string.saved_refresh_token_key))
        // Uses the saved refresh token; its "follow_playlist_status" response leads to a user
        // profile request and then a follow button update.
        if (prefereceRefreshToken != null ) {
            refreshToken = prefereceRefreshToken
            setAccessTokenFromRefreshToken("follow_playlist_status")
        }

        val fragment =
            fragmentManager?.findFragmentByTag(SpotifyPlayerController.TAG)
        var musicPlayer =
            if (fragment is SpotifyPlayerController)
                fragment
            else
                null
        // Runs whether or not a token was found; it is skipped only when no
        // SpotifyPlayerController is registered under its tag.
        musicPlayer?.playlistScreenController(true)
    }

    //implement click listener
    override fun onItemClick(id: Int, pos: Int, t: PlaylistTrack) {
        Log.v("onItemClick ", "playerUri pos:: $pos spotify.Tracks:: ${t.uri}")
        val fragment =
            fragmentManager?.findFragmentByTag(SpotifyPlayerController.TAG)
        val musicPlayer =
            if (fragment is SpotifyPlayerController)
                fragment
            else
                null

        // Passes only the row position; the player is expected to map it to a track itself, and
        // nothing happens when no controller fragment is found.
        musicPlayer?.refresh(pos)

    }



}
