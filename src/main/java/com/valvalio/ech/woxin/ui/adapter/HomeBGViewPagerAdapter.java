/*
 * Supplies the blurred background pages behind a home banner ViewPager, laid out for endless
 * swiping. With n banners it reports n + 2 pages: the extra first page shows the last banner and
 * the extra last page shows the first, as mapped by getRealPsition. instantiateItem inflates an
 * ImageView per page and loads the banner image with Glide blur, Universal Image Loader or
 * ImageLoadUtil, depending on the entry kind and the URL. setBannerEntitys replaces the contents
 * of the held list, and getItemPosition forces every page to be rebuilt after that refresh.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HomeBGViewPagerAdapter extends PagerAdapter {
    /**
     * Shared with the caller when passed to the first constructor, so setBannerEntitys clears and
     * refills that same list.
     */
    private List<BannerEntity> bannerEntitys;
    private Context mContext;

    public HomeBGViewPagerAdapter(Context context, List<BannerEntity> bannerEntities) {
        this.bannerEntitys = bannerEntities;
        this.mContext = context;
    }

    public HomeBGViewPagerAdapter(Context context) {
        this.bannerEntitys = new ArrayList<BannerEntity>();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // With no banners a single page is reported, and instantiateItem adds nothing for it.
        if (bannerEntitys.isEmpty()) {
            return 1;
        } else {
            return bannerEntitys.size() + 2;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (bannerEntitys.isEmpty()) {
            return null;
        }

        if (bannerEntitys == null || bannerEntitys.isEmpty()) {
            return view;
        }

        // Maps the padded pager position to a list index; see getRealPsition.
        BannerEntity bannerEntity = bannerEntitys.get(getRealPsition(position));

        if (!Util.checkAssertNotNull(bannerEntity)) {   //为空则不展示背景图
            return view;
        }

        // Head-view entries blur their main image. Other entries use their sub image and are shown
        // only when the main image is set.
        if (bannerEntity.isHeadView()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.banner_img_bg, null);
            if (Util.checkAssertNotNull(bannerEntity.getImg())) {
                // HTTPS and GIF URLs go through Glide with a radius-25 blur and full disk caching;
                // other URLs use Universal Image Loader with no blur.
                if (bannerEntity.getImg().startsWith("https") || bannerEntity.getImg().contains(".gif")) {
                    Glide.with(mContext)
                            .load(bannerEntity.getImg())
                            .placeholder(R.drawable.banner_xu_hua_default)
                            .bitmapTransform(new BlurTransformation(mContext, 25))         //高斯模糊效果
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) view);
                } else {
                    ImageLoader.getInstance().displayImage(bannerEntity.getImg(), (ImageView) view);
                }
            } else {
                ((ImageView) view).setImageResource(R.drawable.banner_default_bg);

            }

        } else {        //Banner
            if (!TextUtils.isEmpty(bannerEntity.getImg())) {
                view = LayoutInflater.from(mContext).inflate(R.layout.banner_img_bg, null);
                // Entries flagged IOP get the same Glide blur; the rest go through ImageLoadUtil
                // with the same placeholder.
                if (bannerEntity.isIOP()) {
                    Glide.with(mContext)
                            .load(bannerEntity.getSubImg())
                            .placeholder(R.drawable.banner_xu_hua_default)
                            .bitmapTransform(new BlurTransformation(mContext, 25))         //高斯模糊效果
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into((ImageView) view);
                } else {
                    ImageLoadUtil.loadImageHttps((ImageView) view, bannerEntity.getSubImg(), R.drawable.banner_xu_hua_default);
                }
            }
        }
        if (view != null) {
            // addView throws if the child already has a parent, so any existing parent is detached
            // first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        if (view != null) {
            // The tag records the padded position the view was built for.
            view.setTag(position);
            container.addView(view);
        }

        return view;
    }

    /**
     * With 3 banners the pager has 5 pages, and positions 0 through 4 map to indexes 2, 0, 1, 2
     * and 0. Each padding page therefore shows the same banner as the real page at the opposite
     * end.
     */
    public int getRealPsition(int position) {
        if (position == 0) {
            return bannerEntitys.size() - 1;
        } else if (position == bannerEntitys.size() + 1) {
            return 0;
        } else {
            return position - 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public List<BannerEntity> getBannerEntitys() {
        return bannerEntitys;
    }

    public void setBannerEntitys(List<BannerEntity> bannerEntitys) {
        // A null or empty argument is ignored, so the old banners stay instead of the pager
        // dropping to its single empty page.
        if (this.bannerEntitys == null || bannerEntitys == null || bannerEntitys.isEmpty()) {
            return;
        }
        this.bannerEntitys.clear();
        this.bannerEntitys.addAll(bannerEntitys);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
        // which lets new banners replace the ones already shown.
        return POSITION_NONE;
    }
}
