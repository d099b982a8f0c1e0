/*
 * Sends the app's HTTP requests through the shared Volley queue held by AppController and reports
 * each outcome to a ResponseCallback, keyed by an integer id. Most methods build a form-encoded
 * POST or a GET whose reqId value picks the server action, set a short retry policy with one
 * retry, and enqueue the request; the listeners later pass back the raw response text or the id.
 * Some replies also change local state: the watch-count reply is written to a plist file with a
 * timestamp, a successful watch-count upload resets session counters in PreferenceData, and the
 * device download list updates VideoStatusUpdater. A zip file is fetched off the main thread by an
 * AsyncTask, unpacked through ZipExtractor, and reported once it finishes. sendWatchCountToServer
 * gathers stored watch data and hands it to StringMostWatchedPostRequest.
 */
package app.baseurl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.touch.VideoStatusUpdater;
import app.config.LanguageUtils;
import com.google.gson.Gson;

import com.syvinor.android.application.AppController;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.ZipExtractor;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.WatchCountStore;
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.model.VideoCache;
import app.log.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequestManager extends VolleyError {

	/**
	 * Created lazily by getInstance and then reused for the life of the process.
	 */
	private static VolleyRequestManager mInstance;
	/**
	 * Set only by DownloadListDeviceBasedGetRequest and cleared by setClearInstance; the request
	 * listeners read their own final parameters instead of this field.
	 */
	private ResponseCallback mVolleyCallback;

	private static final String log_tag = "StringRequestWithAuth";


	/**
	 * Request ids go into the reqId form or query value, and some are parsed back with
	 * Integer.parseInt to serve as the callback id, so "8" reaches the callback as 8.
	 */
	private final String CONFIG_API_REQ_ID = "1";
	private final String SEARCH_API_REQ_ID = "2";
	private final String WATCH_COUNT_SEND_API_REQ_ID = "12";
	private final String WATCH_COUNT_GET_API_REQ_ID = "11";
	private final String DOWNLOAD_LIST_DEVICE_GET_API_REQ_ID = "8";
	private final String DOWNLOAD_LIST_DEVICE_POST_API_REQ_ID = "9";
	/**
	 * These public ids are already in "reqId=N" form, so callers can insert them directly into a
	 * query string.
	 */
	public static final String YOUTUBE_API_REQ_ID = "reqId=6";
	public static final String LOCAL_NOTIFY_API_REQ_ID = "reqId=5";

	public static final String YOUTUBE_TRENDING_REQ_ID = "reqId=7";

	public VolleyRequestManager() {
	}

	/**
	 * Callers tell replies apart by the int argument, which the request methods fill with the api
	 * or callBackCode they were given, or with a parsed request id.
	 */
	public interface ResponseCallback {
		void OnErrorResponse(int api);

		void OnSuccessResponse(String response, int resId);

		int OnTimeOutResponse();

	}

	/**
	 * There is no locking, so the single instance holds only if the first call comes from one
	 * thread.
	 */
	public static VolleyRequestManager getInstance() {
		if (mInstance == null) {
			mInstance = new VolleyRequestManager();
		}
		return mInstance;
	}

	/**
	 * Stores the popular-video reply only when status_code is 200 and a videoWatchDetails object
	 * is present. If that key is missing, optJSONObject returns null, its toString throws, and the
	 * catch below skips the save. The whole response text, not just the inner object, is written
	 * to the global rank plist file.
	 */
	private void saveViewCountResponse(String response) {
		try {
			if (!CommonUtils.isNullOrEmpty(response)) {
				JSONObject jsonobjectversion = new JSONObject(response);
				if (jsonobjectversion.getInt("status_code") == 200) {
					if (jsonobjectversion.length() > 0 && !CommonUtils.isNullOrEmpty(jsonobjectversion.optJSONObject("videoWatchDetails").toString())) {
						// The timestamp is recorded before the file write, so a failed write still
						// leaves the time updated.
						PreferenceData.getInstance().setTimeStamp("***popularapitimestamkey*&&&*", System.currentTimeMillis());
						FileManager.getInstance().writePlistFile(AppController.getInstance().getApplicationContext(), response
								, FileManager.getInstance().mGlobalRankList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// get method WITHOUT header just send the parameter
	public void DownloadListDeviceBasedGetRequest(final Context context, String url, String androidId, final ResponseCallback mVolleyCallback) {
		try {
			this.mVolleyCallback = mVolleyCallback;
			Log2.debug(log_tag, "DownloadListDeviceBasedGetRequest Url " + url + ", " + androidId);
			// Query parameters are appended directly, so url must already end with "?" or "&". The
			// appLanguage parameter is always added here, unlike the POST methods, which add it
			// only in single-language mode.
			url = url + "reqId=" + DOWNLOAD_LIST_DEVICE_GET_API_REQ_ID + "&type=2&deviceId=" + androidId + "&appLanguage=" + LanguageUtils.getLanguage();
			Log2.debug(log_tag, "DownloadListDeviceBasedGetRequest Url formatted " + url);

			StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log2.debug(log_tag, "StringSearchRequest response " + response);
							JSONArray jsonArray = null;
							try {
								JSONObject jsonobjectversion = new JSONObject(response);
								// getJSONArray throws when downloadedVideos is missing, which
								// routes the reply to OnErrorResponse with id 8 instead of the
								// success callback.
								jsonArray = jsonobjectversion.getJSONArray("downloadedVideos");
								Log2.debug(log_tag, "StringSearchRequest response " + jsonArray.toString());

								// The local download list is updated only in single-language mode
								// and only for a non-empty array; the callback still gets the full
								// response in every case.
								if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
									if (jsonArray.length() > 0) {
										ArrayList<String> stringList = new ArrayList<>();
										for (int i = 0; i < jsonArray.length(); i++) {
											// Each array element is turned into a string with
											// toString, so numeric ids arrive as their decimal
											// text.
											stringList.add(jsonArray.get(i).toString());
										}

										VideoStatusUpdater.INSTANCE.updateAnyDownloadVideoList(context, "", stringList);
										Log2.debug(log_tag, "StringSearchRequest response " + VideoCache.getInstance().getFreeDownloadVideoList().toString());

									}
								}

								if (mVolleyCallback != null) {
									mVolleyCallback.OnSuccessResponse(response, Integer.parseInt(DOWNLOAD_LIST_DEVICE_GET_API_REQ_ID));
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (mVolleyCallback != null) {
									mVolleyCallback.OnErrorResponse(Integer.parseInt(DOWNLOAD_LIST_DEVICE_GET_API_REQ_ID));
								}
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							if (mVolleyCallback != null) {
								mVolleyCallback.OnErrorResponse(Integer.parseInt(DOWNLOAD_LIST_DEVICE_GET_API_REQ_ID));
							}
						}
					});
			// Volley's DefaultRetryPolicy takes the timeout, the retry count and the backoff
			// multiplier: the first try waits 1000 ms, and the one retry waits 1000 + 1000 × 1.0 =
			// 2000 ms.
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mStringRequest);
		} catch (
				Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports one downloaded video for this device. The reply is only logged and no callback is
	 * involved, so a failure goes unnoticed by callers.
	 */
	public void DownloadListDeviceBasedPostRequest(String url, final String androidId, final String videoId) {
		Log2.debug(log_tag, "DownloadListDeviceBasedPostRequest Url " + url + ", " + androidId
				+ ", " + videoId);

		final JSONArray jsonArray = new JSONArray();
		final JSONObject jsonObject = new JSONObject();

		try {
			jsonArray.put(videoId);
			// The videoId form field carries this wrapped object, for example
			// {"downloadedVideos":["abc"]} for the id abc, rather than the bare id.
			jsonObject.put("downloadedVideos", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log2.debug(log_tag, "StringSearchRequest response " + response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("reqId", DOWNLOAD_LIST_DEVICE_POST_API_REQ_ID);
				params.put("type", "2");
				params.put("deviceId", androidId);
				params.put("videoId", jsonObject.toString());
				if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
					params.put("appLanguage", LanguageUtils.getLanguage());
				}
				Log2.debug(log_tag, "params " + params);
				return params;
			}
		};
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mStringRequest);
	}

	/**
	 * Any exception thrown while building the path or starting the task is reported at once, on
	 * the caller's thread, as OnErrorResponse(api).
	 */
	public void PlistZibRequest(String Url, ResponseCallback callback, int api) {
		try {
			Log2.debug(log_tag, "PlistZibRequest url " + Url);
			String mDirPath = FileManager.getInstance().getAppRootPath() + File.separator + FileManager.getInstance().mPlistFileDir;
			ZipDownloadTask downloadTask = new ZipDownloadTask(Url, mDirPath, callback, api);
			downloadTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
			callback.OnErrorResponse(api);
		}
	}

	@SuppressLint("StaticFieldLeak")
	private class ZipDownloadTask extends AsyncTask<Void, Void, Void> {
		private String Url;
		private String mDirPath;
		private VolleyRequestManager.ResponseCallback mVolleyCallback;
		private int api;
		private boolean mFailed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private ZipDownloadTask(String url, String DirPath, VolleyRequestManager.ResponseCallback callback, int api) {
			this.Url = url;
			this.mDirPath = DirPath;
			this.mVolleyCallback = callback;
			this.api = api;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			try {
				// Only spaces are percent-encoded; the rest of the URL is used as given.
				URL url = new URL(Url.replace(" ", "%20"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("HEAD");
				connection.setRequestMethod("GET");
				// Each phase, connecting and reading, has its own 8 s limit, and hitting either
				// throws into the catch below.
				connection.setConnectTimeout(8 * 1000);
				connection.setReadTimeout(8 * 1000);
				connection.connect();

				File file = new File(mDirPath + File.separator + "jsonInfo.zip");
				// The file is opened in append mode, so the downloaded bytes go after whatever
				// jsonInfo.zip already holds.
				try (FileOutputStream fos = new FileOutputStream(file, true);
					 InputStream is = connection.getInputStream()) {

					byte[] buffer = new byte[26624];
					long numRead;
					// read returns -1 at end of stream, which ends the loop; each pass writes only
					// the count actually read, up to 26624 bytes.
					while ((numRead = is.read(buffer)) >= 0) {
						fos.write(buffer, 0, (int) numRead);
					}
				} finally {
					// The connection is released even when writing fails, and the exception still
					// reaches the outer catch.
					connection.disconnect();
				}
				ZipExtractor zipExtractor = new ZipExtractor(mDirPath + File.separator + "jsonInfo.zip");
				zipExtractor.setFileDir(mDirPath + File.separator);
				// Extraction runs only after the whole stream has been written and the streams are
				// closed.
				zipExtractor.unzipAndEncrypt();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in download or extraction sets this flag, and onPostExecute then
				// reports an error instead of success.
				mFailed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mFailed) {
				mVolleyCallback.OnErrorResponse(api);
				return;
			}
			// Success carries an empty string; the extracted files are the actual result.
			mVolleyCallback.OnSuccessResponse("", api);
		}
	}


	/**
	 * Despite the name, this sends a POST with reqId 11. The reply is stored by
	 * saveViewCountResponse, and the callback receives only an empty string with callBackCode.
	 */
	public void StringMostWatchedGetRequest(String url, final ResponseCallback mVolleyCallback, final int callBackCode) {
		try {
			Log2.debug(log_tag, "StringMostWatchedGetRequest Url " + url);
			// The installed version name is read once, before the request is built, and getParams
			// captures it later; a lookup failure lands in the outer catch, and no callback runs.
			final String InstalledAppCurVersionName = AppController.getInstance().getPackageManager().
					getPackageInfo(AppController.getInstance().getPackageName(), 0).versionName;

			StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							// The callback reports success whenever an HTTP response arrives, even
							// if saveViewCountResponse found no status 200 and saved nothing.
							saveViewCountResponse(result);
							if (mVolleyCallback != null) {
								mVolleyCallback.OnSuccessResponse("", callBackCode);
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (mVolleyCallback != null) {
						mVolleyCallback.OnErrorResponse(callBackCode);
					}
					error.printStackTrace();
				}
			}) {
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					return headers;
				}

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("reqId", WATCH_COUNT_GET_API_REQ_ID);
					params.put("appversion", "" + InstalledAppCurVersionName);
					if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
						params.put("appLanguage", LanguageUtils.getLanguage());
					}
					Log2.debug(log_tag, "params " + params.toString());
					return params;
				}
			};
			// Timeout 3000 ms on the first try and 6000 ms on the single retry, by the same
			// doubling with multiplier 1.0.
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mStringRequest);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads watch details. It has no callback, so the only effect of success is the counter
	 * reset done in the listener.
	 */
	public void StringMostWatchedPostRequest(String url, final JSONArray jsonArray) {


		try {
			Log2.debug(log_tag, "StringMostWatchedPostRequest Url " + url + ", jsonArray " + jsonArray.toString());
			final String InstalledAppCurVersionName = AppController.getInstance().getPackageManager().
					getPackageInfo(AppController.getInstance().getPackageName(), 0).versionName;
			StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							Log2.debug(log_tag, "sendDataToMostViewedCountServer LocalStockUpload removed " + result);

							if (!CommonUtils.isNullOrEmpty(result)) {
								try {

									if (CommonUtils.isJSONValid(result)) {

										JSONObject object = new JSONObject(result);
										// Only a confirmed status_code of 200 clears the pending
										// upload and resets counters, so unsent data stays stored
										// for a later attempt.
										if (object.optInt("status_code") == 200) {
											// The app session count restarts at 1 when the player
											// has not yet been used this session, because that
											// session still counts; otherwise it restarts at 0.
											if (!AppState.mCurrentSessionPlayerCalled) {
												PreferenceData.getInstance().setData("app_session_count", 1);
											} else {
												PreferenceData.getInstance().setData("app_session_count", 0);
											}
											PreferenceData.getInstance().setData("video_session_count", 0);
											if (PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) {
												PreferenceData.getInstance().removeKey("LocalStockUpload");
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
				}
			}) {
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					return headers;
				}

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("reqId", WATCH_COUNT_SEND_API_REQ_ID);
					params.put("appversion", "" + InstalledAppCurVersionName);
					params.put("videoWatchDetail", jsonArray.toString());
					params.put("type", "2");
					params.put("deviceId", PreferenceData.getInstance().getStringData("androidId"));

					// The counters are read when Volley builds the body, not when the request is
					// created.
					final int videoSessionCount = PreferenceData.getInstance().getData("video_session_count");
					int appSessionCount = PreferenceData.getInstance().getData("app_session_count");

					// When the player has not run this session, the current session is left out: a
					// stored 3 is sent as 2, and a stored 0 would be sent as -1.
					final int myAppSessionCount = (!AppState.mCurrentSessionPlayerCalled) ? (appSessionCount - 1) : appSessionCount;

					params.put("appSessionCountForAnalytics", String.valueOf(myAppSessionCount));
					params.put("videoSessionCountForAnalytics", String.valueOf(videoSessionCount));

					if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
						params.put("appLanguage", LanguageUtils.getLanguage());
					}
					Log2.debug(log_tag, "params " + params.toString());
					return params;
				}
			};
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mStringRequest);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Posts the config request with reqId 1 and the given version strings; the raw reply goes to
	 * the callback under api.
	 */
	public void StringRequest(String url, final String version, final String mVideo_Version,
							  final ResponseCallback mVolleyCallback, final int api) {

		try {
			Log2.debug(log_tag, version + ", mVideo_Version " + mVideo_Version + ", " + url);
			final String InstalledAppCurVersionName = AppController.getInstance().getPackageManager().getPackageInfo(AppController.getInstance().getPackageName(), 0).versionName;
			StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								if (mVolleyCallback != null) {
									mVolleyCallback.OnSuccessResponse(response, api);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log2.debug(log_tag, "Url mStringRequest onErrorResponse " + error.toString());
					error.printStackTrace();
					if (mVolleyCallback != null) {
						mVolleyCallback.OnErrorResponse(api);
					}
				}
			}) {
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					return headers;
				}

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("reqId", CONFIG_API_REQ_ID);
					params.put("type", "2");
					params.put("version", version);
					params.put("newvideoversion", mVideo_Version);
					params.put("appversion", InstalledAppCurVersionName);
					if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
						params.put("appLanguage", LanguageUtils.getLanguage());
					}

					Log2.debug(log_tag, "params " + params.toString());
					return params;
				}
			};
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mStringRequest);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures while building the request are reported synchronously, before anything is
			// queued.
			mVolleyCallback.OnErrorResponse(api);
		}
	}


	/**
	 * Posts a search with reqId 2, where searchString holds the JSON text of jsonArray, such as
	 * ["a","b"].
	 */
	public void StringSearchRequest(String url, final JSONArray jsonArray, final ResponseCallback mVolleyCallback, final int api) {

		try {
			Log2.debug(log_tag, "StringSearchRequest Url " + url);
			StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								// Exceptions thrown by the callback itself are caught here, so
								// they do not reach Volley.
								mVolleyCallback.OnSuccessResponse(response, api);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					if (mVolleyCallback != null) {
						mVolleyCallback.OnErrorResponse(api);
					}
				}
			}) {
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					return headers;
				}

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("reqId", SEARCH_API_REQ_ID);
					params.put("type", "2");
					params.put("searchString", jsonArray.toString());
					if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
						params.put("appLanguage", LanguageUtils.getLanguage());
					}
					Log2.debug(log_tag, "params " + params);
					return params;
				}
			};
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mStringRequest);
		} catch (Exception e) {
			e.printStackTrace();
			mVolleyCallback.OnErrorResponse(api);
		}
	}


	/**
	 * Plain GET with no added parameters; the response text is passed through unchanged under api.
	 */
	public void VolleyGetMethod(String url, final ResponseCallback mVolleyCallback, final int api) {


		try {
			Log2.debug(log_tag, "VolleyGetMethod Url " + url);
			StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								mVolleyCallback.OnSuccessResponse(response, api);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					if (mVolleyCallback != null) {
						mVolleyCallback.OnErrorResponse(api);
					}
				}
			});
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mStringRequest);
		} catch (Exception e) {
			e.printStackTrace();
			mVolleyCallback.OnErrorResponse(api);
		}
	}


	public void YoutubeStringRequest(String url, final ResponseCallback mVolleyCallback, final int api) {
		try {

			// The parameter is appended with "&", so url must already contain a query string. In
			// multi-language mode the value is "all" instead of one language.
			if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
				url = url + "&appLanguage=" + LanguageUtils.getLanguage();
			} else {
				url = url + "&appLanguage=all";
			}

			/*
			 * youtube API extra limit
			 * */
			if (api == 7) {
				url = url + "&limits=25";
			}
			Log2.debug(log_tag, "YoutubeStringRequest Url " + url + ", api = " + api);
			StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {

								mVolleyCallback.OnSuccessResponse(response, api);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					if (mVolleyCallback != null) {
						mVolleyCallback.OnErrorResponse(api);
					}
				}
			});
			// 2500 ms on the first try and 5000 ms on the one retry.
			mStringRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
			AppController.getInstance().addToRequestQueue(mStringRequest);

		} catch (Exception e) {
			e.printStackTrace();
			mVolleyCallback.OnErrorResponse(api);
		}
	}

	/**
	 * Sends an authorized PUT. Success reports id 0, and an error reports the HTTP status code, or
	 * 0 when no response arrived, such as on a timeout.
	 */
	public void followSpotify(final ResponseCallback mVolleyCallback, final String accessToken, String url) {
		StringRequest mStringRequest = new StringRequest(com.android.volley.Request.Method.PUT, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mVolleyCallback.OnSuccessResponse(response, 0);
						Log2.debug(log_tag, "Url mStringRequest response " + response);
					}
				}, error -> {
					mVolleyCallback.OnErrorResponse(error.networkResponse != null ? error.networkResponse.statusCode : 0);
					Log2.debug(log_tag, "Url mStringRequest onErrorResponse " + error.toString());
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				// accessToken is sent as a bearer token on every attempt, including the retry.
				headers.put("Authorization", "Bearer " + accessToken);
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				// With an empty parameter map, Volley sends no form body for this PUT.
				Map<String, String> params = new HashMap<String, String>();

				return params;
			}
		};
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
		AppController.getInstance().addToRequestQueue(mStringRequest);
	}


	/**
	 * Send watch count details to server
	 */
	public void sendWatchCountToServer() {
		try {

			if (!NetworkUtils.getInstance().checkInternetConnection(AppController.getInstance())) {
				return;
			}

			// Nothing is sent unless watch data is waiting under LocalStockUpload; the key is
			// removed only after the server confirms with status 200.
			if (PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) {
				String localStocks = PreferenceData.getInstance().getStringData("LocalStockUpload");

				// The stored JSON text is turned back into a WatchCountStore with Gson, so its
				// field names must match the stored keys.
				WatchCountStore watchCountStore = new Gson().fromJson(localStocks,
						WatchCountStore.class);

				JSONArray jsonArray = new JSONArray();
				Iterator it = watchCountStore.dataObjects.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pair = (Map.Entry) it.next();
					WatchCountObject videoWatchObject = watchCountStore.dataObjects.get(pair.getKey());
					// Entries with no watched duration are left out, so a store where every
					// duration is 0 sends nothing and stays stored.
					if (videoWatchObject != null && videoWatchObject.getSongWatchedDuration() > 0) {
						JSONObject jobj = new JSONObject();
						jobj.put("videoId", videoWatchObject.getVideoId());
						jobj.put("videoWatchCount", videoWatchObject.getViewCount());
						jobj.put("OptimizedVideoWatchCount", videoWatchObject.getOptimizedVideoWatchCount());
						jobj.put("videoWatchedDuration", videoWatchObject.getSongWatchedDuration());
						jsonArray.put(jobj);
					}
				}

				if (jsonArray.length() > 0) {
					StringMostWatchedPostRequest("http://videos.example/kidsong/liteytapirequest.php?",
							jsonArray);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Set callback instance to null
	 */
	public void setClearInstance() {
		if (mVolleyCallback != null) {
			mVolleyCallback = null;
		}
	}
}
