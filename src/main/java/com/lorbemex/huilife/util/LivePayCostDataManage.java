/*
 * Provides the payment data for living costs: it parses payment items and payment companies from
 * bundled XML resources, and filters a city's payment items against the user's bound bills.
 * filterUnBoundItem reads the city's items from the database and falls back to a fixed list of
 * four unusable items when there are none. Otherwise it passes them to splitPayItemByBounds, which
 * nulls out each item whose companies share a bill type with a bound entry, as checked by
 * isItemBounded, and then compacts the list with trimToSize. The two XML readers follow the same
 * pull-parsing loop.
 */
package com.lorbemex.huilife.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.BoundInfo;
import com.lorbemex.huilife.bean.PayCompany;
import com.lorbemex.huilife.bean.PayItem;
import com.lorbemex.huilife.db.HuiLifeDB;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public enum LivePayCostDataManage {
	INSTANCE;

	//从xml读取缴费项目,解析方式为PULL
	public List<PayItem> fetchPayItemsByFromXml() {
		List<PayItem> payItems = new ArrayList<PayItem>();
		XmlResourceParser xmlPullParser = MyApplaction.getInstance().getApplicationContext()
				.getResources().getXml(R.xml.payitem);
		// Holds the item being built between its opening and closing payitem tags; it is null
		// outside one, so child tags outside an item are ignored.
		PayItem payItem = null;
		try {
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals("payitem")) {
						payItem = new PayItem();
					} else if (payItem != null) {
						if (name.equals("item")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the following next() call moves past that element.
							payItem.setItem(xmlPullParser.nextText());
						} else if (name.equals("city")) {
							payItem.setCity(xmlPullParser.nextText());
						} else if (name.equals("usable")) {
							payItem.setUsable(xmlPullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// An item is added only when its closing tag is seen, so an item left open
					// when parsing stops is dropped.
					if (xmlPullParser.getName().equals("payitem")
							&& payItem != null) {
						payItems.add(payItem);
						payItem = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(xmlPullParser!=null) xmlPullParser.close();
		}
		return payItems;
	}

	//从xml读取缴费公司,解析方式为PULL
	public List<PayCompany> fetchPayCompanysByFromXml() {
		List<PayCompany> payCompanys = new ArrayList<PayCompany>();
		XmlResourceParser xmlPullParser = MyApplaction.getInstance().getApplicationContext()
				.getResources().getXml(R.xml.paycompany);
		// Same loop as the item reader: fields are set only inside an open paycompany element, and
		// tag names are matched case-sensitively, including titleText.
		PayCompany payCompany = null;
		try {
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals("paycompany")) {
						payCompany = new PayCompany();
					} else if (payCompany != null) {
						if (name.equals("itemname")) {
							payCompany.setItemName(xmlPullParser.nextText());
						} else if (name.equals("companyname")) {
							payCompany.setCompanyName(xmlPullParser.nextText());
						} else if (name.equals("billtype")) {
							payCompany.setBillType(xmlPullParser.nextText());
						} else if (name.equals("titleText")) {
							payCompany.setTitleText(xmlPullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equals("paycompany")
							&& payCompany != null) {
						payCompanys.add(payCompany);
						payCompany = null;
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(xmlPullParser!=null) xmlPullParser.close();
		}
		return payCompanys;
	}

	// 过滤掉该城市中已绑定的缴费项目
	public List<PayItem> filterUnBoundItem(List<BoundInfo> bounds, String city,Context mContext) {
		// A new database helper is created on every call through getHuiLifeDB.
		HuiLifeDB mDatabase = getHuiLifeDB(mContext);
		final List<PayItem> originPayItems = mDatabase.selectPayItemsByCity(city);
		// A null or empty result from the database yields the four placeholder items rather than
		// an empty list.
		if (originPayItems == null || originPayItems.size() <= 0)
			return createNotSupportPayItems(city);
		return splitPayItemByBounds(bounds,originPayItems,mDatabase);
	}

	//剔除原集合中的已绑元素
	public List<PayItem> splitPayItemByBounds(List<BoundInfo> bounds,final List<PayItem> originPayItems,HuiLifeDB mDatabase) {
		// With no bounds, the database list is returned as it is, without copying.
		if (bounds == null || bounds.size() <= 0)
			return originPayItems;
		// Items are removed by setting their slot to null in the list passed in, so that list must
		// support set. For example, with items [电费, 水费] and one bound whose bill type matches a
		// company of 水费, slot 1 becomes null and trimToSize returns [电费].
		for (int i = 0; i < originPayItems.size(); i++) {
			String itemName = originPayItems.get(i).getItem();
			for (int j = 0; j < bounds.size(); j++) {
				String billType = bounds.get(j).getBillType();
				// Each item and bound pair queries the database again, so the work grows with the
				// number of items times the number of bounds.
				final boolean result = isItemBounded(itemName, billType,mDatabase);
				if (result) {
					// 消除该元素
					originPayItems.set(i, null);
					break;
				}
			}
		}
		return trimToSize(originPayItems);
	}

	//去除list中的空值
	public List<PayItem> trimToSize(final List<PayItem> originPayItems) {
		final List<PayItem> payItems = new ArrayList<PayItem>();
		if (originPayItems == null || originPayItems.size() <= 0)
			return payItems;
		for (int i = 0; i < originPayItems.size(); i++) {
			if (originPayItems.get(i) != null)
				payItems.add(originPayItems.get(i));
		}
		return payItems;
	}

	//判断该项目name,是否与缴费类型tpye绑定
	public boolean isItemBounded(String name, String type,HuiLifeDB mDatabase) {
		List<PayCompany> payCompanys = mDatabase.selectPayCompanysByItemName(name);
		if (payCompanys == null || payCompanys.size() <= 0)
			return false;
		for (int j = 0; j < payCompanys.size(); j++) {
			String billType = payCompanys.get(j).getBillType();
			// equals is called on type, so type must be non-null; a company with a null bill type
			// never matches.
			if (type.equals(billType)) {
				return true;
			}
		}
		return false;
	}

	public HuiLifeDB getHuiLifeDB(Context mContext){
		return new HuiLifeDB(mContext);
	}

	//生成不支持的缴费项目
	public List<PayItem> createNotSupportPayItems(String city) {
		List<PayItem> payItems = new ArrayList<PayItem>();
		PayItem ele = new PayItem();
		ele.setCity(city);
		ele.setItem("电费");
		ele.setUsable("0");
		payItems.add(ele);

		PayItem water = new PayItem();
		water.setCity(city);
		water.setItem("水费");
		water.setUsable("0");
		payItems.add(water);

		PayItem tv = new PayItem();
		tv.setItem("有线电视");
		tv.setCity(city);
		tv.setUsable("0");
		payItems.add(tv);

		PayItem gas = new PayItem();
		gas.setCity(city);
		gas.setItem("燃气费");
		gas.setUsable("0");
		payItems.add(gas);

		return payItems;
	}
}
