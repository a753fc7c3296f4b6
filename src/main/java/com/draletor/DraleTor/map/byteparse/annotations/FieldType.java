package com.draletor.DraleTor.map.byteparse.annotations;

import com.draletor.DraleTor.map.byteparse.enums.ByteType;
import com.draletor.DraleTor.map.byteparse.enums.LevelType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性类型注解，用于标记元素类属性的类型
 * 【特别注意】
 * 1、BIT0,BIT1,BIT2,BIT3,BIT4,BIT5,BIT6,BIT7,BYTE作为低位，FLOAT等作为高位，即FLOAT高32位，BYTE低8位
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldType {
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
	 * 用于标识属性字段唯一Id
	 * @return
	 */
	public int markId() default 0;

	/**
	 * 用于判断是否解析低位数据
	 * SUPERADD模式下，判断是否解析低位数据
	 * BITANDVALUE模式下，判断是否解析低位数据
	 * @return
	 */
	public boolean haveLowerlevel() default false;

	/**
	 * 模式：用于判断动作行为类型
	 * @return
	 */
	public LevelType mode() default LevelType.None;
}
