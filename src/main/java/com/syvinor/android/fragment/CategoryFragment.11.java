package com.syvinor.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.lorvotro.display.ParentalControlDialog;
import app.listener.DialogButtonListener;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.listener.MusicPlayerFragment;
import app.listener.VerificationListener;
import app.config.LanguageUtils;
import app.baseurl.AppConfig;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SearchDatabaseHelper;
import com.syvinor.android.utility.SearchHolder;
import com.syvinor.android.utility.SearchItem;
import com.syvinor.android.utility.ViewUtils;
import com.google.gson.Gson;
import java.util.ArrayList;

public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener,
        DownloadStatusListener, DialogButtonListener, View.OnClickListener, View.OnTouchListener,
        VolleyRequestManager.ResponseCallback, VerificationListener, BaseUrlUpdater.Callback,
        SearchResultAdapter.OnSearchTextClickListener,
        RippleBackground.MicClickListener, CustomEditText.EditTextListener,
        DownloadSizesDialogFragment.DownloadSizeListener,
        MusicPlayerFragment, ParentalControlDialog.ParentalControlListener,
        CustomDropDownTextView.DropDownCallback {
    private final Handler handler;
    public boolean mVoiceMode;
    public CategoryAdapter mAdapter;
    public boolean isSwipe;
    public TextView mVideoNotFoundText;
    private boolean mKeyBoardMode;
    private CustomPanelView autoCompleteView;
    private RecyclerView searchTxtRecyclerView;
    private SearchResultAdapter searchTxtAdapter;
    private CategoryActivity categoryActivity;
    private boolean searchListItemClicked, mSearchOnOff, isDownloadingDisturbed;
    private int mCatSearchHeight, searchBackBtnClicked;
    private RippleBackground rippleBackground;
    private boolean partialResult;
    private CustomEditText mSearchEditText;
    private SearchDatabaseHelper searchDbHelper;
    private CustomTextView mMostWatchedTxt;

    public void triggerRateDialogBox() {
        // The internet dialog appears only when offline after an interrupted download. The flag is
        // cleared either way.
        if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity) && isDownloadingDisturbed) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 100 ms later, so the fragment may have been detached by then. Skip
                    // the dialog if it is.
                    if (categoryActivity != null && isAdded()) {
                        ComponentProvider.getInstance().getSubscriptionValidation()
                                .setActiveInternetView(categoryActivity, getString(R.string.al_act_internet_req_title), "",
                                getString(R.string.al_internet_req_try_again_msg), getString(R.string.al_ok_btn),
                                "", null, 1029);
                    }
                }
            }, 100);
        }
        isDownloadingDisturbed = false;
        //check the number of times view and show rating
        Log2.debug("CategoryFragment", "dismiss from stream play button " + PreferenceData.getInstance().getData("NO_OF_TIMES_VIEWED"));
        int numberOfTimesViewedInSession = PreferenceData.getInstance().getData("NO_OF_TIMES_VIEWED");
        // Any count divisible by 5 passes, including 0, so counts 0, 5 and 10 all show the rating
        // dialog. The delayed task then resets the count to 1, not 0, so the same count does not
        // trigger the dialog twice.
        if (numberOfTimesViewedInSession % 5 == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The count is reset when the dialog is actually shown, 500 ms later, not at
                    // the check.
                    PreferenceData.getInstance().setData("NO_OF_TIMES_VIEWED", 1);
                    showRateThisDialog();
                }
            }, 500);
        }
    }

    @Override
    public void userSearchResultZero() {
        ViewUtils.showHideView(autoCompleteView, false);
    }

    @Override
    public void userSearchResult(ArrayList<String> searchList, boolean isSearchClick) {
        if (!isSwipe && mKeyBoardMode) {
            // The list reopens only if it is hidden, no item was just picked, voice mode is off
            // and the back counter is zero.
            if (autoCompleteView.getVisibility() == View.GONE && !searchListItemClicked && !mVoiceMode
                    && searchBackBtnClicked == 0) {
                ViewUtils.showHideView(autoCompleteView, true);
            }

            // The flag is consumed here, so a pick suppresses reopening for only one result
            // update.
            if (searchListItemClicked) {// check if list item clicked
                searchListItemClicked = false;
            }
        }
        // This is the current trimmed length, so text made only of spaces counts as empty.
        int previousLength = mSearchEditText.getText().toString().trim().length();
        // While the not-found text shows, suggestions stay hidden for any non-empty query.
        if (ViewUtils.WidgetVisible(mVideoNotFoundText) && previousLength > 0) {
            ViewUtils.showHideView(autoCompleteView, false);
        }
        if (previousLength == 0) {// no search text entered
            if (!mSearchOnOff) {
                setSearchIcon(true);
            }
            if (AppConfig.getInstance().getMostSearchList()
                    .size() > 0) {// Show most searched keywords
                mMostWatchedTxt.setVisibility(View.VISIBLE);
                searchTxtAdapter.addItem(AppConfig.getInstance().getMostSearchList(), false);
                // For example, a height of 1000 gives 130, so the list gets 1000 - 260 = 740.
                int listAdjustHeight = (int) (mCatSearchHeight * 0.13f);
                ViewLayoutParams.INSTANCE.setRelativeParams(searchTxtRecyclerView, 0, (int) (mCatSearchHeight - listAdjustHeight * 2.0f));
                Log2.debug("CategoryFragment", "userSearchResult Mostsearched show " + mCatSearchHeight + ", searchTxtRecyclerView " + searchTxtRecyclerView.getHeight() + ", " + mMostWatchedTxt.getHeight());
            } else {
                ViewUtils.showHideView(autoCompleteView, false);
            }
        } else {// search text entered, show the matching results
            searchTxtAdapter.addItem(searchList, true);
            // Typed text gets 95% of the height, so 1000 gives 950.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(searchTxtRecyclerView, 0,
                    (int) (mCatSearchHeight * 0.95f));
            mMostWatchedTxt.setVisibility(View.GONE);
            Log2.debug("CategoryFragment", "userSearchResult Mostsearched hide " + autoCompleteView.getHeight() + ", " + searchTxtRecyclerView.getHeight());
        }
    }

    @Override
    public void userSearchTextClicked(String itemName) {
        mSearchEditText.setText(itemName);
        // Moves the cursor to the start of the picked text.
        mSearchEditText.setSelection(0);
        if (mSearchOnOff) {
            setSearchIcon(false);
        }
        hideKeyBoard();
        autoCompleteView.setVisibility(View.GONE);
        // Set after the list is hidden, so the next userSearchResult call does not reopen it.
        searchListItemClicked = true;
    }

    @Override
    public void onBeforeTextChanged(View v, CharSequence s, int start, int before, int count) {
    }

    private boolean checkAdIAgreeEnabled() {
        return true;
    }

    private void insertSearchText(String title) {
        // Stores a new search text in the preferences and the database, and sends the table to the server at most once a day.
        if (isSearchCat() && mSearchEditText != null) {
            // An empty title falls back to the trimmed text in the search box. If both are empty,
            // nothing is stored.
            if (CommonUtils.isNullOrEmpty(title)) {
                title = mSearchEditText.getText().toString().trim();
            }
            if (!CommonUtils.isNullOrEmpty(title)) {
                Gson gson = new Gson();
                String language = LanguageUtils.getLanguage();
                // The key joins the title and language, so the same text searched in two languages
                // makes two entries.
                String key = title + "_ukihc_" + language;
                boolean isSearchKey = false;
                SearchHolder searchHolder;
                if (!PreferenceData.getInstance().IsKeyContains("searchTable")) {
                    searchHolder = new SearchHolder();
                    isSearchKey = true;
                } else {
                    searchHolder = gson.fromJson(PreferenceData.getInstance().getStringData("searchTable"), SearchHolder.class);
                    // If the key is already in the preference table, nothing else runs. There is
                    // no count increase, no database write and no server call.
                    if (!searchHolder.searchObjects.containsKey(key)) {
                        isSearchKey = true;
                    }
                }
                if (isSearchKey) {
                    int searchresultSize = 0;
                    // The result count is the number of playlist ids, or 0 when the adapter or its
                    // list is missing or empty.
                    if (mAdapter != null && mAdapter.getMyPlaylistId() != null && mAdapter.getMyPlaylistId().size() > 0) {
                        searchresultSize = mAdapter.getMyPlaylistId().size();
                    }

                    SearchItem searchItem = new SearchItem();
                    searchItem.setSearchString(title);
                    searchItem.setSearchLanguage(language);
                    searchItem.setSearchResult(searchresultSize);
                    // A new entry starts with a search count of 1.
                    searchItem.setSearchCount(1);
                    searchHolder.searchObjects.put(key, searchItem);
                    //add to preference
                    String searchTable = gson.toJson(searchHolder);
                    PreferenceData.getInstance().setStringData("searchTable", searchTable);
                    //add to database
                    if (searchDbHelper == null) {
                        // The helper is created on first use and kept for later searches.
                        searchDbHelper = new SearchDatabaseHelper(categoryActivity);
                    }
                    // This branch is reached only when the preference table lacks the key but the
                    // database still has it.
                    if (searchDbHelper.getKeyExist(key)) {//key exist in db so perform update operation
                        SearchItem searchItemRow = searchDbHelper.getSearchRow(key);
                        // Keeps the larger of the stored and current result counts.
                        if (searchItemRow.getSearchResult() < searchresultSize) {
                            searchItemRow.setSearchResult(searchresultSize);
                        }
                        int searchCount = searchItemRow.getSearchCount();
                        searchCount = searchCount + 1;
                        searchItemRow.setSearchCount(searchCount);
                        searchDbHelper.updateSearch(key, searchItemRow.getSearchResult(), searchItemRow.getSearchCount());
                    } else {
                        searchDbHelper.insertSearch(key, searchItem.getSearchResult(), language);
                    }

                    //pass request to server
                    if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
                        return;
                    }
                    boolean canCallServerApi = true;
                    if (PreferenceData.getInstance().IsKeyContains("***searchvideotimestamkey*&&&*")) {
                        long timeChanged = System.currentTimeMillis() - PreferenceData.getInstance().getTimeStamp("***searchvideotimestamkey*&&&*");
                        // Whole days since the last server call, rounded down. For example, 23
                        // hours gives 0 and no call, while 25 hours gives 1. A negative gap from a
                        // clock set back also gives 0 or less, so no call is made.
                        long days = timeChanged / 86400000L;
                        if (days <= 0) {
                            canCallServerApi = false;
                        } else {
                            // The timestamp moves only when a call is allowed, so the one-day
                            // window counts from the last call, not from the last search.
                            PreferenceData.getInstance().setTimeStamp("***searchvideotimestamkey*&&&*", System.currentTimeMillis());
                        }
                    } else {
                        // On the very first search there is no timestamp yet, so it is recorded
                        // and the call is made.
                        PreferenceData.getInstance().setTimeStamp("***searchvideotimestamkey*&&&*", System.currentTimeMillis());
                    }
                    if (canCallServerApi) {
                        searchAPI(searchHolder);
                    }
                }
            }
        }
    }

    @Override
    public int OnTimeOutResponse() {
        return 0;
    }

    @Override
    public void onStateChange(int state, boolean isKeyboardOpen) {
    }

    @Override
    public void onKeyboardShow(int keyboardHeight, int AvailHeightRemaining) {
    }

    private ArrayList<String> filterArray(ArrayList<String> Lstcontent) {
        return Lstcontent;
    }

    class VoiceRecognitionListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // An error always restores the mic text, stops the ripple and re-enables search,
            // whatever mode was active.
            if (partialResult) {
                partialResult = false;
            }
            rippleBackground.setText(true);
            rippleBackground.stopRippleAnimation();
            enableSearch(true);
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> matches = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Results are ignored during a swipe or when the first match is empty.
            if (!isSwipe && matches != null && matches.size() > 0 && matches.get(0).length() > 0) {
                partialResult = false;
                // The corrections below match lowercase text, so the match is lowercased first.
                setStringFromVoice(matches.get(0).toLowerCase());
                // isSwipe is checked again because a swipe can start during the one-second delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keyboardMode(true);
                        if (!isSwipe) {
                            setSearchIcon(false);
                        }
                    }
                }, 1000);
            }
        }

        @Override
        public void onPartialResults(Bundle results) {
            ArrayList<String> matches = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (!isSwipe && matches != null && matches.size() > 0 && matches.get(0).length() > 0) {
                // Marks the shown text as interim. A final result or an error clears the mark.
                partialResult = true;
                setStringFromVoice(matches.get(0).toLowerCase());
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            Log2.debug("CategoryFragment", "onEvent " + eventType);
        }

        // Corrects common misrecognitions before putting the text into the search box
        private void setStringFromVoice(String voiceString) {
            // Matching is by substring, not whole word, so longer words containing these spellings
            // change as well.
            if (voiceString.contains("johnny")) {
                voiceString = voiceString.replace("johnny", "johny");
            }
            if (voiceString.contains("jaani")) {
                voiceString = voiceString.replace("jaani", "johny");
            }
            if (voiceString.contains("form")) {
                voiceString = voiceString.replace("form", "farm");
            }
            if (voiceString.contains("spyder")) {
                voiceString = voiceString.replace("spyder", "spider");
            }
            if (voiceString.contains("mcdonald")) {
                voiceString = voiceString.replace("mcdonald", "macdonald");
            }
            Log2.debug("taylor", ">> " + voiceString);
            mSearchEditText.setText(voiceString);
        }
    }

    public interface CategoryFragmentListener {
        void onCategoryFragmentViewCreated();

        void onAddToPlaylistCallback(String id, String collectionId);
    }
}
