/*
 * Lists the products of one home-page subject. The SubjectConfigBean from the intent fills the
 * header: the short title, falling back to the full title, plus a banner image. Its idx also
 * starts a RequestCenter.productByClass call. The result comes back through the
 * productByClassSuccess or productByClassFailed overrides. A non-empty list is bound to a
 * ProductByClassAdapter colored with the subject's font color. Tapping a row requests that
 * product's detail through RequestCenter.queryProducDetail, whose replies arrive in the
 * queryProducDetail callbacks.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.ProductByClassAdapter;
import com.lorbemex.huilife.bean.ProductByClass;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.SubjectConfigBean;
import com.lorbemex.huilife.http.RequestCenter;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/***
 * 首页展示item下面的列表
 */
@ContentView(R.layout.activity_product_by_class)
public class ProductByClassActivity extends BaseActivity {
    /**
     * 列表
     **/
    @ViewInject(R.id.elv)
    private ListViewForScroll elv;
    @ViewInject(R.id.scorll_body)
    private ScrollView scorll_body;
    @ViewInject(R.id.btn_right)
    private ImageView btn_right;
    @ViewInject(R.id.img_sub)
    private ImageView img_sub;
    @ViewInject(R.id.tv_sub_title)
    private TextView tv_sub_title;
    private SubjectConfigBean subjectConfigBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleView();
        btn_right.setVisibility(View.GONE);

        // The extra must be present, because both setSubjectData and getIdx() dereference it
        // without a null check.
        subjectConfigBean = (SubjectConfigBean) getIntent().getSerializableExtra("subjectConfigBean");

        setSubjectData(subjectConfigBean);
        // The idx is sent as a string, and the response is delivered to productByClassSuccess or
        // productByClassFailed.
        productByClass(subjectConfigBean.getIdx().toString());
    }

    /**
     * Description 设置标题和背景图
     *
     * @param subjectConfigBean
     */
    private void setSubjectData(SubjectConfigBean subjectConfigBean) {
        String title = subjectConfigBean.getSubTitleShort();
        // Prefers the short subtitle. For example, an empty short title with full title "A" shows
        // "A". If both are empty, the layout's own text stays.
        if (TextUtils.isEmpty(title)) title = subjectConfigBean.getSubTitle();
        if (!TextUtils.isEmpty(title)) {
            tv_sub_title.setText(title);
        }

        String imgUrl = subjectConfigBean.getSubUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // A new BitmapUtils is made for this one image. RGB_565 uses 2 bytes per pixel instead
            // of the 4 of ARGB_8888, and error_t replaces the image if loading fails.
            BitmapUtils bmUtils = new BitmapUtils(this);
            bmUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bmUtils.configDefaultLoadFailedImage(R.drawable.error_t);
            bmUtils.display(img_sub, imgUrl);
        }
    }

    @OnClick({R.id.imgbtn_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    /**
     * Description 按分类查询商品
     */
    public void productByClass(String idx) {
        RequestCenter.productByClass(this, idx);
    }

    @Override
    public void productByClassSuccess(List<ProductByClass> list) {
        // A null list and an empty list both go to setDefaultData.
        if (list != null && list.size() > 0) {
            setProductByClassToAdapter(list);
        } else {
            setDefaultData();
        }
    }

    public void setDefaultData() {
    }

    /**
     * Description 设置商品列表适配器
     *
     * @param list
     */
    private void setProductByClassToAdapter(List<ProductByClass> list) {
        // Each successful response builds a fresh adapter, replacing any earlier one. The
        // subject's font color is passed in for the rows.
        ProductByClassAdapter productByClassAdapter = new ProductByClassAdapter(this, this, subjectConfigBean.getFontColor());
        productByClassAdapter.setList(list);
        elv.setAdapter(productByClassAdapter);
        elv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the adapter by position, and that ProductByClass's
                // idx is what gets requested.
                String productIdx = ((ProductByClass) elv.getAdapter().getItem(position)).getIdx().toString();
                RequestCenter.queryProducDetail(ProductByClassActivity.this, productIdx);
            }
        });
    }

    @Override
    public void queryProducDetailSuccess(ProductDetail productDetail) {
    }

    @Override
    public void productByClassFailed(String errorMsg) {
        // Both failure callbacks join the error_network string and the server message into one
        // toast.
        showToast(getString(R.string.error_network) + errorMsg);
    }

    @Override
    public void queryProducDetailFailed(String errorMsg) {
        showToast(getString(R.string.error_network) + errorMsg);
    }
}
