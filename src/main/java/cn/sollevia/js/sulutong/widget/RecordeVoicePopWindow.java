/*
 * Shows a popup of 200 by 200 dp holding an animated voice image and an optional line of tip text.
 * The animation starts once in the constructor, and setTipsText shows or hides the text.
 */
package cn.sollevia.js.sulutong.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sollevia.js.sulutong.R;
import cn.sollevia.js.sulutong.utils.AndroidSystem;

/**
 * 语音提示
 */
public class RecordeVoicePopWindow extends PopupWindow {

    private Context context;
    private ImageView ivVoice;
    private TextView tvVoiceTips;

    public RecordeVoicePopWindow(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_voice_tips, null);
        // dip2px converts 200 dp to pixels for the current density, and the int cast drops any
        // fraction.
        setWidth((int) AndroidSystem.dip2px(context, 200f));
        setHeight((int) AndroidSystem.dip2px(context, 200f));

        // The layout's iv_voice drawable must be Animatable, such as an animation list, because it
        // is cast and started right after these lookups.
        ivVoice = (ImageView) view.findViewById(R.id.iv_voice);
        tvVoiceTips = (TextView) view.findViewById(R.id.tv_tips);

        ((Animatable)ivVoice.getDrawable()).start();

        setContentView(view);
    }

    public void setTipsText(String tipsTetxt) {
        // A null or empty tip sets the TextView to GONE, so it takes no space in the popup.
        if (TextUtils.isEmpty(tipsTetxt)) {
            tvVoiceTips.setVisibility(View.GONE);
        } else {
            tvVoiceTips.setVisibility(View.VISIBLE);
            tvVoiceTips.setText(tipsTetxt);
        }
    }

}
