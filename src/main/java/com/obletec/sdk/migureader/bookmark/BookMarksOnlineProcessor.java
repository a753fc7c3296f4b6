/*
 * Queues bookmark add and delete actions for one content id and sends them to the network one at a
 * time. addUserMark and deletedUserBookmark append a BookMarkAction to mBookMarkActions and call
 * sendNextBookMarkAction. That method does nothing while mCurBookMarkAction is set; otherwise it
 * takes the head of the queue and issues an add (request 4) or delete (request 38) presenter
 * request. The shared mRequestResultListener routes each response by request id to a result
 * handler. The handler parses the status, reports through OnlineCallBack, clears
 * mCurBookMarkAction and pulls the next action.
 */
package com.obletec.sdk.migureader.bookmark;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.migureader.model.BookMarkRequestRsp;
import com.obletec.sdk.migureader.presenter.AddUserBookMarkRsp_XMLDataParser;
import com.obletec.sdk.migureader.presenter.AddUserBookmarkPresenter;
import com.obletec.sdk.migureader.presenter.DeleteBookmarkPresenter;

import java.util.ArrayList;
import java.util.List;

public class BookMarksOnlineProcessor {
	/**
	 * The local bookmark passed back is the one read from the response object, so it is null when
	 * no response object arrived.
	 */
	public static interface OnlineCallBack {
		public void onAddSuccess(BookMark localBookmark, BookMark onlineBookmark);
		public void onAddFail(BookMark localBookmark, String errorCode);
		public void onDeleteSuccess(BookMark localBookmark);
		public void onDeleteFail(BookMark localBookmark, String errorCode);
	}
	
	/**
	 * Every call on this is null-checked, so without a callback the queue still runs, just
	 * silently.
	 */
	OnlineCallBack mOnlineCallBack;
	/**
	 * Sent as contentID on add requests only; delete requests carry just the bookmark id.
	 */
	String mContentId;
	List<BookMarkAction> mBookMarkActions = new ArrayList<BookMarkAction>();
	/**
	 * The action whose request is in flight; while non-null it blocks sendNextBookMarkAction until
	 * a result handler clears it.
	 */
	BookMarkAction mCurBookMarkAction;

	public BookMarksOnlineProcessor(String contentId, OnlineCallBack onlineCallBack) {
		this.mContentId = contentId;
		this.mOnlineCallBack = onlineCallBack;
	}

	public void addUserMark(BookMark bookMark) {
		if (mBookMarkActions == null) {
			mBookMarkActions = new ArrayList<BookMarkAction>();
		}
		// Action code 1 means add; it starts at once only if nothing is in flight, otherwise it
		// waits its turn.
		mBookMarkActions.add(new BookMarkAction(bookMark, 1));
		sendNextBookMarkAction();
	}

	public void deletedUserBookmark(final BookMark bookmark) {
		if (mBookMarkActions == null) {
			mBookMarkActions = new ArrayList<BookMarkAction>();
		}
		// Action code 2 means delete; it is queued even without an id, which is checked only when
		// it reaches the front.
		mBookMarkActions.add(new BookMarkAction(bookmark, 2));
		sendNextBookMarkAction();
	}

	private void sendNextBookMarkAction() {
		// 依次进行请求, 每当有一个请求完成, 通过此方法发起下一个
		if (mCurBookMarkAction != null) {
			// 正在请求, 退出
			return;
		}

		if (mBookMarkActions != null && mBookMarkActions.size() > 0) {
			// Taking index 0 keeps the queue first-in first-out: adding A then deleting B sends A,
			// and B only after A's result is handled.
			mCurBookMarkAction = mBookMarkActions.remove(0);
			BookMark bookMark = mCurBookMarkAction.bookMark;
			// A null bookmark is dropped; clearing the current action before recursing is what
			// lets the next one start.
			if (bookMark == null) {
				mCurBookMarkAction = null;
				sendNextBookMarkAction();
				return;
			}

			if (mCurBookMarkAction.action == 1) { // 添加
				sendAddUserMarkRequest(mCurBookMarkAction.bookMark);
			}
			else if (mCurBookMarkAction.action == 2) {
				// An empty or null id skips the action with no callback at all, then moves on.
				if (bookMark.getBookMarkId() == null
						|| bookMark.getBookMarkId().length() <= 0) {
					// 没有ID, 无法删除, 处理下一步
					mCurBookMarkAction = null;
					sendNextBookMarkAction();
					return;
				}
				sendDeletedUserBookmarkRequest(mCurBookMarkAction.bookMark);
			}
		}
	}

	private void sendAddUserMarkRequest(BookMark bookMark) {

		NLog.i("",
				"zxc Login sendNextAddUserBookMarkRequest() = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());
				
		// Request id 4 selects the add branch in mRequestResultListener's switch.
		AddUserBookmarkPresenter addUserBookmarkPresenter = new AddUserBookmarkPresenter(4,
				mRequestResultListener, null);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBackgoundRequest", true);
		bundle.putString("contentID", mContentId);
		bundle.putString("chapterID", bookMark.getChapterId());
		bundle.putInt("position", bookMark.getPosition());
		bundle.putString("addTime", bookMark.getAddTime());
		bundle.putString("quote", bookMark.getQuote());
		addUserBookmarkPresenter.setBookMark(bookMark);
		addUserBookmarkPresenter.sendRequest(bundle);
	}

	RequestResultListener mRequestResultListener = new RequestResultListener() {
		@Override
		public void onSuccess(int what,String status, Object responseObj,Bundle requestParams) {
			// 4: 添加书签, 38: 删除书签
			switch (what) {
			case 4:
				processAddUserBookMarkResult(status,
						(BookMarkRequestRsp) responseObj);
				break;
			case 38:
				processDeleteUserBookMarkResult(status, (BookMarkRequestRsp) responseObj);
				break;
			}

		}
	};

	private void sendDeletedUserBookmarkRequest(BookMark bookMark) {
		// Request id 38 selects the delete branch in mRequestResultListener's switch.
		DeleteBookmarkPresenter deleteBookmarkPresenter = new DeleteBookmarkPresenter(
				38, mRequestResultListener, null);
		Bundle bundle = new Bundle();
		// bookMark是本地的书签, 递过去
		bundle.putString("bookmarkId", bookMark.getBookMarkId());
		deleteBookmarkPresenter.setBookMark(bookMark);
		deleteBookmarkPresenter.sendRequest(bundle);
	}

	private void processAddUserBookMarkResult(String status,
			BookMarkRequestRsp addUserBookMarkResult) {

		try {
			BookMark localBookMark = null;
			if (addUserBookMarkResult != null) {
				localBookMark = addUserBookMarkResult.getLocalBookMark();
			}

			// Status 0 means success; any other number becomes the error code. A non-numeric
			// status makes parseInt throw, so no callback fires, but the queue still advances
			// below.
			if (Integer.parseInt(status) == 0) {
				XML.Doc addUserBookMarkRspObj = null;
				if (addUserBookMarkResult != null) {
					addUserBookMarkRspObj = (XML.Doc) addUserBookMarkResult
							.getResponseObj();
				}

				// The online bookmark is built from the local bookmark's content id, chapter id
				// and position plus the XML response document.
				BookMark onlineBookmark = AddUserBookMarkRsp_XMLDataParser
						.getAddUserBookMarkRsp(localBookMark.getContentId(), localBookMark.getChapterId(), localBookMark.getPosition(),
								addUserBookMarkRspObj);
				
				if (mOnlineCallBack != null) {
					mOnlineCallBack.onAddSuccess(localBookMark, onlineBookmark);
				}
			} else {
				// XXX 添加失败的逻辑?
				if (mOnlineCallBack != null) {
					mOnlineCallBack.onAddFail(localBookMark, status);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block whether or not it threw, so one bad result cannot stall the
		// actions behind it.
		mCurBookMarkAction = null;
		sendNextBookMarkAction();
	}

	private void processDeleteUserBookMarkResult(String status,
			BookMarkRequestRsp deleteBookMarkResult) {
			NLog.i("", "zxc Login processDeleteUserBookMarkResult() status = " + status);
			
		try {
			BookMark localBookMark = null;
			if (deleteBookMarkResult != null) {
				localBookMark = deleteBookMarkResult.getLocalBookMark();
			}
			
			// Same status rule as for adds: 0 is success, anything else goes to onDeleteFail.
			if (Integer.parseInt(status) == 0) {
				if (mOnlineCallBack != null) {
					mOnlineCallBack.onDeleteSuccess(localBookMark);
				}
			} else {
				// XXX 删除不成功是否进行其他处理?
				if (mOnlineCallBack != null) {
					mOnlineCallBack.onDeleteFail(localBookMark, status);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mCurBookMarkAction = null;
		sendNextBookMarkAction();
	}

	public boolean isOnlineProcessing(BookMark bookMark) {
		// 是否正在处理网络任务(或在队列中)
		if (mCurBookMarkAction != null && mCurBookMarkAction.bookMark == bookMark) {
			return true;
		}
		if (mBookMarkActions != null && mBookMarkActions.size() > 0) {
			for (BookMarkAction action : mBookMarkActions) {
				if (action != null && action.bookMark == bookMark) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Pairs a bookmark with its action code, 1 for add and 2 for delete.
	 */
	class BookMarkAction {
		BookMarkAction(BookMark bookMark, int action) {
			this.bookMark = bookMark;
			this.action = action;
		}
		BookMark bookMark;
		int action;
	}
}
