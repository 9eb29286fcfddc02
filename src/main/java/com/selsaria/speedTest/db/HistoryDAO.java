/*
 * Stores, lists and deletes speed test results in the history table of the database opened by
 * DBHelper. A lazily created single instance owns one DBHelper. Each write method opens the
 * writable database, runs one statement, prints any failure and closes the database. Reads pass a
 * SELECT to the inherited getFetcherList along with a fetcher that maps each row to a SpeedInfo,
 * so the fetcher's column indices must match the column order of that SELECT.
 */
package com.selsaria.speedTest.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.selsaria.speedTest.MyApplication;
import com.selsaria.speedTest.bean.SpeedInfo;

import java.util.List;

public class HistoryDAO extends BaseDAO{

    /**
     * Indices 0 to 10 follow the SELECT in getHistoryList, not the table declaration: for example,
     * index 7 is company and 9 is ip, though the table declares ip before company.
     */
    private DBFetcher<SpeedInfo> HISTORY_INFO_FETCHER=(cursor -> {
        SpeedInfo info=new SpeedInfo();
        info.setType(cursor.getInt(0));
        info.setDownloadAverSpeed(cursor.getDouble(1));
        info.setDownloadMaxSpeed(cursor.getDouble(2));
        info.setUploadAverSpeed(cursor.getDouble(3));
        info.setUploadMaxSpeed(cursor.getDouble(4));
        info.setPingAverSpeed(cursor.getLong(5));
        info.setName(cursor.getString(6));
        info.setCompany(cursor.getString(7));
        info.setModel(cursor.getString(8));
        info.setIp(cursor.getString(9));
        info.setTime(cursor.getLong(10));
        return info;
    });

    private static HistoryDAO mInstance;

    /**
     * The first call creates the instance and its DBHelper from the application context; later
     * calls reuse both.
     */
    public static HistoryDAO getInstance(){
        if(mInstance==null){
            mInstance=new HistoryDAO();
            mInstance.mDBHelper=new DBHelper(MyApplication.getInstance());
        }

        return mInstance;
    }

    /**
     * 插入历史记录
     * @param info
     */
    public void addHistory(SpeedInfo info){
        SQLiteDatabase db=mDBHelper.getWritableDatabase();
        try {
            // 文本字段通过参数绑定写入
            db.execSQL("insert into history" +
                            "(type,downloadAverSpeed,downloadMaxSpeed,uploadAverSpeed,uploadMaxSpeed,pingAverSpeed,name,company,model,ip,time)" +
                            "values(" +
                            info.getType() + "," +
                            info.getDownloadAverSpeed() + "," +
                            info.getDownloadMaxSpeed() + "," +
                            info.getUploadAverSpeed() + "," +
                            info.getUploadMaxSpeed() + "," +
                            info.getPingAverSpeed() + "," +
                            " ?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "'" + info.getTime() + "'" +
                            ")",
                    new Object[]{
                            info.getName(),
                            info.getCompany(),
                            info.getModel(),
                            info.getIp()
                    }
            );
        }catch (Exception e){
            // Failures are only printed, so the caller gets no signal that the row was not stored.
            e.printStackTrace();
        }finally {
            db.close();
        }

    }

    /**
     * 按照时间从最新到最旧排序
     */
    public List<SpeedInfo> getHistoryList() {
        return getFetcherList("SELECT " +
                        "type,downloadAverSpeed,downloadMaxSpeed,uploadAverSpeed,uploadMaxSpeed,pingAverSpeed,name,company,model,ip,time " +
                        "FROM history order by time desc",
                HISTORY_INFO_FETCHER);
    }

    /**
     * 根据时间删除记录
     * @param info
     */
    public void delete(SpeedInfo info) {
        SQLiteDatabase db=mDBHelper.getWritableDatabase();
        try {
            // Removes every row with this time value, so two results saved with an equal time
            // would both be deleted.
            db.execSQL("delete from history where  time = " + info.getTime());
        }catch (SQLException e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

    public void clean(){
        SQLiteDatabase db=mDBHelper.getWritableDatabase();

        try {
            // Deletes all rows but keeps the table itself.
            db.execSQL("delete from history");
        }catch (SQLException e){
            e.printStackTrace();
        }finally {
            db.close();
        }
    }

}
