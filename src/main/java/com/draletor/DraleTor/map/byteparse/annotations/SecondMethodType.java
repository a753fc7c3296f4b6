/*
 * Runtime-visible method annotation with a required order and an optional markId that defaults to
 * 0.
 */
package com.draletor.DraleTor.map.byteparse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 二次实体化方法类型注解，用于标记二次实体化的方法
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SecondMethodType {
	/**
	 * Required, so only markId may be omitted.
	 */
	public int order();
	
	/**
	 * 多类型匹配
	 * 用于实现类动态调用<T extends SuperMarkType>
	 * @return
	 */
	public int markId() default 0;
}
