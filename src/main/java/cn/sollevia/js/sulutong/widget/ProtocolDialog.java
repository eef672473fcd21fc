/*
 * Shows an agreement dialog whose text contains two HTML links; the cancel button, the confirm
 * button and both links only report to an EventListener, and the dialog itself neither dismisses
 * nor opens anything. The constructor parses the HTML text, replaces each http or https link with
 * a MyUrlSnap that carries a name from titles, and makes the TextView clickable. The listener can
 * be set after construction, because every handler reads the field at click time.
 */
package cn.sollevia.js.sulutong.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;

public class ProtocolDialog extends Dialog {

    public static final String TAG = "ProtocolDialog";

    private EventListener listener;

    private TextView mContentView;

    /** Host of the two linked pages; setting sulutong.protocolserver. */
    public static final String SERVER_URL = System.getProperty("sulutong.protocolserver", "https://service.example/JiangSuWebServer");

    /**
     * The two anchors point at pages under SERVER_URL, in the same order as the names in titles.
     */
    private String content = "请您务必仔细阅读、充分理解“用户协议”和“隐私声明”各条款，包括但不限于：" +
            "为了向您提供及时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。" +
            "\n你可阅读<a href='" + SERVER_URL + "/html/termsofuse.html'>《使用条款》</a>和<a href='" + SERVER_URL + "/html/privacystatement.html'>《隐私声明》</a>了解详细信息。" +
            "如您同意，请点击“同意”开始接受我们的服务。";

    /**
     * titles[i] names the i-th link found in content, so the text must not hold more anchors than
     * this array has entries, or titles[i] throws.
     */
    private String[] titles = {"使用条款", "隐私声明"};

    public ProtocolDialog(Context context) {
        super(context, R.style.baseCustomDialog_margin20);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null, false);
        mContentView = (TextView) view.findViewById(R.id.content);
        setLink(mContentView, content);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }


    // 把 html 中的链接替换为回调给 listener 的可点击 span
    private void setLink(TextView tv, String content) {
        Spanned spanned = Html.fromHtml(content);
        // If the parsed text is not Spannable, the TextView's text is left unset.
        if (spanned instanceof Spannable) {
            int end = spanned.length();
            URLSpan[] urlSpans = ((Spannable) spanned).getSpans(0, end, URLSpan.class);
            // The builder copies the parsed spans, so getSpanStart and getSpanEnd on the original
            // URLSpans still resolve to positions inside style.
            SpannableStringBuilder style = new SpannableStringBuilder(spanned);
            for (int i = 0; i < urlSpans.length; i++) {
                String url = urlSpans[i].getURL();
                String name = titles[i];
                // Only absolute http or https links are replaced; any other link keeps its plain
                // URLSpan behaviour.
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    MyUrlSnap uc = new MyUrlSnap(name, url);
                    style.setSpan(uc, style.getSpanStart(urlSpans[i]),
                            style.getSpanEnd(urlSpans[i]), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // The original span is removed so that a tap reaches only the MyUrlSnap placed
                    // over the same range.
                    style.removeSpan(urlSpans[i]);
                }
            }
            tv.setText(style);
            // LinkMovementMethod is what delivers taps on the text to the clickable spans; without
            // it the links would not react.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public interface EventListener {
        void onCancel();

        void onConfirm();

        void onUrlClick(String name, String url);
    }

    /**
     * Overrides URLSpan.onClick so that a tap calls listener.onUrlClick with the link's name and
     * URL instead of the default handling; when no listener is set, a tap does nothing.
     */
    public class MyUrlSnap extends URLSpan {
        private String title;

        public MyUrlSnap(String title, String url) {
            super(url);
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onUrlClick(title, getURL());
            }
        }
    }
}
