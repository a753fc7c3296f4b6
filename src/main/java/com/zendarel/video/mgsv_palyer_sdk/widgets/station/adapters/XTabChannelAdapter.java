/*
 * Supplies one ChannelView page per live channel to a ViewPager, with tab titles taken from the
 * channel names. Each page is built from its channel's vomsID and the shared pId. Item clicks
 * inside a page are passed on to the callback set on this adapter. setData replaces the channels
 * and pId, and because getItemPosition always answers POSITION_NONE, the pager then rebuilds every
 * page.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.channel.ChannelView;

import java.util.List;

public class XTabChannelAdapter extends PagerAdapter {
    private Context context;
    //频道的具体信息
    private List<MGSVTVDataBean.LiveListItem> channelDatas;
    private List<MGSVTVDataBean.DataListItem> channelContentDatas;
    private String pId;
    //点击回调接口
    private IMGSVViewClickCallbackInterface mChannelPopViewInterface;

    public XTabChannelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (channelDatas != null && channelDatas.size() > 0) {
            return channelDatas.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (channelDatas != null && channelDatas.size() > 0) {
            return channelDatas.get(position).getName();
        } else {
            return "";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page is created on every call. The forwarding callback reads
        // mChannelPopViewInterface only when a click happens, so a callback set after the page
        // exists still receives it.
        if (channelDatas != null && position < channelDatas.size()) {
            ChannelView channelView = new ChannelView(context);
            channelView.initChannelListView(context, channelDatas.get(position).getVomsID(), pId);
            channelView.setChannelDataCallBackInterface(new IMGSVViewClickCallbackInterface() {
                @Override
                public void onItemClick(Object data1, Object data2) {
                    if (mChannelPopViewInterface != null) {
                        mChannelPopViewInterface.onItemClick(data1, data2);
                    }
                }
            });
            // The view is both added to the container and returned as the page key.
            // isViewFromObject compares them by identity, and destroyItem removes that same
            // object.
            container.addView(channelView);
            return channelView;
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
        // so new channels and pId reach pages already on screen.
        return POSITION_NONE;
    }

    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface mChannelPopViewInterface) {
        this.mChannelPopViewInterface = mChannelPopViewInterface;
    }

    public void setData(List<MGSVTVDataBean.LiveListItem> channelDatas,
                        List<MGSVTVDataBean.DataListItem> channelContentDatas, String pID) {
        this.channelContentDatas = channelContentDatas;
        this.channelDatas = channelDatas;
        this.pId = pID;
        notifyDataSetChanged();
    }
}
