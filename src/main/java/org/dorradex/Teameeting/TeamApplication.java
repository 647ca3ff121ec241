/*
 * Sets up the app's process-wide services once, when the process starts, and keeps the instance so
 * static code can reach it. onCreate stores the instance first, then initialises the preference
 * store, NoHttp, the whiteboard settings read from string resources and Bugly, and finally wraps a
 * JoinHistoryDao in the Component that screens use for the join history. The local user id lives
 * in a static field and is drawn lazily.
 */
package org.dorradex.Teameeting;

import android.app.Application;

import com.tencent.bugly.Bugly;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.List;
import java.util.Random;

import org.dorradex.Teameeting.bean.JoinMeetHistoryBean;
import org.dorradex.Teameeting.tools.JoinHistoryDao;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.whiteboard.http.WhiteboardConfig;

public class TeamApplication extends Application {
    private static TeamApplication instance;
    private static String localUserId;
    private Component component;

    public static TeamApplication getInstance() {
        return instance;
    }

    /**
     * A new random numeric id for a guest, who has no user id; it becomes the local user id.
     */
    public static String getRandomNumber() {
        // nextInt(90000000) gives 0 to 89999999, so the id runs from 10000000 to 99999999 and
        // always has eight digits; each call replaces the stored id.
        localUserId = String.valueOf(10000000 + new Random().nextInt(90000000));
        return localUserId;
    }

    public static String getLocalUserId() {
        // The first call draws an id and later calls return the same one, unless getRandomNumber
        // runs again.
        return localUserId == null ? getRandomNumber() : localUserId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceStore.init(this);
        NoHttp.initialize(this);
        WhiteboardConfig.getInstance().initDorraDexInfo(getString(R.string.board_developer_id), getString(R.string.board_app_id),
                getString(R.string.board_app_key), getString(R.string.board_app_token));
        Bugly.init(this, getString(R.string.bugly_app_id), false);
        component = new Component(new JoinHistoryDao(this));
    }

    public Component getComponent() {
        return component;
    }

    /**
     * The join history, kept in the database through JoinHistoryDao.
     */
    public static class Component {
        private final JoinHistoryDao joinHistoryDao;

        /**
         * Package-private, so only code in this package builds one; onCreate makes the single
         * instance.
         */
        Component(JoinHistoryDao joinHistoryDao) {
            this.joinHistoryDao = joinHistoryDao;
        }

        public void saveJoinMeetHistory(JoinMeetHistoryBean bean) {
            joinHistoryDao.saveHistory(bean);
        }

        public List<JoinMeetHistoryBean> getJoinHistoryList() {
            return joinHistoryDao.getHistory();
        }

        public void clearJoinHistory() {
            joinHistoryDao.clearHistory();
        }
    }
}
