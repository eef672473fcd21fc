package com.zalvovia.android.json.templete.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类注释
 * 
 * 该标注用于指定该类是顶级类(JsonObject/JsonList)，还是嵌套类。
 * <li>顶级类，存在 @JsonClass 标注
 * <li>嵌套类，不存在该标注。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
/*
 * 顶级类，JsonList、JsonObject
 * */
public @interface JsonClass {
	/*
	 * 指定该类是顶级类中的 
	 * JsonList还是JsonObject。
	 * */
	JsonType type();
}
