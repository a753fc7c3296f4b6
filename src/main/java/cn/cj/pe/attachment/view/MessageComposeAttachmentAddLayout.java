/*
 * Builds an add-attachment panel: a grid of attachment sources and a horizontal strip of recent
 * photos the user can check. onFinishInflate looks up the children and wires both adapters, so it
 * must run before upDateLayout, onPhotoUpdate or resetCheck, which use them. upDateLayout fills
 * the grid from a table chosen by account, and grid taps become OnAddClickListener calls by
 * matching the item's name. Photo paths arrive through onPhotoUpdate, checks are seeded by
 * resetCheck and counted on the complete button, and tapping the complete button or the shade
 * reports the result to the listener.
 */
package cn.cj.pe.attachment.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;

import com.melteza.filepicker.AttachmentObject;

import ralrivia.mail139.common.module.photo.SystemPhotoUtils;
import ralrivia.mail139.common.ui.SecruityComDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class MessageComposeAttachmentAddLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, SystemPhotoUtils.PhotoClient<String> {

    private View mGridLayout;
    private GridView mGridView;
    private RecyclerView imgRecyclerView;
    private PhotosRecyclerAdapter mRecyclerAdapter;
    private View mRvLine;
    private View mGvline;
    /**
     * Backs the grid adapter; empty until upDateLayout replaces it, so the grid shows no cells
     * before then.
     */
    private List< AttachmentItemBean > mAttachmentItemList = new ArrayList<>();
    private OnAddClickListener mOnAddClickListener;
    private AttachmentAddAdapter mAdapter;
    /**
     * Each row is {display name, drawable id}; onItemClick matches on the name, so a name with no
     * branch there gives a cell that does nothing. Both tables currently hold the same three rows.
     */
    private Object[][] item139AccountData = {{"拍照", R.drawable.pe_sdk_selector_compose_add_takephoto}, {"相册", R.drawable.pe_sdk_selector_compose_add_photo}, {"本地文件夹", R.drawable.pe_sdk_selector_compose_add_file}};
    private Object[][] itemOtherAccountData = {{"拍照", R.drawable.pe_sdk_selector_compose_add_takephoto}, {"相册", R.drawable.pe_sdk_selector_compose_add_photo}, {"本地文件夹", R.drawable.pe_sdk_selector_compose_add_file}};
    private Context mContext;
    /**
     * Cap on checked photos passed to the photo adapter; each resetCheck call replaces it.
     */
    private int maxCheckNum = 10;

    public OnAddClickListener getOnAddClickListener() {
        return mOnAddClickListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        mOnAddClickListener = onAddClickListener;
    }

    public MessageComposeAttachmentAddLayout(Context context) {
        this(context, null);
    }

    private View btComplete;

    public MessageComposeAttachmentAddLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageComposeAttachmentAddLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        btComplete = findViewById(R.id.message_compose_attachment_add_complete);
        // The complete button and the shade both go to onClick, which tells them apart by
        // comparing the view with btComplete.
        btComplete.setOnClickListener(this);
        findViewById(R.id.message_compose_attachment_add_shade).setOnClickListener(this);

        mGridLayout = findViewById(R.id.message_compose_attachment_add_grid_layout);

        mGridView = (GridView) findViewById(R.id.message_compose_attachment_add_grid);
        mGridView.setOnItemClickListener(this);

        mAdapter = new AttachmentAddAdapter();
        mGridView.setAdapter(mAdapter);

        mRvLine = findViewById(R.id.rv_line);
        mGvline = findViewById(R.id.gv_line);

        setOrientation(LinearLayout.VERTICAL);
        imgRecyclerView = (RecyclerView) findViewById(R.id.message_compose_photo_recycler_list);

        //设置横向布局管理器到RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        imgRecyclerView.setLayoutManager(layoutManager);
        // Starts with no photos; rows arrive later through onPhotoUpdate.
        mRecyclerAdapter = new PhotosRecyclerAdapter(getContext(), new ArrayList< String >());
        mRecyclerAdapter.setCallback(new PhotoViewHolder.IClickAction() {
            @Override
            public void onImageClick(PhotoViewHolder holder, int position, String path){
                if(mOnAddClickListener != null){
                    mOnAddClickListener.onClickPhotoList(position,mRecyclerAdapter);
                }
            }

            @Override
            public void onCheckChanged(PhotoViewHolder holder, int position, boolean checked){
                // The label follows the adapter's selected set on each check change, not
                // selectPics, which only resetCheck updates.
                refreshCompleteButtonText(mRecyclerAdapter.getSelectedSet().size());
            }
        });
        imgRecyclerView.setAdapter(mRecyclerAdapter);
        //添加分割线
        DividerItemDecoration itemDecoration=new DividerItemDecoration(getContext(),DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.pe_sdk_divider_photo));
        imgRecyclerView.addItemDecoration(itemDecoration);

        // The fade-in plays when onPhotoUpdate or resetCheck calls scheduleLayoutAnimation.
        LayoutAnimationController lac= AnimationUtils.loadLayoutAnimation(getContext(),R.anim.pe_sdk_layout_animation_photo_fadein);
        imgRecyclerView.setLayoutAnimation(lac);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void upDateLayout(Account account) {
        clearItemListData();
        // The new list comes from createAccountItemList after the old one is cleared; setting the
        // adapter again makes the grid rebuild every cell.
        mAttachmentItemList = createAccountItemList(account.is139Account() ? item139AccountData : itemOtherAccountData);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void clearItemListData() {
        if (null != mAttachmentItemList) {
            mAttachmentItemList.clear();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        int viewId = v.getId();
        if (viewId == R.id.message_compose_attachment_add_shade
                || viewId == R.id.message_compose_attachment_add_complete) {
            if(mOnAddClickListener != null){
                // Complete sends a new list copied from the adapter's selected set, the shade
                // sends an empty list; with no listener the click does nothing.
                boolean isComplete = btComplete == v;
                List<String> pathList = isComplete ? new ArrayList<>(mRecyclerAdapter.getSelectedSet()) : Collections.emptyList();
                mOnAddClickListener.onClickComplete(pathList);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
        if (null == mOnAddClickListener) {
            return;
        }

        // Dispatch is by display name, so only names in the active table can reach a branch, and
        // unmatched names are ignored.
        String itemName = getItemName(position);
        if ("拍照".equals(itemName)) {
            mOnAddClickListener.onCilckAddCamera();
        } else if ("相册".equals(itemName)) {
            mOnAddClickListener.onClickAddPic();
        } else if ("彩云网盘".equals(itemName)) {
            mOnAddClickListener.onClickAddCloud();
        } else if ("已下载附件".equals(itemName)) {
            mOnAddClickListener.onClickAddDownload();
        } else if ("录音".equals(itemName)) {
            mOnAddClickListener.onClickAddVoice();
        } else if ("本地文件夹".equals(itemName)) {
            mOnAddClickListener.onClickAddFile();
        }
    }

    public View getAttachmentLayout() {
        return mGridLayout;
    }

    class AttachmentItemBean{
        public AttachmentItemBean(String name, int iconIds) {
            this.iconIds = iconIds;
            this.name = name;
        }
        public int iconIds;
        public String name;
    }

    class AttachmentAddAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAttachmentItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAttachmentItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call and convertView is not used, so cells
            // keep no state between calls.
            View view = View.inflate(mContext, R.layout.pe_sdk_message_compose_attachment_add_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.message_compose_attachment_add_icon);
            image.setImageResource(getItemDrawableIconId(position));
            TextView text = (TextView) view.findViewById(R.id.message_compose_attachment_add_name);
            text.setText(getItemName(position));
            return view;
        }

    }
    private int getItemDrawableIconId(int position) {
        return mAttachmentItemList.get(position).iconIds;
    }

    private String getItemName(int position) {
        return mAttachmentItemList.get(position).name;
    }

    public interface OnAddClickListener{
        void onCilckAddCamera();
        void onClickAddCloud();
        void onClickAddPic();
        void onClickAddVoice();
        void onClickAddVoice(AttachmentObject attachmentObj);
        void onClickAddFile();
        void onClickAddDownload();

        void onClickPhotoList(int position, PhotosRecyclerAdapter adapter);
        void onClickCancel();

        void onClickComplete(List<String> selectResult);
    }

    /**
     * Each row must be a String followed by an Integer, or the casts throw ClassCastException.
     */
    private List<AttachmentItemBean> createAccountItemList(Object[][] data){
        final ArrayList<AttachmentItemBean> result = new ArrayList<>();
        for(Object[] item : data){
            result.add(new AttachmentItemBean((String) item[0], (Integer)item[1]));
        }
        return result;
    }

    /**
     * Checked paths as last set by resetCheck, passed back to the adapter whenever new photos
     * arrive so those checks are restored.
     */
    private Collection<String> selectPics = new HashSet<>();

    @Override
    public void onPhotoUpdate(List<String> pathList) {
        // An empty list leaves the adapter's old rows in place and only hides the strip below;
        // notify and fade-in run only while this layout is visible.
        if(!pathList.isEmpty()){
            mRecyclerAdapter.resetData(pathList, selectPics, maxCheckNum);
            if(getVisibility() == VISIBLE){
                mRecyclerAdapter.notifyDataSetChanged();
                imgRecyclerView.scheduleLayoutAnimation();
            }
        }

        // The strip stays hidden whenever isAllowPhoto is false, whatever the list holds;
        // otherwise it shows only for a non-empty list.
        if(!SecruityComDialog.isAllowPhoto(mContext)){
            imgRecyclerView.setVisibility(GONE);
        }else {
            imgRecyclerView.setVisibility(pathList.isEmpty() ? GONE : VISIBLE);
        }
    }

    /**
     * The adapter gets the selection and limit first, then selectPics is replaced by a copy so
     * later onPhotoUpdate calls reapply it. Unlike onPhotoUpdate, this shows the strip whenever
     * photos are allowed, even with no rows.
     */
    public void resetCheck(@NonNull Collection<String> select, int maxCheckNum){
        mRecyclerAdapter.resetCheck(select, maxCheckNum);
        this.maxCheckNum = maxCheckNum;
        selectPics.clear();
        selectPics.addAll(select);
        mRecyclerAdapter.notifyDataSetChanged();
        imgRecyclerView.scheduleLayoutAnimation();
        refreshCompleteButtonText(selectPics.size());
        if(!SecruityComDialog.isAllowPhoto(mContext)){
            imgRecyclerView.setVisibility(GONE);
        }else {
            imgRecyclerView.setVisibility(VISIBLE);
        }
    }

    private void refreshCompleteButtonText(int selectedCount){
        // For example 3 checked photos gives 完成(3), and zero falls back to the string resource;
        // btComplete must be a TextView for these casts.
        if(selectedCount > 0){
           ((TextView) btComplete).setText(String.format("完成(%d)", selectedCount));
        }else {
            ((TextView) btComplete).setText(R.string.pe_sdk_complete);
        }
    }

    public Collection<String> getRecentPhotoSelectResult(){
        // Returns what getSelectedSet gives with no copy made here, whereas onClick hands the
        // listener a new list.
        return mRecyclerAdapter.getSelectedSet();
    }

    @Override
    public int getClientType() {
        return 153;
    }
}
