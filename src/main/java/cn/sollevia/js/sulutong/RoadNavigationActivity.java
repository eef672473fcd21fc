/*
 * Tracks the phone's position, sends each fix to a server that matches it to a road and a
 * toll-station node, and speaks and shows the answer. initData first launches the text-to-speech
 * data check (onActivityResult request 1 builds mTts), then sets up GPS (request 2 re-checks after
 * the settings screen) and arms a 30-second watchdog. Each location fix flows through
 * updateWithNewLocation into updateNowStation, whose callback hands the answer to speechNowStatus,
 * updateDistance and updateEventChange in that order. lat/lng, lastDirectorBean and eventCache
 * carry state between fixes. A single Timer drives both the watchdog (message 101) and the
 * step-by-step replay of the locals points (message 102), and onDestroy shuts down speech, the
 * timer and location updates.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollevia.js.sulutong.adapter.RoadNavigationListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.response.DirectorBean;
import cn.sollevia.js.sulutong.bean.response.EmergencyEventBean;
import cn.sollevia.js.sulutong.bean.response.NodeEvent;
import cn.sollevia.js.sulutong.bean.response.TollStationNodeBean;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.util.ApkInstaller;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnInitListener because onActivityResult creates mTts with this activity as its
 * listener, so engine start-up reports to onInit.
 */
public class RoadNavigationActivity extends BaseActivity implements
		TextToSpeech.OnInitListener {

	private TextView road_navigation_roadname;
	private TextView road_navigation_road_forword;
	private TextView road_navigation_back;
	private ListView road_navigation_listview; 
	private TextView road_navigation_shangxing_image;
	private TextView road_navigation_xiaxing_image;
	private TextView road_navigation_event_text;
	
	private LinearLayout road_navigation_menu_roadgrid;
	private LinearLayout road_navigation_menu_list;
	private LinearLayout road_navigation_menu_camera;
	private LinearLayout road_navigation_menu_speak;
	
	private RoadNavigationListAdapter adapter;
	/**
	 * Only the replay path reads this: its first request is given this activity, and every later
	 * replayed request gets null.
	 */
	private boolean firstLoad = true; 
	
	/**
	 * Zero means "no fix": updateWithNewLocation zeroes both before reading a location, and the
	 * 101 watchdog treats either one still at 0 as a lost position.
	 */
	private double lat = 0;
	private double lng = 0;

	private TextToSpeech mTts; 
	/**
	 * Last answer accepted as a reference. Its node id, direction and road id go into the next
	 * request, and its node list is where updateDistance looks for neighbours. It stays null until
	 * a state 0, 4 or 8 answer arrives.
	 */
	private DirectorBean lastDirectorBean = null;
	/**
	 * Becomes true on the first fix, so only that first request receives the activity and all
	 * later ones receive null.
	 */
	private boolean hasRequest = false; 
	private ProgressDialog progressDialog;
	
	/**
	 * Keys are event ids with their first four characters removed; a key present means that event
	 * was already spoken. Entries are only ever added here, so an event is announced at most once
	 * while this screen lives.
	 */
	private HashMap  <String, Object> eventCache = new HashMap<String, Object>();
	/**
	 * Text of the most recently spoken event plus the safety phrase, shown in the event banner.
	 */
	private String eventString = "";
	
	/**
	 * Each row is read as {longitude, latitude}: the replay puts column 0 into lng and column 1
	 * into lat.
	 */
	private double[][] locals = { {118.85833921608352,31.98199383780199},{118.86199806023225,31.97721906168668},{118.86514246849414,31.97253855098629},{118.86715015838519,31.96815661318134},{118.86755140791378,31.96724138586927},{118.8697306675165,31.964286095532895},{118.87299226094488,31.9601770739287},{118.88766461265527,31.961021784655994},{118.88921992043618,31.96708054496424},{118.89058934280945,31.97305845360693},{118.89218218619293,31.98097757455131},{118.8939029696576,31.98745045589876},{118.895354125013,31.993288771294413},{118.89858634130083,32.00115796852309},{118.90168451784626,32.006960937177986},{118.90560961547261,32.011881473077224},{118.9108315711556,32.0175452790025},{118.91526624868864,32.02209350648739},{118.91989784284463,32.02699259985925},{118.94398074682705,32.0650462844678},{118.94890539911763,32.06675887276965},{118.95388557677711,32.06619135288215},{118.9599732015549,32.065096893928725},{118.96598594771075,32.0637512217002},{118.97598789337057,32.06300889943523},{118.98378565889901,32.06257620528991},{118.9901010791005,32.06075480632611},{118.99604329996939,32.058801443087624},{119.00170529464265,32.05750656249731},{119.00842640225541,32.056997666861456},{119.0170266674396,32.0576520637105},{119.02338023439532,32.058846776535006},{119.02969681360543,32.06074808554696},{119.03639571206577,32.062730093170885},{119.04501574726947,32.06403020126245},{119.05116096380516,32.06437221586837},{119.05814764308367,32.06408185085353},{119.06565877514278,32.06294793151354},{119.07196946857454,32.061269309158796},{119.08146071741464,32.05734227288209},{119.08723998442103,32.05450715567883},{119.09663948454336,32.05160598629775},{119.10960948809809,32.050238534714815},{119.10309649381986,32.05054850854383},{119.11863266799062,32.0495206284388},{119.12073026381658,32.04925005619678},{119.12817140587009,32.0481370686451},{119.13520321745108,32.04767860690773},{119.14108027183686,32.04795211058716},{119.14912120140188,32.04835620784242},{119.15239635644599,32.04833760491888},{119.16034421267874,32.04778659432771},{119.1671197616578,32.04725377193333},{119.1750383331401,32.04731057398565},{119.1833735446916,32.04696777632354},{119.18946430022707,32.04597472279244},{119.19661528475648,32.04535124334819},{119.2045859046006,32.04516918448988},{119.2118882631991,32.04543522637332},{119.21818648727341,32.044972665578754},{119.22547089739709,32.043999047440224},{119.23345713699507,32.04243464814787},{119.23501510094081,32.04207204566597},{119.24651561718218,32.04120826080871},{119.2525427877565,32.04147724270772},{119.26013306577245,32.0411200317612},{119.26744688309364,32.04042984962396},{119.26950826086724,32.03999903392082},{119.27712587332667,32.03948057838353},{119.28705936659743,32.03928772052117},{119.2946361161175,32.03857382647881},{119.30407173346107,32.03793488320179},{119.31156436615754,32.03833600967805},{119.31930767564482,32.03886941030897},{119.32662252381084,32.03882575830312},{119.3385602952896,32.03821420617643},{119.34575260220466,32.03878359004147},{119.35303295976286,32.0399492794489},{119.36098130558729,32.04149727157587},{119.36823383283573,32.042214256059374},{119.37315291909617,32.04250347860189},{119.38042891703844,32.04343442021832},{119.38445009717488,32.04427408919149},{119.39143327800342,32.045918387184514},{119.40360561301154,32.05021119849908},{119.41139977573579,32.0525735069764},{119.41856431189215,32.053897115285146},{119.42586288360899,32.054384813303614},{119.42647481784572,32.054391828332804},{119.4333481868888,32.05431224736979},{119.43785665528252,32.05429046375908},{119.44614763247648,32.05498024127921},{119.45310793121149,32.055894568581344},{119.45572251940919,32.05626340019717},{119.46343575934326,32.05677640997466},{119.47071162496046,32.05645440894559},{119.47843801530342,32.05528812773981},{119.48793510153388,32.05276428852228},{119.49411803553006,32.0506038984063},{119.5010867801267,32.048680925741834},{119.50815799459414,32.047878834464846},{119.5152390436441,32.04747927100362},{119.5218194977844,32.047250106607585},{119.52799669583385,32.047005686632986},{119.53585655441225,32.04610995194873},{119.54256440515618,32.044901261610725},{119.54951350188622,32.04359294179435},{119.55631650996548,32.042774642741996},{119.56309305598681,32.04267707300312},{119.56944568386663,32.04275954498057},{119.579629223543,32.04211604808879},{119.58650679936397,32.04119138307571},{119.59336996109374,32.039811438662355},{119.60032161662255,32.03791947494655},{119.61146772924486,32.03374277134897},{119.61723733683377,32.030967918891015},{119.62296928502045,32.02775590184788},{119.62689741500272,32.025168808519126},{119.63248221924356,32.021526013087815},{119.63821497696117,32.01780630899804},{119.64206463093637,32.015219902533886},{119.64939950679423,32.00986444852014},{119.65140519309544,32.00828598544166},{119.65508421654593,32.00515901207534},{119.65951555838053,32.00114602058},{119.66392717526061,31.99636537425361} };
	private int status;

	/**
	 * Shared by the watchdog and the replay. It is cancelled in onDestroy, and scheduling on a
	 * cancelled Timer throws IllegalStateException, so nothing may schedule after that.
	 */
	Timer timer = new Timer();
	/**
	 * Built on the main thread, so messages posted from TimerTask threads are handled on the UI
	 * thread, where dialogs and requests can be started.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Watchdog result. If a fix has arrived by then, nothing happens and no new check is
			// scheduled.
			if (msg.what == 101) { 
				if (lat==0 || lng==0) { 
					stopProgress();
					new AlertDialog.Builder(RoadNavigationActivity.this)
					.setTitle("提示")
					.setMessage("您的位置丢失，请耐心等待")
					.setNeutralButton("退出定位", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stops location updates before finishing, so the listener is no
							// longer called for a closing screen.
							locationManager.removeUpdates(locationListener);
							finish();
						}
					})
					.setNegativeButton("继续定位", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Shows the spinner again and arms another 30-second check, so the
							// user is asked again if the position is still missing.
							startProgress(RoadNavigationActivity.this);
							gpsCheck();
						}
					})
					.show();
				}
			} else if (msg.what == 102) {
				System.out.println("测试数据：" + index + "--" + lat + "," + lng );
				// Each replay step requests a station match for the lat/lng just set by the timer
				// task.
				if (firstLoad) { 
					updateNowStation(RoadNavigationActivity.this); 
					firstLoad = false;
				} else {
					updateNowStation(null); 
				}
				// Chains the replay: handling one 102 schedules the next point 15000 ms later.
				// Example: with index 0 the task loads row 0, posts 102 and moves index to 1. Once
				// index equals locals.length the task posts nothing more, and the chain ends.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (index < locals.length) {
							lat = locals[index][1];
							lng = locals[index][0];
							Message msg = Message.obtain(handler);
							msg.what = 102;
							msg.sendToTarget();
							index++;
						}
					}
				}, 15000);
			}
		};
	};
	/**
	 * Next row of locals to replay. The timer thread increments it and the UI thread reads it.
	 */
	int index = 0;

	public int getDefaultShowMenuIndex() {
		return 1;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.road_navigation;
	}

	@Override
	protected void initView() {
		// Keeps the display on for the whole time this screen is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		road_navigation_roadname = (TextView) findViewById(R.id.road_navigation_roadname);
		road_navigation_road_forword = (TextView) findViewById(R.id.road_navigation_road_forword);
		road_navigation_back = (TextView) findViewById(R.id.road_navigation_back);
		road_navigation_listview = (ListView) findViewById(R.id.road_navigation_listview);
		road_navigation_shangxing_image = (TextView) findViewById(R.id.road_navigation_shangxing_image);
		road_navigation_xiaxing_image = (TextView) findViewById(R.id.road_navigation_xiaxing_image);
		road_navigation_event_text = (TextView) findViewById(R.id.road_navigation_event_text);
		
		road_navigation_menu_roadgrid = (LinearLayout) findViewById(R.id.road_navigation_menu_grid);
		road_navigation_menu_list = (LinearLayout) findViewById(R.id.road_navigation_menu_list);
		road_navigation_menu_camera = (LinearLayout) findViewById(R.id.road_navigation_menu_camera);
		road_navigation_menu_speak = (LinearLayout) findViewById(R.id.road_navigation_menu_speak);
		
		adapter = new RoadNavigationListAdapter(this);
		road_navigation_listview.setAdapter(adapter);
		
		setTitle("实时路况");
		topbar.getTopRightButton().setVisibility(View.GONE);
		// mHandler must exist before setupXunFei's OK button posts message 0 to it.
		mHandler = new Myhandler();
  }

	@Override
	protected void initListener() {
		// Each menu entry opens another screen and finishes this one, which also runs onDestroy
		// and stops location updates and speech.
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoadNavigationActivity.this.finish();
			}
		});
		road_navigation_menu_roadgrid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoadNavigationActivity.this,MyGaoSuChaKanActivity.class);
				startActivity(intent);
				RoadNavigationActivity.this.finish();
			}
		});
		road_navigation_menu_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoadNavigationActivity.this,LatestEventInfoActivity.class);
				startActivity(intent);
				RoadNavigationActivity.this.finish();
			}
		});
		road_navigation_menu_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RoadNavigationActivity.this,MyCurrentCameraRoadContion.class);
				startActivity(intent);
				RoadNavigationActivity.this.finish();
			}
		});
	}

	/**
	 * The check answers in onActivityResult with request code 1. Until it passes, mTts stays null
	 * and speechText says nothing.
	 */
	private void initSpeechText() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, 1);
	}

	@Override
	protected void initData() {
		// Clears any spinner left from an earlier run before a new one may be shown.
		if (progressDialog != null) {
			stopProgress();
		}
		initSpeechText(); 
		// Must run before gpsCheck's watchdog can fire, because the watchdog's exit button uses
		// locationManager.
		initLocalManager();
		gpsCheck(); 
	}

	/**
	 * Starts the replay: the first point is loaded after 5000 ms, and the 102 handler schedules
	 * each later point.
	 */
	private void initTest() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (index < locals.length) {
					lat = locals[index][1];
					lng = locals[index][0];
					Message msg = Message.obtain(handler);
					msg.what = 102;
					msg.sendToTarget();
					index++;
				}
			}
		}, 5000);
	}

	/**
	 * Schedules one position check 10 * 1000 * 3 = 30000 ms after the call.
	 */
	private void gpsCheck() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain(handler);
				msg.what = 101;
				msg.sendToTarget();
			}
		}, 10 * 1000 * 3);
	}

	private LocationManager locationManager;
	/**
	 * With GPS off, no updates are requested here. "确定" opens the location settings for result
	 * code 2, and "关闭" only closes the dialog, so in that case the watchdog is the only follow-up.
	 */
	private void initLocalManager() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS是否可用
		if (!locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("请打开GPS定位")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 跳转到手机打开GPS页面
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivityForResult(intent, 2);
						}
					})
					.setNeutralButton("关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
		} else {
			initLocation();
		}
	}
	
	/**
	 * Asks for a fine-accuracy provider that needs no altitude, bearing or cost and may use high
	 * power. Only enabled providers are considered (second argument true).
	 */
	private void initLocation() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		String provider = locationManager.getBestProvider(criteria, true);
		// The spinner stays up until the first onLocationChanged dismisses it.
		startProgress(this);
		// minTime 20000 ms with minDistance 0, so updates are paced by time, not by movement.
		locationManager.requestLocationUpdates(provider, 20 * 1000, 0, locationListener); 
	}

	/**
	 * Turns a fix into a server request. A null location keeps lat/lng at 0, which the watchdog
	 * reads as lost, and sends no request.
	 */
	private void updateWithNewLocation(Location location) {
		String latLongString = "";
		lat = 0;
		lng = 0;
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
			latLongString = "经度：" + lat + "\n纬度：" + lng;
			// Only the first fix with no accepted answer passes the activity; every other branch
			// sends the same request with null.
			if (lastDirectorBean==null && !hasRequest) {
				hasRequest = true;
				updateNowStation(this);
			} else if (lastDirectorBean==null && hasRequest) {
				updateNowStation(null); 
			} else {
				hasRequest = true;
				updateNowStation(null);
			}
		} else {
			latLongString = "没有找到坐标. \n";
		}
		System.out.println("坐标定位的位置：            " + latLongString);
	}

	/**
	 * Location callbacks feeding updateWithNewLocation; turning the provider off is handled like a
	 * lost fix.
	 */
	LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				Log.e("DevUser", "当前GPS状态为服务区外状态");
				// Only the out-of-service state is shown to the user; the other two states are
				// only logged.
				Toast.makeText(RoadNavigationActivity.this,"GPS在服务区外，无法完成定位", Toast.LENGTH_SHORT).show();
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.e("DevUser", "当前GPS状态为暂停服务状态");
				break;
			case LocationProvider.AVAILABLE:
				Log.e("DevUser", "当前GPS状态为可见状态");
				break;
			}
		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		@Override
		public void onLocationChanged(Location location) {
			// Removes the "searching" spinner as soon as any fix arrives.
			stopProgress();
			updateWithNewLocation(location);
		}

	};

	/**
	 * Posts the current coordinates, plus the last accepted node, direction and road, to the
	 * node-matching service and handles the DirectorBean answer asynchronously.
	 */
	private void updateNowStation(Activity activity) {
		NetPostRequset httpRequest = new NetPostRequset(activity,
				new NetPostRequset.CallBackAsync() {
					// Set when the callback object is built, before the request is sent. Its age
					// when the answer arrives measures the round trip.
					private long requestTime = System.currentTimeMillis(); 
					@SuppressWarnings("unchecked")
					@Override
					public void callBackAsync(JsonModuleBean<?> response) {
						// Answers that arrive more than 20000 ms after the request are dropped
						// with only a slow-network warning, because they describe an old position.
						if (System.currentTimeMillis() - requestTime > 20 * 1000) {
							Toast.makeText(RoadNavigationActivity.this,"您的网络较慢", Toast.LENGTH_SHORT).show();
							speechText("您的网络较慢。");
						} else if (response != null) {
							if (response.isSuccess()) {
								JsonModuleBean<DirectorBean> responseBean = (JsonModuleBean<DirectorBean>) response;
								// Only answers placed at a node are processed. speechNowStatus
								// runs first because it may replace lastDirectorBean, which
								// updateDistance then uses.
								if (responseBean.getData().isAtNodeStation()) {
									speechNowStatus(responseBean.getData());
									updateDistance(responseBean.getData());
									updateEventChange(responseBean.getData());
								}else{
									Toast.makeText(RoadNavigationActivity.this, "您当前不在道路上或GPS数据丢失", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RoadNavigationActivity.this,"请求处理失败", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(RoadNavigationActivity.this,"请求处理失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
		// With no accepted answer yet, all three reference fields are sent as "unknown".
		if (lastDirectorBean==null) {
			httpRequest.addParameter("zhuanghao", "unknown");
			httpRequest.addParameter("lastdirection", "unknown");
			httpRequest.addParameter("lastroadid", "unknown");
		} else {
			httpRequest.addParameter("zhuanghao",lastDirectorBean.getCurrentNode().getNodeposdesc());
			httpRequest.addParameter("lastdirection",lastDirectorBean.getDirector() + "");
			httpRequest.addParameter("lastroadid", lastDirectorBean.getRoadId());
		}
		// gpsX carries longitude and gpsY latitude.
		httpRequest.addParameter("gpsX", lng+"");
		httpRequest.addParameter("gpsY", lat+"");
		NetGetAsynTask.doNetPost(SuluTongApplication.BASE_REQUEST_URL + "/rest/director/queryRoadAndNode", httpRequest,
				DirectorBean.class);
	}

	/**
	 * Announces the distance to the next node only when it is within (0, 3] km. The current node's
	 * position is looked up in lastDirectorBean's list: direction 1 counts toward index+1 and
	 * direction 2 toward index-1. At the list end in the travel direction, the distance is spoken
	 * as distance to the end point instead.
	 */
	private void updateDistance(DirectorBean responseBean) {
		System.out.println("距离下一节点的公里数:" + responseBean.getNextDistance());
		if(responseBean != null
				&&Double.parseDouble(responseBean.getNextDistance())<=3
				&&Double.parseDouble(responseBean.getNextDistance())>0
				&&lastDirectorBean!=null
				&&responseBean.getCurrentNode()!=null 
				&&responseBean.getCurrentNode().getNodeid()!=null
				&&responseBean.getCurrentNode().getNodeid().trim().length()>0){
			
			int currentIndex = -1;
			for (int i = 0; i < lastDirectorBean.getList().size(); i++) {
				if(responseBean.getCurrentNode().getNodeid().equals(((TollStationNodeBean) lastDirectorBean.getList().get(i)).getNodeid())){
					currentIndex = i;
					break;
				}
			}
			
			// The current node is not in the stored list, so no neighbour can be named and nothing
			// is spoken.
			if(currentIndex == -1){
				return;
			}
			// Example: at index 0, direction 2 runs off the list's start, so "距离终点" is spoken;
			// direction 1 names the node at index 1.
			if(currentIndex == 0){
				if(responseBean.getDirector() == 2){
					String text = "距离终点"+responseBean.getNextDistance()+"公里";
					speechText(text);
				}else if(responseBean.getDirector() == 1){
					//说下一个点
					String text;
					text = "距离下一节点"+ ((TollStationNodeBean) lastDirectorBean.getList().get(currentIndex+1)).getNodename()+responseBean.getNextDistance()+"公里";
					speechText(text);
				}
			}else if(currentIndex == (lastDirectorBean.getList().size()-1)){
				if(responseBean.getDirector() == 1){
					String text = "距离终点"+responseBean.getNextDistance()+"公里";
					speechText(text);
				}else if(responseBean.getDirector() == 2){
					//说下一个点
					String text;
					text = "距离下一节点"+ ((TollStationNodeBean) lastDirectorBean.getList().get(currentIndex-1)).getNodename()+responseBean.getNextDistance()+"公里";
					speechText(text);
				}
			}else{
				if(responseBean.getDirector() == 1){
					//说下一个点
					String text = "距离下一节点"+((TollStationNodeBean) lastDirectorBean.getList().get(currentIndex+1)).getNodename()+responseBean.getNextDistance()+"公里";
					speechText(text);
				}else if(responseBean.getDirector() == 2){
					//说下一个点
					String text = "距离下一节点"+((TollStationNodeBean) lastDirectorBean.getList().get(currentIndex-1)).getNodename()+responseBean.getNextDistance()+"公里";
					speechText(text);
				}
			}
		}
	}

	/**
	 * Speaks each new event whose mileage runs the same way as travel. The four event categories
	 * go through identical steps. An event whose start and end convert to equal values, or whose
	 * direction is neither 1 nor 2, is neither spoken nor cached, so it is checked again on every
	 * answer.
	 */
	private void updateEventChange(DirectorBean responseBean) {
		if (responseBean != null && responseBean.getEventChange() != null) {
			NodeEvent events = responseBean.getEventChange();
			int director = responseBean.getDirector();
			boolean hasEvent = false;
			if (events.getEmergencyEnteventinfo() != null && events.getEmergencyEnteventinfo().size() > 0) {
				hasEvent = true;
				for (EmergencyEventBean event : events.getEmergencyEnteventinfo()) {
					// Cache key drops the first four id characters; for example id "ABCD77" uses
					// key "77".
					if (eventCache.get(event.getEventid().substring(4, event.getEventid().length())) == null) {
						// 事件桩号走向与行驶方向一致时播报
						String start = event.getStartPosition() ;
						String end = event.getEndPosition() ;
						
						double start1 = changeZhuangHaoToDouNum(start) ;
						double end1 = changeZhuangHaoToDouNum(end) ;
						
						// Example: start 12.5 and end 10.0 (decreasing) match only direction 2;
						// start 10.0 and end 12.5 match only direction 1.
						if(start1 > end1 && director == 2){
							executeSpeechEvent(event);
						}else if(start1 < end1 && director == 1){
							executeSpeechEvent(event);
						}
					}
				}
			}
			if (events.getMaintenanceEventinfo() != null && events.getMaintenanceEventinfo().size() > 0) {
				hasEvent = true;
				for (EmergencyEventBean event : events.getMaintenanceEventinfo()) {
					if (eventCache.get(event.getEventid().substring(4, event.getEventid().length())) == null) {
						// 事件桩号走向与行驶方向一致时播报
						String start = event.getStartPosition() ;
						String end = event.getEndPosition() ;
						
						double start1 = changeZhuangHaoToDouNum(start) ;
						double end1 = changeZhuangHaoToDouNum(end) ;
						
						if(start1 > end1 && director == 2){
							executeSpeechEvent(event);
						}else if(start1 < end1 && director == 1){
							executeSpeechEvent(event);
						}
					}
				}
			}
			if (events.getTrafficJamEventinfo() != null && events.getTrafficJamEventinfo().size() > 0) {
				hasEvent = true;
				for (EmergencyEventBean event : events.getTrafficJamEventinfo()) {
					if (eventCache.get(event.getEventid().substring(4, event.getEventid().length())) == null) {
						// 事件桩号走向与行驶方向一致时播报
						String start = event.getStartPosition() ;
						String end = event.getEndPosition() ;
						
						double start1 = changeZhuangHaoToDouNum(start) ;
						double end1 = changeZhuangHaoToDouNum(end) ;
						
						if(start1 > end1 && director == 2){
							executeSpeechEvent(event);
						}else if(start1 < end1 && director == 1){
							executeSpeechEvent(event);
						}
					}
				}
			}
			if (events.getAccidentEventinfo() != null && events.getAccidentEventinfo().size() > 0) {
				hasEvent = true;
				for (EmergencyEventBean event : events.getAccidentEventinfo()) {
					if (eventCache.get(event.getEventid().substring(4, event.getEventid().length())) == null) {
						// 事件桩号走向与行驶方向一致时播报
						String start = event.getStartPosition() ;
						String end = event.getEndPosition() ;
						
						double start1 = changeZhuangHaoToDouNum(start) ;
						double end1 = changeZhuangHaoToDouNum(end) ;
						
						if(start1 > end1 && director == 2){
							executeSpeechEvent(event);
						}else if(start1 < end1 && director == 1){
							executeSpeechEvent(event);
						}
					}
				}
			}
			// The banner is refreshed whenever any category is non-empty, even if nothing new was
			// spoken, and shows the last eventString.
			if(hasEvent){
				road_navigation_event_text.setText(eventString + "请注意行驶安全！");
			}
		}
	}
	
	 //桩号转换
 public double changeZhuangHaoToDouNum(String mileage) {
        if (mileage == null || "".equals(mileage)) {
            return 0;
        }
        else {
            String mile;
            if (mileage.contains("+")) {
                //包含了+
                mile = mileage.substring(1, mileage.indexOf('+')) + "."
                        + mileage.substring(mileage.indexOf('+') + 1);
            }
            else {
                //不包含+号,省略了.号
                mile = mileage.substring(1);
            }
            return Double.parseDouble(mile);
        }

    }

	/**
	 * Speaks the event's scene description and caches it under the shortened id so later answers
	 * skip it. eventString is overwritten, so the banner shows only the latest event.
	 */
	private void executeSpeechEvent(EmergencyEventBean event) {
		String text = event.getSceneDesc();
		eventString = text+"请注意行驶安全！";
		speechText(text); 
		eventCache.put(event.getEventid().substring(4, event.getEventid().length()), event); 
	}

	/**
	 * Redraws road names and the node list from the given answer. A new adapter is built each time
	 * with the current node, the nodes and the direction.
	 */
	private void updateUI(DirectorBean responseBean) {
		road_navigation_back.setText(responseBean.getRoadEnd());
		road_navigation_road_forword.setText(responseBean.getRoadStart());
		road_navigation_roadname.setText(responseBean.getRoadName());
		int director = responseBean.getDirector();
		adapter = new RoadNavigationListAdapter(this);
		adapter.setCurrentNode(responseBean.getCurrentNode());
		adapter.setDatas(responseBean.getList());
		adapter.setDirector(director);
		road_navigation_listview.setAdapter(adapter);
		int index = 0;
		// If the current node id is not in the list, index stays 0 and the first row is marked.
		for (int i = 0; i < responseBean.getList().size(); i++) {
			if (responseBean.getCurrentNode().getNodeid()
					.equals(((TollStationNodeBean) responseBean.getList().get(i)).getNodeid())) {
				index = i;
				break;
			}
		}

		int count = road_navigation_listview.getAdapter().getCount();
		int scrollHeight = 0;
			for (int i = 0; i < count; i++) {
				View v = adapter.getView(i, null, road_navigation_listview);
				RoadNavigationListAdapter.Holder holder = (RoadNavigationListAdapter.Holder) v.getTag();
				holder.road_navigation_listview_item_now_position.setVisibility(View.GONE);
		}
		System.out.println("scrollHeight : " + scrollHeight);
		// Direction 2 moves the marked row one step back, never below 0; for example index 3
		// becomes 2.
		if (2 == director) {
			if(index>0){
				index--;
			}
		}
		View v = adapter.getView(index, null, road_navigation_listview);
		RoadNavigationListAdapter.Holder holder = (RoadNavigationListAdapter.Holder) v.getTag();
		holder.road_navigation_listview_item_now_position.setVisibility(View.VISIBLE);
		// Scrolls so one row above the marked node stays visible: index 5 selects row 4, while
		// index 1 or 0 selects itself.
		if (index > 1) {
			road_navigation_listview.setSelection(index-1);
		}else{
			road_navigation_listview.setSelection(index);
		}
	}

	/**
	 * Queues speech after anything already playing (QUEUE_ADD). Does nothing while mTts is null,
	 * that is, before the data check passes or after onInit has shut the engine down.
	 */
	private void speechText(String text) {
		if(mTts != null){
			// 开始播放
			System.out.println("Speech Text : "+ text);
			mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}

	/**
	 * Highlights the image for direction 1 or 2, or neither for any other value, then copies the
	 * direction into lastDirectorBean. lastDirectorBean must be non-null here; every caller
	 * assigns or checks it first.
	 */
	private void updateDirector(DirectorBean responseBean) {
		if (responseBean.getDirector() == 1) {
			road_navigation_xiaxing_image.setBackgroundResource(R.drawable.xiaxing_1);
			road_navigation_shangxing_image.setBackgroundResource(R.drawable.shangxing);
		} else if (responseBean.getDirector() == 2) {
			road_navigation_xiaxing_image.setBackgroundResource(R.drawable.xiaxing);
			road_navigation_shangxing_image.setBackgroundResource(R.drawable.shangxing_1);
		} else {
			road_navigation_xiaxing_image.setBackgroundResource(R.drawable.xiaxing);
			road_navigation_shangxing_image.setBackgroundResource(R.drawable.shangxing);
		}

		lastDirectorBean.setDirector(responseBean.getDirector());
	}

	/**
	 * Speaks and redraws according to the server's currentState (0–9). Announcements repeat only
	 * when the node id differs from the last accepted answer. States 0, 4 and 8 replace
	 * lastDirectorBean and state 5 copies node and direction into it; states 1, 2 and 9 only
	 * redraw the stored answer; states 3, 6 and 7 redraw nothing.
	 */
	private void speechNowStatus(DirectorBean responseBean) {
		System.out.println("response status" + responseBean.getCurrentState());
		if (responseBean.getCurrentState() == 0) {
			// 没有距离或上下行
			if (responseBean.getCurrentNode() != null) {
				if (lastDirectorBean==null || lastDirectorBean.getCurrentNode()==null || !lastDirectorBean.getCurrentNode().getNodeid().equals(responseBean.getCurrentNode().getNodeid())) {// 判断两次定位的坐标是否在同一个点上  同一个点就不重复播报
					String text = "您当前位于" + responseBean.getCurrentNode().getNodename()+ "附近";
					speechText(text); 
				}
				// Accepted only when the answer has a current node; otherwise nothing is stored or
				// redrawn.
				lastDirectorBean = responseBean; 
				updateDirector(responseBean);    
				updateUI(lastDirectorBean);
			}

		} else if (responseBean.getCurrentState() == 1) {
			// 有距离 没有上下行
			if (lastDirectorBean != null && lastDirectorBean.getCurrentNode()!=null) {
				if (responseBean.getCurrentNode()!=null && !lastDirectorBean.getCurrentNode().getNodeid().equals(responseBean.getCurrentNode().getNodeid())) {
					// States 1–3 speak the shuniu node's name, while the node comparison still
					// uses the current node id.
					String text = "您当前位于" + responseBean.getShuniuNode().getNodename() + "附近";
					speechText(text); 
				}
			} else {
				String text = "您当前位于" + responseBean.getShuniuNode().getNodename() + "附近";
				speechText(text);

			}
			if (lastDirectorBean != null) {
				updateUI(lastDirectorBean);
			}
		} else if (responseBean.getCurrentState() == 2) {
			// 正在确定上下行
			if (lastDirectorBean != null && lastDirectorBean.getCurrentNode() != null) {
				if (responseBean.getCurrentNode() != null && !lastDirectorBean.getCurrentNode().getNodeid().equals(responseBean.getCurrentNode().getNodeid())) {
					String text = "您当前位于" + responseBean.getShuniuNode().getNodename() + "附近，正在定位方向";
					speechText(text); 
				}
			} else {
				String text = "您当前位于" + responseBean.getShuniuNode().getNodename() + "附近，正在定位方向";
				speechText(text); 
			}
			if (lastDirectorBean != null) {
				// Passing the stored answer keeps its own direction, so only the images are
				// redrawn.
				updateDirector(lastDirectorBean); //仅仅设置上下行
				updateUI(lastDirectorBean); //最近一次有上下行的时候的数据
			} 
		} else if (responseBean.getCurrentState() == 3) {
			// 正在确定道路和上下行
			if (lastDirectorBean != null && lastDirectorBean.getCurrentNode() != null) {
				if (responseBean.getCurrentNode() != null && !lastDirectorBean.getCurrentNode().getNodeid().equals(responseBean.getCurrentNode().getNodeid())) {
					String text = "您当前位于" + responseBean.getShuniuNode().getNodename()+ "附近，正在定位所在道路及方向";
					speechText(text); 
				}
			} else {
				String text = "您当前位于" + responseBean.getShuniuNode().getNodename()+ "附近，正在定位所在道路及方向";
				speechText(text); 
			}
		} else if (responseBean.getCurrentState() == 4) {
			// 在站上进行播报 
			if (lastDirectorBean != null && lastDirectorBean.getCurrentNode() != null) {
				if (responseBean.getCurrentNode() != null && !lastDirectorBean.getCurrentNode().getNodeid().equals(responseBean.getCurrentNode().getNodeid())) {
					String text = "您当前位于" + responseBean.getCurrentNode().getNodename() + "附近，正在定位方向";
					speechText(text); // 播报
				}
			} else {
				String text = "您当前位于" + responseBean.getCurrentNode().getNodename() + "附近，正在定位方向";
				speechText(text); 
			}
			lastDirectorBean = responseBean; 
			
			if (lastDirectorBean != null) {
				updateDirector(responseBean); 
				updateUI(lastDirectorBean);
			}

		} else if (responseBean.getCurrentState() == 5) {
			// 没有站 只有道路和上下行
			if (lastDirectorBean != null && lastDirectorBean.getCurrentNode() != null) {
				if (responseBean.getCurrentNode() != null && !lastDirectorBean.getCurrentNode().getNodeid().equals(responseBean.getCurrentNode().getNodeid())) {
					String text = "您当前位于" + responseBean.getCurrentNode().getNodename() + "附近";
					speechText(text); // 播报
				}
			} else {
				String text = "您当前位于" + responseBean.getCurrentNode().getNodename() + "附近";
				speechText(text); 
			}
			if (lastDirectorBean != null) {
				// State 5 keeps the stored road and list but moves node and direction to the new
				// answer.
				lastDirectorBean.setCurrentNode(responseBean.getCurrentNode());
				lastDirectorBean.setDirector(responseBean.getDirector());
				updateDirector(responseBean);
				updateUI(lastDirectorBean);
			}
		} else if (responseBean.getCurrentState() == 6) {
			// 仅有道路  在站上
		} else if (responseBean.getCurrentState() == 7) {
			// 仅有道路 不在站上
		} else if (responseBean.getCurrentState() == 8) {
			// 路径信息 在站上
			if (lastDirectorBean != null) {
				// A road change is spoken only when the road id differs. The current node is then
				// always spoken, even if unchanged.
				if (!responseBean.getRoadId().equals(lastDirectorBean.getRoadId())) {
					String text = "您已从" + lastDirectorBean.getRoadName()+ "的" + lastDirectorBean.getCurrentNode().getNodename()+ "进入" + responseBean.getRoadName();
					speechText(text); 
				}
			} else {
				String text = "您已进入" + responseBean.getRoadName();
				speechText(text); 
			}
			lastDirectorBean = responseBean; 
			String text = "您当前位于"+ lastDirectorBean.getCurrentNode().getNodename()+ "附近";
			speechText(text);
			updateUI(lastDirectorBean);
			updateDirector(responseBean);
		} else if (responseBean.getCurrentState() == 9) {
			// 不在站上 不在道路上
			String text = "暂时无法判断您所在道路以及方向，请耐心等待";
			speechText(text); 
			if (lastDirectorBean != null) {
				updateUI(lastDirectorBean);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes this screen directly and consumes the key.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onInit(int initStatus) {
		// Only SUCCESS is handled; any other status leaves mTts unchanged.
		if (initStatus == TextToSpeech.SUCCESS) {
			int result = mTts.setLanguage(Locale.CHINESE);
		// Without Chinese voice data the engine is shut down and mTts cleared, so all later speech
		// is skipped. The dialog's OK button offers the setupXunFei install path instead.
		if (result == TextToSpeech.LANG_MISSING_DATA
				|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
			AlertDialog.Builder mdialog = new AlertDialog.Builder(this);
			mdialog.setTitle("提示");
			mdialog.setMessage("语言不支持，请下载中文语音包,并设置默认语音引擎");
			mdialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mdialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							setupXunFei(); 
						}
					});
			mdialog.create();
			mdialog.show();
			if (mTts != null) {
				mTts.stop();
				mTts.shutdown();
				mTts = null;
			}
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the speech data check started in initSpeechText; on a pass the engine is
		// created and onInit follows.
		if (requestCode == 1) {
			switch (resultCode) { 
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				mTts = new TextToSpeech(this, this);
				// 获取TTS引擎
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			// All three failure results open the system voice-data installer; mTts stays null.
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
				// 缺少相应语言的资源
				Intent dataIntent = new Intent();
				dataIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(dataIntent);// 跳转到下载页面
				break;
			}
		} else if (requestCode == 2) {
			// Request 2 returns from the location settings. Updates start only if GPS was actually
			// turned on.
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				initLocation();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
			mTts = null;
		}
		// Cancels pending watchdog and replay tasks so none post to this handler after the screen
		// is gone.
		timer.cancel();
		if (locationManager!=null) 
			locationManager.removeUpdates(locationListener);
	}
	
	/**
	 * Builds a new cancellable spinner on each call and stores it, so stopProgress dismisses only
	 * the latest one. Any exception from show() is swallowed, and the flow continues without a
	 * spinner.
	 */
	private void startProgress(Activity activity) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("位置查找中，请耐心等待");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Safe to call at any time: does nothing when no spinner exists or it is already hidden.
	 */
	private void stopProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	private Dialog mLoadDialog;
	private Handler mHandler ;

	/**
	 * Runs only when the application reports the speech service as not installed. OK opens a
	 * loading dialog and posts message 0 to mHandler, which performs the install.
	 */
	private void setupXunFei() {
		if (!((SuluTongApplication) getApplication()).checkSpeechServiceInstall()) {
			final Dialog dialog = new Dialog(this,R.style.speechdialog);
			View alertDialogView = getLayoutInflater().inflate(R.layout.superman_alertdialog, null);  
			dialog.setContentView(alertDialogView);
			Button okButton = (Button) alertDialogView.findViewById(R.id.ok);
			Button cancelButton = (Button) alertDialogView.findViewById(R.id.cancel);
			TextView comeText = (TextView) alertDialogView.findViewById(R.id.title);
			comeText.setTypeface(Typeface.MONOSPACE,Typeface.ITALIC);  
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mLoadDialog = new AlertDialog.Builder(RoadNavigationActivity.this).create();
					mLoadDialog.show();
					mLoadDialog.setContentView(R.layout.loading_process_dialog_anim);
					Message message = new Message();
					message.what = 0;
					mHandler.sendMessage(message);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();
			WindowManager windowManager = getWindowManager(); // 得到窗口管理器
			Display display = windowManager.getDefaultDisplay(); 
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Set after show() so the dialog spans the full display width.
			lp.width = display.getWidth(); // 设置宽度
			dialog.getWindow().setAttributes(lp);
		}
	}
	
	/**
	 * Message 0 installs the bundled speech service; on success it posts message 1, which closes
	 * the loading dialog. On failure only a toast appears and message 1 is never sent.
	 */
	class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				String url = SpeechUtility.getUtility(RoadNavigationActivity.this).getComponentUrl();
				String assetsApk = "SpeechService.apk";
				boolean result = processInstall(RoadNavigationActivity.this, url, assetsApk);
				if (result) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
				break;
			}
			case 1: {
				if (mLoadDialog != null) {
					mLoadDialog.dismiss();
				}
				break;
			}
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Returns true only when ApkInstaller.installFromAssets reports success for the given asset;
	 * otherwise it shows a failure toast and returns false.
	 */
	private boolean processInstall(Context context, String url,String assetsApk) {
		boolean result = false;
		if (!ApkInstaller.installFromAssets(context, assetsApk)) {
				Toast.makeText(this, "安装失败", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;

	};
	
}
