/*
 * Shows a web page passed in through intent extras and links page actions to native features.
 * onCreate sets up the WebView, reads the url and title, appends the signed-in user's useruuid and
 * loads the page. shouldOverrideUrlLoading routes each link: phone links ask for confirmation
 * first, and the takephoto scheme opens a photo picker. The picked photo is encoded and uploaded,
 * and the returned image addresses reach the page's showImage function through onLoad. The type
 * field carries the takephoto suffix from the link to the upload and back to the page.
 */
package cn.sollevia.js.sulutong;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sollevia.js.sulutong.common.BaseWebViewActivity;
import cn.sollevia.js.sulutong.common.CurrApplication;
import cn.sollevia.js.sulutong.model.UpLoadImageMDL;
import cn.sollevia.js.sulutong.webservice.BaseWS;
import cn.sollevia.js.sulutong.webservice.UploadImageWS;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrero.lib.json.FastJsonUtils;
import com.belrero.lib.util.image.ImageUtil;
import com.belrero.lib.util.log.LogUtil;
import com.belrero.lib.widget.dialog.ComfirmDialog;
import com.belrero.lib.widget.dialog.DialogHelper;
import com.belrero.lib.widget.photopicker.PhotoPickUtils;
import com.belrero.sharelib.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装好的WebViewActivity
 */
public class WebViewActivity extends BaseWebViewActivity {

    private ShareHelper shareHelper;

    /**
     * The suffix from the last takephoto link; it is sent with the upload and passed back to
     * showImage.
     */
    private String type = "";

    /**
     * The comma-joined image addresses from the latest upload reply; each reply replaces the
     * value.
     */
    private String files = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWebView();
        try {
            Bundle bundle = getIntent().getExtras();
            myurl = bundle.getString("url");
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) setTitle(title);
            else setTitle("详情");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String joinStr = "";
        // useruuid is joined with & when the url already has a query and with ? otherwise; without
        // a signed-in user the parameter is added with an empty value.
        if (myurl.contains("?")) {
            joinStr = "&useruuid=";
        } else {
            joinStr = "?useruuid=";
        }

        if (CurrApplication.userMDL != null)
            joinStr += CurrApplication.userMDL.useruuid;

        myurl += joinStr;

        LogUtil.i(TAG, "onCreate-->myurl:" + myurl);

        loadUrl();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setWebView() {
        // Caching is off, so each load fetches the page from the network again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // tel:123 splits into an empty string and the number, so a length of 2 means a
                // number follows. The dialog shows that number, and only 呼叫 starts the dialer with
                // the full link.
                if (url.startsWith("tel:")) {
                    // 调用拨号程序
                    String[] arr = url.split("tel:");
                    if (arr != null && arr.length == 2) {
                        DialogHelper.showComfirmDialog(WebViewActivity.this, "", arr[1]
                                , "取消", "呼叫", new ComfirmDialog.DialogOnclick() {
                                    @Override
                                    public void PerDialogclick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }, new ComfirmDialog.DialogOnclick() {

                                    @Override
                                    public void PerDialogclick(Dialog dialog) {
                                        // 调用拨号程序
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else if (url.contains("uroadplus://takephoto")) {
                    // The text after takephoto/ becomes type, and the picker allows one photo.
                    String[] arr = url.split("uroadplus://takephoto/");
                    if (null != arr && arr.length == 2) {
                        type = arr[1];
                        PhotoPickUtils.startPick(WebViewActivity.this, new ArrayList<String>(), 1);
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Web links load in this same view, so browsing stays inside the activity.
                    view.loadUrl(url);
                } else {
                    try {
                        // Other schemes go to the system; when no app can open them, the exception
                        // becomes a toast.
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(it);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showShortToast("您所打开的第三方App未安装！");
                    }
                }
                // Returning true for every link means the WebView never loads a url by itself, so
                // all navigation passes through the branches above.
                return true;
            }
        });


        this.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button steps back through page history first and closes the activity
                // only when there is no earlier page.
                if (webView.canGoBack())
                    webView.goBack();
                else WebViewActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null)
            shareHelper.onShareResult(requestCode, resultCode, data);

        // Only a non-empty photo list starts an upload; cancel, failure and preview-back are
        // ignored.
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> resultList) {
                if (FastJsonUtils.listHasData(resultList)) {
                    uploadImageFromOSS(resultList);
                }
            }

            @Override
            public void onPickCancle() {

            }

            @Override
            public void onPickFail(String msg) {

            }

            @Override
            public void onPreviewBack(ArrayList<String> paths) {

            }
        });
    }

    /**
     * 上传图片至OSS
     */
    private void uploadImageFromOSS(ArrayList<String> resultList) {
        try {
            DialogHelper.showLoading(this, "");
            String imgData = "";
            // Encoded images are joined by commas with none after the last, so three paths give
            // a,b,c; a single path is sent without a comma.
            if (resultList.size() == 1) {
                imgData = ImageUtil.encodeBitmap(resultList.get(0));
            } else {
                for (int i = 0; i < resultList.size(); i++) {
                    if (i == resultList.size() - 1) {
                        imgData += ImageUtil.encodeBitmap(resultList.get(i));
                    } else {
                        String tempData = ImageUtil.encodeBitmap(resultList.get(i)) + ",";
                        imgData += tempData;
                    }
                }
            }

            // The upload carries the type from the link, and its reply arrives in
            // OnHttpTaskComplete under UploadImageWS.uploadImageFromOSS.
            doNoSecurityRequest(BaseWS.UploadImageFromOSSUrl, UploadImageWS.uploadImageFromOSSParams(imgData, type), UploadImageWS.uploadImageFromOSS);
        } catch (Exception ex) {
            // An exception during encoding or sending closes the loading dialog so the screen is
            // not left blocked.
            DialogHelper.endLoading();
            showShortToast("上传图片失败，请重试...");
        }
    }

    @Override
    public void OnHttpTaskComplete(String json, String taskName) {
        super.OnHttpTaskComplete(json, taskName);
        // The loading dialog closes on every reply, whatever the task.
        DialogHelper.endLoading();
        JSONObject jsonObject = JSON.parseObject(json);
        if (taskName.equals(UploadImageWS.uploadImageFromOSS)) {
            if (FastJsonUtils.getJsonStatu(jsonObject)) {
                List<UpLoadImageMDL> list = FastJsonUtils.parseDataArrayJSON(jsonObject, UpLoadImageMDL.class);
                if (FastJsonUtils.listHasData(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == 0) {
                            files = list.get(i).imgUrl;
                        } else {
                            files += "," + list.get(i).imgUrl;
                        }
                    }
                    if (!TextUtils.isEmpty(files)) {
                        // The inner ',' closes the first string argument and opens a second, so
                        // onLoad produces showImage('files','type') with two arguments.
                        onLoad("showImage", escapeJsString(files) + "','" + escapeJsString(type));
                    }
                }
            } else {
                showShortToast(FastJsonUtils.getString(jsonObject, "msg"));
            }
        }
    }

    /*转义为js字符串内容*/
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /*Js交互*/
    public final void onLoad(String func, String Parameter) {
        // Parameter is wrapped in single quotes as one argument; a caller that needs more
        // arguments joins them with ',' itself.
        String url = "javascript:" + func + "('" + Parameter + "')";
        webView.loadUrl(url);
    }

    @Override
    public void OnHttpFailure(String msg) {
        super.OnHttpFailure(msg);
        // Failure replies also close the loading dialog opened before an upload.
        DialogHelper.endLoading();
    }

    @Override
    public void OnHttpNetWork(String msg) {
        super.OnHttpNetWork(msg);
        // No-network replies close the loading dialog as well.
        DialogHelper.endLoading();
    }
}
