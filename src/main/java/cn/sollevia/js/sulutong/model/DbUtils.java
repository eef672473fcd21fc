/*
 * Process-wide holder of one greenDAO connection. init must run first, because getDaoMaster opens
 * the database with the stored context and name. getDaoSession builds on getDaoMaster, and both
 * cache their result until closeConnection or a later init clears it, so the next call reopens.
 */
package cn.sollevia.js.sulutong.model;

import android.content.Context;

/**
 * Shared holder of the greenDAO database: init names the database, the master and session are
 * opened on first use.
 */
public class DbUtils {

    private static DbUtils instance;

    private Context mContext;
    private String dbName;
    private DaoMaster.OpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    public static synchronized DbUtils getInstance() {
        if (instance == null) {
            instance = new DbUtils();
        }
        return instance;
    }

    /**
     * 初始化；已打开的连接先关闭，下次使用时按新的context和库名重新打开
     */
    public void init(Context context, String dbName) {
        closeConnection();
        // Keeps the application context so the singleton does not hold an Activity alive.
        this.mContext = context.getApplicationContext();
        this.dbName = dbName;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // Requires init to have run, since mContext and dbName are set nowhere else.
            helper = new DaoMaster.OpenHelper(mContext, dbName);
            daoMaster = new DaoMaster(helper.getWritableDb());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        // Closing the helper closes the database the master was built on, so the master is dropped
        // as well and rebuilt on next use.
        if (helper != null) {
            helper.close();
            helper = null;
        }
        if (daoSession != null) {
            // Clears the session's identity scope so that no entities cached from the closed
            // database are handed out again.
            daoSession.clear();
            daoSession = null;
        }
        daoMaster = null;
    }
}
