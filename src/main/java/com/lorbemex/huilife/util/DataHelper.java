/*
 * Builds the fixed list of goods categories that the app offers, each a GoodsType made from an id
 * string and a display name. A new ArrayList is filled on every call, so a caller that edits the
 * returned list does not change what later calls get.
 */
package com.lorbemex.huilife.util;

import com.lorbemex.huilife.bean.GoodsType;

import java.util.ArrayList;
import java.util.List;

//获取所有的分类
public class DataHelper {

	/**
	 * Entries come back in display order. Index 0 is the catch-all entry with id "0", and the
	 * categories follow it.
	 */
	public static List<GoodsType> getGoodsType() {
		List<GoodsType> goodsTypes = new ArrayList<GoodsType>();
		// One variable is reused for every entry. Each add stores the object that was just built,
		// so reassigning the variable afterwards does not change entries already in the list.
		GoodsType gType = new GoodsType("0","全部商品");
		goodsTypes.add(gType);
		
		 gType = new GoodsType("103103", "个护化妆");
		goodsTypes.add(gType);

		gType = new GoodsType("101391","食品饮料");
		goodsTypes.add(gType);

		gType = new GoodsType("103371", "运动户外");
		goodsTypes.add(gType);


		gType = new GoodsType("103103","家用电器");
		goodsTypes.add(gType);
		
		gType = new GoodsType("101973", "手机数码");
		goodsTypes.add(gType);

		gType = new GoodsType("102715", "钟表饰品奢侈品");
		goodsTypes.add(gType);

		gType = new GoodsType("101503", "母婴玩具");
		goodsTypes.add(gType);

		gType = new GoodsType("103418","家居家具家装");
		goodsTypes.add(gType);
		
		gType = new GoodsType("101544", "服饰鞋包");
		goodsTypes.add(gType);


		gType = new GoodsType("100215","特惠专区");
		goodsTypes.add(gType);
		
		gType = new GoodsType("100001","本地生活");
		goodsTypes.add(gType);
		
		gType = new GoodsType("201944","营养保健");
		goodsTypes.add(gType);
		
		gType = new GoodsType("10828150","劳保活动");
		goodsTypes.add(gType);
		
		gType = new GoodsType("16708153","图书音像");
		goodsTypes.add(gType);
		
		gType = new GoodsType("25974812","生活");
		goodsTypes.add(gType);
		
		gType = new GoodsType("46200393","绿色有机");
		goodsTypes.add(gType);
		
		gType = new GoodsType("8744907","虚拟商店");
		goodsTypes.add(gType);
		
		gType = new GoodsType("150964470","食堂闭场");
		goodsTypes.add(gType);
		
		gType = new GoodsType("153440363","营销演出票");
		goodsTypes.add(gType);
		
		gType = new GoodsType("1690653","流量卡");
		goodsTypes.add(gType);
		
		gType = new GoodsType("105958522","第二件半价");
		goodsTypes.add(gType);
		
		gType = new GoodsType("148173059","游戏动漫");
		goodsTypes.add(gType);
		
		gType = new GoodsType("150207958","食堂");
		goodsTypes.add(gType);
		// The list holds 24 entries at this point.
		return goodsTypes;
	}
}
