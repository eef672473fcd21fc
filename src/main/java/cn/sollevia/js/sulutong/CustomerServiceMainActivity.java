/*
 * Runs the customer service home screen: an embedded chat web page, a list of suggested questions
 * with keyword search, a phone button and a button to reach a human agent. onCreate shows a splash
 * and requests the suggested questions. A successful getQuestion reply hides the splash, stores
 * the agent-chat URL in dkfurl, and fills both the visible list and its backup copy. Searches
 * replace only the visible list, so clearing the search box can bring the backup back. Every link
 * followed inside the WebView goes through checkUrl, which dials tel: links, sends the known chat
 * pages down the same login-gated agent path as the button, and opens any other URL in
 * MyWebActivity.
 */
package cn.sollevia.js.sulutong;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollevia.js.sulutong.common.BaseActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.common.GlobalData;
import cn.sollevia.js.sulutong.common.LogFunctionEnum;
import cn.sollevia.js.sulutong.model.CustomerServiceQueMDL;
import cn.sollevia.js.sulutong.ui.activity.MyWebActivity;
import cn.sollevia.js.sulutong.utils.MaskFilter;
import cn.sollevia.js.sulutong.utils.WebViewUtils;
import cn.sollevia.js.sulutong.webservice.DkfWS;
import cn.sollevia.js.sulutong.webservice.SysWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.adapter.lv.CommonAdapter;
import com.belrero.lib.adapter.lv.ViewHolder;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.log.LogUtil;
import com.belrero.lib.util.sys.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceMainActivity extends BaseActivity {
    private EditText etSearch;
    private TextView tvChange;
    private ListView lvGuessYouWant;
    private TextView tvCall;
    private TextView tvTalkToCustomer;
    private WebView mWebView;
    private ImageView ivSplash;

    /**
     * The adapter is built on this same list, so it is changed in place with clear and addAll and
     * then followed by notifyDataSetChanged; assigning a new list here would leave the ListView
     * showing the old one.
     */
    private List<CustomerServiceQueMDL> listviewDatas;
    /**
     * Copy of the last successful getQuestion result; keyword search results never touch it, so it
     * can refill the visible list when the search box is cleared.
     */
    private List<CustomerServiceQueMDL> backupofGetQueDatas;
    private CommonAdapter<CustomerServiceQueMDL> adapter;
    /**
     * Agent-chat URL taken from the getQuestion reply; it stays null until that reply succeeds,
     * which is why onClick and checkUrl test it for emptiness before use.
     */
    private String dkfurl;

    /** Base of the chat pages; setting sulutong.chat. */
    public static final String CHAT_URL = System.getProperty("sulutong.chat", "https://chat.example/JiangSuChatH5");

    private int mWebCount = 0;
    /**
     * Starts true. The tv_change click sets it false before clearing a non-empty search box, so
     * the clear is absorbed once and the flag goes back to true.
     */
    private boolean isShowBackUpData = true;  //换一换清空搜索框时也会触发addTextChangedListener事件，避免数据直接被替换为备份数据；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentLayoutWithoutTitle(R.layout.activity_customer_service_main);
        assignViews();
        startSplash(true);
        initListView();
        // Type "0" is the first load; the tv_change button asks for type "1". The splash stays
        // visible until a successful getQuestion reply hides it, and a failed reply only shows a
        // toast.
        loadQue("0");

    }

    private void assignViews() {
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvChange = (TextView) findViewById(R.id.tv_change);
        lvGuessYouWant = (ListView) findViewById(R.id.lv_guess_you_want);
        tvCall = (TextView) findViewById(R.id.tv_call);
        tvTalkToCustomer = (TextView) findViewById(R.id.tv_talk_to_customer);
        mWebView = (WebView) findViewById(R.id.webview);
        // Both overloads are overridden so older and newer WebView callbacks behave the same. Each
        // returns true, so the WebView never follows a link itself and checkUrl decides where it
        // goes.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                checkUrl(Uri.parse(url));
                mWebCount++;
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                checkUrl(uri);
                mWebCount++;
                return true;
            }
        });
        WebViewUtils.setWebView(this,mWebView);
        mWebView.loadUrl(CHAT_URL + "/html/problem.html?pageSourse=app");

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //软键盘事件则调用查询
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = etSearch.getText().toString();
                    keyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord;
                    laodQueByKeyWord(keyWord);
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs after the search request is sent.
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtil.i(TAG,"onTextChanged-->charSequence:"+charSequence);
                LogUtil.i(TAG,"onTextChanged-->start(当前光标索引):"+start);
                LogUtil.i(TAG,"onTextChanged-->before（减少的字符数）:"+before);
                LogUtil.i(TAG,"onTextChanged-->count（增加的字符数）:"+count);
                // start 0 with before > 0 means characters were removed from the front. Clearing
                // "abc" gives start 0, before 3, so the backup list returns. Deleting the last "c"
                // gives start 2 and is ignored. Deleting only the leading "a" also matches and
                // restores the backup, even though "bc" remains in the box.
                if (start == 0 && before > 0) {
                    if(isShowBackUpData)
                        showBackUpData();
                    else
                        isShowBackUpData = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvChange.setOnClickListener(onclickListener);
        tvCall.setOnClickListener(onclickListener);
        tvTalkToCustomer.setOnClickListener(onclickListener);
    }

    private void startSplash(boolean b) {
        ivSplash.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends a usage log request for this screen.
        logFunction(LogFunctionEnum.客服.getCode());
    }

    private void initListView() {
        backupofGetQueDatas = new ArrayList<>();
        listviewDatas = new ArrayList<>();
        adapter = new CommonAdapter<CustomerServiceQueMDL>(this, R.layout.item_customer_service_guess_you_want, listviewDatas) {

            @Override
            protected void convert(ViewHolder viewHolder, CustomerServiceQueMDL item, int position) {
                viewHolder.setText(R.id.tv_que, item.title);
            }
        };
        lvGuessYouWant.setAdapter(adapter);
        lvGuessYouWant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Opens the tapped question's target in WebViewActivity under its title, then logs
                // the use of a recommended question.
                bundle.putString("url", listviewDatas.get(position).target);
                bundle.putString("title", listviewDatas.get(position).title);
                openActivity(WebViewActivity.class, bundle);
                logFunction(LogFunctionEnum.推荐问题.getCode());
            }
        });
    }

    /**
     * 显示本页请求的备份推荐问题数据
     */
    private void showBackUpData() {
        // With no backup the visible list is emptied rather than left showing the old search
        // results.
        if (backupofGetQueDatas != null && backupofGetQueDatas.size() > 0) {
            listviewDatas.clear();
            listviewDatas.addAll(backupofGetQueDatas);
            adapter.notifyDataSetChanged();
        } else {
            listviewDatas.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void laodQueByKeyWord(String keyWord) {
        doRequest(DkfWS.searchQuestion,  DkfWS.searchQuestionParams(keyWord), DkfWS.searchQuestion);
    }

    private void handleLoadQueByKeyWork(JSONObject response) {
        // Only the visible list is replaced; an empty or missing result leaves it empty, and the
        // backup stays for when the box is cleared.
        List<CustomerServiceQueMDL> list = FastJsonUtils.parseDataArrayJSON(response, CustomerServiceQueMDL.class);
        listviewDatas.clear();
        if (list != null && list.size() > 0) {
            listviewDatas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadQue(String type) {

        doRequest(DkfWS.getQuestion,  DkfWS.getQuestionParams(type), DkfWS.getQuestion);
    }

    private void handleloadQue(JSONObject response) {
        startSplash(false);
        dkfurl = FastJsonUtils.getDataString(response, "dkfurl");
        String jsonStr = FastJsonUtils.getDataString(response, "question");
        List<CustomerServiceQueMDL> list = FastJsonUtils.parseArrayJSON(jsonStr, CustomerServiceQueMDL.class);
        listviewDatas.clear();
        // Both lists are replaced together, so the backup matches the latest recommended questions
        // after each successful getQuestion reply, including tv_change reloads.
        backupofGetQueDatas.clear();
        if (list != null && list.size() > 0) {
            listviewDatas.addAll(list);
            backupofGetQueDatas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            switch (vId) {
                case R.id.tv_change:
                    // Must be set before setText(""), because the clear fires onTextChanged
                    // synchronously; an already empty box fires nothing, so nothing is absorbed.
                    isShowBackUpData = etSearch.getText().length() == 0;
                    etSearch.setText("");
                    loadQue("1");
                    break;
                case R.id.tv_call:
                    logFunction(LogFunctionEnum.拨打电话.getCode());
                    SystemUtil.CallPhone2(CustomerServiceMainActivity.this, "0255550100");
                    break;
                case R.id.tv_talk_to_customer:
                    if (TextUtils.isEmpty(dkfurl)) {
                        showShortToast("获取不到多客服链接地址");
                        return;
                    }

                    // In debug builds the reply's URL is swapped for a timestamped test page, and
                    // the changing v parameter gives each opening a distinct URL. This runs only
                    // after the empty check, so even debug builds need a successful getQuestion
                    // reply first.
                    if(GlobalData.isDebug) {
                        dkfurl = CHAT_URL + "/html/customerServiceTest.html?pageSourse=app&v=" + System.currentTimeMillis();
                    }

                    // Without a logged-in user the agent chat is not opened; the login screen is
                    // shown instead, and the user has to tap again after signing in.
                    if(CurrApplication.userMDL != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", dkfurl);
                        openActivity(ContactCustomerServiceActivity2.class, bundle);
                        logFunction(LogFunctionEnum.人工客服.getCode());
                    } else {
                        openActivity(LoginActivity.class);
                    }
                    break;
            }
        }
    };

    @Override
    public void OnHttpTaskComplete(String ret, String APITaskName) {
        super.OnHttpTaskComplete(ret, APITaskName);
        // Every request from this screen ends here, including logFunction. A successful reply with
        // any other task name gets no further handling. A failed status from any request, log
        // calls included, shows the server's error message as a toast.
        JSONObject response = JSON.parseObject(ret);
        boolean statu = FastJsonUtils.getJsonStatuByInt(response);
        if (statu) {
            if (APITaskName.equals(DkfWS.getQuestion)) {//如果是换一换/获取推荐问题/获取多客服url
                handleloadQue(response);
            } else if (APITaskName.equals(DkfWS.searchQuestion)) {//如果是查询关键字列表
                handleLoadQueByKeyWork(response);
            }
        } else {
            showShortToast(FastJsonUtils.getErrMsg(response));
        }
    }

    public void logFunction(String function) {
        doRequest(SysWS.logFunction, SysWS.logFunctionParams(function), SysWS.logFunction);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //=================================界面跳转校验=====================================

    private void checkUrl(Uri uri) {
        // isTel holds MaskFilter.isInvalid's result for the ^tel: pattern. When it is true, the
        // URI is handed to the dialer with ACTION_DIAL, which opens the dialer without placing the
        // call.
        boolean isTel = MaskFilter.isInvalid("^tel:", uri.toString());
        if (isTel) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
            return;
        }

        // In debug builds dkfurl is replaced before the path check, and the field keeps the new
        // value until a later getQuestion reply or agent-button tap overwrites it.
        if(GlobalData.isDebug) {
            dkfurl = CHAT_URL + "/html/customerService.html?pageSourse=app&v=" + System.currentTimeMillis();
        }
        // Only the path is compared, so these chat pages match whatever host or query they carry.
        // A match goes through the same empty-URL and login checks as the agent button.
        if(
                "/JiangSuChatH5/html/chatAppTest.html".equals(uri.getPath()) ||
                        "/JiangSuChatH5/html/chatApp.html".equals(uri.getPath()) ||
                        "/JiangSuChatH5/html/customerService.html".equals(uri.getPath()) ||
                        "/JiangSuChatH5/html/customerService.html".equals(uri.getPath())
        ) {
            if (TextUtils.isEmpty(dkfurl))
                showShortToast("获取不到多客服链接地址");
            else if( CurrApplication.userMDL != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", dkfurl);
                openActivity(ContactCustomerServiceActivity2.class, bundle);
                logFunction(LogFunctionEnum.人工客服.getCode());
            }else
                openActivity(LoginActivity.class);
        } else {
            // Any other non-tel link opens in MyWebActivity with its full URL.
            Intent intent = new Intent(this, MyWebActivity.class);
            intent.putExtra("url", uri.toString());
            startActivity(intent);
        }
    }
}
