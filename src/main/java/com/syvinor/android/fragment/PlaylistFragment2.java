/*
 * Shows a grid of playlists in which a set of built-in lists (recommended, trending, popular,
 * classics, favorites, each only when it has videos) sits above the user's stored playlists from a
 * shared view model. setPanel wires the RecyclerView, adapter and LiveData observer, and each
 * emission rebuilds myList as built-ins followed by stored entries before handing it to the
 * adapter. NonEditListCount records how many built-in entries head myList, so refreshAdapter can
 * drop exactly those and prepend a fresh set without touching stored ones. A menu click opens the
 * holder's popup, as a drop-down on tablets or anchored at the bottom otherwise.
 */
package com.syvinor.android.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.PlaylistAdapter;
import app.config.LanguageUtils;
import app.listener.VideoItemListener;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.RoomDb.MyListModel;
import com.syvinor.android.RoomDb.PlaylistViewModel;
import com.syvinor.android.application.AppController;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.DisplayHelper;
import com.syvinor.android.model.MyListEntry;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.RecommendedVideo;
import com.syvinor.android.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PlaylistFragment2 extends Fragment implements VideoItemListener<View> {
    private PlaylistAdapter adapter;
    private ArrayList<MyListEntry> myList = new ArrayList<>();

    /**
     * Number of built-in entries at the front of myList; each getDefaultPlayList call recounts it,
     * and refreshAdapter relies on it to know how many leading entries to replace.
     */
    private int NonEditListCount = 0;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPanel(view);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests sensor landscape each time the fragment resumes; requireNonNull throws if the
        // fragment has no activity at that moment.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Builds the built-in entries in a fixed order, adding one only when its source yields videos;
     * a single scratch list is filled from each source in turn and cleared before the next.
     */
    private ArrayList<MyListEntry> getDefaultPlayList() {

        // The count restarts because the whole built-in set is rebuilt here.
        if(NonEditListCount > 0)
            NonEditListCount = 0;

        final ArrayList<MyListEntry> myListArray = new ArrayList<>();

        ArrayList videoCacheList = new ArrayList<>();

        //Recommended
        videoCacheList.addAll(RecommendedVideo.INSTANCE.getLocalAvgList());
        if (videoCacheList.size() > 0) {
            MyListModel playlist = new MyListModel(setDefaultPlaylistTitle("Recommended".toUpperCase()), videoCacheList, false, Calendar.getInstance().getTime());
            MyListEntry myListEntry = new MyListEntry(playlist, true);
            myListArray.add(myListEntry);
            NonEditListCount++;
            videoCacheList.clear();
        }

        //Trending
        videoCacheList.addAll(Objects.requireNonNull(LanguageVideoUtils.INSTANCE.getTrendingVideos(LanguageUtils.getLanguage())));
        if (videoCacheList.size() > 0) {
            MyListModel playlist = new MyListModel(setDefaultPlaylistTitle("Trending".toUpperCase()), videoCacheList, false, Calendar.getInstance().getTime());
            MyListEntry myListEntry = new MyListEntry(playlist, true);
            myListArray.add(myListEntry);
            NonEditListCount++;
            videoCacheList.clear();
        }

        //Popular
        videoCacheList.addAll(Objects.requireNonNull(LanguageVideoUtils.INSTANCE.getPopularListForPlayList(LanguageUtils.getLanguage())));
        if (videoCacheList.size() > 0) {
            MyListModel playlist = new MyListModel(setDefaultPlaylistTitle("Popular".toUpperCase()), videoCacheList, false, Calendar.getInstance().getTime());
            MyListEntry myListEntry = new MyListEntry(playlist, true);
            myListArray.add(myListEntry);
            NonEditListCount++;
            videoCacheList.clear();
        }

        //Classics
        try{
            videoCacheList.addAll(Objects.requireNonNull(LanguageVideoUtils.INSTANCE.getClassicVideos(LanguageUtils.getLanguage())));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if (videoCacheList.size() > 0) {
            MyListModel playlist = new MyListModel(setDefaultPlaylistTitle("Classics".toUpperCase()), videoCacheList, false, Calendar.getInstance().getTime());
            MyListEntry myListEntry = new MyListEntry(playlist, true);
            myListArray.add(myListEntry);
            NonEditListCount++;
            videoCacheList.clear();
        }

        //Favorites
        MyListEntry myListEntry = getFavoritePlayList();

        // Favorites count as a built-in entry too, so refreshAdapter replaces them along with the
        // others.
        if (myListEntry != null) {
            NonEditListCount++;
            myListArray.add(myListEntry);
        }

        return myListArray;
    }


    /**
     * Copies the favorites, strips locked videos, and returns null when nothing is left; for
     * example three favorites that are all locked give null.
     */
    private MyListEntry getFavoritePlayList()
    {
        final ArrayList videoCacheList = new ArrayList<>(VideoCache.getInstance().getFavVideoList());

        if (videoCacheList.size() > 0) {
            LockedVideoFilter.INSTANCE.removeLockedVideos(videoCacheList);
            if (videoCacheList.size() > 0) {
                MyListModel playlist = new MyListModel(setDefaultPlaylistTitle("Favorites".toUpperCase()), videoCacheList, false, Calendar.getInstance().getTime());
                MyListEntry myListEntry = new MyListEntry(playlist, true);
                videoCacheList.clear();
                return myListEntry;
            }
        }
        return null;
    }

    public static PlaylistFragment2 newInstance() {
        return new PlaylistFragment2();
    }

    /**
     * Looks up a string resource named from the input, e.g. "TRENDING" gives
     * "playlist_trending_title"; if getIdentifier returns 0 the upper-cased input is used instead.
     */
    private String setDefaultPlaylistTitle(String s) {
        int resId = 0;
        String resName = "playlist_" + s.toLowerCase() + "_title";
        resId = Objects.requireNonNull(getActivity()).getResources().getIdentifier(resName, "string", AppController.getInstance().getPackageName());
        if (resId != 0) return getActivity().getString(resId).toUpperCase();
        return s.toUpperCase();
    }

    private void setPanel(View parent) {
        try {
            RecyclerView list = (RecyclerView) parent.findViewById(R.id.recyclerView);
            // Bottom margin is 3% of screen height, e.g. a height of 1080 gives (int) 32.4 = 32.
            ViewLayoutParams.INSTANCE.setRelativeParams(list, 0, 0, 0, (int) (DeviceDisplayInfo.Height * 0.03F));
            // Two grid columns on screens under 4 inches, three otherwise.
            int movies = DeviceDisplayInfo.DeviceInch < 4 ? 2 : 3;
            final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), movies);
            list.setLayoutManager(mLayoutManager);
            // The adapter is created once and reused if the view is recreated.
            if (adapter == null) {
                adapter = new PlaylistAdapter(getActivity(), this);
            }

            list.setAdapter(adapter);

            // Scoped to the activity, so the playlist data outlives this fragment's view.
            final PlaylistViewModel itemAndPersonViewModel = ViewModelProviders.of(getActivity()).get(PlaylistViewModel.class);

            // Drops observers registered with the activity as owner; the new observer is tied to
            // the view lifecycle and so stops when the view is destroyed.
            if (itemAndPersonViewModel.getItemAndPersonList().hasObservers()) {
                itemAndPersonViewModel.getItemAndPersonList().removeObservers(getActivity());
            }
            // Each emission rebuilds myList from scratch: built-ins first, then stored playlists.
            itemAndPersonViewModel.getItemAndPersonList().observe(getViewLifecycleOwner(), (items) -> {
                if (items == null || adapter == null) {
                    return;
                }
                final ArrayList<MyListModel> itemList = (ArrayList<MyListModel>) items;

                if (myList.size() > 0) {
                    myList.clear();
                }

                //Add default playlist on top
                myList.addAll(getDefaultPlayList());

                // Stored playlists are wrapped with false, unlike the built-ins, which use true.
                for (MyListModel itemAndPerson : itemList) {
                    final MyListEntry mle = new MyListEntry(itemAndPerson, false);
                    myList.add(mle);
                }

                adapter.filterMyPlayList(myList);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBind(TextView textView, String text) {
        textView.setText(text);
    }

    @Override
    public void onConfigurationChanged( Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Restores sensor landscape after each configuration change.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    @Override
    public void OnItemShowClickedListener(@NotNull PlaylistAdapter.PlaylistViewHolder holder, @NotNull String title) {
    }

    @Override
    public void OnItemFavoriteClicked(@NotNull PlaylistAdapter.PlaylistViewHolder holder, @NotNull String title) {

    }

    @Override
    public void callFragment(@NotNull Fragment fragment, @NotNull MyListModel data) {

    }

    @Override
    public void OnItemMenuClicked(@NotNull PlaylistAdapter.PlaylistViewHolder holder, @NotNull String title) {
        Log2.debug("PlaylistFragment","OnItemMenuClicked "+title);
        PopupWindow popUp = holder.popupWindow;
        // The show and edit rows are visible or gone according to the holder's flags.
        ViewUtils.showHideView(holder.mDownloadTxt, holder.isShowPlaylist);
        ViewUtils.showHideView(holder.mFavTxt, holder.isEditPlaylist);
        setBind(holder.mDownloadTxt, getString(R.string.playlist_show_title));
        setBind(holder.mFavTxt, getString(R.string.playlist_edit_title));

        // On tablets the popup drops down from the image, shifted up by a fraction of the panel
        // height: 0.46 with the edit row shown, 0.245 without, halved when the show row is hidden;
        // e.g. a panel height of 400 with both rows shown gives -184.
        if(DisplayHelper.INSTANCE.isTablet()) {
            if (holder.mFavTxt.getVisibility() == View.GONE) {
                popUp.showAsDropDown(holder.imageView, 0, (int) ((-holder.mVideoPanelHeight) * 0.245 * (!holder.isShowPlaylist ? 0.5 : 1.0)), Gravity.END);
            } else {
                popUp.showAsDropDown(holder.imageView, 0,  (int)((-holder.mVideoPanelHeight) * 0.46 * (!holder.isShowPlaylist ? 0.5 : 1.0)), Gravity.END);
            }
            DisplayHelper.INSTANCE.setDimBackground(popUp,0.5f);
        }else {
            setBind(holder.mCancelTxt, getString(R.string.my_cancel));
            setBind(holder.mMenuTitleTxt, title);
            popUp.setAnimationStyle(R.style.Animation);
            // Phone popup height is the panel height times 1.6 when the edit row is gone, else
            // 1.92; e.g. 400 gives 640 or 768.
            if (holder.mFavTxt.getVisibility() == View.GONE) {
                popUp.setHeight((int) (holder.mVideoPanelHeight + (holder.mVideoPanelHeight * 0.6f)));
            } else {
                popUp.setHeight((int) (holder.mVideoPanelHeight + (holder.mVideoPanelHeight * 0.92f)));
            }
            popUp.showAtLocation(holder.itemView, Gravity.BOTTOM, 0, 0);
            DisplayHelper.INSTANCE.setDimBackground(popUp,0.75f);
        }
    }

    /**
     * Replaces only the leading built-in entries with a rebuilt set, leaving stored playlists in
     * place, then pushes the list to the adapter.
     */
    public void refreshAdapter() {
        Log2.debug("PlaylistFragment ","refreshAdapter ");
        if(adapter != null){
            if(NonEditListCount>=1) {
                //remove previous default playlist from my list
                for (int i = NonEditListCount -1; myList.size() > i && i >= 0; i--) {
                    myList.remove(i);
                }
            }

            //change and add default playlist to my list
            ArrayList<MyListEntry> mList = getDefaultPlayList();
            if(mList.size() > 0){
                // Inserting at index 0 in reverse keeps the original order: inserting C, then B,
                // then A yields A, B, C.
                for (int i = (mList.size() - 1); i >= 0; i--) {
                    myList.add(0, mList.get(i));
                }
            }
            //Refresh the array data
            adapter.filterMyPlayList(myList);
        }
    }
}
