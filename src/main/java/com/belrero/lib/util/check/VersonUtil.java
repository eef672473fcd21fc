package com.belrero.lib.util.check;

import com.belrero.lib.util.string.StringUtils;

public class VersonUtil {
	/**
	 * Each part is compared as a number, left to right, and the first differing part decides the
	 * result: true when the server's part is the greater.
	 */
	public static boolean isNeedUpdate(String serverVerson, String localVerson){
		boolean isNeedUp=false;
		try {
			// The dot must be escaped because split takes a regex.
			String[] serververArr=serverVerson.split("\\.");
			String[] localverArr=localVerson.split("\\.");
			// 两段版本号补齐为三段
			if(serververArr.length==2){
				serververArr=new String[]{serververArr[0],serververArr[1],"0"};
			}
			if(localverArr.length==2){
				localverArr=new String[]{localverArr[0],localverArr[1],"0"};
			}
			// Any other part count, equal versions, or an exception all fall through to false.
			if(serververArr.length==3&&localverArr.length==3){
				for(int i=0;i<3;i++){
					if(StringUtils.Convert2Int(serververArr[i])>StringUtils.Convert2Int(localverArr[i])){
						return true;
					}
					if(StringUtils.Convert2Int(serververArr[i])<StringUtils.Convert2Int(localverArr[i])){
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNeedUp;
	}
}
