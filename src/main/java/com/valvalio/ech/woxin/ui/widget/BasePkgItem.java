/*
 * Single title-and-content row, as added to BasePkgGroup. The constructor inflates the layout into
 * this view and caches its two text views and root row. Each setter shows its text view only for
 * non-empty text; otherwise it hides the view with GONE so the row collapses around the remaining
 * text. Setters return this for chaining.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class BasePkgItem extends LinearLayout
{

    private TextView tcTitle, mTcContent;

    private LinearLayout mRootView;
    private Context mContext;


    public BasePkgItem(Context context)
    {
        super(context);
        mContext = context;
        initItem();
    }


    private void initItem()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.base_pkg_item, this,
                true);
        tcTitle = (TextView) findViewById(R.id.item_title_txt);
        mTcContent = (TextView) findViewById(R.id.item_content_txt);
        mRootView = (LinearLayout) findViewById(R.id.root_ll);

    }

    public BasePkgItem setTitle(String title)
    {
        if (!TextUtils.isEmpty(title))
        {
            tcTitle.setVisibility(View.VISIBLE);
            tcTitle.setText(title);
        } else
        {
            tcTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public BasePkgItem setContent(String content)
    {
        if (!TextUtils.isEmpty(content))
        {
            mTcContent.setVisibility(View.VISIBLE);
            mTcContent.setText(content);
        } else
        {
            // With content hidden by GONE, the row takes only the title's height.
            mTcContent.setVisibility(View.GONE);
        }
        return this;
    }
    public void setCenter()
    {
        // This changes the gravity of the inflated inner root row, not of this outer LinearLayout.
        // Nothing here resets it.
        mRootView.setGravity(Gravity.CENTER);
    }
}
