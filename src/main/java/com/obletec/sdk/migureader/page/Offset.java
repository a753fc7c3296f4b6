/*
 * Holds two independent int positions, a Meb offset and a layout offset, that callers set and read
 * separately; any value not given to a constructor stays 0.
 */
package com.obletec.sdk.migureader.page;

import com.obletec.mgreadsdkbase.utils.NLog;

public class Offset {
	private int mMebOffset;
	private int mLayoutOffset;

	public Offset() {
        super();
    }

    /**
     * Sets only the offset chosen by the flag, e.g. Offset(12, true) gives Meb 12 and layout 0.
     */
    public Offset(int offset, boolean isMebOffset) {
        super();

        if (isMebOffset) {
            mMebOffset = offset;
        } else {
            mLayoutOffset = offset;
        }

    }

	public Offset(int mebOffset, int layoutOffset) {
		super();
		mMebOffset = mebOffset;
		mLayoutOffset = layoutOffset;

		NLog.i("", "zxc mebOffset = " + mMebOffset + " layoutOffset = " + mLayoutOffset);
	}

	public void setMebOffset(int mebOffset) {
		this.mMebOffset = mebOffset;
	}

	public void setLayoutOffset(int layoutOffset) {
		this.mLayoutOffset = layoutOffset;
	}

	public int getMebOffset() {
		return mMebOffset;
	}

	public int getLayoutOffset() {
		return mLayoutOffset;
	}
}
