/*
 * Shows one label row: a left title with an optional icon, and a right clickable area with a short
 * jump title and icon that routes an action when tapped. Every constructor runs init, which binds
 * the child views and hides the right area until data arrives. setData walks the label list and
 * gives index 0 to the left side and every later label to the right side. The right label in use
 * is stored as the right area's tag, and onClick reads that tag back to route its action.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataLabelBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

/**
 * com.zendarel.video.components.widgets.component
 * <p>
 * 描述 ：标签条目UI组件
 */

public class MGSVDisplayComponentLabel extends MGSVBaseLinearLayout {

    /**
     * Kept from init so that onClick and the Glide image loads use the same context.
     */
    private Context mContext;

    //标题
    private TextView title;

    //右侧可点击区域
    private LinearLayout rightClick;

    //右侧跳转标题
    private TextView jumpTitle;

    //左侧图片
    private ImageView leftIcon;

    //右侧图片
    private ImageView rightIcon;

    public MGSVDisplayComponentLabel(Context context) {
        super(context);
        init(context);
    }

    public MGSVDisplayComponentLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MGSVDisplayComponentLabel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_label;
    }

    @Override
    public void onClick(View v) {
        // The tag is null until setData finds a right label with a title, so taps before that do
        // nothing.
        if(v.getId() == R.id.right_click){
            MGSVGroupItemComponentExtraDataLabelBean labelBean = (MGSVGroupItemComponentExtraDataLabelBean) v.getTag();
            if(labelBean != null){
                //处理跳转
                MGSVRouterUtils.doAction(mContext, labelBean.getAction(), "");
            }
        }
    }

    private void init(Context context){

        mContext = context;

        title = bindView(R.id.title);
        rightClick = bindView(R.id.right_click, this);
        jumpTitle = bindView(R.id.jump_title);
        leftIcon = bindView(R.id.left_icon);
        rightIcon = bindView(R.id.right_icon);

        //默认隐藏右侧可点击区域
        setViewVisibility(rightClick, false);

    }



    /**
     * 设置数据
     */
    public void setData(MGSVGroupItemComponentExtraDataBean mGroupItemComponentExtraData){

        //遍历标签条目
        for(int i = 0; i < mGroupItemComponentExtraData.getLabels().size(); i++){

            // Each later index overwrites the right side, so the last right label with a non-empty
            // title decides its text and tag.
            MGSVGroupItemComponentExtraDataLabelBean labelBean = mGroupItemComponentExtraData.getLabels().get(i);

            //0: 代表左侧数据， 其他为右侧数据
            if(i == 0){

                String leftTitle = labelBean.getTitle();

                // A null or empty title becomes empty text.
                if(TextUtils.isEmpty(leftTitle)){
                    leftTitle = "";
                } else {
                    //做截取处理
                    if(leftTitle.length() > 15 + 3){
                        // Titles over 18 characters keep their first 15 plus "...", so a
                        // 20-character title shows as 18 characters; titles of 18 or fewer stay
                        // whole.
                        leftTitle = leftTitle.substring(0, 15) + "...";
                    }

                }
                title.setText(leftTitle);

                //处理左侧文字颜色
                if(!TextUtils.isEmpty(labelBean.getDefaultTextColor())) {
                    try {
                        // The bean's color acts only as a switch: when it is set, the text takes
                        // the fixed mgsv_2C2C2C resource.
                        title.setTextColor(getResources().getColor(R.color.mgsv_2C2C2C));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                //处理左侧图标
                if(!TextUtils.isEmpty(labelBean.getIcon())){
                    MGSVGlideTools.setImageWithGlide(mContext, labelBean.getIcon(), leftIcon);
                    // The icon is made visible only when a URL is present and is never hidden
                    // again here.
                    setViewVisibility(leftIcon, true);
                }

            } else {

                // Right labels without a title are skipped entirely, so the right area stays
                // hidden if no later label has one.
                if(!TextUtils.isEmpty(labelBean.getTitle())){

                    setViewVisibility(rightClick, true);
                    rightClick.setTag(labelBean);

                    String jumpTitleText = labelBean.getTitle();
                    if(TextUtils.isEmpty(jumpTitleText)){
                        jumpTitleText = "";
                    } else {
                        //做截取处理
                        if(jumpTitleText.length() > 10){
                            // Titles over 10 characters keep their first 8 plus "...", so a
                            // 12-character title shows as 11 characters; 10 or fewer stay whole.
                            jumpTitleText = jumpTitleText.substring(0, 8) + "...";
                        }
                    }

                    jumpTitle.setText(jumpTitleText);


                    //处理跳转点击颜色
                    if(!TextUtils.isEmpty(labelBean.getDefaultTextColor())) {
                        try {
                            // As on the left, a non-empty color only switches the text to the
                            // fixed mgsv_848494 resource.
                            jumpTitle.setTextColor(getResources().getColor(R.color.mgsv_848494));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    //处理右侧图标
                    if(!TextUtils.isEmpty(labelBean.getIcon())){
                        // The right icon's visibility is not changed here; it keeps whatever the
                        // layout gives it.
                        MGSVGlideTools.setImageWithGlide(mContext, labelBean.getIcon(), rightIcon);
                    }
                }
            }
        }
    }
}
