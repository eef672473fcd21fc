/*
 * Lists the live traffic events for one road and can read them aloud with Android TextToSpeech.
 * initData puts the road name from the intent into a list header and posts wayid and eventtype to
 * the event endpoint. On success, the events go to EvenRoadInfoListAdapter and a TTS data check
 * starts; onActivityResult creates mTts, and onInit sets Chinese, may start reading, and hands the
 * engine to the adapter. The play button's tag holds a Boolean playing flag, kept in step with its
 * background and label by the button listener, onInit and the adapter. When the engine is missing
 * or Chinese is unsupported, the user is offered a speech service install from a bundled APK,
 * driven by Myhandler messages.
 */
package cn.sollevia.js.sulutong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollevia.js.sulutong.adapter.EvenRoadInfoListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.database.RoadInfoTable;
import cn.sollevia.js.sulutong.bean.response.EventBean;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.util.ApkInstaller;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

public class EvenRoadInfoActivity extends BaseActivity implements TextToSpeech.OnInitListener  {

	private ListView even_road_info_listview;
	/**
	 * Belongs to the list header inflated in initView, so it is found on that header view, not on
	 * the activity layout.
	 */
	private TextView even_rad_info_listview_item_wayname;
	// 底部按钮和文字
	private LinearLayout even_road_info_audio_play_button_view;
	private TextView even_road_info_audio_play_text;
	private LinearLayout even_road_info_listview_footer_button_view;
	private LinearLayout even_road_info_listview_footer_button_view_shoucang;

	/**
	 * Message 0 runs the speech service install, and message 1 closes mLoadDialog.
	 */
	private Handler mHandler;
	/**
	 * Created in the OK handler of setupXunFei's dialog and dismissed only by message 1.
	 */
	private Dialog mLoadDialog;

	private final static String REQUEST_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/geEventByWayId";
	private EvenRoadInfoListAdapter adapter;
	/**
	 * Null until the TTS data check passes, and set back to null whenever the engine is shut down.
	 * The play button tests it to choose between reading aloud and offering the install prompt.
	 */
	private TextToSpeech mTts;
	// TTS引警所需声明
	private int status;

	/**
	 * Lets the "language not supported" prompt appear at most once per activity instance, whether
	 * raised by the play button or by onInit.
	 */
	private boolean isfirstcheck = true;

	public int getDefaultShowMenuIndex() {
		return 0;
	}

	@Override
	protected int getContextLayout() {
		return R.layout.even_road_info;
	}

	@Override
	protected void initView() {
		even_road_info_listview = (ListView) findViewById(R.id.even_road_info_listview);
		even_road_info_audio_play_text = (TextView) findViewById(R.id.even_road_info_audio_play_text);
		// The header is inflated with no parent and added before setAdapter runs in initData. It
		// occupies list position 0 but is not counted by the adapter.
		View headView = LayoutInflater.from(this).inflate(
				R.layout.even_road_info_listview_header, null);
		even_rad_info_listview_item_wayname = (TextView) headView
				.findViewById(R.id.even_rad_info_listview_item_wayname);
		even_road_info_audio_play_button_view = (LinearLayout) findViewById(R.id.even_road_info_audio_play_button_view);
		even_road_info_listview_footer_button_view_shoucang = (LinearLayout) findViewById(R.id.even_road_info_listview_footer_button_view_shoucang);
		even_road_info_listview.addHeaderView(headView);
		even_road_info_listview_footer_button_view = (LinearLayout) findViewById(R.id.even_road_info_listview_footer_button_view);
		setTitle("实时路况");

		mHandler = new Myhandler();
	}

	@Override
	protected void initListener() {
		goneRightButton();
		// 左边返回按钮
		topbar.getTopLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Stops and releases the engine before finishing so speech does not
						// outlive the screen. Nulling it makes the later onDestroy cleanup a
						// no-op.
						if (mTts != null) {
							mTts.stop();
							mTts.shutdown();
							mTts = null;
						}
						finish();
					}
				});
		even_road_info_listview_footer_button_view
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 到显示地图页面
						Intent intent = new Intent(EvenRoadInfoActivity.this,
								RoadInfoMapShowActivity.class);
						// Only the wayid extra is forwarded to the map screen.
						intent.putExtra("wayid", getIntent().getStringExtra(
								"wayid"));
						startActivity(intent);
					}
				});
		even_road_info_listview_footer_button_view_shoucang
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 1.检测本地道路表，若存在此道路，返回，提示已存在
						try {
						// Looks for a favourites row with the same wayId so a road is saved at
						// most once. A SQLException from this lookup is only printed, and the user
						// sees no dialog.
						RoadInfoTable roadinfo = ((SuluTongApplication) getApplication())
								.getDataHelpe()
								.getRoadInfoTableDao()
								.queryBuilder()
								.where()
								.eq("wayId",
										getIntent().getStringExtra("wayid"))
								.queryForFirst();
						if (roadinfo != null) {
							// 提示已存在
								new AlertDialog.Builder(EvenRoadInfoActivity.this)
										.setTitle("提示")
										.setMessage(
												"您收藏的道路中已存在此道路").setNegativeButton("确定", null)
										.show();
							return;
						} else {
								// 进行添加
								RoadInfoTable roadInfoTable = new RoadInfoTable();
								// Only createTime, wayId and wayName carry real values. Start, end
								// and description are stored as empty strings, and level as 0.
								roadInfoTable.setCreateTime(System
										.currentTimeMillis());
								roadInfoTable.setRoadend("");
								roadInfoTable.setRoadstart("");
								roadInfoTable.setWayDesc("");
								roadInfoTable.setWayId(getIntent()
										.getStringExtra("wayid"));
								roadInfoTable.setWayLevel(0);
								roadInfoTable.setWayName(getIntent()
										.getStringExtra("wayname"));
								// An insert failure is reported to the user, unlike a failure of
								// the lookup above.
								try {
									((SuluTongApplication) getApplication())
											.getDataHelpe().getRoadInfoTableDao()
											.create(roadInfoTable);
									new AlertDialog.Builder(EvenRoadInfoActivity.this)
											.setTitle("提示")
											.setMessage(
													"添加收藏成功").setNegativeButton("确定",
													null).show();
								} catch (SQLException e) {
									e.printStackTrace();
									new AlertDialog.Builder(EvenRoadInfoActivity.this)
											.setTitle("提示")
											.setMessage(
													"添加收藏失败").setNegativeButton("确定",
													null).show();
								}
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				});
		// Initial state: tag false means not playing, with the red background and the "start"
		// label. Every toggle below changes these three together. Setting the tag here, before the
		// listener is attached, guarantees the Boolean cast in onClick.
		even_road_info_audio_play_button_view.setTag(false);
		even_road_info_audio_play_button_view
				.setBackgroundResource(R.drawable.style_red_button);
		even_road_info_audio_play_text.setText("开始播报");
		// 底部进行播报的按钮监听器 开始UI
		even_road_info_audio_play_button_view
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						boolean isPlaying = (Boolean) even_road_info_audio_play_button_view
								.getTag();
						if(isPlaying){
							// 结束播报声音
							if (mTts != null) {
								mTts.stop();
								even_road_info_audio_play_button_view.setTag(false);
								even_road_info_audio_play_button_view.setBackgroundResource(R.drawable.style_red_button);
								even_road_info_audio_play_text.setText("开始播报");
							}
						}else{
							// 开始播报声音
							if (mTts == null) {
								if (isfirstcheck) {
									AlertDialog.Builder mdialog = new AlertDialog.Builder(
											EvenRoadInfoActivity.this);
									mdialog.setTitle("提示");
									mdialog.setMessage("语言不支持，请下载中文语音包,并设置默认语音引擎");
									mdialog.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									mdialog.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													setupXunFei();
												}
											});
									mdialog.create();
									mdialog.show();
									isfirstcheck = false;
								}
							} else {
								// Queues the road name and every event, then marks the button as
								// playing.
								playRoadInfoList();
								even_road_info_audio_play_button_view.setTag(true);
								even_road_info_audio_play_button_view.setBackgroundResource(R.drawable.shape_back_hui);
								even_road_info_audio_play_text.setText("停止播报");
							}
						}
					}
				});

	}

	@Override
	protected void initData() {
		String wayid = getIntent().getStringExtra("wayid");
		String wayname = getIntent().getStringExtra("wayname");
		String eventtype = getIntent().getStringExtra("eventtype");
		even_rad_info_listview_item_wayname.setText(wayname);

		// The adapter is given the play button and its label so it can change the same playing
		// state.
		adapter = new EvenRoadInfoListAdapter(EvenRoadInfoActivity.this);
		adapter.setEven_road_info_audio_play_button_view(even_road_info_audio_play_button_view);
		adapter.setEven_road_info_audio_play_text(even_road_info_audio_play_text);

		even_road_info_listview.setAdapter(adapter);

		NetPostRequset.CallBackAsync back = new NetPostRequset.CallBackAsync() {
			public void callBackAsync(JsonModuleBean<?> response) {
				// On a null or unsuccessful response, nothing happens: the list stays empty, no
				// TTS check starts, and mTts stays null.
				if (response != null && response.isSuccess()) {
					@SuppressWarnings("unchecked")
					JsonModuleBean<List<EventBean>> responseBean = (JsonModuleBean<List<EventBean>>) response;
					adapter.setDatas(responseBean.getData());
					// 查询本地是否存在语音引擎
					Intent checkIntent = new Intent();
					checkIntent
							.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
					// Request code 0 is the value onActivityResult matches before creating the
					// engine.
					startActivityForResult(checkIntent, 0);
				}
			}
		};
		NetPostRequset request = new NetPostRequset(this, back);
		request.addParameter("wayid", wayid);
		request.addParameter("eventtype", eventtype);
		NetGetAsynTask.doNetPost(REQUEST_URl, request, EventBean.class);
	}

	/**
	 * Runs when the engine created in onActivityResult is ready. If setLanguage reports missing or
	 * unsupported Chinese data, the install prompt is shown once and the engine is shut down and
	 * nulled, which returns the button to its idle state. Otherwise, reading starts at once when
	 * the stored SETTINS_SPEECH_PARAMETER_KEY value is 1, and the adapter is given the engine in
	 * either case.
	 */
	@Override
	public void onInit(int arg0) {
		if (status == TextToSpeech.SUCCESS) {
			// 设置中文语言
			int result = mTts.setLanguage(Locale.CHINESE);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// 语言数据丢载或语音不支持
				if (isfirstcheck) {
					AlertDialog.Builder mdialog = new AlertDialog.Builder(this);
					mdialog.setTitle("提示");
					mdialog.setMessage("语言不支持，请下载中文语音包,并设置默认语音引擎");
					mdialog.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					mdialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									setupXunFei();
								}
							});
					mdialog.create();
					mdialog.show();
					isfirstcheck = false;
				}
				if (mTts != null) {
					mTts.stop();
					mTts.shutdown();
					mTts = null;
					even_road_info_audio_play_button_view.setTag(false);
					even_road_info_audio_play_button_view
							.setBackgroundResource(R.drawable.style_red_button);
					even_road_info_audio_play_text.setText("开始播报");
				}
			} else {
				// 首次进入播报
				if (application
						.getLongParameter("SETTINS_SPEECH_PARAMETER_KEY") == 1) {
					even_road_info_audio_play_button_view.setTag(true);
					even_road_info_audio_play_button_view
							.setBackgroundResource(R.drawable.shape_back_hui);
					even_road_info_audio_play_text.setText("停止播报");
					playRoadInfoList();
				}

				adapter.setmTts(mTts);

			}
		}
	}

	// 用于播报道路状况
	private void playRoadInfoList() {
		// count comes from the adapter and excludes the list header. QUEUE_ADD appends after
		// anything already queued, so the road name is read first and then each event in list
		// order. For example, two events queue three utterances: the road name, "路况1:" plus the
		// first description, and "路况2:" plus the second. Requires mTts to be non-null.
		int count = adapter.getCount();
		// 首先播报线路名字
		mTts.speak(getIntent().getStringExtra("wayname"), TextToSpeech.QUEUE_ADD,
				null);
		for (int i = 0; i < count; i++) {
			EventBean eventbean = (EventBean) adapter.getItem(i);
			String eventDescstr = "路况" + (i + 1) + ":" + eventbean.getEventDesc();
			mTts.speak(eventDescstr, TextToSpeech.QUEUE_ADD, null);
		}
	}

	/**
	 * 判断是否有语音数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only CHECK_VOICE_DATA_PASS creates the engine. Any other result leaves mTts null, so the
		// play button takes the prompt path.
		if (requestCode == 0)
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS: {
				// 已经具备了所需的文件
				mTts = new TextToSpeech(this, this);// 生成一个TTS对象，通过第二个参数的回调接口来实现初始化监听
			}
				break;
			default:
				break;
			}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen halts current speech but keeps the engine. onDestroy is what releases
		// it.
		if (mTts != null) {
			mTts.stop();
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
	}

	class Myhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 installs the speech service APK from assets. The component URL is
				// fetched and passed along, but processInstall does not use it. Only a successful
				// install posts message 1, which closes the loading dialog.
				String url = SpeechUtility.getUtility(
						EvenRoadInfoActivity.this).getComponentUrl();
				String assetsApk = "SpeechService.apk";
				boolean isSuccess = processInstall(EvenRoadInfoActivity.this,
						url, assetsApk);
				if (isSuccess) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
				break;
			case 1:
				if (mLoadDialog != null)
					mLoadDialog.dismiss();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * Shows the custom install dialog only when checkSpeechServiceInstall reports the service
	 * missing. If the service is installed, this does nothing and mTts is left as it was.
	 */
	private void setupXunFei() {
		// 判断是否安装插件
		SuluTongApplication sutongApp = ((SuluTongApplication) getApplication());
		boolean downxunfeiPackage = sutongApp.checkSpeechServiceInstall();
		if (!downxunfeiPackage) {
			final Dialog dialog = new Dialog(this, R.style.speechdialog);
			LayoutInflater inflater = getLayoutInflater();
			View alertDialogView = inflater.inflate(
					R.layout.superman_alertdialog, null);
			dialog.setContentView(alertDialogView);
			Button okButton = (Button) alertDialogView.findViewById(R.id.ok);
			Button cancelButton = (Button) alertDialogView
					.findViewById(R.id.cancel);
			TextView comeText = (TextView) alertDialogView
					.findViewById(R.id.title);
			comeText.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mLoadDialog = new AlertDialog.Builder(
							EvenRoadInfoActivity.this).create();
					// The loading dialog is shown before its content is set, because an
					// AlertDialog applies its own layout when first shown and would replace
					// content set earlier.
					mLoadDialog.show();
					mLoadDialog.setContentView(R.layout.loading_process_dialog_anim);
					Message message = new Message();
					message.what = 0;
					// The install runs when the handler processes message 0, after this click has
					// returned and the loading dialog is visible.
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
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Stretches the shown dialog to the full display width.
			lp.width = display.getWidth(); // 设置宽度
			dialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * 安装插件
	 */
	private boolean processInstall(Context context, String url, String assetsApk) {
		// 直接从apk里面安装
		boolean result = false;
		// Returns true only when ApkInstaller.installFromAssets succeeds. A failure shows a short
		// toast and returns false.
		if (!ApkInstaller.installFromAssets(context, assetsApk)) {
			Toast.makeText(this, "安装失败", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
}
