package com.lorbemex.huilife.adapter;

/**
 * 订单的支付状态 (OrderItem 的 pay_state).
 */
class OrderState {
	/** 已过期, 待评价 */
	static final String EXPIRED = "EXPIRED";
	/** 自动取消, 未付款 */
	static final String AUTOCANCELED = "AUTOCANCELED";
	/** 已收货, 待评价 */
	static final String RIPTRUE = "RIPTRUE";
	/** 商家已处理, 待结算 */
	static final String GOTALEADY = "GOTALEADY";
}
