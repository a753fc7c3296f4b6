package com.draletor.DraleTor.map.byteparse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类类型注解，用于标记解析类的类型
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassType {
	/**
	 * 循环次数
	 * 默认为一次
	 * @return
	 */
	public int circulation() default 1;

	/**
	 * 整个类的字节长度
	 * PS：字节长度若为0，则代表不限制长度
	 * @return
	 */
	public int byteLength() default 0;

	/**
	 * 判断类中属性的序号是否顺次
	 * @return
	 */
	public boolean isCertainly() default true;
}
