/*
 * Stores per-account folder data for the mail client: fixed lists of monitored folder names, and
 * tag records from an IMAP server. The tag records are kept as one JSON array string in
 * SharedPreferences, under the account's email. saveImapXrmData writes that string.
 * getLocalXrmFolderNames, getxrmColorFromId, getXrmColors and getXrmInfo each read and parse it
 * again, and only the name list is cached. The single instance comes from getInstance, and tag
 * names are decoded with the IMAP modified UTF-7 charset set up in the constructor.
 */
package com.melteza.folder;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.mail.store.ImapResponseParser;

import com.beetstra.jutf7.CharsetProvider;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.folder.mode.XrmTagMode;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用以存储监控文件夹的相关内容
 */
public class ExtraFolderStore {

    /**
     * Created lazily without locking; the context passed on the first call is the one that is
     * kept.
     */
    private static ExtraFolderStore _instance;
    private Context mContext;
    private SharedPreferences mPreferences;
    Charset mModifiedUtf7Charset;
    /**
     * Reports malformed input instead of replacing it, so a bad tag name raises
     * CharacterCodingException in saveImapXrmData.
     */
    CharsetDecoder decoder;

    /**
     * Forty colours, indexed by a tag's color_id. getxrmColorFromId falls back to white when the
     * color_id is not a valid index into this table.
     */
    @NonNull
    private static String[] color_maps = new String[]{"#FF536B", "#FF9900", "#C19A00", "#00A301", "#009898", "#CCCC99",
            "#FF6633", "#CC6666", "#AD33AD", "#9900FF", "#99CC66", "#66CCCC", "#97CF67", "#2B8787", "#855C85", "#6699FF",
            "#3385D6", "#335CAD", "#5F27B3", "#262ED7", "#D5D2C0", "#B5BFCA", "#999999", "#666666", "#333333",
            "#729C3B", "#58A8B4", "#5883BF", "#6D72BA", "#E3A325", "#DA8A22", "#B34731", "#BB4C91", "#995AAE",
            "#CC0000", "#FCD468", "#FF9966", "#CC99CC", "#CC9999", "#AD855C"};

    public static ExtraFolderStore getInstance(Context context) {
        if (_instance == null) {
            _instance = new ExtraFolderStore(context);
        }
        return _instance;
    }

    private ExtraFolderStore(Context context) {
        mContext = context;
        // The preferences come from the application object, not from the given context.
        mPreferences = SharedPreferencesUtil.getExtraFolderPreference(AppInfo.getApp());
        mModifiedUtf7Charset = new CharsetProvider().charsetForName("X-RFC-3501");
        decoder = mModifiedUtf7Charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT);
    }

    /**
     * 每个用户都对应自己的底层监控文件夹列表
     *
     * @param account 邮箱账号
     * @return 监控文件夹名称列表
     */
    @NonNull
    public String[] getLocalExraFolderNames(@NonNull Account account) {
        // Accounts of type "139" also get the tag folders. Bills is added only when the phone
        // number is present and passes checkServicePhoneCMCC, which gives 8 names instead of 7.
        // Every other account gets 3 names.
        if ("139".equals(SplitEmailUtil.splitEmailType(account.getEmail()))) {
            String phoneNum = account.getPhoneNum();
            if (!TextUtils.isEmpty(phoneNum) && AndroidUtil.checkServicePhoneCMCC(phoneNum)) {
                return new String[]{Account.READ, Account.FLAG,
                        Account.VIP, Account.Sub, Account.Bills, Account.Receipt, Account.Chaozhou,
                        Account.Enterprise};
            } else {
                return new String[]{Account.READ, Account.FLAG,
                        Account.VIP, Account.Sub, Account.Receipt, Account.Chaozhou, Account.Enterprise};
            }
        } else {
            return new String[]{Account.READ, Account.FLAG,
                    Account.VIP};
        }
    }

    /**
     * 将服务器返回的云写模式新建标签信息存储到本地
     *
     * @param account  邮箱账号
     * @param response 服务器返回的响应列表
     */
    public void saveImapXrmData(@NonNull Account account, @NonNull List<ImapResponseParser.ImapResponse> response) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (ImapResponseParser.ImapResponse responseItem : response) {
                // Only LABEL items are kept: item 1 is the encoded name, item 2 the id and item 3
                // the colour index.
                if (responseItem.get(0).equals("LABEL")) {
                    XrmTagMode mode = new XrmTagMode();
                    // The name is read as ASCII bytes and then decoded from modified UTF-7.
                    String res = decoder.decode(ByteBuffer.wrap(responseItem.get(1).toString().getBytes("US-ASCII")))
                            .toString();
                    mode.setName(res);
                    mode.setId(responseItem.get(2).toString());
                    mode.setColorId(responseItem.get(3).toString());
                    jsonArray.put(mode);
                }
            }
            // The whole array replaces the account's previous value. If any exception is thrown
            // before this line, nothing is written and the old value stays.
            mPreferences.edit().putString(account.getEmail(), jsonArray.toString()).commit();
        } catch (NullPointerException e) {
            // nothing to do
        } catch (CharacterCodingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by the stored JSON string, not by account. A new save therefore yields a new entry,
     * and accounts holding identical strings share one array. Callers receive the cached array
     * itself.
     */
    private Map<String, String[]> xrmDataMap = new HashMap<>(1);

    /**
     * 获取用户对应云写信标签存储到本地的内容（因为底层给返回的是id）
     *
     * @return 以 "xrm_" 开头的标签名称列表
     */
    @NonNull
    public String[] getLocalXrmFolderNames(@NonNull Account account) {
        String jsonArrayString = mPreferences.getString(account.getEmail(), "");
        if (xrmDataMap.containsKey(jsonArrayString)) {
            return xrmDataMap.get(jsonArrayString);
        }
        ArrayList<String> strings = new ArrayList<>();
        // A missing value gives an empty array, and entries without an id are skipped. A parse
        // error keeps the ids read so far, and that partial array is cached too. An id of 12
        // becomes "xrm_12".
        if (!TextUtils.isEmpty(jsonArrayString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    String idStr = itemObject.optString("id");
                    if (!TextUtils.isEmpty(idStr)) {
                        strings.add("xrm_" + idStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] results = strings.toArray(new String[0]);
        xrmDataMap.put(jsonArrayString, results);
        return results;
    }

    /**
     * 根据云写模式新建标签列表得到对应的id获取云写模式颜色值
     *
     * @param account 邮箱账号
     * @param ids     标签id列表
     * @return 颜色值列表
     */
    @NonNull
    public String[] getXrmColors(@NonNull Account account, @NonNull int[] ids) {
        String[] colors = new String[ids.length];
        for (int i = 0; i < colors.length; i++) {
            // Each id triggers its own read and parse of the stored JSON.
            colors[i] = getxrmColorFromId(account, ids[i]);
        }
        return colors;
    }

    /**
     * 获取云写模式颜色值
     *
     * @param account 邮箱账号
     * @param id      标签id
     * @return 颜色值，找不到时为 "#ffffff"
     */
    public String getxrmColorFromId(@NonNull Account account, int id) {
        String jsonArrayString = mPreferences.getString(account.getEmail(), "");
        if (TextUtils.isEmpty(jsonArrayString)) {
            return "#ffffff";
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                String tempId = itemObject.optString("id");
                // Ids are compared as strings, so id 7 matches "7". A color_id of 3 returns
                // "#00A301". A non-numeric or out-of-range color_id throws, is caught here, and
                // gives "#ffffff".
                if (tempId.equals(String.valueOf(id))) {
                    int colorId = Integer.parseInt(itemObject.optString("color_id"));
                    String color = color_maps[colorId];
                    return color;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "#ffffff";
    }

    /**
     * 获取云写模式信息
     *
     * @param account 邮箱账号
     * @param id      标签id
     * @return 标签信息，找不到时为 null
     */
    public XrmTagMode getXrmInfo(@NonNull Account account, @NonNull String id) {
        // With no stored value, an empty string is parsed; that throws JSONException, and the
        // method returns null.
        String jsonArrayString = mPreferences.getString(account.getEmail(), "");
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                String idStr = itemObject.optString("id");
                // The given id is trimmed before the comparison, and an empty id never matches.
                if (!TextUtils.isEmpty(id) && id.trim().equals(idStr)) {
                    return new XrmTagMode(itemObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
