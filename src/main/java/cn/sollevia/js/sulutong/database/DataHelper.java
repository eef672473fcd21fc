package cn.sollevia.js.sulutong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.sollevia.js.sulutong.bean.database.CityTable;
import cn.sollevia.js.sulutong.bean.database.CountyTable;
import cn.sollevia.js.sulutong.bean.database.EmergencyHelpTable;
import cn.sollevia.js.sulutong.bean.database.RoadInfoTable;
import cn.sollevia.js.sulutong.bean.database.StCardTable;
import cn.sollevia.js.sulutong.bean.database.TollStationTable;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/***
 * 数据帮助类
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file for your application
	private static final String DATABASE_NAME = "sulutong.db";
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 1;

	private Dao<EmergencyHelpTable, Integer> emergencyHelpDao = null;

	private Dao<RoadInfoTable, Integer> roadInfoDao = null;

	private Dao<StCardTable, String> stCardInfoDao = null;

	private Dao<CityTable, String> cityInfoDao = null;

	private Dao<CountyTable, String> countyInfoDao = null;

	private Dao<TollStationTable, String> tollstationInfoDao = null;

	/**
	 * The null cursor factory means the default cursors are used. Raising DATABASE_VERSION
	 * triggers onUpgrade, which wipes every table.
	 */
	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This is called when the database is first created. Usually you should call createTable() statements here to create the tables that will store your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Tables are created one by one with no transaction; if one fails the exception is only
		// printed, so the tables already made stay and the later ones are not created.
		try {
			TableUtils.createTable(connectionSource, EmergencyHelpTable.class);
			TableUtils.createTable(connectionSource, RoadInfoTable.class);
			TableUtils.createTable(connectionSource, StCardTable.class);
			TableUtils.createTable(connectionSource, CityTable.class);
			TableUtils.createTable(connectionSource, CountyTable.class);
			TableUtils.createTable(connectionSource, TollStationTable.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher version number. This allows you to adjust the various data to match the new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, so a missing table does not stop the drop. Any version
			// change throws away all stored rows and rebuilds empty tables.
			TableUtils.dropTable(connectionSource, EmergencyHelpTable.class, true);
			TableUtils.dropTable(connectionSource, RoadInfoTable.class, true);
			TableUtils.dropTable(connectionSource, StCardTable.class, true);
			TableUtils.dropTable(connectionSource, CountyTable.class, true);
			TableUtils.dropTable(connectionSource, CityTable.class, true);
			TableUtils.dropTable(connectionSource, TollStationTable.class, true);
			// after we drop the old databases, we create the new ones
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cached DAOs are cleared after the helper closes, so the next getter call fetches a DAO
	 * again instead of reusing one tied to the closed connection.
	 */
	@Override
	public void close() {
		super.close();
		emergencyHelpDao = null;
		roadInfoDao = null;
		stCardInfoDao = null;
		cityInfoDao = null;
		countyInfoDao = null;
		tollstationInfoDao = null;
	}

	/**
	 * Lazily caches the DAO on first use. The check is not synchronized, so two threads may both
	 * call getDao; the last one assigned is kept.
	 */
	public Dao<EmergencyHelpTable, Integer> getEmergencyHelpTableDao() throws SQLException {
		if (emergencyHelpDao == null) {
			emergencyHelpDao = getDao(EmergencyHelpTable.class);
		}
		return emergencyHelpDao;
	}

	public Dao<RoadInfoTable, Integer> getRoadInfoTableDao() throws SQLException {
		if (roadInfoDao == null) {
			roadInfoDao = getDao(RoadInfoTable.class);
		}
		return roadInfoDao;
	}

	public Dao<StCardTable, String> getStCardInfoTableDao() throws SQLException {
		if (stCardInfoDao == null) {
			stCardInfoDao = getDao(StCardTable.class);
		}
		return stCardInfoDao;
	}

	public Dao<CityTable, String> getCityTableDao() throws SQLException {
		if (cityInfoDao == null) {
			cityInfoDao = getDao(CityTable.class);
		}
		return cityInfoDao;
	}

	public Dao<CountyTable, String> getCountyTableDao() throws SQLException {
		if (countyInfoDao == null) {
			countyInfoDao = getDao(CountyTable.class);
		}
		return countyInfoDao;
	}

	public Dao<TollStationTable, String> getTollStationTableDao() throws SQLException {
		if (tollstationInfoDao == null) {
			tollstationInfoDao = getDao(TollStationTable.class);
		}
		return tollstationInfoDao;
	}
}
