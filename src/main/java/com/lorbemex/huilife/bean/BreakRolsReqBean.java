/*
 * Parcelable bean holding a car id, three string fields named hphm, hpzl and clsbdh, and an order
 * value. It is built from JSON through parseFromJsonArray, or rebuilt from a Parcel through
 * CREATOR.
 */
package com.lorbemex.huilife.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreakRolsReqBean implements Parcelable {

    private static final long serialVersionUID = -2681798392824998740L;
    private long carId;
    private String hphm;
    private String hpzl;
    private String clsbdh;
    private int orderValue;

    static {
        fixHelper.fixfunc(new int[]{16031, 16032, 16033, 16034, 16035, 16036, 16037, 16038, 16039, 16040, 16041, 16042,
                16043});
    }


    public static List<BreakRolsReqBean> parseFromJsonArray(JSONArray jsonArray) throws JSONException {
        List<BreakRolsReqBean> beans;

        // A null array yields null; otherwise each element becomes one bean, kept in array order.
        if (null == jsonArray) {
            beans = null;
        } else {
            beans = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not a JSON object comes back as null here, and fromJsonObject
                // then throws NullPointerException.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                beans.add(fromJsonObject(jsonObj));
            }
        }

        return beans;
    }

    /**
     * Uses opt readers only, so a missing key leaves 0 for carId and orderValue and "" for the
     * strings instead of throwing.
     */
    private static BreakRolsReqBean fromJsonObject(JSONObject jsonObj) throws JSONException {
        BreakRolsReqBean breakRolsReqBean = new BreakRolsReqBean();

        breakRolsReqBean.carId = jsonObj.optLong("carId");
        breakRolsReqBean.hphm = jsonObj.optString("hphm");
        breakRolsReqBean.hpzl = jsonObj.optString("hpzl");
        breakRolsReqBean.clsbdh = jsonObj.optString("clsbdh");
        breakRolsReqBean.orderValue = jsonObj.optInt("orderValue");

        return breakRolsReqBean;
    }

    public native long getCarId();

    public native void setCarId(long carId);

    public native String getHphm();

    public native void setHphm(String hphm);

    public native String getHpzl();

    public native void setHpzl(String hpzl);

    public native String getClsbdh();

    public native void setClsbdh(String clsbdh);

    @Override
    public native int describeContents();

    @Override
    public native void writeToParcel(Parcel dest, int flags);

    /**
     * Each read advances the parcel, so the order is fixed: a long, three strings, then an int.
     * writeToParcel must write in this same order, or every later value shifts into the wrong
     * field.
     */
    public static Creator<BreakRolsReqBean> CREATOR = new Creator<BreakRolsReqBean>() {

        @Override
        public BreakRolsReqBean createFromParcel(Parcel source) {
            BreakRolsReqBean bean = new BreakRolsReqBean();
            bean.carId = source.readLong();
            bean.hphm = source.readString();
            bean.hpzl = source.readString();
            bean.clsbdh = source.readString();
            bean.orderValue = source.readInt();
            return bean;
        }

        @Override
        public BreakRolsReqBean[] newArray(int size) {
            return new BreakRolsReqBean[size];
        }
    };

    public native int getOrderValue();

    public native void setOrderValue(int orderValue);

}
