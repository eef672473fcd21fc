package com.zalvovia.android.json.templete.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注释
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {
	/*
	 * json对应的key
	 * */
	String name();
	/*
	 * java对象模块Bean的字段类型。
	 * */
	Class type();
	/*
	 * entity: 与json无关，特指javabean中的泛型属性
	 *         javabean中嵌套的类型，会存在没有指定任何标注的一般javabean类。 
	 *         因此，需parsefield上对于该类型的字段进行特殊处理。此时需指定特殊字段的类型，到entity上面。
	 */
	Class entity() default Void.class;
}
