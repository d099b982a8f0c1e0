/*
 * Declares the read and write operations on the MyListModel table; MyListDaoImpl implements them,
 * and StringListConverter handles the list column.
 */
package com.syvinor.android.RoomDb;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;
import androidx.room.Update;

import java.util.List;

@Dao
@TypeConverters(StringListConverter.class)
public interface MyListDao {

    /**
     * With REPLACE, an insert whose id matches an existing row overwrites that row; the returned
     * long is the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addBorrow(MyListModel borrow);

    @Update
    void updateBorrow(MyListModel borrow);

    @Delete
    void deleteBorrow(MyListModel borrow);

    @Query("select * from MyListModel where id = :id")
    public MyListModel getItembyId(String id);

    @Query("select * from MyListModel Order By date desc")
    public LiveData<List<MyListModel>> getAllBorrowedItems();
}
