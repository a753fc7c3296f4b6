/*
 * Marks a field with an integer position; runtime retention lets reflection read it, and only
 * fields can carry it.
 */
package com.draletor.DraleTor.net.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来配置类的字段的tcp解析顺序
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD )
public @interface Order {
	public int value();
}
