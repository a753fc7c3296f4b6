package com.draletor.DraleTor.map.byteparse.annotations;

import com.draletor.DraleTor.map.byteparse.enums.ByteType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SecondFieldType annotation is similar to FieldType annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SecondFieldType {
	/**
	 * 字段字节类型
	 * @return
	 */
	public ByteType byteType();

	/**
	 * 字段顺序
	 * @return
	 */
	public int order();

	/**
	 * 字段字节长度
	 * @return
	 */
	public int bytelength();

	/**
	 * 多类型匹配
	 * 用于实现类动态调用<T extends SuperMarkType>
	 * @return
	 */
	public int markId() default 0;
}
