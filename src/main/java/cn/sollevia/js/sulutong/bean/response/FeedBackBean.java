package cn.sollevia.js.sulutong.bean.response;

import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonType;
import com.zalvovia.android.net.NetPostResponse;

/**
 * 意见反馈(advicefeedback)的应答对象；界面只判断它是否存在，不读其字段。
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class FeedBackBean extends NetPostResponse {

}
