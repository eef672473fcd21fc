/*
 * Thin wrapper over a greenDAO session obtained from DbUtils. Every call reaches the database
 * through manager.getDaoSession(), or getDaoMaster() for raw SQL. Exceptions never escape. Write
 * methods return a boolean, and read methods return null on failure. The constructor must run
 * first, since it initialises the shared DbUtils instance with the database file name.
 */
package cn.sollevia.js.sulutong.model;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DaoUtils {

    private DbUtils manager;

    /**
     * File name handed to DbUtils.init on every construction.
     */
    private String DATABASE_NAME = "exinggs.db";

    public DaoUtils(Context context) {
        // Fetched through getInstance, so separate DaoUtils objects work on that shared instance.
        manager = DbUtils.getInstance();
        manager.init(context, DATABASE_NAME);
    }

    public DbUtils getManager() {
        return manager;
    }

    /**
     * 执行sql
     */
    public boolean execSQL(String sql) {
        // Starts true and drops to false only if obtaining the database or executing the statement
        // throws. The statement's own result is not inspected.
        boolean flag = true;
        try {
            Database database = manager.getDaoMaster().getDatabase();
            database.execSQL(sql);
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 插入一条记录
     */
    public <T> boolean insert(T object) {
        boolean flag = false;
        try {
            // greenDAO insert returns the new row id; -1 counts as failure, and an exception also
            // leaves the flag false.
            flag = manager.getDaoSession().insert(object) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 在一个事务中插入或替换多条数据
     */
    public <T> boolean insertList(final List<T> list) {
        boolean flag = true;
        try {
            // runInTx wraps the whole loop in one transaction. If any element throws, the
            // transaction is not committed, the exception reaches the catch, and the method
            // returns false. An empty list commits nothing and returns true.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (T t : list) {
                        // insertOrReplace overwrites any row with the same key instead of failing
                        // on a duplicate.
                        manager.getDaoSession().insertOrReplace(t);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 修改一条数据
     */
    public <T> boolean update(T object) {
        boolean flag = false;
        try {
            // The flag is set only after update returns, so any exception leaves it false.
            manager.getDaoSession().update(object);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除单条记录
     */

    public <T> boolean delete(T object) {
        boolean flag = false;
        try {
            manager.getDaoSession().delete(object);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除所有记录
     */
    public boolean deleteAll(Class clazz) {
        boolean flag = false;
        try {
            manager.getDaoSession().deleteAll(clazz);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询所有记录
     */

    public <T> List<T> getAll(Class clazz) {
        try {
            // Unchecked cast: the caller's T must match clazz or a ClassCastException appears
            // later, when elements are read.
            return (List<T>) manager.getDaoSession().loadAll(clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns null rather than an empty list, so callers must null-check.
            return null;
        }
    }

    /**
     * 根据主键id查询
     */

    public <T> T getOne(Class clazz, long id) {
        // Remains null both when no row has this key and when load throws; callers cannot tell the
        // two apart.
        T t = null;
        try {
            t = (T) manager.getDaoSession().load(clazz, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 使用SQL语句查询
     */

    public <T> List<T> queryBySQL(Class clazz, String sql, String[] args) {
        List<T> list = null;
        try {
            // Arguments bind to the placeholders in the SQL fragment. Failure yields null.
            list = manager.getDaoSession().queryRaw(clazz, sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 使用QueryBuilder查询
     */

    public <T> List<T> queryByBuilder(QueryBuilder<T> builder) {
        List<T> list = null;
        try {
            // Runs the caller-built query. Any exception turns into a null result.
            list = builder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        // Guards against a null manager before delegating the close.
        if (manager != null) {
            manager.closeConnection();
        }
    }


}
