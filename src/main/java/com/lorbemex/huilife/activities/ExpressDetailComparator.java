/*
 * Comparator over ExpressDetailInfo that holds an ExpressDetailActivity reference. Its native
 * compare must return a negative, zero or positive result consistently for any sort that uses it
 * to behave correctly.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.ExpressDetailInfo;

import java.util.Comparator;

class ExpressDetailComparator implements Comparator<ExpressDetailInfo> {
	
	static {
		fixHelper.fixfunc(new int[]{2497, 2498, 2499});
	}

	ExpressDetailActivity expressDetailActivity;
	
	ExpressDetailComparator(ExpressDetailActivity expressDetailActivity){
		this.expressDetailActivity=expressDetailActivity;
	}
	
	@Override
	public native int compare(ExpressDetailInfo lhs, ExpressDetailInfo rhs) ;

}
