/*
 * Parses a list of business halls from the pub_node reply and reports one of three outcomes to the
 * Handler. A resultCode of "1" with an empty errorCode and a non-empty resultObj array yields a
 * List of NearBisHallEntity as NEAR_BIS_HALL_SUC. An accepted reply with a missing or empty array
 * yields NEAR_BIS_HALL_NO_RESULT. A rejection with an errorMessage yields NEAR_BIS_HALL_ERROR
 * carrying that text, and every other failure sends a bare NEAR_BIS_HALL_ERROR. Transport failures
 * go out as NET_ERR instead.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.NearBisHallEntity;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearBisHallResolver extends HttpJsonResolver<JSONObject> {
    /**
     * Success what; obj is a List<NearBisHallEntity> with one entry per object in resultObj.
     */
    public static final int NEAR_BIS_HALL_SUC = 1911;

    /**
     * Derived from the success code: 1911 * 2 = 3822, distinct from the other two codes.
     */
    public static final int NEAR_BIS_HALL_ERROR = NEAR_BIS_HALL_SUC * 2;

    /**
     * Twice the error code: 3822 * 2 = 7644, sent with no obj when the accepted reply lists no
     * halls.
     */
    public static final int NEAR_BIS_HALL_NO_RESULT = NEAR_BIS_HALL_ERROR * 2;

    /**
     * Log tag for a JSONException raised while walking the array.
     */
    public static final String tag = "NearBisHallResolver";

    public NearBisHallResolver(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody, Throwable error) {
        // A non-empty body is passed as obj so the receiver can show it; otherwise NET_ERR goes
        // out bare.
        if (!TextUtils.isEmpty(responseBody)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR,
                    responseBody));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject resp) {
        if (resp != null) {
            JSONObject object = JsonUtils.getJSONObject(resp, "pub_node");
            if (object != null) {
                String resultCode = JsonUtils.getString(object, "resultCode");
                // Holds the errorCode field; the errorMessage field is read into resultMessage,
                // which is the text sent on rejection.
                String errorMessage = JsonUtils.getString(object, "errorCode");
                String resultMessage = JsonUtils.getString(object, "errorMessage");

                // Acceptance needs resultCode exactly "1" and an errorCode that is null or empty.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
                        && (errorMessage == null || "".equals(errorMessage))) {
                    JSONArray arrayObject = JsonUtils.getJSONArray(object, "resultObj");
                    // A null or zero-length array is a valid empty answer, reported as
                    // NEAR_BIS_HALL_NO_RESULT rather than as an error.
                    if (arrayObject != null && arrayObject.length() > 0) {
                        List<NearBisHallEntity> hallEntities = new ArrayList<NearBisHallEntity>();
                        // The whole loop shares one try, so a single bad element discards the list
                        // built so far and ends in the bare error at the bottom.
                        try {
                            for (int i = 0; i < arrayObject.length(); i++) {
                                // org.json throws JSONException here when the element is not an
                                // object.
                                JSONObject hallObj = arrayObject.getJSONObject(i);
                                if (hallObj != null) {
                                    NearBisHallEntity hallEntity = new NearBisHallEntity();
                                    String fAddress = JsonUtils.getString(hallObj, "fAddress");
                                    // Fields are copied whenever getString returns non-null, so an
                                    // empty string still overwrites the entity's default; only
                                    // null results are skipped.
                                    if (fAddress != null) {
                                        hallEntity.setfAddress(fAddress);
                                    }
                                    String fAdminPhone = JsonUtils.getString(hallObj, "fAdminPhone");
                                    if (fAdminPhone != null) {
                                        hallEntity.setfAdminPhone(fAdminPhone);
                                    }
                                    String fAreaName = JsonUtils.getString(hallObj, "fAreaName");
                                    if (fAreaName != null) {
                                        hallEntity.setfAreaName(fAreaName);
                                    }
                                    String fChannelAdmin = JsonUtils.getString(hallObj,
                                            "fChannelAdmin");
                                    if (fChannelAdmin != null) {
                                        hallEntity.setfChannelAdmin(fChannelAdmin);
                                    }
                                    String fChannelName = JsonUtils.getString(hallObj,
                                            "fChannelName");
                                    if (fChannelName != null) {
                                        hallEntity.setfChannelName(fChannelName);
                                    }
                                    String fChannelNum = JsonUtils.getString(hallObj,
                                            "fChannelNum");
                                    if (fChannelNum != null) {
                                        hallEntity.setfChannelNum(fChannelNum);
                                    }
                                    String fEparchyName = JsonUtils.getString(hallObj,
                                            "fEparchyName");
                                    if (fEparchyName != null) {
                                        hallEntity.setfEparchyName(fEparchyName);
                                    }
                                    // fLat and fLong are kept as strings; nothing here parses them
                                    // as numbers.
                                    String fLat = JsonUtils.getString(hallObj, "fLat");
                                    if (fLat != null) {
                                        hallEntity.setfLat(fLat);
                                    }
                                    String fLong = JsonUtils.getString(hallObj, "fLong");
                                    if (fLong != null) {
                                        hallEntity.setfLong(fLong);
                                    }
                                    String fTownName = JsonUtils.getString(hallObj, "fTownName");
                                    if (fTownName != null) {
                                        hallEntity.setfTownName(fTownName);
                                    }
                                    hallEntities.add(hallEntity);
                                }
                            }
                            // Sent only after every element has parsed; the return skips the bare
                            // error at the bottom.
                            handler.sendMessage(handler.obtainMessage(NEAR_BIS_HALL_SUC,
                                    hallEntities));
                            return;
                        } catch (JSONException e) {
                            // After logging, control leaves the try and reaches the bare
                            // NEAR_BIS_HALL_ERROR below.
                            MyLog.e(tag, e.toString());
                        }

                    } else {
                        handler.sendEmptyMessage(NEAR_BIS_HALL_NO_RESULT);
                        return;
                    }
                } else if (!TextUtils.isEmpty(resultMessage)) {
                    // A rejection with no errorMessage falls through to the bare error instead.
                    handler.sendMessage(handler.obtainMessage(NEAR_BIS_HALL_ERROR, resultMessage));
                    return;
                }
            }
        }
        // Covers a null resp, a missing pub_node, a JSONException in the loop, and a rejection
        // without a message.
        handler.sendEmptyMessage(NEAR_BIS_HALL_ERROR);
    }
}
