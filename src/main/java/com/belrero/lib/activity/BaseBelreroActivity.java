/*
 * Base activity that wraps each screen in a shared frame: a title bar with left and right areas, a
 * content container that subclasses fill with setBaseContentLayout, and an overlay for loading,
 * no-network and error pictures. onCreate installs that frame, finds its views and inflates the
 * overlay, so the title, content and page setters work only after super.onCreate has run. Requests
 * go through doPost, which checks connectivity, posts params as form fields and reports through
 * OnHttpNetWork, OnHttpFailure or OnHttpTaskComplete, passing the caller's tag back as id. Four
 * flags choose whether a failure shows an overlay page, a toast or both, and clicks funnel into
 * overridable hooks.
 */
package com.belrero.lib.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.R;
import com.belrero.lib.data.Constant;
import com.belrero.lib.http.OkHttpUtils;
import com.belrero.lib.http.builder.PostFormBuilder;
import com.belrero.lib.http.callback.StringCallback;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.activity.ActivityUtil;
import com.belrero.lib.util.net.NetWorkUtil;
import com.belrero.lib.widget.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class BaseBelreroActivity extends AppCompatActivity {

    private FrameLayout flBaseContent;
    private FrameLayout flBaseLoad;
    private LinearLayout llBaseLeft;
    private TextView tvBaseRight;
    private LinearLayout llBaseRight;
    private Button btnBaseLeft;
    private TextView tvBaseTitle;
    private View baseTitle;

    private ImageView ivBaseLoad;
    private TextView tvBaseLoad;
    private LinearLayout llBaseRefresh;
    private TextView tvBaseRefresh, tvBaseBack;

    /**
     * Both page flags start off, so a failure only toasts unless a subclass calls setShowNoNetPage
     * or setShowErrorPage.
     */
    private boolean showNoNetPage = false, showErrorPage = false;

    /**
     * Toasts start on, so each failure shows a message unless a subclass turns it off.
     */
    private boolean showNoNetToast = true, showErrorToast = true;

    /**
     * Needs setContentView(activity_base_belrero) first, since every view here is looked up from
     * that layout.
     */
    private void assignViews() {
        flBaseContent = (FrameLayout) findViewById(R.id.flBaseContent);
        flBaseLoad = (FrameLayout) findViewById(R.id.flBaseLoad);
        llBaseLeft = (LinearLayout) findViewById(R.id.llBaseLeft);
        tvBaseRight = (TextView) findViewById(R.id.tvBaseRight);
        llBaseRight = (LinearLayout) findViewById(R.id.llBaseRight);
        btnBaseLeft = (Button) findViewById(R.id.btnBaseLeft);
        tvBaseTitle = (TextView) findViewById(R.id.tvBaseTitle);
        baseTitle = (View) findViewById(R.id.baseTitle);
        // Both title areas share onClickListener, which dispatches on the clicked view's id.
        llBaseLeft.setOnClickListener(onClickListener);
        llBaseRight.setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView. Hiding the window title leaves
        // baseTitle as the only title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_belrero);
        assignViews();
        // addBaseLoadView adds its views to flBaseLoad, so it must run after assignViews has
        // looked that container up.
        addBaseLoadView();
    }

    /**
     * The path is appended to Constant.BASE_URL, so "user/info" is posted to BASE_URL +
     * "user/info". doAllUrlRequest below sends its url unchanged.
     */
    public void doRequest(String url, HashMap<String, Object> params,
                          String tag) {
        doPost(Constant.BASE_URL + url, params, tag);
    }

    public void doAllUrlRequest(String url, HashMap<String, Object> params,
                                String tag) {
        doPost(url, params, tag);
    }

    public void doPost(String url, HashMap<String, Object> params,
                       String tag) {
        // When there is no connection, no request is built. The tag goes straight to
        // OnHttpNetWork.
        if (!NetWorkUtil.checkNet(BaseBelreroActivity.this)) {
            OnHttpNetWork(tag);
        } else {
            PostFormBuilder postFormBuilder = OkHttpUtils.post();
            // A null or empty map posts a form with no fields.
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    // Concatenating with "" turns each value into text, so 5 is sent as "5" and a
                    // null value as "null".
                    postFormBuilder.addParams(e.getKey(), e.getValue() + "");
                }
            }
            postFormBuilder
                    .url(url)
                    .id(tag)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, String id) {
                            OnHttpFailure(id);
                        }

                        @Override
                        public void onResponse(String response, String id) {
                            // Any exception thrown from OnHttpTaskComplete, such as a subclass
                            // failing to parse the body, is reported as OnHttpFailure and does not
                            // propagate.
                            try {
                                OnHttpTaskComplete(response, id);
                            } catch (Exception e) {
                                OnHttpFailure(id);
                            }
                        }
                    });
        }
    }

    /**
     * id is not read here. It is passed so that overrides can react per request.
     */
    public void OnHttpNetWork(String id) {
        if (showNoNetPage) {
            setPageNetworkError();
        }
        if (showNoNetToast) {
            showShortToast("网络异常，请检查网络");
        }
    }

    public void OnHttpFailure(String id) {
        if (showErrorPage) {
            setPageLoadNodata();
        }
        if (showErrorToast) {
            showShortToast("系统繁忙，请稍后再试");
        }
    }

    /**
     * The default ignores the response. Subclasses override it to handle the body, which arrives
     * on the callback of the http helper.
     */
    public void OnHttpTaskComplete(String result, String id) {

    }

    public void setTitle(String title) {
        tvBaseTitle.setText(title);
    }

    public void setTitleTextColor(int color) {
        tvBaseTitle.setTextColor(color);
    }

    public Button getLeftButton() {
        return btnBaseLeft;
    }

    /**
     * 设置左边按钮背景
     */
    public void setLeftBtn(int res) {
        btnBaseLeft.setBackgroundResource(res);
    }

    public void setTitleBackground(int res) {
        baseTitle.setBackgroundResource(res);
    }

    public void setTitleBackgroundColor(int color) {
        baseTitle.setBackgroundColor(color);
    }

    public void setNoTitle() {
        baseTitle.setVisibility(View.GONE);
    }

    public TextView getRight() {
        return tvBaseRight;
    }

    /**
     * Shows the right area every time it is called. A null or empty title clears the text. A
     * positive res is set as a left icon. Bounds are set first because setCompoundDrawables draws
     * using the drawable's own bounds. A zero or negative res removes any icon.
     */
    public void setRightText(String title, int res) {
        llBaseRight.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            tvBaseRight.setText(title);
        } else {
            tvBaseRight.setText("");
        }
        if (res > 0) {
            Drawable drawable = getResources().getDrawable(res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvBaseRight.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvBaseRight.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Serves the title areas and the overlay views set up in addBaseLoadView. Ids that are not
     * matched, such as flBaseLoad itself, do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.llBaseLeft) {
                Back();
            } else if (id == R.id.llBaseRight) {
                onRightClick(v);
            } else if (id == R.id.ivBaseLoad) {
                // Tapping the picture refreshes only when both the message and the refresh row are
                // hidden. Of the preset states, that is only setPageNetworkError. setPageLoading
                // shows its "loading" text, so a tap does nothing. setPageLoadNodata shows the
                // refresh row, so its buttons must be used.
                if (tvBaseLoad.getVisibility() == View.GONE
                        && llBaseRefresh.getVisibility() == View.GONE) {
                    onBaseRefresh(v);
                }
            } else if (id == R.id.tvBaseRefresh) {
                onBaseRefresh(v);
            } else if (id == R.id.tvBaseBack) {
                onBaseBack(v);
            }
        }
    };
    protected void onRightClick(final View v) {

    }

    /**
     * Any earlier content is removed first. With a null parent, the root's layout_ attributes from
     * the XML are not applied, and addView gives it default FrameLayout params.
     */
    public void setBaseContentLayout(int resId) {
        flBaseContent.removeAllViews();
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = factory.inflate(resId, null);
        flBaseContent.addView(v);
    }

    /**
     * Hides the title bar before inflating. Nothing here shows it again later.
     */
    public void setBaseContentLayoutWithoutTitle(int resId) {
        baseTitle.setVisibility(View.GONE);
        setBaseContentLayout(resId);
    }

    public void setBaseContentLayout(View view) {
        flBaseContent.removeAllViews();
        flBaseContent.addView(view);
    }

    public void setBaseContentLayoutWithoutTitle(View view) {
        baseTitle.setVisibility(View.GONE);
        setBaseContentLayout(view);
    }

    /**
     * A null or empty message shows nothing.
     */
    protected void showLongToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DialogHelper.showShortTost(this, msg);
        }
    }

    protected void showShortToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DialogHelper.showShortTost(this, msg);
        }
    }

    /**
     * Shows the "msg" field read through FastJsonUtils.getErrorString. Nothing is shown when that
     * text is empty.
     */
    protected void showMsgToast(JSONObject jObj) {
        String msg = FastJsonUtils.getErrorString(jObj, "msg");
        if (!TextUtils.isEmpty(msg))
            showShortToast(msg);
    }

    protected void showErrorToast(JSONObject jObj) {
        String msg = FastJsonUtils.getErrorString(jObj, "msg");
        if (!TextUtils.isEmpty(msg))
            showShortToast(msg);
    }

    protected void openActivity(Class<?> cls) {
        ActivityUtil.openActivity(this, cls);
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        ActivityUtil.openActivity(this, cls, bundle);
    }

    protected void openHistoryActivity(Class<?> cls) {
        ActivityUtil.openActivityFromHistory(this, cls);
    }

    protected void openActivity(String cls, Bundle bundle) {
        ActivityUtil.openActivity(this, cls, bundle);
    }

    protected void onBaseRefresh(View v) {

    }

    protected void onBaseBack(View v) {

    }

    /**
     * Called once from onCreate. The listener on flBaseLoad matches no branch, but it makes the
     * overlay clickable, so taps on it do not reach the content underneath.
     */
    protected void addBaseLoadView() {
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = factory.inflate(R.layout.view_baseload, null);
        flBaseLoad.addView(v);
        ivBaseLoad = (ImageView) v.findViewById(R.id.ivBaseLoad);
        tvBaseLoad = (TextView) v.findViewById(R.id.tvBaseLoad);
        llBaseRefresh = (LinearLayout) v.findViewById(R.id.llBaseRefresh);
        tvBaseRefresh = (TextView) v.findViewById(R.id.tvBaseRefresh);
        tvBaseBack = (TextView) v.findViewById(R.id.tvBaseBack);
        flBaseLoad.setOnClickListener(onClickListener);
        ivBaseLoad.setOnClickListener(onClickListener);
        tvBaseRefresh.setOnClickListener(onClickListener);
        tvBaseBack.setOnClickListener(onClickListener);
    }

    /**
     * Makes the overlay visible whatever its state was before. An empty msg hides the text line,
     * which is what makes the picture tappable in onClickListener.
     */
    public void setPagePic(int res, String msg) {
        flBaseLoad.setVisibility(View.VISIBLE);
        ivBaseLoad.setImageResource(res);
        if (!TextUtils.isEmpty(msg)) {
            tvBaseLoad.setVisibility(View.VISIBLE);
            tvBaseLoad.setText(msg);
        } else {
            tvBaseLoad.setVisibility(View.GONE);
        }

    }

    /**
     * Loading state: spinner picture with text and refresh row hidden, so taps on the picture do
     * nothing.
     */
    protected void setPageLoading() {
        setPagePic(R.drawable.ic_base_loading, "正在加载...");
        llBaseRefresh.setVisibility(View.GONE);
    }

    /**
     * The only preset that hides the overlay. Subclasses call it once the data has arrived.
     */
    protected void setPageEndLoading() {
        flBaseLoad.setVisibility(View.GONE);
    }

    /**
     * The text and refresh row are both hidden, so a tap on the no-network picture calls
     * onBaseRefresh.
     */
    protected void setPageNetworkError() {
        setPagePic(R.drawable.ic_base_no_net, "");
        llBaseRefresh.setVisibility(View.GONE);

    }

    /**
     * Error state: the picture has no text, and the refresh row is shown with its refresh and back
     * buttons.
     */
    protected void setPageLoadNodata() {
        setPagePic(R.drawable.ic_base_error, "");
        llBaseRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the left title area. By default it behaves like the system back key.
     */
    public void Back() {
        onBackPressed();
    }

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
