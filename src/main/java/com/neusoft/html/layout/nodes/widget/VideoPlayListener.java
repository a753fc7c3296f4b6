/*
 * Starts playback when a click on the video widget or its play button reaches the listener. It
 * sends the default source, the title, the first image attribute and the widget's box bounds to
 * the event callback. It does nothing without a callback, media data or default source.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.layout.nodes.widget.interactive.MediaSource;

/**
 * 视频组件的点击事件监听器,点击整个区域或者点击按钮都会播放视频
 */
class VideoPlayListener implements WidgetListener {
	/**
	 * 视频组件
	 */
	final VideoWidget owner;

	/**
	 * 构造，传入拥有者VideoWidget,对视频组件进行观察
	 * 
	 * @param videoWidget
	 */
	VideoPlayListener(VideoWidget videoWidget) {
		this.owner = videoWidget;
	}

	/**
	 * 视频组件的点击事件，点击整个区域或点击播放按钮都触发
	 * 
	 * @param widget
	 */
	@Override
	public void onWidgetClick(InteractiveWidget widget) {
		if ((this.owner == widget || widget == owner.playButton)
				&& this.owner.eventCallback != null
				&& this.owner.mediaData != null) {
			MediaSource source = this.owner.mediaData.findDefaultSource();
			if (source != null) {
				// This call passes true as the last argument, where VideoEntryListener passes
				// false for the same call.
				this.owner.eventCallback.playVideo(
						this.owner.mediaData.onlineRes, source,
						this.owner.mediaData.title,
						this.owner.mediaData.imageAttr[0],
						this.owner.getBox().x,
						this.owner.getBox().y,
						this.owner.getBox().getWidth(),
						this.owner.getBox().getHeight(), true);
			}
		}
	}
}
