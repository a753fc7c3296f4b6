/*
 * Extends Message with a selection flag and builds copies of a Message, either as a plain Message
 * or as a MsgDetail. Each public getter hands off to a private clone method, which creates a new
 * object and fills it field by field through setters from the argument. None of these methods read
 * this instance's state, so any instance can serve as the converter. The variants ending in 2 also
 * copy id and image; the others leave those two as the new object's constructor set them.
 */
package com.valvalio.ech.woxin.model;

import com.valvalio.ech.woxin.db.dao.localdb.Message;

public class MsgDetail extends Message {

	/**
	 * Selection state, false until setmMsgIsSelect is called; copies made by the clone methods
	 * start false again because they are newly constructed.
	 */
	private boolean mMsgIsSelect = false;

	public void setmMsgIsSelect(boolean mMsgIsSelect) {
		this.mMsgIsSelect = mMsgIsSelect;
	}

	public boolean getMsgIsSelect() {
		return mMsgIsSelect;
	}

	/**
	 * A null message throws NullPointerException, since every clone method dereferences its
	 * argument at once; the same holds for the other three public getters.
	 */
	public MsgDetail getMsgByMessage(Message message) {
		return cloneMsgDetailByMsg(message);
	}

	public Message getMsg(Message message) {
		return cloneMsg(message);
	}

	private Message cloneMsg(Message message) {
		Message newMsg = new Message();
		newMsg.setMid(message.getMid());
		newMsg.setTitle(message.getTitle());
		newMsg.setStatus(message.getStatus());
		newMsg.setCategory(message.getCategory());
		newMsg.setContent(message.getContent());
		newMsg.setJumpurl(message.getJumpurl());
		newMsg.setMobile(message.getMobile());
		newMsg.setMsgType(message.getMsgType());
		newMsg.setReadTime(message.getReadTime());
		newMsg.setReceiveTime(message.getReceiveTime());
		return newMsg;
	}

	/**
	 * Copies the same fields as cloneMsg, but the result is a MsgDetail, so it can also carry the
	 * selection flag, which starts false.
	 */
	private MsgDetail cloneMsgDetailByMsg(Message message) {
		MsgDetail newMsg = new MsgDetail();
		newMsg.setMid(message.getMid());
		newMsg.setTitle(message.getTitle());
		newMsg.setStatus(message.getStatus());
		newMsg.setCategory(message.getCategory());
		newMsg.setContent(message.getContent());
		newMsg.setJumpurl(message.getJumpurl());
		newMsg.setMobile(message.getMobile());
		newMsg.setMsgType(message.getMsgType());
		newMsg.setReadTime(message.getReadTime());
		newMsg.setReceiveTime(message.getReceiveTime());
		return newMsg;
	}

	public MsgDetail getMsgByMessage2(Message message) {
		return cloneMsgDetailByMsg2(message);
	}

	public Message getMsg2(Message message) {
		return cloneMsg2(message);
	}

	/**
	 * Differs from cloneMsg only in also copying id and image.
	 */
	private Message cloneMsg2(Message message) {
		Message newMsg = new Message();
		newMsg.setMid(message.getMid());
		newMsg.setTitle(message.getTitle());
		newMsg.setStatus(message.getStatus());
		newMsg.setCategory(message.getCategory());
		newMsg.setContent(message.getContent());
		newMsg.setJumpurl(message.getJumpurl());
		newMsg.setMobile(message.getMobile());
		newMsg.setMsgType(message.getMsgType());
		newMsg.setReadTime(message.getReadTime());
		newMsg.setReceiveTime(message.getReceiveTime());
		newMsg.setId(message.getId());
		newMsg.setImage(message.getImage());
		return newMsg;
	}

	private MsgDetail cloneMsgDetailByMsg2(Message message) {
		MsgDetail newMsg = new MsgDetail();
		newMsg.setMid(message.getMid());
		newMsg.setTitle(message.getTitle());
		newMsg.setStatus(message.getStatus());
		newMsg.setCategory(message.getCategory());
		newMsg.setContent(message.getContent());
		newMsg.setJumpurl(message.getJumpurl());
		newMsg.setMobile(message.getMobile());
		newMsg.setMsgType(message.getMsgType());
		newMsg.setReadTime(message.getReadTime());
		newMsg.setReceiveTime(message.getReceiveTime());
		newMsg.setId(message.getId());
		newMsg.setImage(message.getImage());
		return newMsg;
	}
}
