/*
 * A card that shows a ServiceNumberDetail as a title plus a table of key/value rows, switching
 * between loading, content and error panels. It needs a layout that provides the child ids looked
 * up in onFinishInflate. showContent stores the detail, switches to the table, then resizes the
 * table to the map's entry count and fills the rows in order. Surplus rows are removed and given
 * to an optional KeyValueViewRecycleBin, which can be shared among cards, and new rows are taken
 * from it. Tapping the card passes the current detail to the OnOperatorListener.
 */
package cn.cj.pe.enterprise.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;

import ralrivia.mail139.common.utils.DateUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class OrderCardView extends LinearLayout{
    private static final String TAG = "OrderCardView";
    //各种显示状态
    private static final int LOADING = 0;
    private static final int LOADED = 1;
    private static final int ERROR = 2;
    private KeyValueViewRecycleBin cacheBin;
    private TextView mTitle;
    private ImageView operateImg;
    private TableLayout kvContainer;
    //操作文案
    private TextView mTxtOperation;
    //详情布局查看详情背景布局
    private View operationTxtLayout;
    //加载中
    private View progressView;
    //错误布局
    private View errorView;
    //日期
    private TextView tvData;
    /**
     * Stored here but not read anywhere else in this class; only the formatted text is shown.
     */
    private long date;
    //邮件信息对象
    private ServiceNumberDetail mDetail;
    private OnOperatorListener listener;
    //邮件显示状态
    private int mState = LOADED;

    /**
     * Only inflation-style constructors exist, and every child field stays null until
     * onFinishInflate runs.
     */
    public OrderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = findViewById(R.id.card_title);
        kvContainer = findViewById(R.id.card_container);
        mTxtOperation = findViewById(R.id.tv_card_operation);
        mTxtOperation.setText("查看详情");
        tvData = findViewById(R.id.card_date);
        operateImg = findViewById(R.id.iv_card_operation_img);
        operationTxtLayout = findViewById(R.id.operation_bottom);
        // The whole card is clickable; before showContent, the listener receives a null detail.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenEmail(mDetail);
                }
            }
        });
        progressView = findViewById(R.id.card_progressView);
        errorView = findViewById(R.id.card_back_ground_none_view);
    }
    
    /**
     * 设置收件时间
     *
     * @param date
     */
    public void setDate(long date)
    {
        this.date = date;
        tvData.setText(DateUtil.getDate(date));
    }

    /**
     * errorView is assigned in onFinishInflate, so calling this earlier throws
     * NullPointerException.
     */
    public void setErrorOnClickListener(OnClickListener listener)
    {
        this.errorView.setOnClickListener(listener);
    }

    public void setOnOperateListener(OnOperatorListener listener) {
        this.listener = listener;
    }
    
    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.mTitle.setText(title);
    }
    
    /**
     * 设置操作图标
     *
     * @param imgRId
     */
    public void setOpeateImg(int imgRId) {
        operateImg.setImageResource(imgRId);
    }
    
    /**
     * 设置操作文字
     *
     * @param txt
     */
    public void setOparatorTxt(String txt) {
        this.mTxtOperation.setText(txt);
    }

    public void setOperationTxtLayoutVisible(boolean visible){
        operationTxtLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置KeyValue 的View 的缓存，用于缓存多出来的View
     * @param cacheBin
     */
    public void setCacheBin(KeyValueViewRecycleBin cacheBin) {
        this.cacheBin = cacheBin;
    }

    /**
     *
     * 设置每行的键-值对
     * @param valueMap
     */
    private void setContentValue(LinkedHashMap<String, String> valueMap){
        // A null map leaves the existing rows and their text untouched.
        if(valueMap == null){
            return;
        }
        // Rows are resized first so that every index from 0 to size-1 exists when setKeyValue
        // calls getChildAt; entries fill rows in the map's insertion order.
        adjustKVCount(valueMap.size());
        int index = 0;
        for (Map.Entry<String, String> entry : valueMap.entrySet()) {
            setKeyValue(index++, entry.getKey(), entry.getValue());
        }
    }

    /**
     * 调整子View的个数，使它等于键值对数量
     * @param count
     */
    private void adjustKVCount(int count){
        // Example: with 5 rows and count 3, the first loop runs for i=5 and i=4 and removes two
        // rows. With 2 rows and count 4, the second loop runs for i=2 and i=3 and adds two rows.
        // Added rows come only from cacheBin, so a bin must be set before content needs more rows
        // than the table already holds.
        TableLayout kvContainer = this.kvContainer;
        int oldCount = kvContainer.getChildCount();
        // Always removes the current last child, so rows at low indexes stay in place and are
        // refilled.
        for(int i = oldCount; i > count; --i){
            View oldView = kvContainer.getChildAt(kvContainer.getChildCount() - 1);
            kvContainer.removeView(oldView);
            if(cacheBin != null) {
                cacheBin.recycle(oldView);
            }
        }

        for(int i = oldCount; i < count; ++i){
            View view = cacheBin != null ? cacheBin.getOrCreate(getContext(), kvContainer) : null;
            kvContainer.addView(view);
        }

    }

    private void setKeyValue(int index, String key, String value){
        // Each row must contain tv_key and tv_value, as the layout the bin inflates is expected
        // to.
        View itemView = kvContainer.getChildAt(index);
        TextView tvKey = itemView.findViewById(R.id.tv_key);
        TextView tvValue = itemView.findViewById(R.id.tv_value);
        tvKey.setText(key);
        tvValue.setText(value);
    }

    private int getSpacePix(String key, @NonNull TextView keyTextView) {
        TextPaint keyPaint = keyTextView.getPaint();
        if (key == null) {
            key = "";
        }

        float targetWidth = keyPaint.measureText("一二三四");
        float keyWidth = keyPaint.measureText(key);
        float pad = Math.max(targetWidth - keyWidth, 0);
        return (int) (pad + targetWidth / 4);
    }

    /**
     * Returns null until showContent has been called.
     */
    public ServiceNumberDetail getContent() {
        return mDetail;
    }

    /**
     * show loading view
     */
    public void showLoadingView() {
        Log.i(TAG, "showLoadingView: ");
        setShowType(LOADING);
    }

    public void showLoadingError(String error) {
        setShowType(ERROR);
    }

    /**
     * show content
     *
     * @param serviceNumberDetail
     */
    public void showContent(@NonNull ServiceNumberDetail serviceNumberDetail) {
        mDetail = serviceNumberDetail;
        setShowType(LOADED);
        // The state switches before the rows are filled, so the table is already visible while its
        // text changes.
        setContentValue(serviceNumberDetail.toMap());
        setTitle(serviceNumberDetail.getSubject());
    }

    /**
     * A repeat of the current state returns early; otherwise exactly one of the three panels is
     * visible, chosen by the state value used as an index.
     */
    private void setShowType(int showType) {
        if(mState == showType){
            return;
        }
        mState = showType;
        View[] views = new View[]{progressView, kvContainer, errorView};
        for(int i = 0; i < views.length; ++i){
            views[i].setVisibility(i == showType ? VISIBLE : GONE);
        }
    }

    public static class KeyValueViewRecycleBin{
        private static short MAX_CACHE_NUMBER = 10;

        //此集合大小不应该大于[MAX_CACHE_NUMBER].
        @NonNull
        private LinkedList<View> cacheItems = new LinkedList<>();

        /**
         * Reuses the oldest cached view first, because poll takes from the head and recycle
         * appends to the tail. Otherwise it inflates a new row with the parent's layout params but
         * leaves it unattached, so the caller adds it.
         */
        public View getOrCreate(Context context, ViewGroup parent){
            View view = cacheItems.poll();
            if (view != null) {
                return view;
            }

            view = LayoutInflater.from(context).inflate(R.layout.pe_sdk_item_service_number_key_value,
                    parent, false);
            return view;
        }

        /**
         * Reachable from the outer class because the class is nested. Null views are ignored, and
         * views that arrive when the cache already holds MAX_CACHE_NUMBER are dropped, which keeps
         * the cache at ten or fewer.
         */
        private void recycle(View view) {
            if(view == null){
                return;
            }

            if(cacheItems.size() < MAX_CACHE_NUMBER){
                cacheItems.add(view);
            }
        }
    }
    
    /**
     * 打开详情监听器
     */
    public interface OnOperatorListener
    {
        /**
         * Receives the card's current detail, which is null before showContent.
         */
        void onOpenEmail(ServiceNumberDetail detail);
    }
}
