/*
 * Prepares the two upload requests. One sends file content as ordinary form fields, and the other
 * builds a multipart form that carries a file from a local path.
 */
package cn.sollevia.js.sulutong.webservice;

import com.belrero.lib.http.OkHttpUtils;
import com.belrero.lib.http.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;

/**
 * 采用Post方式上传图片到服务器
 */
public class UploadImageWS extends BaseWS {

    public static String uploadImageFromOSS = "UploadImage/uploadImageFromOSS";
    public static String uploadFileFromOSS = "UploadImage/uploadFileFromOSS";

    public static HashMap uploadImageFromOSSParams(String fileContent, String filetype) {
        HashMap<String, String> mapParams = BaseWS.getBaseParams();
        mapParams.put("content", fileContent);
        // The file type goes under the key savefile, the same field name that
        // uploadFileFromOSSParams uses for the file itself.
        mapParams.put("savefile", filetype);
        return mapParams;
    }

    public static PostFormBuilder uploadFileFromOSSParams(String path) {

        PostFormBuilder postFormBuilder = OkHttpUtils.post();

        File file = new File(path);
        postFormBuilder.addFile("savefile", file.getName(), file);


        return postFormBuilder;
    }


}
