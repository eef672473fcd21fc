/*
 * Shared static slot: setImageUrls replaces the array for every reader, and it starts empty.
 */
package cn.sollevia.js.sulutong.util;

/**
 * 道路实况当前要显示的图片地址
 */
public class Images {

	public static String[] imageUrls = new String[] {};

	public static void setImageUrls(String[] imageUrls) {
		Images.imageUrls = imageUrls;
	}
}
