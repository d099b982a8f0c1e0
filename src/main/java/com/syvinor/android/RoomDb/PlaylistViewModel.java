package com.syvinor.android.RoomDb;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.syvinor.android.utility.BoundedThreadPool;

import java.util.List;

/**
 * The user's playlists from the Room database, newest first, as LiveData. Writes run one at a time,
 * in call order, on a worker thread; the LiveData then delivers the new rows.
 */
public class PlaylistViewModel extends AndroidViewModel {

    private final MyListDao mMyListDao;
    private final LiveData<List<MyListModel>> mItemAndPersonList;
    private final BoundedThreadPool mWriteThread = new BoundedThreadPool(1);

    public PlaylistViewModel(@NonNull Application application) {
        super(application);
        mMyListDao = MyPlaylistDatabase.getDatabase(application).myPlayListModel();
        mItemAndPersonList = mMyListDao.getAllBorrowedItems();
    }

    public LiveData<List<MyListModel>> getItemAndPersonList() {
        return mItemAndPersonList;
    }

    public void addBorrow(final MyListModel myListModel) {
        mWriteThread.execute(() -> mMyListDao.addBorrow(myListModel));
    }

    /**
     * Same insert as addBorrow.
     */
    public void addToPlaylistNew(final MyListModel myListModel) {
        addBorrow(myListModel);
    }

    public void update(final MyListModel myListModel) {
        mWriteThread.execute(() -> mMyListDao.updateBorrow(myListModel));
    }

    public void deleteItem(final MyListModel myListModel) {
        mWriteThread.execute(() -> mMyListDao.deleteBorrow(myListModel));
    }

    /**
     * Writes already queued still finish.
     */
    @Override
    protected void onCleared() {
        mWriteThread.shutdown();
    }
}
