/*
 * Shows a paged list of notices of one type, with the type and title read from the launching
 * intent's extras. Pull-to-refresh resets to page 1 and empties the list, and load-more asks for
 * the next page. Both send NewsWS.getList, and the reply reaches handleJsonData, which appends the
 * parsed items and decides whether another page can be loaded.
 */
package cn.sollevia.js.sulutong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.sollevia.js.sulutong.adapter.NoticeAdapter;
import cn.sollevia.js.sulutong.common.BaseRefreshActivity;
import cn.sollevia.js.sulutong.model.NewsMDL;
import cn.sollevia.js.sulutong.webservice.NewsWS;

import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseRefreshActivity {
	List<NewsMDL> mylist;
	NoticeAdapter adapter;
	/**
	 * Page size sent with every request and compared with each reply's item count to detect the
	 * last page.
	 */
	public int size = 10;
	public int pageindex = 1;
	public String type = "";

	@Override
	protected void initViewData() {
		
		// With no extras, getExtras returns null and the exception is caught, so type stays empty
		// and the title is left unset.
		try {
			Bundle bundle = this.getIntent().getExtras();
			type = bundle.getString("type");
			setTitle(bundle.getString("title", "列表"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mylist = new ArrayList<NewsMDL>();

		adapter = new NoticeAdapter(this, mylist);
		lv_load_more.setAdapter(adapter);
		lv_load_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				NewsMDL mdl=mylist.get(i);
				String nav =mdl.nav;
				String target = mdl.target;

				// H5 items open their target in WebViewActivity. Other items react only when the
				// target starts with the NEWSLIST prefix, and the rest of the target becomes the
				// type of a nested list on this same screen.
				if(nav.equalsIgnoreCase("H5")){
					Bundle bd = new Bundle();
					bd.putString("title",mdl.title);
					bd.putString("url",target);
					openActivity(WebViewActivity.class,bd);
				}else {
					if(target.startsWith("uroadplus://NEWSLIST/")){
						String newsType = target.replace("uroadplus://NEWSLIST/","");
						Bundle bd = new Bundle();
						bd.putString("type",newsType);
						bd.putString("title",mdl.title);
						openActivity(NoticeActivity.class,bd);
					}
				}
			}
		});
		pullToLoadData();
	}

	@Override
	protected void loadMoreData() {
		// Incremented before the request, so the first load-more after a refresh asks for page 2.
		pageindex++;
		doRequest(NewsWS.getList, NewsWS.getListParams(type,pageindex + "",
				size + ""), NewsWS.getList);
	}

	@Override
	public void pullToLoadData() {
		pageindex = 1;
		// Emptying the list here keeps handleJsonData's append from mixing old and new pages.
		mylist.clear();
		adapter.notifyDataSetChanged();
		lv_load_more.setCanLoadMore(true);
				doRequest(NewsWS.getList, NewsWS.getListParams(type,pageindex + "",
						size + ""), NewsWS.getList);
	}

	@Override
	protected void handleJsonData(JSONObject result, String requestId) {
		List<NewsMDL> models = FastJsonUtils.parseToList(result, NewsMDL.class,"data");//取模型
		if (models != null) {
			mylist.addAll(models);
			adapter.notifyDataSetChanged();
			// A short page marks the end: with size 10, a reply of 7 items turns load-more off,
			// and a reply of 10 keeps it on.
			if (models.size() < size) {
				lv_load_more.setCanLoadMore(false);
			} else {
				lv_load_more.setCanLoadMore(true);
			}

		} else {
			// When nothing is parsed, load-more stays enabled so the user can try again.
			lv_load_more.setCanLoadMore(true);
		}
		lv_load_more.setLoadComplete();
	}

}
