/*
 * A five-tab bottom bar (email, contacts, find, mine, cloud) that styles its items, tracks the
 * selected one and forwards clicks to an OpenViewListener. After inflation, initView finds the
 * child items, wires their clicks to this view and runs initBottom. initBottom styles them from
 * the BottomResult that BottomSkinManager returns, or from SkinManager resources when that is
 * null. It then selects the email tab through a simulated click. mCurrentClickView holds the
 * selected item and is shared by setSelectView, onClick, refreshFindTip and getCurrentViewType.
 * isShowNewSkin records which styling path was taken, so skin-change events and find-dot refreshes
 * reuse that path.
 */
package cn.cj.pe.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.view.messagelistitem.ImageViewTextItem;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.event.RefreshBottomEvent;
import ralrivia.mail139.common.skin.BottomResult;
import ralrivia.mail139.common.skin.BottomSkinManager;
import ralrivia.mail139.common.skin.SkinManager;

public class MessageListBottomView extends LinearLayout implements View.OnClickListener {

    /**
     * Type codes accepted by setSelectView and returned by getCurrentViewType; 0 from
     * getCurrentViewType means no item matched.
     */
    public static final int BOTTOM_VIEW_TYPE_EMAIL = 1;
    public static final int BOTTOM_VIEW_TYPE_CONTACTS = 2;
    public static final int BOTTOM_VIEW_TYPE_FIND = 3;
    public static final int BOTTOM_VIEW_TYPE_MINE = 4;
    public static final int BOTTOM_VIEW_TYPE_MCLOUD = 5;

    private ImageViewTextItem mBottomViewEmail;
    private ImageViewTextItem mBottomViewContacts;
    private ImageViewTextItem mBottomViewFind;
    private ImageViewTextItem mBottomViewMine;
    private ImageViewTextItem mBottomViewMCloud;
    private OpenViewListener listener;
    /**
     * The selected item; assigned in both setSelectView and onClick, and compared by reference to
     * map it back to a type code.
     */
    private View mCurrentClickView;
    /**
     * True only when initBottom found downloaded bottom-skin content; then ChangeSkinEvent is
     * ignored and refreshFindTip recolours the dot from bottomResult.
     */
    private boolean isShowNewSkin = false;
    private BottomResult bottomResult;

    public interface OpenViewListener {

        void openEmailView();

        void openContactsView();

        void openFindView();

        void openMineView();
    }

    /**
     * The child items are looked up only in onFinishInflate, so the item fields stay null until
     * this view has been inflated with its children.
     */
    public MessageListBottomView(Context context) {
        super(context);
    }

    public MessageListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageListBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mBottomViewEmail = (ImageViewTextItem) findViewById(R.id.message_list_bottom_email);
        mBottomViewContacts = (ImageViewTextItem) findViewById(R.id.message_list_bottom_contacts);
        mBottomViewFind = (ImageViewTextItem) findViewById(R.id.message_list_bottom_find);
        mBottomViewMine = (ImageViewTextItem) findViewById(R.id.message_list_bottom_mine);
        mBottomViewMCloud = (ImageViewTextItem) findViewById(R.id.message_list_bottom_mcloud);

        // The cloud item is hidden but still styled and given the click listener like the others,
        // so setSelectView(BOTTOM_VIEW_TYPE_MCLOUD) can still select it.
        mBottomViewMCloud.setVisibility(View.GONE);

        mBottomViewEmail.setOnClickListener(this);
        mBottomViewContacts.setOnClickListener(this);
        mBottomViewFind.setOnClickListener(this);
        mBottomViewMine.setOnClickListener(this);
        mBottomViewMCloud.setOnClickListener(this);
        // Styling must come before the first selection, because the selected state switches the
        // state lists that initBottom installs.
        initBottom();
        setSelectView(BOTTOM_VIEW_TYPE_EMAIL);
    }

    //通用的底部设置，如果有新皮肤，会被新皮肤覆盖
    private void initBottom(){
        // Both branches below end with the same text size and margins, so only titles, colours,
        // icons and the dot differ between the skin and default paths.
        bottomResult = BottomSkinManager.getInstances().getSkinContent();
        if(bottomResult != null){
            setText(bottomResult);
            setTextViewColor(bottomResult);
            setImageViewResource(bottomResult);
            initDot(bottomResult);

            isShowNewSkin = true;
        }else{
            setText();
            setTextViewColor();
            setImageViewResource();
            initDot();
        }

        setTextSize();
        setTextViewMargins();
    }

    private void setTextViewMargins() {
        int marginTop = 2;
        mBottomViewEmail.setTextViewMargins(marginTop);
        mBottomViewContacts.setTextViewMargins(marginTop);
        mBottomViewFind.setTextViewMargins(marginTop);
        mBottomViewMine.setTextViewMargins(marginTop);
        mBottomViewMCloud.setTextViewMargins(marginTop);
    }

    private void setTextSize() {
        float textSize = 10;
        mBottomViewEmail.setTextSize(textSize);
        mBottomViewContacts.setTextSize(textSize);
        mBottomViewFind.setTextSize(textSize);
        mBottomViewMine.setTextSize(textSize);
        mBottomViewMCloud.setTextSize(textSize);
    }

    //默认的底部标题
    private void setText(){
        mBottomViewEmail.setText("邮件");
        mBottomViewContacts.setText("联系人");
        mBottomViewFind.setText("发现");
        mBottomViewMine.setText("我的");
        mBottomViewMCloud.setText("云盘");
    }

    //给图标设置图片资源
    private void setImageViewResource() {
        SkinManager.getInstance().setImageViewResource(mBottomViewEmail.getImageView(), "pe_sdk_ic_bottom_email");
        SkinManager.getInstance().setImageViewResource(mBottomViewContacts.getImageView(), "pe_sdk_ic_bottom_contacts");
        SkinManager.getInstance().setImageViewResource(mBottomViewFind.getImageView(), "pe_sdk_ic_bottom_find");
        SkinManager.getInstance().setImageViewResource(mBottomViewMine.getImageView(), "pe_sdk_ic_bottom_mine");
        SkinManager.getInstance().setImageViewResource(mBottomViewMCloud.getImageView(), "pe_sdk_ic_bottom_mcloud");
    }

    //设置底部标题文字字体颜色
    private void setTextViewColor()  {
        SkinManager.getInstance().setMessageListBottomTextViewColor(mBottomViewEmail.getTextView());
        SkinManager.getInstance().setMessageListBottomTextViewColor(mBottomViewContacts.getTextView());
        SkinManager.getInstance().setMessageListBottomTextViewColor(mBottomViewFind.getTextView());
        SkinManager.getInstance().setMessageListBottomTextViewColor(mBottomViewMine.getTextView());
        SkinManager.getInstance().setMessageListBottomTextViewColor(mBottomViewMCloud.getTextView());
    }

    //默认发现更新提示
    private void initDot(){
        mBottomViewFind.getDotView().setVisibility(View.GONE);
    }

    //皮肤控制的发现更新提示
    private void initDot(BottomResult result){

        TextView dotView = mBottomViewFind.getDotView();
        dotView.setVisibility(View.GONE);
        ifDotColorIsEmpty(result,dotView);
    }

    //设置底部标题
    private void setText(BottomResult result){

        // Content entries are read by fixed index in the order email, contacts, cloud, find, mine,
        // which differs from the field order; the list needs at least five entries or get throws
        // IndexOutOfBoundsException.
        String emailTitle  = result.getContent().getContent().get(0).getSmoduleTitle();
        String contactsTitle  = result.getContent().getContent().get(1).getSmoduleTitle();
        String cloudTitle  = result.getContent().getContent().get(2).getSmoduleTitle();
        String findTitle  = result.getContent().getContent().get(3).getSmoduleTitle();
        String mineTitle  = result.getContent().getContent().get(4).getSmoduleTitle();

        // An empty title hides the label and enlarges the icon through setImageViewSize, giving an
        // icon-only tab; a non-empty title leaves the label visible.
        if(TextUtils.isEmpty(emailTitle)){
            mBottomViewEmail.getTextView().setVisibility(View.GONE);
            setImageViewSize(mBottomViewEmail.getImageView());
        }else {
            mBottomViewEmail.setText(emailTitle);
        }
        if(TextUtils.isEmpty(contactsTitle)){
            mBottomViewContacts.getTextView().setVisibility(View.GONE);
            setImageViewSize(mBottomViewContacts.getImageView());
        }else {
            mBottomViewContacts.setText(contactsTitle);
        }
        if(TextUtils.isEmpty(findTitle)){
            mBottomViewFind.getTextView().setVisibility(View.GONE);
            setImageViewSize(mBottomViewFind.getImageView());
        }else {
            mBottomViewFind.setText(findTitle);
        }
        if(TextUtils.isEmpty(mineTitle)){
            mBottomViewMine.getTextView().setVisibility(View.GONE);
            setImageViewSize(mBottomViewMine.getImageView());
        }else {
            mBottomViewMine.setText(mineTitle);
        }
        if(TextUtils.isEmpty(cloudTitle)){
            mBottomViewMCloud.getTextView().setVisibility(View.GONE);
            setImageViewSize(mBottomViewMCloud.getImageView());
        }else {
            mBottomViewMCloud.setText(cloudTitle);
        }
    }

    //设置图片资源
    private void setImageViewResource(BottomResult bottomResult){
        // Bitmaps are fetched on CommonThreadPool and the finished drawables are posted to
        // BaseApp.mainHandler, because Android views may only be changed on the main thread. Until
        // the post runs, the items keep whatever icons they had.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The parameter shadows the bottomResult field; the runnable reads the parameter,
                // and initBottom passes the field, so both are the same object here.
                String emailDefaultImg = bottomResult.getContent().getContent().get(0).getDefaultImg();
                String emailBrightImg = bottomResult.getContent().getContent().get(0).getBrightImg();
                String contactsDefaultImg = bottomResult.getContent().getContent().get(1).getDefaultImg();
                String contactsBrightImg = bottomResult.getContent().getContent().get(1).getBrightImg();
                String cloudDefaultImg = bottomResult.getContent().getContent().get(2).getDefaultImg();
                String cloudBrightImg = bottomResult.getContent().getContent().get(2).getBrightImg();
                String findDefaultImg = bottomResult.getContent().getContent().get(3).getDefaultImg();
                String findBrightImg = bottomResult.getContent().getContent().get(3).getBrightImg();
                String mineDefaultImg = bottomResult.getContent().getContent().get(4).getDefaultImg();
                String mineBrightImg = bottomResult.getContent().getContent().get(4).getBrightImg();

                // Each item gets its own StateListDrawable. Index 2 (cloud) is paired with
                // mBottomViewMCloud and index 3 (find) with mBottomViewFind in the post below.
                final StateListDrawable emailIcon = createBitmapState(emailDefaultImg, emailBrightImg);
                final StateListDrawable contactsIcon = createBitmapState(contactsDefaultImg, contactsBrightImg);
                final StateListDrawable findIcon = createBitmapState(findDefaultImg, findBrightImg);
                final StateListDrawable mineIcon = createBitmapState(mineDefaultImg, mineBrightImg);
                final StateListDrawable cloudIcon = createBitmapState(cloudDefaultImg, cloudBrightImg);


                BaseApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBottomViewEmail.getImageView().setImageDrawable(emailIcon);
                        mBottomViewContacts.getImageView().setImageDrawable(contactsIcon);
                        mBottomViewFind.getImageView().setImageDrawable(findIcon);
                        mBottomViewMine.getImageView().setImageDrawable(mineIcon);
                        mBottomViewMCloud.getImageView().setImageDrawable(cloudIcon);

                    }
                });
            }
        });
    }

    //设置字体颜色
    private void setTextViewColor(BottomResult result)  {

        // Same fixed index order as setText(BottomResult): 0 email, 1 contacts, 2 cloud, 3 find, 4
        // mine.
        String emailDefaulColor = result.getContent().getContent().get(0).getNamedefaulcolor();
        String emailBrightColor = result.getContent().getContent().get(0).getNamebrightcolor();
        String contactsDefaulColor = result.getContent().getContent().get(1).getNamedefaulcolor();
        String contactsBrightColor = result.getContent().getContent().get(1).getNamebrightcolor();
        String cloudDefaulColor = result.getContent().getContent().get(2).getNamedefaulcolor();
        String cloudBrightColor = result.getContent().getContent().get(2).getNamebrightcolor();
        String findDefaulColor = result.getContent().getContent().get(3).getNamedefaulcolor();
        String findBrightColor = result.getContent().getContent().get(3).getNamebrightcolor();
        String mineDefaulColor = result.getContent().getContent().get(4).getNamedefaulcolor();
        String mineBrightColor = result.getContent().getContent().get(4).getNamebrightcolor();

        ColorStateList emailCsl = createColorStateList(emailDefaulColor,emailBrightColor);
        ColorStateList contactsCsl = createColorStateList(contactsDefaulColor,contactsBrightColor);
        ColorStateList findCsl = createColorStateList(findDefaulColor,findBrightColor);
        ColorStateList mineCsl = createColorStateList(mineDefaulColor,mineBrightColor);
        ColorStateList cloudCsl = createColorStateList(cloudDefaulColor,cloudBrightColor);

        mBottomViewEmail.getTextView().setTextColor(emailCsl);
        mBottomViewContacts.getTextView().setTextColor(contactsCsl);
        mBottomViewFind.getTextView().setTextColor(findCsl);
        mBottomViewMine.getTextView().setTextColor(mineCsl);
        mBottomViewMCloud.getTextView().setTextColor(cloudCsl);
    }

    /**
     * Builds a two-entry selected/enabled colour list for a tab label. Empty or null strings fall
     * back to #9B9B9B (normal) and #ED287B (selected). Any other string must be a format
     * Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    private ColorStateList createColorStateList(String defaulColor, String brightColor){

        if(TextUtils.isEmpty(defaulColor))defaulColor = "#9B9B9B";
        if(TextUtils.isEmpty(brightColor))brightColor = "#ED287B";

        int defaulColorInt = Color.parseColor(defaulColor);
        int brightColorInt = Color.parseColor(brightColor);

        int selectEdColor = brightColorInt;
        int normalColor = defaulColorInt;
        // colors[i] pairs with states[i], and ColorStateList uses the first state set the view
        // matches. A selected, enabled label matches row 0 and shows the bright colour. An
        // unselected, enabled label skips row 0, matches row 1 and shows the default colour.
        int[] colors = new int[]
                {selectEdColor, normalColor};
        int[][]states = new int[][]
                {
                        {android.R.attr.state_selected},
                        {android.R.attr.state_enabled}
                };

        //对颜色状态进行封装到ColorStateList类中
        return new ColorStateList(states, colors);
    }

    /**
     * Loads both images with GlideUtils on the calling thread, which is why
     * setImageViewResource(BottomResult) calls this from the thread pool. A failed load is
     * printed, and that bitmap stays null.
     */
    private StateListDrawable createBitmapState(String defaulImg, String brightImg) {

        StateListDrawable drawable = new StateListDrawable();

        Bitmap unPressedBitmap = null;
        Bitmap pressedBitmap = null;
        try {
            unPressedBitmap = GlideUtils.getBitmap(BaseApp.app, defaulImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pressedBitmap = GlideUtils.getBitmap(BaseApp.app,brightImg);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // StateListDrawable picks the first entry whose states all match, so the order matters. A
        // selected, enabled item skips the state_active entry when it is not active and gets the
        // bright bitmap. An unselected, enabled item falls through to the last entry.
        drawable.addState(new int[] {android.R.attr.state_active},
                new BitmapDrawable(unPressedBitmap));
        drawable.addState(new int[] {android.R.attr.state_selected,
                        android.R.attr.state_enabled},
                new BitmapDrawable(pressedBitmap));
        drawable.addState(new int[] { android.R.attr.state_enabled },
                new BitmapDrawable(unPressedBitmap));

        return drawable;
    }

    /**
     * Used when a tab's title is empty; 132 is set directly on LayoutParams, so it is in pixels,
     * not dp, and the icon size will differ across screen densities.
     */
    private void setImageViewSize(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = 132;
        layoutParams.height = 132;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Overloads the int version rather than overriding it; the call at the end goes to
     * View.setVisibility(int), so it does not recurse.
     */
    public void setVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Returning early when nothing changes avoids replaying the slide on every call with the
        // same value.
        if (visibility == getVisibility()) {
            return;
        }
        Animation animation;
        // Showing slides up from one full own height below (Y fraction 1.0 to 0.0); hiding slides
        // down from 0.0 to 1.0, both over 300 ms.
        if (visibility == View.VISIBLE) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        }
        animation.setDuration(300);
        startAnimation(animation);
        setVisibility(visibility);
    }

    @Override
    public void setTranslationY(float translationYFraction) {
        float translationY = getMeasuredHeight() * translationYFraction;
        if (translationY == getTranslationY()) {
            return;
        }

        // At fraction 1.0 the alpha is 0 (fully transparent white); values outside 0..1 take the
        // int cast of alpha out of range for Color.argb.
        float alpha = 255 - translationYFraction * 255;
        setBackgroundColor(Color.argb((int)alpha, 255, 255, 255));
        super.setTranslationY(translationY);
    }

    /**
     * An unknown type code leaves currentClickedView null and nothing happens. Re-selecting the
     * current item is also a no-op, so the listener is not called again. Otherwise performClick
     * runs onClick, which updates the selected states and notifies the listener.
     */
    public void setSelectView(int type) {
        ImageViewTextItem currentClickedView = null;
        if (type == BOTTOM_VIEW_TYPE_EMAIL) {
            currentClickedView = mBottomViewEmail;
        } else if (type == BOTTOM_VIEW_TYPE_CONTACTS) {
            currentClickedView = mBottomViewContacts;
        } else if (type == BOTTOM_VIEW_TYPE_FIND) {
            currentClickedView = mBottomViewFind;
        } else if (type == BOTTOM_VIEW_TYPE_MINE) {
            currentClickedView = mBottomViewMine;
        } else if (type == BOTTOM_VIEW_TYPE_MCLOUD) {
            currentClickedView = mBottomViewMCloud;
        }
        if ((mCurrentClickView == currentClickedView) || currentClickedView == null) {
            return;
        }
        mCurrentClickView = currentClickedView;
        mCurrentClickView.performClick();
    }

    /**
     * Unlike setSelectView, this re-fires the current item's click even though it is already
     * selected, so the listener is called again.
     */
    public void performClickCurrentView() {
        if (mCurrentClickView != null) {
            mCurrentClickView.performClick();
        }
    }

    /**
     * Only ImageViewTextItem children are handled. Clearing all five selected flags before setting
     * the clicked one keeps exactly one item selected, and that flag drives both the text colours
     * and the icon drawables.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageViewTextItem) {
            mBottomViewEmail.setSelected(false);
            mBottomViewContacts.setSelected(false);
            mBottomViewFind.setSelected(false);
            mBottomViewMine.setSelected(false);
            mBottomViewMCloud.setSelected(false);
            v.setSelected(true);
            mCurrentClickView = v;
            int id = v.getId();
            // The cloud id has no branch, so clicking it changes the selection without any
            // listener callback.
            if (id == R.id.message_list_bottom_email) {
                if (listener != null) {
                    listener.openEmailView();
                }
            } else if (id == R.id.message_list_bottom_contacts) {
                if (listener != null) {
                    listener.openContactsView();
                }
            } else if (id == R.id.message_list_bottom_find) {
                // hideNewHint runs only when a listener is set, so with no listener the find tab
                // is selected but the hint step is skipped.
                if (listener != null) {
                    listener.openFindView();
                    hideNewHint();
                }
            } else if (id == R.id.message_list_bottom_mine) {
                if (listener != null) {
                    listener.openMineView();
                }
            }
        }
    }

    private void hideNewHint() {
    }

    //刷新发现更新提示
    private void refreshFindTip(){

        // While the find tab is selected its hint is handled by hideNewHint. Otherwise initDot
        // runs again, on the same path (skin or default) that initBottom chose, and both versions
        // hide the dot.
        if (mCurrentClickView != null && mCurrentClickView.equals(mBottomViewFind)) {
            hideNewHint();
        } else {
            if(isShowNewSkin){
                initDot(bottomResult);
            }else{
                initDot();
            }
        }
    }

    //如果小红点颜色为空，给一个默认颜色
    private void ifDotColorIsEmpty(BottomResult result,TextView dotView) {
        // Requires the dot's background to be a GradientDrawable; any other background type throws
        // ClassCastException. A colour from the skin must also be parseable by Color.parseColor.
        GradientDrawable dotBackground= (GradientDrawable) dotView.getBackground();
        String dotBackgroundColor = result.getContent().getDotColor();
        // Same fallback colour as the selected label colour in createColorStateList.
        if(TextUtils.isEmpty(dotBackgroundColor))dotBackgroundColor = "#ED287B";
        dotBackground.setColor(Color.parseColor(dotBackgroundColor));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshBottomEvent event) {
        // Only tag 2 is handled; any other tag is ignored.
        switch (event.tag) {
            case 2:
                refreshFindTip();
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ChangeSkinEvent event) {

        //使用了新的底部时不走皮肤的逻辑
        if(isShowNewSkin){
            return;
        }

        initDot();
        setImageViewResource();
        setTextViewColor();
    }

    /**
     * May be set after inflation; the initial email selection made in initView notifies only a
     * listener that was already present.
     */
    public void setOpenViewListener(OpenViewListener listener) {
        this.listener = listener;
    }

    /**
     * Compares by reference against each item, so it returns 0 only when mCurrentClickView is null
     * or not one of the five items.
     */
    public int getCurrentViewType() {
        if (mCurrentClickView == mBottomViewEmail) {
            return BOTTOM_VIEW_TYPE_EMAIL;
        } else if (mCurrentClickView == mBottomViewContacts) {
            return BOTTOM_VIEW_TYPE_CONTACTS;
        } else if (mCurrentClickView == mBottomViewFind) {
            return BOTTOM_VIEW_TYPE_FIND;
        } else if (mCurrentClickView == mBottomViewMine) {
            return BOTTOM_VIEW_TYPE_MINE;
        } else if (mCurrentClickView == mBottomViewMCloud) {
            return BOTTOM_VIEW_TYPE_MCLOUD;
        }
        return 0;
    }

}
