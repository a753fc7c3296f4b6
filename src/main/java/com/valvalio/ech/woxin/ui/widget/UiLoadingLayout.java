/*
 * Overlay with the same state switching as the animated variant but with no animation: a
 * LoadingState selects which of the loading, error and no-result panels is visible. init inflates
 * the layout into this view and caches the panels, texts and background layout. It then ends in
 * FINISH, so the widget starts hidden. Listeners stored through the three-argument
 * setOnClickListener are installed on the root only when setLoadingState runs.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class UiLoadingLayout extends RelativeLayout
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

	public UiLoadingLayout(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	public UiLoadingLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init()
	{
		mInflater = LayoutInflater.from(mContext);
		// attachToRoot true makes inflate return this, so mLayout.setVisibility in setLoadingState
		// shows or hides the whole widget.
		mLayout = (RelativeLayout) mInflater.inflate(R.layout.view_is_loading, this,
		        true);

		mLoadingLayout = (RelativeLayout) mLayout
		        .findViewById(R.id.rl_view_is_loading_waiting);
		mErrorLayout = (RelativeLayout) mLayout.findViewById(R.id.rl_view_is_loading_error);
		mNoResultLayout = (RelativeLayout) mLayout
		        .findViewById(R.id.rl_view_is_loading_no_result);

		mLoadingTextView = (TextView) mLayout.findViewById(R.id.tv_is_loading);
		mErrorTextView = (TextView) mLayout.findViewById(R.id.tv_is_loading_error);
		mNoResultTextView = (TextView) mLayout
		        .findViewById(R.id.tv_is_loading_no_result);

		loadingLayout = (RelativeLayout) mLayout.findViewById(R.id.loading_layout);

		mNoBussinessTxt = (TextView) mLayout
		        .findViewById(R.id.no_bussiness_txt);

		setLoadingState(LoadingState.FINISH);
	}

	public void setLoadingBg(String color)
	{

		// Throws IllegalArgumentException from Color.parseColor when the string is not a
		// recognised colour; e.g. "#FF0000" is accepted.
		loadingLayout.setBackgroundColor(Color.parseColor(color));

	}

	public void setLogindBg(int color)
	{
		loadingLayout.setBackgroundColor(color);
	}

	/**
	 * Each of the three visible states shows exactly one panel and makes the root VISIBLE with
	 * that state's listener. FINISH hides all panels and the root and removes the listener.
	 */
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

			break;

		case ERROR:
			mLoadingLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.VISIBLE);
			mNoResultLayout.setVisibility(View.GONE);

			mLayout.setOnClickListener(mErrorOnClickListener);
			mLayout.setVisibility(View.VISIBLE);

			break;

		case NO_RESULT:
			mLoadingLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			mNoResultLayout.setVisibility(View.VISIBLE);

			mLayout.setOnClickListener(mNoResultOnClickListener);
			mLayout.setVisibility(View.VISIBLE);

			break;

		case FINISH:
			mLoadingLayout.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			mNoResultLayout.setVisibility(View.GONE);

			mLayout.setOnClickListener(null);
			mLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Stored listeners take effect at the next setLoadingState; passing null for a state leaves
	 * that state with no click handler.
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

	/**
	 * Places the drawable in the top slot, above the no-result text, sized to its intrinsic
	 * bounds; null removes it.
	 */
	public void setNoResultDrawable(Drawable drawable)
	{
		mNoResultTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
		        null);
	}

	/**
	 * Toggles only the extra text view; it does not change the current LoadingState or panel
	 * visibility.
	 */
	public void showBussinessTxt(boolean show)
	{
		if(show){
			mNoBussinessTxt.setVisibility(View.VISIBLE);
		}else{
			mNoBussinessTxt.setVisibility(View.GONE);
		}
	}

}
