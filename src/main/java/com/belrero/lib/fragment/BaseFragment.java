/*
 * Base fragment that wraps subclass content and a loading or error overlay in one root view built
 * once, and sends form POST requests whose results reach subclasses through overridable callbacks.
 * onCreate inflates the root and adds the overlay, onCreateView returns that same root, and
 * onDestroyView detaches it so it can be returned again. doPost checks the network, sends params
 * as string form fields and calls OnHttpTaskComplete, OnHttpFailure or OnHttpNetWork with the
 * caller's id. The last two show an overlay page or a toast according to four flags.
 */
package com.belrero.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.lib.R;
import com.belrero.lib.data.Constant;
import com.belrero.lib.http.OkHttpUtils;
import com.belrero.lib.http.builder.PostFormBuilder;
import com.belrero.lib.http.callback.StringCallback;
import com.belrero.lib.util.activity.ActivityUtil;
import com.belrero.lib.util.net.NetWorkUtil;
import com.belrero.lib.widget.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * fragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Captured in onCreate; doPost reads getContext again if this is still null.
     */
    private Context mContext;
    private View view;
    private FrameLayout flBaseContent;
    private FrameLayout flBaseLoad;
    private ImageView ivBaseLoad;
    private TextView tvBaseLoad;
    private LinearLayout llBaseRefresh;
    private TextView tvBaseRefresh;
    private TextView tvBaseBack;
    /**
     * Overlay pages are off and toasts are on by default. The flags are read when a callback runs,
     * not when the request is sent.
     */
    private boolean showNoNetPage=false;
    private boolean showErrorPage=false;
    private boolean showNoNetToast = true;
    private boolean showErrorToast = true;
    public BaseFragment() {
        super();
    }
    /**
     * Inflates with a null parent, so the root is not attached to anything until the framework
     * adds the view returned by onCreateView.
     */
    private void assignViews() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_fragment, null);
        flBaseContent = (FrameLayout) view.findViewById(R.id.flBaseContent);
        flBaseLoad=(FrameLayout)view.findViewById(R.id.flBaseLoad);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // assignViews must run first because addBaseLoadView adds its view to flBaseLoad.
        assignViews();
        addBaseLoadView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ignores the inflater and container and returns the same root each time the view is
        // recreated while the fragment lives.
        return view;
    }

    @Override
    public void onDestroyView() {
        // A view that still has a parent cannot be added again, so the root is removed from its
        // old parent. Any exception here, such as from a null parent, is ignored.
        try{
            ((ViewGroup) view.getParent()).removeView(view);
        }catch(Exception ex){

        }
        super.onDestroyView();
    }
    /**
     * 后台请求
     * @param url
     * @param params
     * @param id
     */
    public void doRequest(String url, HashMap<String,Object> params, String id){
        // Plain concatenation with no separator added, so a base of "a/" and a url of "b" gives
        // "a/b".
        url=Constant.BASE_URL + url;
        doPost(url, params, id);
    }
    /**
     * 后台请求
     * @param url
     * @param params
     * @param id
     */
    public void doAllUrlRequest(String url, HashMap<String,Object> params, String id){
        // Takes a complete URL and skips the BASE_URL prefix.
        doPost(url, params, id);
    }
    /**
     * 网络请求
     *
     * @param url
     * @param params
     * @param id
     */
    public void doPost(String url, HashMap<String, Object> params, String id) {
        if(mContext==null){
            mContext=getContext();
        }
        boolean isNetWork = NetWorkUtil.checkNet(mContext);
        // With no connection, no request is sent and only OnHttpNetWork runs.
        if (!isNetWork) {
            OnHttpNetWork(id);
            return;
        }
        PostFormBuilder post = OkHttpUtils.post();
        // Null or empty params sends no form fields. Each value is cast to String, so a non-String
        // value throws ClassCastException before the request is built.
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, Object>> set = params.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                post.addParams(entry.getKey(), (String) entry.getValue());
            }
        }
        // The id is passed back to each callback so a subclass can tell concurrent requests apart.
        post.url(url).id(id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, String id) {
                OnHttpFailure(id);
            }

            @Override
            public void onResponse(String response, String id) {
                try {
                    // An exception thrown by the subclass's handler, such as a parse error, is
                    // sent to OnHttpFailure and gets the same error page or toast.
                    OnHttpTaskComplete(response, id);
                } catch (Exception e) {
                    OnHttpFailure(id);
                }
            }
        });
    }
    /**
     * 后台请求返回数据成功
     * @param response
     * @param id
     */
    public void OnHttpTaskComplete(String response, String id){

    }
    /**
     * 没有网络
     * @param id
     */
    public void OnHttpNetWork(String id){
        // With default flags this shows only the toast. Subclasses may override it.
        if (showNoNetPage) {
            setPageNetworkError();
        }
        if (showNoNetToast) {
            showShortToast("网络异常，请检查网络");
        }
    }
    /**
     * 后台请求失败
     * @param id
     */
    public void OnHttpFailure(String id){
        // The error page shows the refresh row, so the user can retry through onBaseRefresh.
        if (showErrorPage) {
            setPageLoadNodata();
        }
        if (showErrorToast) {
            showShortToast("系统繁忙，请稍后再试");
        }
    }
    /**
     * 页面刷新事件
     * @param view
     */
    protected void onBaseRefresh(View view){

    }
    /**
     * 页面返回事件
     * @param view
     */
    protected void onBaseBack(View view){

    }
    protected void showLongToast(String text){
        if (!TextUtils.isEmpty(text)) {
            DialogHelper.showShortTost(getActivity(), text);
        }
    }
    protected void showShortToast(String text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            DialogHelper.showShortTost(getActivity(), text);
        }
    }
    /**
     * 根据资源Id填充界面
     * @param resourceId
     * @return
     */
    public View setBaseContentLayout(int resourceId){
        // Replaces any earlier content. It returns the root, not the inflated content, so a
        // subclass can return the result from onCreateView.
        flBaseContent.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(resourceId, null);
        flBaseContent.addView(contentView);
        return view;
    }
    /**
     * 根据view填充界面
     * @param view
     * @return
     */
    public View setBaseContentLayout(View view){
        // The parameter hides the field, so this.view is needed to return the root.
        flBaseContent.removeAllViews();
        flBaseContent.addView(view);
        return this.view;
    }
    /**
     * 打开Activity
     * @param pClass
     */
    protected void openActivity(Class<?> pClass) {
        ActivityUtil.openActivity(getActivity(), pClass);
    }
    /**
     * 打开Activity
     * @param pClass
     * @param bundle
     */
    protected void openActivity(Class<?> pClass, Bundle bundle) {
        ActivityUtil.openActivity(getActivity(), pClass, bundle);
    }

    protected void openHistoryActivity(Class<?> pClass){
        ActivityUtil.openActivityFromHistory(getActivity(), pClass);
    }
    /**
     * 打开Activity
     * @param action
     * @param bundle
     */
    protected void openActivity(String action, Bundle bundle) {
        ActivityUtil.openActivity(getActivity(), action, bundle);
    }
    /**
     * 添加Loading
     */
    protected void addBaseLoadView(){
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadView=inflater.inflate(R.layout.view_baseload,null);
        flBaseLoad.addView(loadView);
        ivBaseLoad=(ImageView)loadView.findViewById(R.id.ivBaseLoad);
        tvBaseLoad=(TextView)loadView.findViewById(R.id.tvBaseLoad);
        llBaseRefresh=(LinearLayout)loadView.findViewById(R.id.llBaseRefresh);
        tvBaseRefresh=(TextView)loadView.findViewById(R.id.tvBaseRefresh);
        tvBaseBack=(TextView)loadView.findViewById(R.id.tvBaseBack);
        // Setting a listener makes the overlay clickable, so it takes touches that would otherwise
        // reach the content beneath. Its id matches no branch in onClick, so the tap does nothing
        // else.
        flBaseLoad.setOnClickListener(onClickListener);
        ivBaseLoad.setOnClickListener(onClickListener);
        tvBaseRefresh.setOnClickListener(onClickListener);
        tvBaseBack.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ivBaseLoad) {
                // True only on the network-error page: setPageNetworkError passes "" so the label
                // is GONE, and it hides the refresh row. The loading page shows the label and the
                // no-data page shows the row, so tapping the image does nothing on those pages.
                if (tvBaseLoad.getVisibility() == View.GONE && llBaseRefresh.getVisibility() == View.GONE) {
                    onBaseRefresh(view);
                }
            } else if (id == R.id.tvBaseRefresh) {
                onBaseRefresh(view);
            } else if (id == R.id.tvBaseBack) {
                onBaseBack(view);
            }
        }
    };

    public void setPagePic(int resId,String text){
        // Makes the overlay visible again after setPageEndLoading has hidden it.
        flBaseLoad.setVisibility(View.VISIBLE);
        ivBaseLoad.setImageResource(resId);
        if(!TextUtils.isEmpty(text)){
            tvBaseLoad.setVisibility(View.VISIBLE);
            tvBaseLoad.setText(text);
        }else{
            tvBaseLoad.setVisibility(View.GONE);
        }
    }
    /**
     * 正在加载
     */
    protected void setPageLoading(){
        // The label is visible, so tapping the image does not refresh while loading.
        setPagePic(R.drawable.ic_base_loading,"正在加载...");
        llBaseRefresh.setVisibility(View.GONE);
    }
    /**
     * 加载完成
     */
    protected void setPageEndLoading(){
        // Hides the whole overlay and uncovers the content. The next setPagePic call shows it
        // again.
        flBaseLoad.setVisibility(View.GONE);
    }
    /**
     * 网络错误
     */
    protected void setPageNetworkError(){
        setPagePic(R.drawable.ic_base_no_net,"");
        // The page shows only the image, and tapping it calls onBaseRefresh.
        llBaseRefresh.setVisibility(View.GONE);
    }
    /**
     * 加载无数据
     */
    protected void setPageLoadNodata(){
        setPagePic(R.drawable.ic_base_error,"");
        // Retry happens through tvBaseRefresh or tvBaseBack instead of the image.
        llBaseRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Read inside OnHttpFailure, so a change affects requests that are already running.
     */
    public void setShowErrorPage(boolean showErrorPage) {
        this.showErrorPage = showErrorPage;
    }

    public void setShowNoNetPage(boolean showNoNetPage) {
        this.showNoNetPage = showNoNetPage;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setShowNoNetToast(boolean showNoNetToast) {
        this.showNoNetToast = showNoNetToast;
    }
}
