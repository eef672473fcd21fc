/*
 * Lists Sutong card service points and lets the user filter them by type and city. initData reads
 * the stored rows. When the table is empty it requests them from the server, converts each
 * response into a StCardTable, saves it and adds it to the displayed list. In both branches rows
 * are also sorted into five per-type lists by their type text. The top-right button opens a
 * selection screen for result, and onActivityResult filters the chosen per-type list by city and
 * shows it.
 */
package cn.sollevia.js.sulutong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.sollevia.js.sulutong.adapter.MysutongkaListAdapter;
import cn.sollevia.js.sulutong.application.SuluTongApplication;
import cn.sollevia.js.sulutong.base.BaseActivity;
import cn.sollevia.js.sulutong.bean.database.StCardTable;
import cn.sollevia.js.sulutong.bean.response.SutongCardResponse;
import cn.sollevia.js.sulutong.resource.CityResource;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.net.NetGetAsynTask;
import com.zalvovia.android.net.NetPostRequset;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyGSFWSuTCardDetailActivity extends BaseActivity {

	/**
	 * Queried only when the local card table has no rows.
	 */
	private static final String REQUEST_URl = SuluTongApplication.BASE_REQUEST_URL + "/rest/sulutong/querySutongCardInfo";

	private MysutongkaListAdapter adapter;

	/**
	 * These per-type lists are filled in initData (emptied first, as it runs on every onStart) and
	 * are then only read when filtering by type and city.
	 */
	private List<SutongCardResponse> allSuTongCardNet = new ArrayList<SutongCardResponse>();

	private List<StCardTable> ziyingSuTongCardNet = new ArrayList<StCardTable>();
	private List<StCardTable> bianliSuTongCardNet = new ArrayList<StCardTable>();
	private List<StCardTable> fuwuquSuTongCardNet = new ArrayList<StCardTable>();
	private List<StCardTable> chongzhiSuTongCardNet = new ArrayList<StCardTable>();
	private List<StCardTable> yizhanshiCardNet = new ArrayList<StCardTable>();
	private ListView sutongkalist;
	/**
	 * The full list the adapter shows when no filter is applied; it is also the source for the
	 * "全部" filter.
	 */
	private List<StCardTable> suTongCardList;

	@Override
	protected int getContextLayout() {
		return R.layout.mygaosufuwusutongkadetail;
	}

	/**
	 * The adapter is created here because initData calls setDatas on it and the callback notifies
	 * it.
	 */
	@Override
	protected void initView() {
		sutongkalist = (ListView) findViewById(R.id.sutongkalist);
		adapter = new MysutongkaListAdapter(this);
		sutongkalist.setAdapter(adapter);
		topbar.getTopRightButton().setBackgroundResource(R.drawable.dian1);
		setTitle("苏通卡网点");
	}

	@Override
	protected void initListener() {
		topbar.getTopLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		topbar.getTopRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSelectDialog();
			}
		});
	}

	@Override
	protected void initData() {
		ziyingSuTongCardNet.clear();
		bianliSuTongCardNet.clear();
		fuwuquSuTongCardNet.clear();
		chongzhiSuTongCardNet.clear();
		yizhanshiCardNet.clear();
		try {
			suTongCardList = ((SuluTongApplication) getApplication())
					.getDataHelpe().getStCardInfoTableDao().queryForAll();
			// The network branch is used only when the local table is empty. Converted rows are
			// written to the table, so later visits read them locally.
			if (suTongCardList == null || suTongCardList.isEmpty()) {
				// Replacing a null or empty result with a fresh list gives the adapter a non-null
				// list and gives the callback a list to append to.
				suTongCardList = new ArrayList<StCardTable>();
				// The callback fills suTongCardList, the same list already passed to the adapter
				// at the end of initData, and then tells the adapter that data arrived.
				NetPostRequset request = new NetPostRequset(this,
						new NetPostRequset.CallBackAsync() {

							@Override
							public void callBackAsync(
									JsonModuleBean<?> response) {

								if (response != null && response.isSuccess()) {
									JsonModuleBean<List<SutongCardResponse>> responseBean = (JsonModuleBean<List<SutongCardResponse>>) response;
									allSuTongCardNet = responseBean.getData();
									if (allSuTongCardNet == null
											|| allSuTongCardNet.isEmpty()) {
										// An empty response only resets the field; no rows are
										// added, saved or announced.
										allSuTongCardNet = new ArrayList<SutongCardResponse>();
									} else {
										for (SutongCardResponse sutongkainfo : allSuTongCardNet) {
											StCardTable table = new StCardTable();
											table.setAddress(sutongkainfo
													.getAddress());
											table.setAddresstype(sutongkainfo
													.getAddresstype());
											table.setBusinessscop(sutongkainfo
													.getBusinessscop());
											table.setBusinesstime(sutongkainfo
													.getBusinesstime());
											table.setCityid(sutongkainfo
													.getCityid());
											table.setFlag(sutongkainfo
													.getFlag());
											table.setGpsx(sutongkainfo
													.getGpsx());
											table.setGpsy(sutongkainfo
													.getGpsy());
											table.setId(sutongkainfo.getId());
											table.setIscheck(sutongkainfo
													.getIscheck());
											table.setName(sutongkainfo
													.getName());
											table.setPhone(sutongkainfo
													.getPhone());
											table.setType(sutongkainfo
													.getType());
											table.setWayid(sutongkainfo
													.getWayid());

											// Each row goes into at most one per-type list: four
											// types need an exact match, the one-stop type matches
											// as a substring, and a row with any other type stays
											// only in the full list. For example, type "自助充值网点"
											// puts the row in chongzhiSuTongCardNet and then in
											// suTongCardList.
											if ("自助充值网点".equals(table
													.getType())) {
												chongzhiSuTongCardNet
														.add(table);
											} else if ("服务区代理网点"
													.equals(table.getType())) {
												fuwuquSuTongCardNet.add(table);
											} else if ("苏通卡便利网点"
													.equals(table.getType())) {
												bianliSuTongCardNet.add(table);
											} else if ("自营客服中心"
													.equals(table.getType())) {
												ziyingSuTongCardNet.add(table);
											} else if (table.getType()
													.contains("一站式服务网点")) {
												yizhanshiCardNet.add(table);
											}

											suTongCardList.add(table);
											// Each row is saved on its own; a failed save is
											// printed and the loop goes on, so the row is still
											// shown now but is absent from the table on later
											// visits.
											try {
												application.getDataHelpe().getStCardInfoTableDao().createOrUpdate(table);
											} catch (SQLException e) {
												e.printStackTrace();
											}
										}
										// Only the non-empty branch notifies the adapter; an empty
										// or failed response leaves the list blank and shows no
										// message.
										adapter.notifyDataSetChanged();
									}
								}
							}

						});
				NetGetAsynTask.doNetPost(REQUEST_URl, request,
						SutongCardResponse.class);
			} else {
				// Sorts the stored rows with the same type rules as the network branch.
				for (StCardTable stcard : suTongCardList) {
					
					if ("自助充值网点".equals(stcard.getType())) {
						chongzhiSuTongCardNet.add(stcard);
					} else if ("服务区代理网点".equals(stcard.getType())) {
						fuwuquSuTongCardNet.add(stcard);
					} else if ("苏通卡便利网点".equals(stcard.getType())) {
						bianliSuTongCardNet.add(stcard);
					} else if ("自营客服中心".equals(stcard.getType())) {
						ziyingSuTongCardNet.add(stcard);
					} else if (stcard.getType().contains("一站式服务网点")) {
						yizhanshiCardNet.add(stcard);
					}
				}
			}
			// In the network branch this runs before the asynchronous callback, so the adapter
			// first receives the still-empty list.
			adapter.setDatas(suTongCardList);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * onActivityResult never checks request code 0; only the result code selects the handling.
	 */
	private void showSelectDialog() {
		Intent intent = new Intent(this, SuTCardSelectPopActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK, such as a cancelled selection, leaves the list and
		// title unchanged; on RESULT_OK the data intent must carry "city" and "type" extras.
		switch (resultCode) {
		case Activity.RESULT_OK: {
			String city = data.getStringExtra("city");
			String type = data.getStringExtra("type");
			List<StCardTable> currentlist = checkType(city, type);
			adapter.setDatas(currentlist);
			setTitle(type);
			break;
		}
		}
	}

	/**
	 * Maps a label from the selection screen to one per-type list, and these labels differ from
	 * the stored type text: "苏通卡客服中心" selects rows stored as "自营客服中心". An unrecognised label
	 * returns the empty list, so the screen shows no rows.
	 */
	private List<StCardTable> checkType(String cityname, String type) {
		List<StCardTable> currentlist = new ArrayList<StCardTable>();
		if ("全部".equals(type)) {
			currentlist = checkCity(suTongCardList, currentlist, cityname);
		} else if ("苏通卡客服中心".equals(type)) {
			currentlist = checkCity(ziyingSuTongCardNet, currentlist, cityname);
		} else if ("银行一站式服务网点".equals(type)) {
			currentlist = checkCity(yizhanshiCardNet, currentlist, cityname);
		} else if ("苏通卡便利点".equals(type)) {
			currentlist = checkCity(bianliSuTongCardNet, currentlist, cityname);
		} else if ("苏通卡充值点".equals(type)) {
			currentlist = checkCity(fuwuquSuTongCardNet, currentlist, cityname);
		} else if ("自助充值点".equals(type)) {
			currentlist = checkCity(chongzhiSuTongCardNet, currentlist, cityname);
		}
		return currentlist;
	}

	/**
	 * When the city name maps to a non-empty id c, only rows whose getCityid equals c are copied
	 * into currentlist. A name missing from the map, or mapped to empty text, skips filtering and
	 * returns the source list itself, so the adapter then shares that per-type list.
	 */
	private List<StCardTable> checkCity(List<StCardTable> list,
			List<StCardTable> currentlist, String cityname) {
		// The cast assumes every value in the city map is a String.
		String cityid = (String) CityResource.getMap().get(cityname);
		if (cityid != null && !"".equals(cityid)) {
			for (StCardTable table : list) {
				if (cityid.equals(table.getCityid())) {
					currentlist.add(table);
				}
			}
		}else{
			currentlist = list;
		}
		return currentlist;
	}

	/**
	 * Shows a whole per-type list, chosen by the tapped index 0 to 5, with no city filter and a
	 * matching title; "取消" only dismisses the dialog.
	 */
	private void showTypeSelectDialog() {
		new AlertDialog.Builder(this)
				.setTitle("请选择网点类型")
				.setItems(
						new String[] { "全部", "苏通卡客服中心", "苏通卡便利点", "苏通卡充值点",
								"自助充值点", "苏通卡银行一站式服务网点" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									adapter.setDatas(suTongCardList);
									setTitle("苏通卡网点");
								} else if (which == 1) {
									adapter.setDatas(ziyingSuTongCardNet);
									setTitle("苏通卡客服中心");
								} else if (which == 2) {
									adapter.setDatas(bianliSuTongCardNet);
									setTitle("苏通卡便利点");
								} else if (which == 3) {
									adapter.setDatas(fuwuquSuTongCardNet);
									setTitle("苏通卡充值点");
								} else if (which == 4) {
									adapter.setDatas(chongzhiSuTongCardNet);
									setTitle("自助充值点");
								} else if (which == 5) {
									adapter.setDatas(yizhanshiCardNet);
									setTitle("苏通卡银行一站式服务网点");
								}
							}
						}).setNegativeButton("取消", null).show();

	}
}
