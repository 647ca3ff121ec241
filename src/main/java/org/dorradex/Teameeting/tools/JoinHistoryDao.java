/*
 * Stores and reads the meeting-join history in the join_history table that TeameetingDbHelper
 * creates. The constructor opens one writable database, which saveHistory, getHistory and
 * clearHistory share until close() releases it. After close the field is null, so no other method
 * may be called.
 */
package org.dorradex.Teameeting.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.dorradex.Teameeting.bean.JoinMeetHistoryBean;

public class JoinHistoryDao {
    private SQLiteDatabase database;
    private Context context;
    private TeameetingDbHelper dbHelper;

    /**
     * 初始化
     */

    public JoinHistoryDao(Context context) {
        this.context = context;
        dbHelper = new TeameetingDbHelper(this.context);
        database = dbHelper.getWritableDatabase();
    }

    //清空入会记录
    public int clearHistory() {
        // A null selection deletes every row; the returned count is the number of rows removed.
        return database.delete("join_history", null, null);
    }

    public void saveHistory(JoinMeetHistoryBean joinMeetHistoryBean) {
        ContentValues values = new ContentValues();
        values.put("meetId", joinMeetHistoryBean.getMeetId());
        values.put("nickName", joinMeetHistoryBean.getNickName());
        values.put("password", joinMeetHistoryBean.getPassword());
        values.put("time", joinMeetHistoryBean.getTime());
        // Because meetId is the primary key, replace overwrites the earlier row for the same
        // meeting instead of adding one, so each meeting appears once with its latest time.
        database.replace("join_history", null, values);
    }

    public List<JoinMeetHistoryBean> getHistory() {
        List<JoinMeetHistoryBean> joinMeetHistoryBeans = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from join_history order by time desc", null);
        // Columns are read by position, which relies on the table order meetId, nickName,
        // password, time; rows arrive newest first.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            JoinMeetHistoryBean joinMeetHistoryBean = new JoinMeetHistoryBean();
            joinMeetHistoryBean.setMeetId(cursor.getString(0));
            joinMeetHistoryBean.setNickName(cursor.getString(1));
            joinMeetHistoryBean.setPassword(cursor.getString(2));
            joinMeetHistoryBeans.add(joinMeetHistoryBean);
        }
        cursor.close();
        return joinMeetHistoryBeans;
    }

    //关闭数据库
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
