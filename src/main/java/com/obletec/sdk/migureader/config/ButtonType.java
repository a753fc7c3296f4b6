package com.obletec.sdk.migureader.config;

/**
 * Reader toolbar and settings button identifiers. valueOf() matches the exact constant name and
 * ordinal() follows declaration order. Renaming a constant breaks any stored name. Inserting one
 * mid-list shifts the ordinals of all later ones, so append new values at the end.
 */
public enum ButtonType {
	/**
	 * NULL is an ordinary constant, distinct from Java null, so it can be used in a switch.
	 * Switching on a null ButtonType reference throws NullPointerException.
	 */
	NULL,
	PROGRESSBUTTON,         /**< 阅读器进度按钮 */	
	DISPLAYBUTTON,         /**< 显示按钮 */
	FONTSIZE,			   /**< 字体大小按钮 */
	MOREBUTTON,
	
	TTSBUTTON,			   /**< 本地TTS试听播放按钮 */
	CONTENTSBUTTON,		   /**< 在线TTS试听章节目录按钮 */
	SENDBARRAGE,			/**< 发送弹幕按钮*/
	DAYMODEBUTTON,
	
	FONTDECREASE,          /**< 字体缩小按钮 */
	FONTINCREASE,          /**< 字体增大按钮 */
	LIGHTDOWN,			   /**< 亮度减按钮 */
	LIGHTUP,			   /**< 亮度加按钮 */
	FORMATSTANDARD,        /**< 字体格式“标准按钮” */
	FORMATCOMPACT,         /**< 字体格式“紧凑按钮” */
	FORMATLOOSE,           /**< 字体格式“松散按钮” */
	FORMATUSERDEFINED,     /**< 字体格式“自定义按钮” */
	FLIPSMOOTH,            /**< 翻页方式“平滑翻页按钮” */
	FLIPSIMULATE,          /**< 翻页方式“仿真翻页按钮” */
	FLIPTRANSLATE,         /**< 翻页方式“平移翻页按钮” */
	
	/**
	 * FLIP_NONE and FLIP_BROWSE sit beside the three FLIP* page-turn buttons but are separate
	 * constants; a switch over flip modes must list them explicitly.
	 */
	FLIP_NONE,			  /**< 翻页方式 无效点击情况 */ 
	FLIP_BROWSE,			/**< 翻页方式 浏览 */
	THEMEWHITE,            /**< 白色背景颜色按钮 */
	THEMEGREEN,            /**< 绿色背景颜色按钮 */
	THEMESHEEPSKIN,        /**< 羊皮纸背景颜色按钮 */
	THEMEPINK,            /**< 浅粉色背景颜色按钮 */
	THEMEGRASSY,          /**< 草皮色背景颜色按钮 */
	THEMENIGHT,			   /**<夜间模式 */
	THEMEDAY,			   /**<白天模式 */
	FONTSYSTEM,            /**< 字体逻辑宋体按钮 */
	FONTSONGDYNASTY,       /**< 字体方正宋体按钮 */
	FONTPRINTED,           /**< 字体手写英文按钮 */
	FONTGROUP,             /**< 字体黄草按钮 */
	FONTBLACK,             /**< 汉仪稚艺繁按钮 */
                                    
	CHAPTERANDBOOKMARK,    /**< 既是章节目录又是书签按钮 */
	ADDBOOKMARK,           /**< 增加书签按钮 */
	COLLECTION,            /**< 收藏按钮 */
	DOWNLOAD,              /**< 下载按钮 */

	NEXTBUTTON,			   /**<下一章*/
	PREBUTTON,			   /**<上一章*/
	RESETBUTTON,		   /**<恢复初始值*/
	DECREASEBUTTON,		   /**<减小间距*/
	INCREASEBUTTON,		   /**<增大间距*/
	              
	TTS_LOCAL,
	TTSPLAYBUTTON,
	TTSLANDBUTTON,
	TTSGOTOCATALOG,
	
	TTS_ONLINE,
	TTSFINISHBUTTON,        /**<在线TTS返回*/
	TTSMOREBUTTON,
	TTS_PAUSE,
	TTS_RESUME,
	
	SHAREBUTTON,          /**<官版分享*/
	RECOMMENDBUTTON,      /**<官版荐书*/
	TICKETBUTTON,         /**<官版月票*/
	SCOREBUTTON,           /**<口碑评分*/
	COMMENTBUTTON,        /**<官版评论*/
	PRESENTBUTTON,        /**<官版赠送*/
	DETAILBUTTON,         /**<官版详情*/
	BOOKMARKBUTTON,       /**<官版书签*/
	COLLECTBUTTON,        /**<官版收藏*/
	LISTBUTTON,           /**<官版目录*/
	
	/**
	 * These constants are lower-case, and valueOf() is case-sensitive, so "MIXMODE" or "Close"
	 * will not resolve to them.
	 */
	mixMode,               /**<图文混合模式*/
	bigPictureMode,        /**<全图模式*/
	morePictureMode,       /**<多图模式*/
	comfort,               /**<舒适默认模式*/
	slow,                  /**<稍慢*/
	close,                 /**<关闭*/
	PLAYBUTTON,
	BRIGHTBUTTON,
	CUTTINGBUTTON,
	ZOOMBUTTON,
	SEEKBAR,			   /**< 滑动条 */
	ORIENTATIONBUTTON,        /**< 屏幕翻转调整按钮 */
	LEAVEREADERPAGE,		/**< 退出阅读器，到书架、分类等页面 */
	ADDTOBOOKSHELF,			/**< 添加入书架 */
	COMMENT,				/**< 阅读器评论*/
	ABSTRACTPAGE,			/**< 阅读器摘要*/
	/**
	 * TIMER0 is declared after TIMER120, so ordinal order is not the numeric order of the
	 * suffixes.
	 */
	TIMER10,				/*定时关闭配按钮*/
	TIMER20,
	TIMER30,
	TIMER60,
	TIMER90,
	TIMER120,
	TIMER0,
	ALLCHOICEBUTTON,          /**< 全选/全不选按钮 */
	BOOKBUTTON,				//跳转到书籍详情按钮
	AUTHORBUTTON,			///跳转到作者信息按钮
	DEFAULTTTS,//设置--默认朗读音色
	HQTTS,//设置--高清朗读音色
	TTSSECLET,//朗读音色选择
	TTSTIMER,//朗读定时器
	REWARD,  //赞赏
	LISTENDOWNLOAD,//在线听书分卷下载
	LISTENCOMMENT, //在线听书分卷评论
	LISTENPLAYLIST,//在线听书播放列表
	LISTENSPEED,   //在线听书语速
	LISTENHQ,  //在线听书高清音质按钮	
	LISTENTQUALITYL,//在线听书品质 一般
	LISTENTQUALITYH,//在线听书品质 高
	LISTENTQUALITYS,//在线听书品质 超
	LISTENTQUALITYFLAC,//在线听书品质 无损
	
	
	PICSHARECOLORWHITE,//图文分享 背景白色
	PICSHARECOLORSHEEP,//图文分享 背景羊皮纸	
	PICSHARECOLORBLUE,//图文分享 背景天蓝色
	PICSHARECOLORDARK,//图文分享 背景深色
	
	PICSHAREFORMATCENTER,//图文分享 排版居中
	PICSHAREFORMATLEFT,//图文分享 排版居左
	PICSHAREFORMATRIGHT,//图文分享 排版居右
	PICSHARECONFIRM,//图文分享 确定
	PICSHARECANCEL,//图文分享 取消
	
	INTERACTIONLAYOUT,			/**< 互动布局（扫一扫、人气值和书币） */
	RESERVEUPGRADE,            /**< 阅读器保留升级（选择下次升级） */
	TO_BOOK_READER,				/**< 进入阅读器 */
	SETTING,                   /**< 阅读设置 */
	LIGHTNING,                 /**< 程序闪开闪灭 */
	DOWNLOADMANAGER,           /**< 下载管理器 */
	SWITCH_NOTES,
	REPORT_CHAPTER,				/**< 举报章节按钮 */
	
	PICSHAREFONTDEFAULT, 	/**< 图文分享 字体 默认*/	
	PICSHAREFONTHEI,		/**< 图文分享 字体 黑体*/
	PICSHAREFONTFANGSONG,	/**< 图文分享 字体 仿宋*/
	PICSHAREFONTXIKAI,		/**< 图文分享 字体 细楷体*/
	REWARDBUTTON,		/**<赞赏按钮*/
	DOWNLOADBUTTON,//离线支付确认购买后开始下载
}
