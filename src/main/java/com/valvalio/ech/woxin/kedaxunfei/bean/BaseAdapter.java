/*
 * Abstract RecyclerView adapter base that keeps one HolderOptionsListener; the adapters in this
 * package read the protected field and hand it to each holder they bind.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.support.v7.widget.RecyclerView;

import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;

public abstract class BaseAdapter<T extends RecyclerView.ViewHolder> extends
		RecyclerView.Adapter<T> {

	protected HolderOptionsListener holderOptionsListener;

	public void setHolderOptionsListener(
			HolderOptionsListener holderOptionsListener) {
		this.holderOptionsListener = holderOptionsListener;
	}

}
