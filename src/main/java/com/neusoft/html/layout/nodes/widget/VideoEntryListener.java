/*
 * Starts playback when the video entry row itself is clicked. It sends the default media source,
 * the title, the first image attribute and the row's box position and size to the event callback.
 * Nothing happens without a callback, media data or a default source.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.layout.nodes.widget.interactive.MediaSource;

class VideoEntryListener implements WidgetListener {
	final VideoEntryWidget owner;

	VideoEntryListener(VideoEntryWidget videoEntryWidget) {
		this.owner = videoEntryWidget;
	}

	@Override
	public void onWidgetClick(InteractiveWidget widget) {
		if (widget == owner && owner.eventCallback != null
				&& owner.mediaData != null) {
			MediaSource source = owner.mediaData.findDefaultSource();
			if (source != null) {
				owner.eventCallback.playVideo(owner.mediaData.onlineRes,
						source, owner.mediaData.title,
						owner.mediaData.imageAttr[0], owner.getBox().x,
						owner.getBox().y, owner.getBox().getWidth(), owner
								.getBox().getHeight(), false);
			}
		}
	}
}
