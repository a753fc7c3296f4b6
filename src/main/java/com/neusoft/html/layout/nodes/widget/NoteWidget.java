/*
 * A button that shows a note when clicked. It wires in a NoteClickListener at construction and
 * widens its hit area by a touch slop based on density.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

public class NoteWidget extends ButtonWidget {
	NoteInfo noteInfo = new NoteInfo();
	/**
	 * Shared by all instances and recomputed on each construction; for example, a density of 3
	 * gives 30 pixels.
	 */
	private static int touchSlop;

	public NoteWidget(LayoutBox box, EventCallback eventCallback) {
		super(box, eventCallback);
		setListener(new NoteClickListener(this));
		touchSlop = (int) (10 * AppConfig2.getInstance().getDensity());
	}

	public void setNoteInfo(final NoteInfo info) {
		noteInfo = info;
	}

	@Override
	public boolean hitTest(int x, int y) {
		if (box == null) {
			return false;
		}
		// Touches up to the slop outside the box still count as hits.
		return box.contains(x, y, touchSlop);
	}
}
