/*
 * Keeps one process-wide pair of reusable page bitmaps, each slot labelled with the logical page
 * it currently holds. getPageBitmap returns the slot already labelled with a page, otherwise
 * claims a free slot or one not holding CUR_PAGE, reusing its bitmap; shift relabels the slots
 * after a flip so drawn pages are not redrawn. Constructing a manager clears the previous instance
 * and becomes the singleton, and setSize discards every bitmap when the dimensions change.
 */
package com.obletec.sdk.migureader.pageflip;

import android.graphics.Bitmap;

public class PageBitmapManager {	
	private static PageBitmapManager mInstance;
	
    public static final int DEFAULT_WIDTH = 1080;
    public static final int DEFAULT_HEIGHT = 1920;
	private int mWidth, mHeight;
	
	private final int SIZE = 2;
	private final PageBitmap[] mPageBitmaps = new PageBitmap[SIZE];
	private final PageIndex[] myIndexes = new PageIndex[2];
	
	public static enum PageIndex {
		/**
		 * getNext and getPrevious step one page and return null past either end and for the
		 * PageIndex constant, so shifting can free a slot.
		 */
		PRE_PAGE, CUR_PAGE, NEXT_PAGE, PageIndex;
		
		public PageIndex getNext() {
			switch (this) {
				case PRE_PAGE:	return CUR_PAGE;
				case CUR_PAGE:	return NEXT_PAGE;
			}
			return null;
		}
		
		public PageIndex getPrevious() {
			switch (this) {
				case CUR_PAGE:	return PRE_PAGE;
				case NEXT_PAGE:	return CUR_PAGE;
			}
			return null;
		}
	}

	public PageBitmapManager(int width, int height) {
		mWidth = width;
		mHeight = height;
		
		if (mInstance != null && mInstance != this) {
			mInstance.clear();
		}
		mInstance = this;
	}
	
	public static PageBitmapManager getInstance() {
		if (mInstance == null)
			mInstance = new PageBitmapManager(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		return mInstance;
	}
	
	public boolean isEmpty() {
		if (mPageBitmaps == null) return true;
		try {
			for (int i = 0; i < SIZE; i++) {
				if (mPageBitmaps[i] != null) return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public void setSize(int width, int height) {
		if (mWidth != width || mHeight != height) {
			mWidth = width;
			mHeight = height;
			
			for (int i = 0; i < SIZE; i++) {
				if (mPageBitmaps[i] != null)
					mPageBitmaps[i].clear();
				mPageBitmaps[i] = null;
				myIndexes[i] = null;
			}
			System.gc();
		}
	}
	
	public PageBitmap getPageBitmap(PageIndex index) {
		for (int i = 0; i < SIZE; i++) {
			if (index == myIndexes[i]) {
				return mPageBitmaps[i];
			}
		}
		
		// Example: with slots [CUR_PAGE, NEXT_PAGE], asking for PRE_PAGE finds no match and no
		// empty slot, so slot 1 is relabelled PRE_PAGE and keeps its old pixels and tag.
		int internalIndex = getInternalIndex(index);
		myIndexes[internalIndex] = index;
		
		if (mPageBitmaps[internalIndex] == null) {
			mPageBitmaps[internalIndex] = new PageBitmap();
		}
		return mPageBitmaps[internalIndex];
	}
	
	private int getInternalIndex(PageIndex index) {
		for (int i = 0; i < SIZE; i++) {
			if (myIndexes[i] == null)
				return i;
		}
		
		for (int i = 0; i < SIZE; i++) {
			if (myIndexes[i] != PageIndex.CUR_PAGE)
				return i;
		}
		return -1;
	}
	
	/**
	 * Forgets which page each slot holds but keeps the bitmaps, so later requests reuse them.
	 */
	public void reset() {
		for (int i = 0; i < SIZE; i++) {
			myIndexes[i] = null;
		}
	}
	
	/**
	 * Forward turns labels [CUR_PAGE, NEXT_PAGE] into [PRE_PAGE, CUR_PAGE]; a PRE_PAGE label
	 * moving forward becomes null and frees its slot.
	 */
	public void shift(boolean forward) {
		for (int i = 0; i < SIZE; i++) {
			if (myIndexes[i] != null)
				myIndexes[i] = forward ? myIndexes[i].getPrevious() : myIndexes[i].getNext();
		}
	}
	
	public void resetAllPage(){
		for(int i = 0;i < SIZE;i++){
			PageBitmap b = mPageBitmaps[i];
			if(b != null){
				b.setTag(null);
			}
		}
	}
	
	public void clear() {
		// Only the current singleton releases its bitmaps; afterwards getInstance builds a new one
		// at 1080 by 1920.
		if (mInstance == this) {
			if (mPageBitmaps != null) {
				for (int i = 0; i < SIZE; i++) {
					PageBitmap pageBitmap = mPageBitmaps[i];
					if (pageBitmap != null) {
						pageBitmap.clear();
					}
					mPageBitmaps[i] = null;
				}
			}
			mInstance = null;
		}
	}
	
	public class PageBitmap {
		
		private boolean hasBorder = false;
		private boolean isObsolete = false;
		private Object tag;
		private Bitmap bitmap;

		public PageBitmap() {
			try {
				// ARGB_4444 at the manager's current size; if allocation fails the bitmap stays
				// null and getBitmap returns null.
				bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public void setTag(Object obj) {
			tag = obj;
		}

		public Object getTag(){
			return tag;
		}
		
		public void setHasBorder(boolean hasBorder) {
			this.hasBorder = hasBorder;
		}
		
		public boolean hasBorder() {
			return hasBorder;
		}
		
		public Bitmap getBitmap() {
			return bitmap;
		}
		
		public boolean isObsolete() {
			return isObsolete;
		}
		
		public void setObsolete(boolean isObsolete) {
			this.isObsolete = isObsolete;
		}
		
		public void clear() {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
			System.gc();
		}
	}
	
}
