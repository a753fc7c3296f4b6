/*
 * Loads the bottom menu of the mobile bill reading page on a pool thread and reports the result
 * through Listerner. A cached JSON file in the app's files directory is used while its first menu
 * item is not expired. Otherwise a request is sent whose body is encrypted with DES2 under a key
 * built from a timestamp, and a reply that parses is written back to the file. Gson turns the JSON
 * array into BillPageDataBean lists, and the file read and write are synchronized on the singleton
 * so they do not overlap.
 */
package cn.cj.pe.enterprise.operator;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.cj.pe.AppInfo;
import cn.cj.pe.enterprise.modle.BillPageDataBean;
import cn.cj.pe.enterprise.modle.MobileBillPageBottom;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DES2;
import ralrivia.mail139.common.utils.PersistTool;
import ralrivia.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileBillReadPageMenuOperate {
    /**
     * Set when the class loads, so AppInfo must already hold the application at that point.
     */
    private static final String CACHE_DIR = AppInfo.getApp().getFilesDir().getAbsolutePath();
    private static final String SAVE_FILE = "billMenu.json";
    private static MobileBillReadPageMenuOperate instance;
    private static final String TAG = "MobileBillRead";
    private static final String MOBILE_BILL_OPNE_PAGE_MENU = NetURL.Active.BILL_ACTIVE_URL;

    private MobileBillReadPageMenuOperate() {
    }

    public static MobileBillReadPageMenuOperate getInstance() {
        if (null == instance) {
            instance = new MobileBillReadPageMenuOperate();
        }
        return instance;
    }

    /**
     * 获取移动账单详细菜单
     */
    public void getBillPageBottom(final String phone, final Listerner listerner) {
        // Everything here runs on a pool thread, so both listener calls arrive off the caller's
        // thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<BillPageDataBean> billPageDataBeanList;
                String jsonLoadCache = loadCacheJson();//先读取缓存中的数据
                if (!TextUtils.isEmpty(jsonLoadCache)) {   //有缓存，解析并创建菜单
                    billPageDataBeanList = makeMobileBillBottomMenu(jsonLoadCache);
                    // Only the first bean's content list is checked; a null first bean or a null
                    // or empty list counts as no usable cache and forces a request.
                    List<MobileBillPageBottom> mobileBillPageList = (billPageDataBeanList == null || billPageDataBeanList.isEmpty() || billPageDataBeanList.get(0) == null) ? null : billPageDataBeanList.get(0).getContent();
                    if (mobileBillPageList != null && mobileBillPageList.size() > 0) {
                        // Expiry is judged from the first menu item alone; when it is not expired
                        // the cached list is used unchanged.
                        boolean expired = mobileBillPageList.get(0).isExpired();
                        if (expired) {   //有过期，则重新请求
                            billPageDataBeanList = requestBillPageBottom(phone);
                        }
                    } else {
                        billPageDataBeanList = requestBillPageBottom(phone);
                    }
                } else {  //本地无缓存就直接申请缓存
                    billPageDataBeanList = requestBillPageBottom(phone);
                }

                // A failed request returns an empty list, and a reply that does not parse returns
                // null; this check reports failure for both.
                if (billPageDataBeanList != null && billPageDataBeanList.size() > 0) {
                    listerner.onSuccess(billPageDataBeanList);
                } else {
                    listerner.onFailure();
                }
            }
        };
        CommonThreadPool.getInstance().submit(task);   //网络请求操作需要执行在子线程中
    }

    /**
     * 请求账单面板菜单
     */
    private List<BillPageDataBean> requestBillPageBottom(String phone) {
        List<BillPageDataBean> billPageDataBeanList = new ArrayList<>();

        // The same timestamp string must go into both the header and the key; formatting the time
        // twice could produce different seconds.
        String timestamp = new SimpleDateFormat("yyyyMMddhhmmss").format(System.currentTimeMillis());
        DES2 des2 = new DES2();
        try {
            //传参
            List<OkHttpUtils.Param> header = new ArrayList<>();
            header.add(new OkHttpUtils.Param("Authorization", timestamp));   //时间戳同时用于生成加密密钥
            String jsonRequest = getRequestJson(phone);
            String content = des2.authcode(jsonRequest, "ENCODE", "A" + timestamp + "B");
            if (TextUtils.isEmpty(content)) {
                LogUtil.e(TAG, "加密失败！加密结果为空");
            }
            List<OkHttpUtils.Param> params = new ArrayList<>();   //拼接参数
            params.add(new OkHttpUtils.Param("content", content));   //content字段为加密后内容
            params.add(new OkHttpUtils.Param("param", "all"));

            // The reply is written to the cache file only when it parses to a non-null list, so a
            // reply Gson cannot parse never replaces the stored menu.
            Object obj = OkHttpUtils.post(MOBILE_BILL_OPNE_PAGE_MENU, params, header);
            if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                //请求成功，存储当前请求下来的数据到本地 ，并解析返回对应数据
                billPageDataBeanList = makeMobileBillBottomMenu(obj.toString());
                if (billPageDataBeanList == null){
                    LogUtil.d(TAG,"服务器返回null");
                } else {
                    storeCache(obj.toString());
                }
            } else {
                //请求失败
                LogUtil.i(TAG, "requestADPlatform: 请求失败onFailure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty list when the request fails, otherwise the parsed result, which may be
        // null.
        return billPageDataBeanList;
    }

    /**
     * 创建请求所需json
     */
    @NonNull
    private String getRequestJson(String phone) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("mobileNum", phone);   //号码
            requestJson.put("osType", "1");
            requestJson.put("version", "1.0");
            // When no login type is stored, ".ty00" is appended instead.
            String prdVersion = AndroidUtil.getMIGChannel() + PersistTool.getString("login_type_register", ".ty00");   //拼接渠道号+登录类型
            requestJson.put("clientVer", prdVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only printed, so the returned JSON may lack the fields after the one
        // that failed.
        return requestJson.toString();
    }

    /**
     * 创建MobileBillBean
     */
    private List<BillPageDataBean> makeMobileBillBottomMenu(String jsonContext) {
        // Returns null for empty input or a parse error, and callers treat both as no data.
        if (TextUtils.isEmpty(jsonContext))
            return null;
        List<BillPageDataBean> billBottomDataBeans = null;
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, which Gson needs to build
            // BillPageDataBean objects instead of plain maps.
            billBottomDataBeans = gson.fromJson(jsonContext, new TypeToken<List<BillPageDataBean>>() {
            }.getType());   //返回Json是一组List数据
        } catch (Exception e) {
            LogUtil.w(TAG, "parse error" + jsonContext);
            e.printStackTrace();
        }
        return billBottomDataBeans;
    }

    /**
     * 写入文件，缓存区域
     */
    private synchronized void storeCache(@NonNull String jsonContext) {
        // Replaces the whole file each time, using the default charset, which is also what
        // loadCacheJson's InputStreamReader uses.
        File file = new File(CACHE_DIR, SAVE_FILE);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(jsonContext.getBytes(Charset.defaultCharset()));
            fileOutputStream.flush();
            LogUtil.i(TAG, "storeCache: store succeed");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取缓存数据
     */
    public synchronized String loadCacheJson() {
        BufferedReader bufferedReader = null;
        FileInputStream fileInputStream;
        // A missing file throws FileNotFoundException, which is an IOException, so on first run
        // this returns null and the caller sends a request.
        try {
            StringBuilder sb = new StringBuilder();
            File file = new File(CACHE_DIR, SAVE_FILE);
            fileInputStream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            String line;
            // Lines are joined without their line breaks, which the JSON parse does not need.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            LogUtil.d(TAG, "billBottom: the launch ad string is" + sb.toString());
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "billBottom: An Exception occur < name:" + e.getClass().getName() + " |message:" + e.getMessage() + ">");
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Called once for each getBillPageBottom call, with onSuccess only for a non-empty list.
     */
    public interface Listerner {
        void onSuccess(List<BillPageDataBean> data);

        void onFailure();
    }
}
