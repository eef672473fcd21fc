/*
 * Base fragment that wraps a subclass's content in a root layout with a status overlay and sends
 * encrypted POST requests to the app's server. The root view is inflated once in onCreate and
 * reused by every onCreateView. Subclasses install content through setBaseContentLayout and switch
 * the overlay with the setPage methods. doRequest and doPost build a signed JSON body, encrypt it
 * and route the outcome to OnHttpNetWork, OnHttpFailure or OnHttpTaskComplete, which subclasses
 * override; four flags decide whether each failure also changes the overlay or shows a toast.
 */
package cn.sollevia.js.sulutong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.common.GlobalData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.data.Constant;
import com.belrero.lib.http.OkHttpUtils;
import com.belrero.lib.http.builder.PostStringBuilder;
import com.belrero.lib.http.callback.StringCallback;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.activity.ActivityUtil;
import com.belrero.lib.util.encrypt.AES128Helper;
import com.belrero.lib.util.encrypt.SecurityUtil;
import com.belrero.lib.util.net.NetWorkUtil;
import com.belrero.lib.widget.dialog.DialogHelper;

import java.util.HashMap;

import okhttp3.Call;

public abstract class BaseFragment extends Fragment {
    private View view;
    private FrameLayout flBaseContent, flBaseLoad;

    private ImageView ivBaseLoad;
    private TextView tvBaseLoad;
    private LinearLayout llBaseRefresh;
    private TextView tvBaseRefresh, tvBaseBack;

    /**
     * Both page flags default to false and both toast flags to true, so by default a failure only
     * shows a toast.
     */
    private boolean showNoNetPage = false; // 是否显示无网络时界面
    private boolean showErrorPage = false; // 是否显示服务器异常时界面
    private boolean showNoNetToast = true; // 是否显示无网络时提示
    private boolean showErrorToast = true; // 是否显示服务器异常时提示

    /***
     * 初始化控件
     */
    private void assignViews() {
        // Inflated with no parent so onCreateView can return it as-is, which is why onCreateView
        // ignores its container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_fragment, null);
        flBaseContent = (FrameLayout) view.findViewById(R.id.flBaseContent);
        flBaseLoad = (FrameLayout) view.findViewById(R.id.flBaseLoad);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assignViews();//初始化控件
        // Runs in onCreate, before any view callbacks, so the setPage methods and
        // setBaseContentLayout can be used from a subclass's onCreate.
        addBaseLoadView();//生成页面显示控件（正在加载、服务器异常、无网络）
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the same root each time the view is recreated, so content and overlay state
        // carry over.
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the root from its container so the next onCreateView can attach it again; a
        // view that already has a parent cannot be added elsewhere. The catch also covers the case
        // where it has no parent.
        try {
            ((ViewGroup) view.getParent()).removeView(view);
        } catch (Exception ex) {
        }
        super.onDestroyView();
    }

    /**
     * Any exception thrown while building or sending, such as from JSON conversion or encryption,
     * is reported through OnHttpFailure.
     */
    public void doRequest(String func, HashMap<String, Object> params, String id) {
        try {
            // 生成完整的请求参数
            doPost(func, params, id);
        } catch (Exception e) {
            OnHttpFailure("生成请求参数失败");
        }
    }

    /***
     * 发送POST请求（自定义参数）
     *
     * @throws Exception
     */
    public void doPost(String func, HashMap<String, Object> params, String id) throws Exception {
        // 先检查网络
        if (!NetWorkUtil.checkNet(getContext())) {
            // 检查网络结果
            OnHttpNetWork(id);
            // When offline, no request is sent and the caller hears of it only through
            // OnHttpNetWork.
            return;
        }
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.addHeader("x-app-version", "beta");
        builder.addHeader("x-app-type", "Android");

        // The body is {"func": func, "sign": MD5 of func, "data": params as a JSON object}; e.g.
        // func "getNews" with params {page: 1} gives func "getNews", sign = MD5 of "getNews" and
        // data {"page":1}.
        HashMap maps = new HashMap();
        maps.put("func", func);
        maps.put("sign", SecurityUtil.EncoderByMd5(func));
        JSONObject data = JSON.parseObject(FastJsonUtils.map2JSON(params));
        JSONObject json = JSON.parseObject(FastJsonUtils.map2JSON(maps));
        json.put("data", data);

        String politics_json = json.toJSONString();
        if (GlobalData.isDebug)
            Log.e("doPost", politics_json);

        // The URL is BASE_URL with func appended, and the whole JSON string is AES-encrypted
        // before posting. id is carried through so the callbacks can tell concurrent requests
        // apart.
        builder
                .url(Constant.BASE_URL + func)
                .id(id)
                .content(AES128Helper.encrypt(politics_json)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, String id) {
                        // setPageNetworkError runs after OnHttpFailure, so when both showErrorPage
                        // and showNoNetPage are true, the network picture replaces the error page
                        // and its refresh row is hidden.
                        OnHttpFailure(id);
                        // On transport errors the network-error page is shown only when
                        // showNoNetPage is set.
                        if (showNoNetPage)
                            setPageNetworkError();
                    }

                    @Override
                    public void onResponse(String response, String requestID) {
                        // A decryption failure, or any exception thrown by a subclass's
                        // OnHttpTaskComplete, is reported as OnHttpFailure with the same request
                        // id.
                        try {
                            String result = AES128Helper.decrypt(response);
                            OnHttpTaskComplete(result, requestID);
                        } catch (Exception e) {
                            OnHttpFailure(requestID);
                        }
                    }
                });
    }

    protected void showLongToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DialogHelper.showShortTost(getActivity(), msg);
        }
    }

    /**
     * 显示短Toast
     */
    protected void showShortToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DialogHelper.showShortTost(getActivity(), msg);
        }
    }

    public View setBaseContentLayout(int contentRes) {
        // Clears earlier content, so the container holds one content view at a time. The return
        // value is the root view, not the inflated layout, and callers search it with
        // findViewById.
        flBaseContent.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentLayout = layoutInflater.inflate(contentRes, null);
        flBaseContent.addView(contentLayout);
        return view;
    }

    /***
     * 设置ContentLayout
     *
     * @param contentLayout 要设置的layout--View
     * @return 页面根布局
     */
    public View setBaseContentLayout(View contentLayout) {
        flBaseContent.removeAllViews();
        flBaseContent.addView(contentLayout);
        return view;
    }

    protected void openActivity(Class<?> cls) {
        ActivityUtil.openActivity(getActivity(), cls);
    }


    protected void openActivity(Class<?> cls, Bundle bundle) {
        ActivityUtil.openActivity(getActivity(), cls, bundle);
    }


    protected void openHistoryActivity(Class<?> cls) {
        ActivityUtil.openActivityFromHistory(getActivity(), cls);
    }


    protected void openActivity(String cls, Bundle bundle) {
        ActivityUtil.openActivity(getActivity(), cls, bundle);
    }


    // 添加页面加载出现、服务器异常、无网络布局
    protected void addBaseLoadView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadLayout = inflater.inflate(R.layout.view_baseload, null);
        flBaseLoad.addView(loadLayout);
        ivBaseLoad = (ImageView) loadLayout.findViewById(R.id.ivBaseLoad);
        tvBaseLoad = (TextView) loadLayout.findViewById(R.id.tvBaseLoad);
        llBaseRefresh = (LinearLayout) loadLayout.findViewById(R.id.llBaseRefresh);
        tvBaseRefresh = (TextView) loadLayout.findViewById(R.id.tvBaseRefresh);
        tvBaseBack = (TextView) loadLayout.findViewById(R.id.tvBaseBack);

        // Setting a listener makes the overlay itself clickable, so it takes taps; its id matches
        // no case below, so nothing runs.
        flBaseLoad.setOnClickListener(onClickListener);
        ivBaseLoad.setOnClickListener(onClickListener);
        tvBaseRefresh.setOnClickListener(onClickListener);
        tvBaseBack.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Among the states this class sets, both views are GONE only after
                // setPageNetworkError (empty text, hidden refresh row), so a tap on the image
                // retries only there. The loading page shows text and the no-data page shows the
                // refresh row, so taps on them are ignored.
                case R.id.ivBaseLoad:
                    //如果是正在加载界面时，不可触发点击事件
                    if (tvBaseLoad.getVisibility() == View.GONE && llBaseRefresh.getVisibility() == View.GONE)
                        onBaseRefresh(v);
                    break;
                case R.id.tvBaseRefresh:
                    onBaseRefresh(v);
                    break;
                case R.id.tvBaseBack:
                    onBaseBack(v);
                    break;
            }
        }
    };

    // 重试
    protected void onBaseRefresh(View v) {

    }

    // 返回
    protected void onBaseBack(View v) {

    }

    /**
     * Shows the overlay with the given picture, and an empty or null desc hides the text line. The
     * refresh row is left as it was, so callers set it afterwards.
     */
    public void setPagePic(int pic, String desc) {
        flBaseLoad.setVisibility(View.VISIBLE);
        ivBaseLoad.setImageResource(pic);
        if (!TextUtils.isEmpty(desc)) {
            tvBaseLoad.setVisibility(View.VISIBLE);
            tvBaseLoad.setText(desc);
        } else {
            tvBaseLoad.setVisibility(View.GONE);
        }
    }

    // 正在加载时显示界面
    protected void setPageLoading() {
        setPagePic(R.drawable.ic_base_loading, "正在加载...");
        llBaseRefresh.setVisibility(View.GONE);
    }

    // 加载完毕隐藏界面
    protected void setPageEndLoading() {
        // Hides the whole overlay, leaving picture, text and refresh row as they were for the next
        // setPage call.
        flBaseLoad.setVisibility(View.GONE);
    }

    // 手机网络、服务器异常时显示界面
    protected void setPageNetworkError() {
        setPagePic(R.drawable.ic_base_no_net, "");
        llBaseRefresh.setVisibility(View.GONE);
    }

    // 加载失败时显示界面
    protected void setPageLoadNodata() {
        setPagePic(R.drawable.ic_base_error, "");
        llBaseRefresh.setVisibility(View.VISIBLE);
    }

    /***
     * 设置是否显示服务器异常时界面
     *
     * @param showErrorPage true or false
     */
    public void setShowErrorPage(boolean showErrorPage) {
        this.showErrorPage = showErrorPage;
    }

    /***
     * 设置是否显示网络异常时界面
     *
     * @param showNoNetPage true or false
     */
    public void setShowNoNetPage(boolean showNoNetPage) {
        this.showNoNetPage = showNoNetPage;
    }

    /***
     * 设置是否显示服务器异常时提示
     *
     * @param showErrorToast true or false
     */
    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    /***
     * 设置是否显示网络异常时提示
     *
     * @param showNoNetToast true or false
     */
    public void setShowNoNetToast(boolean showNoNetToast) {
        this.showNoNetToast = showNoNetToast;
    }

    // 网络异常回调
    public void OnHttpNetWork(String id) {
        // doPost calls this when offline, before any request is made.
        if (showNoNetPage)
            setPageNetworkError();
        if (showNoNetToast)
            showShortToast("网络异常，请检查网络");
    }

    // 服务器异常
    public void OnHttpFailure(String id) {
        // Reached on transport errors, on undecryptable responses, on exceptions in
        // OnHttpTaskComplete and on exceptions while building a request.
        if (showErrorPage)
            setPageLoadNodata();
        if (showErrorToast)
            showShortToast("系统繁忙，请稍后再试");
    }

    // 接口调用成功
    public void OnHttpTaskComplete(String jobj, String id) {

    }
}
