/*
 * Parses a monthly detailed-bill response into one DetailAllBillEntity, holding the available
 * months and the bill types, and posts it to the Handler as DETAIL_BILL_OK. Success is decided
 * from getMonthDetailBillList_node: resultCode must be "1" with no errorCode. Other outcomes post
 * DETAIL_BILL_ERROR, carrying the server's errorMessage when the server reported failure with a
 * non-empty message. Request failures post NET_ERR, with the response body when there is one.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.DetailAllBillEntity;
import com.valvalio.ech.woxin.model.DetailBillType;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBillTypeResolver extends HttpJsonResolver<JSONObject> {

    public static final String TAG = "DetailBillTypeResolver";
    public final static int DETAIL_BILL_OK = 10066329;
    public final static int DETAIL_BILL_ERROR = 5033164;

    public DetailBillTypeResolver(Handler handler, Context context) {
        super(handler, context);
    }

    public DetailBillTypeResolver(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseFailed(int statusCode, String content, Throwable error) {
        if (!TextUtils.isEmpty(content)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, content));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject object) {
        List<String> listMonthes = null;
        List<DetailBillType> listDetailBillTypes = null;
        if(object != null) {
            JSONObject getMonthDetailBillListNode = JsonUtils.getJSONObject(object, "getMonthDetailBillList_node");
            if(getMonthDetailBillListNode != null) {
                String errorMessage = JsonUtils.getString(getMonthDetailBillListNode, "errorMessage");
                String errorCode = JsonUtils.getString(getMonthDetailBillListNode, "errorCode");
                String resultCode = JsonUtils.getString(getMonthDetailBillListNode, "resultCode");
                // 1为成功标识
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode) && (errorCode == null || "".equals(errorCode))) {
                    try {
                        DetailAllBillEntity detailAllBillEntity = null;
                        // The entity is created before parsing, so a response with no months and
                        // no bill types still yields DETAIL_BILL_OK with an entity whose lists
                        // were never set.
                        detailAllBillEntity = new DetailAllBillEntity();
                        listMonthes = new ArrayList<String>();
                        listDetailBillTypes = new ArrayList<DetailBillType>();
                        JSONObject resultObj = JsonUtils.getJSONObject(getMonthDetailBillListNode, "resultObj");
                        // A missing resultObj posts DETAIL_BILL_ERROR with no obj, even though
                        // resultCode reported success.
                        if(resultObj == null) {
                            handler.sendEmptyMessage(DETAIL_BILL_ERROR);
                            return;
                        }

                        JSONArray jsonArrayMonthes = JsonUtils.getJSONArray(resultObj, "monthes");
                        // setMonthList is called only when the array has at least one element;
                        // three month strings give a three-element list in response order, while
                        // an empty array leaves the entity's month list unset.
                        if(jsonArrayMonthes != null && jsonArrayMonthes.length() > 0) {
                            // 当月份列表存在 取出解析并存储
                            int len = jsonArrayMonthes.length();
                            for(int i = 0; i < len; i++) {
                                // An element that JSONArray.getString rejects throws
                                // JSONException, which the catch below turns into a bare
                                // DETAIL_BILL_ERROR, discarding months already read.
                                String month = jsonArrayMonthes.getString(i);
                                listMonthes.add(month);
                            }
                            detailAllBillEntity.setMonthList(listMonthes);
                        }

                        JSONArray jsonArrayData = JsonUtils.getJSONArray(resultObj, "billList");
                        if(jsonArrayData != null && jsonArrayData.length() > 0) {
                            int len = jsonArrayData.length();
                            for(int i = 0; i < len; i++) {
                                DetailBillType detailBillType = new DetailBillType();
                                // A non-object element makes getJSONObject throw, aborting the
                                // whole parse the same way.
                                JSONObject jsonObject = jsonArrayData.getJSONObject(i);
                                String strType = JsonUtils.getString(jsonObject, "type");
                                // The type string serves as both id and code, so type "3" gives
                                // detailTypeId and detailTypeCode both "3". A missing type or name
                                // leaves that field unset, and the bean is still added.
                                if(strType != null) {
                                    detailBillType.setDetailTypeId(strType);
                                    detailBillType.setDetailTypeCode(strType);
                                }
                                String strName = JsonUtils.getString(jsonObject, "name");
                                if(strName != null) {
                                    detailBillType.setDetailTypeName(strName);
                                }
                                listDetailBillTypes.add(detailBillType);
                            }
                            // Like the month list, the type list is attached only when non-empty.
                            detailAllBillEntity.setListDetailBillType(listDetailBillTypes);
                        }
                        handler.sendMessage(handler.obtainMessage(DETAIL_BILL_OK,
                                detailAllBillEntity));
                        // Returning here skips the fallback DETAIL_BILL_ERROR at the end.
                        return;
                    } catch (JSONException e) {
                        // Parse errors send DETAIL_BILL_ERROR without obj, so no server text
                        // reaches the receiver in this case.
                        handler.sendEmptyMessage(DETAIL_BILL_ERROR);
                        return;
                    }
                } else {
                    // A server-reported failure passes its errorMessage as obj only when
                    // non-empty; otherwise control falls through to the bare error below.
                    if(!TextUtils.isEmpty(errorMessage)) {
                        handler.sendMessage(handler.obtainMessage(DETAIL_BILL_ERROR, errorMessage));
                        return;
                    }
                }
            }
        }
        // Final fallback for a null response, a missing node, or a failure without errorMessage.
        handler.sendEmptyMessage(DETAIL_BILL_ERROR);
    }
}
