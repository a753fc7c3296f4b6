/*
 * Shows the owner's note content through the event callback, anchored to the owner's box bounds,
 * when both a callback and a box exist.
 */
package com.neusoft.html.layout.nodes.widget;

class NoteClickListener implements WidgetListener {
	final NoteWidget owner;

	NoteClickListener(final NoteWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onWidgetClick(InteractiveWidget widget) {
		if (owner.eventCallback != null && owner.box != null) {
			owner.eventCallback.showNote(owner, owner.noteInfo.content, owner.box.getBounds());
		}
	}

}
