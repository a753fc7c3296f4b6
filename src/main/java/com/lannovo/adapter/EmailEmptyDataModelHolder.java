/*
 * Row holder for placeholder layouts that carry no mail data, so binding does nothing.
 */
package com.lannovo.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.lannovo.data.IEmailDataModel;

import ralrivia.mail139.common.view.recyclerview.holder.BaseHolder;

public class EmailEmptyDataModelHolder extends BaseHolder<IEmailDataModel> {
    public EmailEmptyDataModelHolder(@NonNull View view) {
        super(view);
    }

    /**
     * Left empty because the adapter binds data only into mail rows.
     */
    @Override
    public void setViewData(IEmailDataModel dataModel) {

    }
}
