/*
 * Turns an integer chat item type into a holder by inflating the matching chat layout and wrapping
 * it in the matching BaseHolder subclass. createHoler picks the holder and layout in one switch
 * and hands the parent to createView, which inflates against that parent without attaching to it.
 * Several types share a holder and layout, and any type not listed falls back to the plain text
 * response holder, so a holder is produced for every input.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.R;

/**
 * 返回聊天item布局
 */
public class HolderFactory {

    /**
     * Every case and the default assign baseHolder, so the returned value is never left null. For
     * example, viewType 2, 13 or an unlisted value such as 99 all yield a ChatResponseHolder over
     * item_chat_text_layout, while 0 and 18 both yield a ChatCardHolder.
     */
    public static BaseHolder createHoler(int viewType, ViewGroup viewGroup) {
        BaseHolder baseHolder = null;
        switch (viewType) {

            case 11: //套餐推荐
                baseHolder = new ChatTuiJianHolder(createView(viewGroup, R.layout.item_chat_tuijian_list));
                break;
            case -2: //文字应答
                baseHolder = new ChatTextHolder(createView(viewGroup, R.layout.item_chat_text));
                break;
            case -3:  //加载更多
                baseHolder = new ChatLoadHolder(createView(viewGroup, R.layout.item_load_layout));
                break;
            case 200:   //链接
                baseHolder = new ChatLinkHolder(createView(viewGroup, R.layout.item_chat_link_layout));
                break;
            case 2: //文本应答
                baseHolder = new ChatResponseHolder(createView(viewGroup, R.layout.item_chat_text_layout));
                break;
            case 13:
                baseHolder = new ChatResponseHolder(createView(viewGroup, R.layout.item_chat_text_layout));
                break;
            case 201:   //图片
                baseHolder = new ChatImageHolder(createView(viewGroup, R.layout.item_chat_image_layout));
                break;
            case 20://歌曲列表
                baseHolder = new ChatAudioListHolder(createView(viewGroup, R.layout.item_chat_audio_list));
                // Only the two audio types, song list (20) and single song (21), turn off
                // recycling with setIsRecyclable(false); every other holder keeps the default.
                baseHolder.setIsRecyclable(false);
                break;
            case 21: //播放单个歌曲
                baseHolder = new ChatAudioSingleHolder(createView(viewGroup, R.layout.item_chat_play_audio_single));
                baseHolder.setIsRecyclable(false);
                break;
            case 4://无法识别
                baseHolder = new ChatNoResultHolder(createView(viewGroup, R.layout.item_chat_no_result_list));
                break;
            case 22://业务推荐
                baseHolder = new ChatBussinessRecomandHolder(createView(viewGroup, R.layout.item_chat_business_recomand));
                break;
            case 24: //自助办理业务
                baseHolder = new ChatBussinessHandleHolder(createView(viewGroup, R.layout.item_business_handle_result));
                break;
            case 23: //办理前业务介绍
                baseHolder = new ChatBussinessIntroduceHolder(createView(viewGroup, R.layout.item_business_handle_introduce));
                break;
            case 15://话费余额
                baseHolder = new ChatRechargeHolder(createView(viewGroup, R.layout.item_chat_recharge_list));
                break;
            case 10://话费流量
                baseHolder = new ChatFareAndFlowViewHolder(createView(viewGroup, R.layout.item_fare_flow));
                break;
            case 17://出结果后的模版
                baseHolder = new ChatRechargeOrderHolder(createView(viewGroup, R.layout.item_chat_recharge_order_layout));
                break;
            case -4: //历史记录
                baseHolder = new ChatHistoryTipHolder(createView(viewGroup, R.layout.chat_history_tip_layout));
                break;
            // Type 0 has no branch of its own and falls through to the dynamic card case of 18.
            case 0:
            case 18: //动态卡片
                baseHolder = new ChatCardHolder(createView(viewGroup, R.layout.item_chat_card_list));
                break;
            case 14://充值金额
                baseHolder = new ChatRechargeMobileHolder(createView(viewGroup, R.layout.item_chat_recharge_mobile_layout));
                break;
            case 12://猜你想问
                baseHolder = new ChatCaiNiHolder(createView(viewGroup,R.layout.item_chat_caini_list));
                break;
            // Unknown types get the same holder and layout as types 2 and 13, so new server types
            // render as plain text instead of failing.
            default:
                baseHolder = new ChatResponseHolder(createView(viewGroup, R.layout.item_chat_text_layout));
                break;
        }
        return baseHolder;
    }

    /**
     * Passing the parent with attachToRoot false lets LayoutInflater apply the parent's layout
     * params to the item root while leaving it to the caller to attach the view.
     */
    private static View createView(ViewGroup parent, int resId) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    /**
     * Inflates with a null root, so layout params declared on the XML root are not resolved
     * against any parent.
     */
    private static View createView(Context context, int resId) {
        return LayoutInflater.from(context).inflate(resId, null);
    }
}
