/*
 * MsgType extended for display with one Message and an unread count for that type. It can also
 * turn itself back into a plain MsgType.
 */
package com.valvalio.ech.woxin.model;

import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.db.dao.localdb.MsgType;

import java.io.Serializable;

public class UiMsgTypeModel extends MsgType implements Serializable{
	
	private static final long serialVersionUID = -6529938397001628061L;
	private Message msg;
	private int unReadMsgNumByType;
	
	public Message getMsg() {
		return msg;
	}
	public void setMsg(Message msg) {
		this.msg = msg;
	}
	public int getUnReadMsgNumByType() {
		return unReadMsgNumByType;
	}
	public void setUnReadMsgNumByType(int unReadMsgNumByType) {
		this.unReadMsgNumByType = unReadMsgNumByType;
	}
	/**
	 * Copies only name, order and typeId from the argument into a new MsgType, dropping msg and
	 * the unread count. This instance's own fields are not used, and a null argument throws
	 * NullPointerException.
	 */
	public MsgType getMessageTypeFromUiType(UiMsgTypeModel uiType){
		MsgType msg = new  MsgType();
		msg.setName(uiType.getName());
		msg.setOrder(uiType.getOrder());
		msg.setTypeId(uiType.getTypeId());
		return msg;
	}
	
}
