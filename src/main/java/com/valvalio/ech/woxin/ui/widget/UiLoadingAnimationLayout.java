/*
 * Overlay that switches between a loading, an error and a no-result panel, or hides itself,
 * according to a LoadingState. Construction inflates the layout into this view, caches the panels
 * and texts, and ends in FINISH, so the overlay starts hidden. Callers register the three click
 * listeners and then call setLoadingState. Each state shows one panel, installs the matching
 * listener on the root and starts or stops the frame animation, with mImgAnimStart tracking
 * whether a stop is due.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class UiLoadingAnimationLayout extends RelativeLayout
{

	private Context mContext = null;
	private LayoutInflater mInflater = null;

	private OnClickListener mLoadingOnClickListener = null;
	private OnClickListener mErrorOnClickListener = null;
	private OnClickListener mNoResultOnClickListener = null;

	public static enum LoadingState
	{
		LOADING, ERROR, NO_RESULT, FINISH
	};

	private RelativeLayout mLayout;

	private RelativeLayout mLoadingLayout, mErrorLayout, mNoResultLayout;

	private TextView mLoadingTextView, mErrorTextView, mNoResultTextView;

	private RelativeLayout loadingLayout;
	private TextView mNoBussinessTxt; // 没有营业厅
	
	private TextView mCheckOrRefreshTxt; // 检测更新 刷新

	private ImageView mAniImg;
	/**
	 * True only from entering LOADING until the next ERROR, NO_RESULT or FINISH; it guards the
	 * cast and stop, so a drawable that was never started is not touched.
	 */
	private boolean mImgAnimStart;

	public UiLoadingAnimationLayout(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	public UiLoadingAnimationLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init()
	{
		mInflater = LayoutInflater.from(mContext);
		// With attachToRoot true, inflate returns the root passed in, so mLayout is this view
		// itself and later visibility and listener changes apply to the whole widget.
		mLayout = (RelativeLayout) mInflater.inflate(R.layout.view_is_loading_animation, this, true);

		mLoadingLayout = (RelativeLayout) mLayout.findViewById(R.id.rl_view_is_loading_waiting);
		mErrorLayout = (RelativeLayout) mLayout.findViewById(R.id.rl_view_is_loading_error);
		mNoResultLayout = (RelativeLayout) mLayout.findViewById(R.id.rl_view_is_loading_no_result);

		mLoadingTextView = (TextView) mLayout.findViewById(R.id.tv_is_loading);
		mErrorTextView = (TextView) mLayout.findViewById(R.id.tv_is_loading_error);
		mNoResultTextView = (TextView) mLayout.findViewById(R.id.tv_is_loading_no_result);

		loadingLayout = (RelativeLayout) mLayout.findViewById(R.id.loading_layout);

		mNoBussinessTxt = (TextView) mLayout
		        .findViewById(R.id.no_bussiness_txt);
		
		mCheckOrRefreshTxt = (TextView) mLayout
		        .findViewById(R.id.check_or_refresh);

		mAniImg = (ImageView) mLayout.findViewById(R.id.pb_is_loading);

		setLoadingState(LoadingState.FINISH);
	}

	/**
	 * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException for an unrecognised string.
	 */
	public void setLoadingBg(String color)
	{

		loadingLayout.setBackgroundColor(Color.parseColor(color));

	}
	
	
	public TextView getCheckOrRefreshTxt(){
		return mCheckOrRefreshTxt;
	}

	/**
	 * Takes an already packed ARGB int, e.g. 0xFF000000 for opaque black, rather than a string.
	 */
	public void setLogindBg(int color)
	{
		loadingLayout.setBackgroundColor(color);
	}

	public void setLoadingState(LoadingState state)
	{
		switch (state)
		{
		case LOADING:
			mLoadingLayout.setVisibility(View.VISIBLE);
			mErrorLayout.setVisibility(View.GONE);
			mNoResultLayout.setVisibility(View.GONE);

			mLayout.setOnClickListener(mLoadingOnClickListener);
			mLayout.setVisibility(View.VISIBLE);

			// Assigns the frame animation before the cast, so getDrawable() returns an
			// AnimationDrawable here; any other resource type would make the cast throw.
			mAniImg.setImageResource(R.anim.loading_frame_anim_mobile);
			((AnimationDrawable) mAniImg.getDrawable()).start();
			mImgAnimStart = true;
			break;

		case ERROR:
			mLoadingLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.VISIBLE);
			mNoResultLayout.setVisibility(View.GONE);

			mLayout.setOnClickListener(mErrorOnClickListener);
			mLayout.setVisibility(View.VISIBLE);

			if (mImgAnimStart)
			{
				((AnimationDrawable) mAniImg.getDrawable()).stop();
				mImgAnimStart = false;
			}
			break;

		case NO_RESULT:
			mLoadingLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			mNoResultLayout.setVisibility(View.VISIBLE);

			mLayout.setOnClickListener(mNoResultOnClickListener);
			mLayout.setVisibility(View.VISIBLE);

			if (mImgAnimStart)
			{
				((AnimationDrawable) mAniImg.getDrawable()).stop();
				mImgAnimStart = false;
			}

			break;

		case FINISH:
			mLoadingLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			mNoResultLayout.setVisibility(View.GONE);

			// FINISH clears the root listener instead of installing a stored one, so no handler
			// stays attached while the overlay is GONE.
			mLayout.setOnClickListener(null);
			mLayout.setVisibility(View.GONE);

			if (mImgAnimStart)
			{
				((AnimationDrawable) mAniImg.getDrawable()).stop();
				mImgAnimStart = false;
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Only stores the listeners; they reach the root view at the next setLoadingState call, so a
	 * state already on screen keeps its previous listener.
	 */
	public void setOnClickListener(OnClickListener loading, OnClickListener error,
	        OnClickListener noResult)
	{
		mLoadingOnClickListener = loading;
		mErrorOnClickListener = error;
		mNoResultOnClickListener = noResult;
	}

	public void setLoadingText(String text)
	{
		mLoadingTextView.setText(text);
	}

	public void setErrorText(String text)
	{
		mErrorTextView.setText(text);
	}

	public void setNoResultText(String text)
	{
		mNoResultTextView.setText(text);
	}

	public void setNoResultDrawable(Drawable drawable)
	{
		mNoResultTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
		        null);
	}

	public void showBussinessTxt(boolean show)
	{
		if(show){
			mNoBussinessTxt.setVisibility(View.VISIBLE);
		}else{
			mNoBussinessTxt.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads panel visibility instead of a stored state: true only after LOADING, since every other
	 * state sets mLoadingLayout to GONE.
	 */
	public boolean isLoadingState()
	{
		if (mLoadingLayout.getVisibility() == View.VISIBLE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

}
