package com.obletec.mgsdk.network.image.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/**
 * 圆角图片
 */

public class CMRoundImageView extends CMImageView {


    private RoundingParams mRoundingParams;

    /**
     * 构造函数
     * @param context context
     */
	public CMRoundImageView(Context context) {
		super(context);
	}

    /**
     * construct
     */
	public CMRoundImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * construct
     */
    public CMRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置圆角大小。
     *
     * 在此函数内部总是调用getHierarchy().setRoundingParams(RoundingParams）设置圆角。
     *
     * @param radius 圆角大小
     */
	public void setRoundRadius(float radius){
        // 获取已存在的 RoundingParams 或新建 RoundingParams
        getRoundingParams().setCornersRadius(radius);
        // Both setters mutate the one cached RoundingParams, so this call must follow the change
        // to apply it, and the earlier border or radius is kept, e.g. setBorder(c, 2) then
        // setRoundRadius(8) gives radius 8 with the 2-wide border.
        getHierarchy().setRoundingParams(getRoundingParams());
	}

   /**
     * 设置边框线，宽度为1。
     *
     * @param color 边框颜色值
     */
    public void setBorder(int color){
        // Width defaults to 1.0f; use the two-argument overload for any other width.
        setBorder(color, 1.0f);
    }

    /**
     * 设置边框线。
     *
     * 在此函数内部总是调用getHierarchy().setRoundingParams(RoundingParams）设置边框线。
     *
     * @param color 边框颜色值
     * @param width 边框宽度
     */
    public void setBorder(int color, float width){
        // 获取已存在的 RoundingParams 或新建 RoundingParams
        getRoundingParams().setBorder(color, width);
        getHierarchy().setRoundingParams(getRoundingParams());
	}

    /**
     * 获取 RoundingParams
     */
    RoundingParams getRoundingParams() {
        // Created on first use and then reused, so radius and border settings build up on a single
        // instance rather than replacing each other.
        if (mRoundingParams == null) {
            mRoundingParams = new RoundingParams();
        }

        return mRoundingParams;
    }

}
