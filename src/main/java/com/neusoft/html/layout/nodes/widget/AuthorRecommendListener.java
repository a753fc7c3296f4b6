/*
 * Routes clicks from the author recommendation widget's hit areas to its event callback. The
 * detail area requests the book detail page, and the shelf button adds the book using the widget's
 * stored fields. Nothing happens while the widget has no callback.
 */
package com.neusoft.html.layout.nodes.widget;

class AuthorRecommendListener implements WidgetListener {
	final AuthorRecommendWidget owner;

	AuthorRecommendListener(AuthorRecommendWidget authorRecommendWidget) {
		this.owner = authorRecommendWidget;
	}

	@Override
	public void onWidgetClick(InteractiveWidget widget) {
		if (owner.eventCallback != null) {
			if (widget == owner.detailTap) {
				this.owner.eventCallback.showBookDetail(owner.bookId, owner.detailUrl);
			} else if (widget == owner.shelfButton) {
				this.owner.eventCallback.addBookToShelf(owner.shelfId, owner.bookId, 
						owner.bookName, owner.category, owner.source, owner.authorName,
						owner.chapterUrl, owner.readCount);
			}
		}
	}
}
