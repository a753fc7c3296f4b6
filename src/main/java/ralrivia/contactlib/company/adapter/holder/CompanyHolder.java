/*
 * Binds one enterprise entry in a list row. The static instance factory inflates the row layout,
 * sets the click listener and returns the holder. setData then shows the enterprise name in the
 * title text. A row click hands the bound data to the listener and then to the holder's own
 * onItemClick hook, and setHeaderDrawable swaps the header icon for each row.
 */
package ralrivia.contactlib.company.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.common.BaseHolder;
import ralrivia.contactlib.company.activity.common.OnItemClickListener;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.mail139.common.utils.FontSizes;

public class CompanyHolder extends BaseHolder<CompanyFirstBean.Enterprise> {

    private static final String TAG = "CompanyHolder";
    private TextView mCompanyTv;
    private ImageView ivHeader;

    /**
     * Private, so holders are only built through instance, which also sets the listener.
     */
    private CompanyHolder(View view) {
        super(view);
        mCompanyTv = getView(R.id.tv_title);
        ivHeader = getView(R.id.iv_header);
        FontSizes.getInstance().setViewTextSize(mCompanyTv, 16.0F);

        getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first when one is set; the onItemClick hook runs even when the
                // listener is null.
                if (mListener != null) {
                    mListener.onItemClick(mData);
                }
                onItemClick(mData);
            }
        });
    }

    public static CompanyHolder instance(Context context, ViewGroup parent, OnItemClickListener<CompanyFirstBean.Enterprise> listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pe_sdk_item_company, parent, false);
        CompanyHolder holder = new CompanyHolder(view);
        holder.setItemClickListener(listener);
        return holder;
    }

    @Override
    public void setData(CompanyFirstBean.Enterprise data) {
        super.setData(data);
        mCompanyTv.setText(data.getName());
    }

    public void setHeaderDrawable(int resId){
        ivHeader.setImageResource(resId);
    }

}
