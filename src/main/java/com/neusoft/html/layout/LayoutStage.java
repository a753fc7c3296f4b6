package com.neusoft.html.layout;

/**
 * 节点的排版阶段：未排版、第一遍(量尺寸)、第二遍(定位置)
 */
public enum LayoutStage {
	NONE, STAGE1, STAGE2;
}
