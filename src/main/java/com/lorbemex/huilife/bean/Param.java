package com.lorbemex.huilife.bean;

import java.io.Serializable;

/**
 * 子商品的一项参数 (渠道、颜色、容量之一).
 */
public class Param implements Serializable {
	private static final long serialVersionUID = 1L;
}
