package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * 图片在区域中的缩放方式
 */
public enum ScaleType {
	/** 保持原尺寸 */
	AUTO,
	/** 拉伸填满区域 */
	FILL,
	/** 等比缩放到区域内 */
	FIT,
	/** 等比缩放到区域内并居中 */
	FIT_CENTER,
	/** 高度与区域一致 */
	MATCH_HEIGHT,
	/** 宽度与区域一致 */
	MATCH_WIDTH,
	/** 居中，不缩放 */
	CENTER,
	/** 靠右，不缩放 */
	RIGHT;
}
