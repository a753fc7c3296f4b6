package com.neusoft.html.elements.support.css;

public enum ImageNoteType {
	
	 NORMAL,                    // 不是图注 也不是贴入式图注
	 OLD_IMAGE_NOTE,             // 普通图注（即分段结构后的归到“顶图”下）
	 NEW_IMAGE_NOTE,           // 贴入式图注 段落直接在图片之后 如[img|p|img|p]
	 IMAGE_NOTE_CONTENT,     // 贴入式图注的内容
	 HORIZONTAL_IMAGES,       // 图片不单独占行的情况
	 DIV_BLOCK,
	 HR_AUTHOR,
	 AUTHOR_WORDS
}
