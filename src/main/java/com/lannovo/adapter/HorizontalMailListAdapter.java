/*
 * Feeds a RecyclerView of mail rows in which each entry is a MultiItemEntity whose type picks both
 * the layout and the holder. Placeholder entries for the initialised, loading and empty states
 * share the list with real mail entries, and all of them are built through the
 * EmailDataModelWrapper factories. Only mail entries are bound to data and made clickable; a click
 * reports the mail and its position to the registered MailClickListener. The width, photo and
 * summary switches are read when a holder is created, so changing them later reaches only holders
 * created after the change.
 */
package com.lannovo.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cj.pe.R;

import com.lannovo.data.IEmailDataModel;

import ralrivia.mail139.common.view.recyclerview.adapter.MultiItemEntity;
import ralrivia.mail139.common.view.recyclerview.adapter.QuickAdapter;
import ralrivia.mail139.common.view.recyclerview.holder.BaseHolder;

import java.util.List;

public class HorizontalMailListAdapter extends QuickAdapter<MultiItemEntity, BaseHolder<IEmailDataModel>> {
    public static final int TYPE_INIT = 1;
    public static final int TYPE_EMPTY_DATA = 2;
    public static final int TYPE_LOGADING_DATA = 3;
    public static final int TYPE_SHOW_DATA = 4;

    /**
     * May stay null, in which case clicks are ignored.
     */
    private MailClickListener itemClickListener;
    /**
     * Zero by default, which EmailDataModelHolder treats as keeping the layout's own width.
     */
    private int resizeItemWidth;
    private boolean showItemContactPhoto = true;
    private boolean showMessageSummary = true;

    public HorizontalMailListAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    public void setItemClickListener(MailClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setResizeItemWidth(int itemWidth){
        this.resizeItemWidth = itemWidth;
    }

    /**
     * 显示联系人头像，默认为true
     */
    public void setShowItemContactPhoto(boolean show){
        showItemContactPhoto = show;
    }

    /**
     * 显示邮件正文摘要，默认为true
     * @param show
     */
    public void setShowMessageSummary(boolean show){
        showMessageSummary = show;
    }



    @Override
    protected void convert(BaseHolder<IEmailDataModel> holder, final MultiItemEntity item, final int position) {
        // Only mail entries are bound; placeholder and empty entries keep their layouts as
        // inflated. The cast relies on entries of type TYPE_SHOW_DATA being EmailDataModelWrapper
        // instances.
        if (item.getItemType() == TYPE_SHOW_DATA) {
            final EmailDataModelWrapper wrapper = (EmailDataModelWrapper)item;
            holder.setViewData(wrapper.iEmailDataModel);
            // The reported position is the one passed at bind time, while the listener field is
            // read only when the click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onMailClick(wrapper.iEmailDataModel, position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // createHolder receives the entry's own type code, and any code other than the four
        // constants falls to its default branch.
        return dataList.get(position).getItemType();
    }


    @Override
    protected BaseHolder<IEmailDataModel> createHolder(@NonNull ViewGroup parent, int viewType, LayoutInflater inflater) {
        BaseHolder baseHolder;
        switch (viewType){
            // The init and loading states use the no-op holder. The empty state and unknown types
            // use EmailDataModelHolder at -1 width so the layout keeps its size, though convert
            // never binds data into them.
            case TYPE_INIT:
                baseHolder = new EmailEmptyDataModelHolder(inflater.inflate(R.layout.pe_sdk_email_ent_inited_item, parent, false));
                break;
            case TYPE_LOGADING_DATA:
                baseHolder = new EmailEmptyDataModelHolder(inflater.inflate(R.layout.pe_sdk_email_ent_loading_item, parent, false));
                break;

            case TYPE_EMPTY_DATA:
                baseHolder = new EmailDataModelHolder(inflater.inflate(R.layout.pe_sdk_email_ent_emptydata_item, parent, false), -1);
                break;

            case TYPE_SHOW_DATA:
                EmailDataModelHolder emailDataModelHolder = new EmailDataModelHolder(inflater.inflate(R.layout.pe_sdk_email_ent_list_item, parent, false), resizeItemWidth);
                baseHolder = emailDataModelHolder;
                // Applied once at creation, before any binding.
                emailDataModelHolder.setShowContactPhone(showItemContactPhoto);
                emailDataModelHolder.setShowMessageSummary(showMessageSummary);
                break;

            default:
                baseHolder = new EmailDataModelHolder(inflater.inflate(R.layout.pe_sdk_email_ent_emptydata_item, parent, false), -1);
        }

        return baseHolder;
    }

    public void notifyItemChangedByPosition(int index, EmailDataModelWrapper obj){
        // Replaces the entry in place and asks RecyclerView to rebind only that row; index must be
        // within the current list.
        this.dataList.set(index, obj);
        this.notifyItemChanged(index);
    }



    public static class EmailDataModelWrapper implements MultiItemEntity {
        private int type;
        public IEmailDataModel iEmailDataModel;

        /**
         * The constructors are private, so every wrapper comes from a factory. The mail
         * constructor always sets TYPE_SHOW_DATA, while placeholder wrappers leave iEmailDataModel
         * null.
         */
        private EmailDataModelWrapper(IEmailDataModel iEmailDataModel) {
            this.iEmailDataModel = iEmailDataModel;
            this.type = TYPE_SHOW_DATA;
        }

        private EmailDataModelWrapper(int dataType){
            this.type = dataType;
        }

        public static EmailDataModelWrapper newEmptyObj(){
            return new EmailDataModelWrapper(TYPE_EMPTY_DATA);
        }

        public static EmailDataModelWrapper newLoadingObj(){
            return new EmailDataModelWrapper(TYPE_LOGADING_DATA);
        }

        public static EmailDataModelWrapper newInitedObj(){
            return new EmailDataModelWrapper(TYPE_INIT);
        }

        public static EmailDataModelWrapper newDataObj(IEmailDataModel emailDataModel){
            return new EmailDataModelWrapper(emailDataModel);
        }

        @Override
        public int getItemType() {
            return type;
        }
    }


    public interface MailClickListener{
        void onMailClick(IEmailDataModel iEmailDataModel, int position);
    }
}
