/*
 * Holds process-wide state for the app: server URL constants, static image loaders and lookup
 * maps, the logged-in user, location fields, cached weather and the city, county and toll-station
 * tree. onCreate sets up the map SDK, the image manager, the crash handler and the database
 * helper, then opens the preference store and restores a saved user. The preference methods and
 * loadImage depend on onCreate having run first. Toll data arrives either as a ready tree through
 * setCityInfos or as three flat tables through setTollInfos, and both rebuild the static
 * tollResource lookup.
 */
package cn.sollevia.js.sulutong.application;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.sollevia.js.sulutong.bean.User;
import cn.sollevia.js.sulutong.bean.database.CityTable;
import cn.sollevia.js.sulutong.bean.database.CountyTable;
import cn.sollevia.js.sulutong.bean.database.TollStationTable;
import cn.sollevia.js.sulutong.bean.response.City;
import cn.sollevia.js.sulutong.bean.response.County;
import cn.sollevia.js.sulutong.bean.response.TollStation;
import cn.sollevia.js.sulutong.bean.response.WeatherForcastBean;
import cn.sollevia.js.sulutong.database.DataHelper;

import com.baidu.mapapi.SDKInitializer;
import com.belrero.lib.application.BaseApplication;
import com.zalvovia.android.utils.image.AsynImageLoader;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.LoaderSettings;
import com.novoda.imageloader.core.cache.LruBitmapCache;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuluTongApplication extends BaseApplication {
	private final static String BASE_URL = "http://203.0.113.10:9090";
	/**
	 * The system property "sulutong.pubservice" replaces the default service root when it is set.
	 * The URL constants below are concatenated once at class initialisation, so setting the
	 * property after the class has loaded changes none of them.
	 */
	public final static String BASE_REQUEST_URL = System.getProperty("sulutong.pubservice", BASE_URL +"/PubService");
	public final static String BASE_IMAGE_DOWNLOAD_URL = BASE_REQUEST_URL + "/downloadLocalimg?imgName=";
	public final static String BASE_IMAGE_REQUEST_URL = BASE_REQUEST_URL + "/img/";
	public static final String BASE_CAMERA_IMAGE_DOWNLOAD_URL =BASE_REQUEST_URL + "/downloadCameraImg?imgName=";
	public static final String BASE_STCARD_IMAGE_DOWNLOAD_URL =BASE_REQUEST_URL + "/downloadOldImg?imgName=";
	public static final String BASE_IMAGE_DOWNLOAD_UPLOAD_URL =BASE_REQUEST_URL + "/downloadLocalimg?imgName=";
	public static AsynImageLoader imageLoader;
	/**
	 * Static, so the same map is shared by every instance and by callers that never hold the
	 * application object.
	 */
	public static HashMap<String ,Integer> weatherResource = new HashMap<String, Integer>();
	public static String cityName = null;
	/**
	 * Maps "cityName  tollName" (city and station name joined by two spaces) to the station's x
	 * and y joined by a comma. It is cleared and refilled by setCityInfos and setTollInfos. A
	 * later station with the same city and name replaces the earlier entry.
	 */
	public static HashMap<String ,String> tollResource = new HashMap<String
			, String>();
	/**
	 * Zero means the screen has not been measured yet; getScreenSize uses that to measure only
	 * once per process.
	 */
	private static int phonewidth;
	private static int phoneheight;
	private SharedPreferences sp;
	private User user;
	private List<City> cityInfos;
	private DataHelper dataHelpe;
	private String telephoneNum = "";
    private static ImageManager imageManager;
    private static ImageTagFactory imageTagFactory;
	private List<WeatherForcastBean> cityWeather;
	/**
	 * Time in milliseconds when cityWeather was last stored; zero until setCityWeather is first
	 * called.
	 */
	private long cityWeatherSetTime = 0;
	/**
	 * Thirty minutes in milliseconds (30 × 60 × 1000), used as the weather cache lifetime.
	 */
	private final static long timeSta=1800000;//半小时
	private String currentVersion = "";
	private double gpsx,gpsy;
	private String city,province,district,weathercity;
	private String currentVersionContent = "";
	private String waitImgName = "";
	private String suTCardImgName = "";
	private int isWaitOpen;
	private int isStCardOpen;
	private long stimgfilelength;
	private long waitimgfilelength;
	public List<WeatherForcastBean> getCityWeather() {
		return cityWeather;
	}
	public SuluTongApplication() {
		weathercity = "101190101T";
	}
	/**
	 * Returns true when no weather is cached or the cache is at least timeSta old. For example,
	 * with weather stored at time t, a call at t + 1,799,999 returns false and a call at t +
	 * 1,800,000 returns true.
	 */
	public boolean checkWeatherUpdate(){
		if (cityWeather==null) {
			return true;
		}
		long currentTime = System.currentTimeMillis();
		if (currentTime-cityWeatherSetTime>=timeSta) {
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Storing a list, even null, restarts the half-hour window that checkWeatherUpdate measures.
	 */
	public void setCityWeather(List<WeatherForcastBean> cityWeather) {
		long currentTime = System.currentTimeMillis();
		this.cityWeatherSetTime = currentTime;
		this.cityWeather = cityWeather;
	}

	/**
	 * 获取屏幕尺寸，并初始化图片加载器
	 * @param activity
	 */
	public static void getScreenSize(Activity activity) {
		// Only the first call, while phonewidth is still zero, reads the display size; later calls
		// return at once. The loader is then sized by the pixel count, for example 1920 × 1080
		// gives 2,073,600.
		if (phonewidth == 0) {
			 WindowManager manage = activity.getWindowManager();
			    Display display = manage.getDefaultDisplay();
			    phoneheight = display.getHeight();
			    phonewidth = display.getWidth();
			if (imageLoader == null) {
				imageLoader = new AsynImageLoader(phoneheight * phonewidth);
			}
		}
	}

	public User getUser_2() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}

	public List<City> getCityInfos() {
		return cityInfos;
	}
	public void setCityInfos(List<City> cityInfos) {
		// Stores the given list as it is, so a null or empty list leaves tollResource empty. The
		// nested loops skip any county or station list that is null or empty.
		this.cityInfos = cityInfos;
		tollResource.clear();
		if (cityInfos!=null&&cityInfos.size()>0) {
			for (City city:cityInfos) {
				String cityName = city.getCityName();
				List<County> countyList = city.getCountyList();
				if (countyList!=null && !countyList.isEmpty()) {
					for (County county:countyList) {
						String countyName = county.getCountyName();
						List<TollStation> tolllist= county.getStationList();
						if (tolllist!=null && !tolllist.isEmpty()) {
							for (TollStation toll:tolllist) {
								String tollName = toll.getTollStationName();
								String tollgps= toll.getBaidugpsx()+","+toll.getBaidugpsy();
								tollResource.put(cityName+"  "+tollName,tollgps);
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Builds the City → County → TollStation tree from three flat table lists. Counties join
	 * cities by equal city name, and stations join counties by equal county name. Each station's
	 * fields are copied across while tollResource is filled in the same pass.
	 */
	public void setTollInfos(List<CityTable> cityTableInfos,List<CountyTable> countyTableinfos,List<TollStationTable> tollstationtableinfos) {
		tollResource.clear();
		// A fresh list is always stored, so null or empty city tables leave cityInfos as an empty
		// list rather than null.
		this.cityInfos = new ArrayList<City>(); 
		if (cityTableInfos!=null&&cityTableInfos.size()>0) {
			for(CityTable city:cityTableInfos){
				City mycity = new City();
				mycity.setCityId(city.getCityId());
				mycity.setCityName(city.getCityName());
				mycity.setProvinceName(city.getProvinceName());
				List<County> mycountylist = new ArrayList<County>();
				String cityName = city.getCityName();
				if (countyTableinfos!=null && !countyTableinfos.isEmpty()) {
					for(CountyTable county:countyTableinfos){
						// The loop compares every county against every city, and every station
						// against each matched county. The work therefore grows with the product
						// of the list sizes.
						if (cityName.equals(county.getCityName())) {
							County mycounty = new County();
							mycounty.setCityName(county.getCityName());
							mycounty.setCountyId(county.getCountyId());
							mycounty.setCountyName(county.getCountyName());
							List<TollStation> mytollstation= new ArrayList<TollStation>();

							String countyName = county.getCountyName();
							if (tollstationtableinfos != null && !tollstationtableinfos.isEmpty()) {
								for(TollStationTable toll:tollstationtableinfos){
									if (countyName.equals(toll.getTollStationCountyName())) {
										TollStation mytoll = new TollStation();
										mytoll.setBaidugpsx(toll.getBaidugpsx());
										mytoll.setBaidugpsy(toll.getBaidugpsy());
										mytoll.setBaiduName(toll.getBaiduName());
										mytoll.setTollStationCountyName(toll.getTollStationCountyName());
										mytoll.setTollStationDesc(toll.getTollStationDesc());
										mytoll.setTollStationId(toll.getTollStationId());
										mytoll.setTollStationLaneCount(toll.getTollStationLaneCount());
										mytoll.setTollStationName(toll.getTollStationName());
										mytoll.setTollStationPosition(toll.getTollStationPosition());
										mytoll.setTollStationRoadCompanyId(toll.getTollStationRoadCompanyId());
										mytoll.setTollStationWay(toll.getTollStationWay());
										mytollstation.add(mytoll);
										String tollName = toll.getTollStationName();
										String tollgps= toll.getBaidugpsx()+","+toll.getBaidugpsy();
										tollResource.put(cityName+"  "+tollName,tollgps);
									}
								}
							}
							mycounty.setStationList(mytollstation);
							mycountylist.add(mycounty);
						}
					}
				}
				// Every city gets a county list, which is empty when no county matched its name.
				mycity.setCountyList(mycountylist);
				cityInfos.add(mycity);
			}
		}
	}
	public String getTelephoneNum() {
		return telephoneNum;
	}
	public void setTelephoneNum(String telephoneNum) {
		this.telephoneNum = telephoneNum;
	}
	public DataHelper getDataHelpe() {
		return dataHelpe;
	}

	@Override
	public void onCreate() {
		// The map SDK is initialised before anything else, so screens created afterwards can use
		// it.
		SDKInitializer.initialize(this);
		verboseImageManagerSettings();
		initCrashHandler();
		initDatabase();
		// Everything that reads or writes preferences goes through sp, so those methods must not
		// be called before this line runs.
		sp = this.getSharedPreferences("sulutongParmeters",Activity.MODE_PRIVATE);
		String userName = this.getStringParamter("USER_NAME");
		String passWord = this.getStringParamter("PASS_WORD");
		// A user is restored only when both the saved name and password contain characters other
		// than whitespace. getStringParamter returns "" for a missing key, so a fresh install
		// leaves user null.
		if (userName != null && !"".equals(userName.trim()) && passWord != null
				&& !"".equals(passWord.trim())) {
			User user = new User();
			user.setPassWord(passWord);
			user.setUserName(userName);
			this.setUser(user);
		}
		super.onCreate();
	}
	/**
     * 是否安装语音服务
     */
    public boolean checkSpeechServiceInstall(){
    	String packageName="com.iflytek.speechcloud";
        boolean isInstall=false;
        List<PackageInfo> packageInfos = getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo pi = packageInfos.get(i);
            if (pi.packageName.equals(packageName)) {
                isInstall=true;
                break;
            }
        }
        return isInstall;
    }
	private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }
    
    /**
     * Sets up the static imageManager and imageTagFactory used by loadImage and getImageLoader. It
     * uses an LRU bitmap cache, 30-second read and connect timeouts, a fresh connection per
     * request and no async tasks.
     */
    private void verboseImageManagerSettings() {
        LoaderSettings.SettingsBuilder builder = new LoaderSettings.SettingsBuilder();

        builder.withDisconnectOnEveryCall(true);
        builder.withCacheManager(new LruBitmapCache(this));
        builder.withReadTimeout(30000);
        builder.withConnectionTimeout(30000);
        builder.withAsyncTasks(false);
        builder.withEnableQueryInHashGeneration(false);

        LoaderSettings settings = builder.build(this);

        imageManager = new ImageManager(this, settings);
        imageTagFactory = ImageTagFactory.newInstance(this,0);
        imageTagFactory.setErrorImageId(0); 
    }
    public static ImageManager getImageLoader() { 
        return imageManager;
    }
    /**
     * The URL travels to the loader inside the view's tag, so the tag must be set before load is
     * called. The statics it uses are null until onCreate has run.
     */
    public static void loadImage(Activity context, String imageUrl, ImageView iView){
    	iView.setTag(imageTagFactory.build(imageUrl, context));
    	imageManager.getLoader().load(iView);

    }
	private void initDatabase() {
		// OpenHelperManager hands out a shared helper instance for DataHelper, which is kept for
		// the lifetime of the application.
		dataHelpe = OpenHelperManager.getHelper(this, DataHelper.class);
	}

	/**
	 * 获取字符串型的参数
	 * 
	 * @param key
	 * @return
	 */
	public String getStringParamter(String key) {
		// Returns "" rather than null when the key has never been written.
		return sp.getString(key, "");
	}

	/**
	 * 写入字符串类型的参数
	 * 
	 * @param key
	 * @param value
	 */
	public void setStringParamter(String key, String value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes to storage synchronously on the calling thread before returning.
		edit.commit();
	}
	
	/**
	 * 清除字符串型参数数据
	 * @param key
	 */
	public void clearStringParamter(String key) {
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		edit.commit();
	}
	
	/**
	 * 获取Long类型参数
	 * 
	 * @param key
	 * @return
	 */
	public long getLongParameter(String key) {
		// Returns -1 when the key is absent, so a stored value of -1 cannot be told apart from a
		// missing one.
		return sp.getLong(key, -1l);
	}

	/**
	 * 写入Long类型的参数
	 * 
	 * @param key
	 * @param value
	 */
	public void setLongParameter(String key, long value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	public String getCurrentVersion() {
		return currentVersion;
	}
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
	public double getGpsx() {
		return gpsx;
	}
	public void setGpsx(double gpsx) {
		this.gpsx = gpsx;
	}
	public double getGpsy() {
		return gpsy;
	}
	public void setGpsy(double gpsy) {
		this.gpsy = gpsy;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getWeathercity() {
		return weathercity;
	}
	public void setWeathercity(String weathercity) {
		this.weathercity = weathercity;
	}
	public String getCurrentVersionContent() {
		return currentVersionContent;
	}
	public void setCurrentVersionContent(String currentVersionContent) {
		this.currentVersionContent = currentVersionContent;
	}
	public String getWaitImgName() {
		return waitImgName;
	}
	public void setWaitImgName(String waitImgName) {
		this.waitImgName = waitImgName;
	}
	public String getSuTCardImgName() {
		return suTCardImgName;
	}
	public void setSuTCardImgName(String suTCardImgName) {
		this.suTCardImgName = suTCardImgName;
	}
	public int getIsWaitOpen() {
		return isWaitOpen;
	}
	public void setIsWaitOpen(int isWaitOpen) {
		this.isWaitOpen = isWaitOpen;
	}
	public int getIsStCardOpen() {
		return isStCardOpen;
	}
	public void setIsStCardOpen(int isStCardOpen) {
		this.isStCardOpen = isStCardOpen;
	}
	/**
	 * Stores the length only; no getter is shown for it.
	 */
	public void setStimgfilelength(long stimgfilelength) {
		this.stimgfilelength = stimgfilelength;
	}
	public void setWaitimgfilelength(long waitimgfilelength) {
		this.waitimgfilelength = waitimgfilelength;
	}
}
