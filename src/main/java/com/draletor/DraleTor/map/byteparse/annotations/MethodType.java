/*
 * Runtime-visible method annotation carrying one required order value, readable through
 * reflection.
 */
package com.draletor.DraleTor.map.byteparse.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法类型注解，用于标记二次实体化的方法
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodType {
	/**
	 * Has no default, so every annotated method must state its order.
	 */
	public int order();
}
