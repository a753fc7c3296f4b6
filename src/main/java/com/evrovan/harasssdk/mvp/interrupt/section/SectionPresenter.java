/*
 * Fetches a section's intercept records and hands them to the attached view, sorted newest first.
 * GetDate posts to statistics/intercept when the stored user has type "1". A successful response
 * is parsed, sorted, written to a per-user and per-section cache file, and passed to refreshData.
 * A failed request, or any other user, reads that cache instead. The view is held only between
 * attach and detach, and each callback checks it for null, so results that arrive after detach are
 * dropped.
 */
package com.evrovan.harasssdk.mvp.interrupt.section;

import android.content.Context;
import android.os.Handler;

import com.evrovan.harasssdk.base.MvpView;
import com.evrovan.harasssdk.bean.InterceptDataBody;
import com.evrovan.harasssdk.bean.InterceptRe;
import com.evrovan.harasssdk.bean.RqIntercept;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.http.ApiResponseHandler;
import com.evrovan.harasssdk.util.FileService;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

/**
 * Loads the intercept records of a section from the server, caching the response
 * per user and section, and falls back to the cache when the request fails or the
 * user type is not "1".
 **/
public class SectionPresenter implements SectionContact.Presenter {
    private String TAG = SectionPresenter.class.getSimpleName();
    private int type_temp;
    private SectionContact.View mView;
    /**
     * The last record list delivered. It is replaced only when a response or cache holds a
     * non-null data list; otherwise the previous list is sent to the view again.
     */
    private ArrayList<InterceptRe> InterceptReDates = new ArrayList<>();
    private final Context mContext;


    public SectionPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * attach must have run first, since mView is used here without a null check.
     */
    public void start() {
        mView.showLoading(true);
    }

    @Override
    public void attach(MvpView v) {
        this.mView = (SectionContact.View) v;
    }

    @Override
    public void detach() {
        mView = null;
    }

    @Override
    public void GetDate(final int type) {
        JLog.i(TAG, "GetDate-type:" + type);
        // The request path needs a stored user whose type equals "1". A missing user or any other
        // type goes to the cache branch.
        if (ShortCut.getUser(mContext) != null && ShortCut.getUser(mContext).getType().equals("1")) {
            JLog.i(TAG, "请求网络");
            RqIntercept rqBlackLists = new RqIntercept();
            rqBlackLists.setSection(type + "");
            rqBlackLists.setUserphone(ShortCut.getUser(mContext).getUsernumber());
            rqBlackLists.setType("2");
            // The request carries the section code as text (for example "4" for type 4), the
            // user's number and the fixed type "2".
            ApiClient.post(mContext, "statistics/intercept", rqBlackLists, new ApiResponseHandler(mContext) {
                @Override
                public void resultSuccess(JSONObject jsonObject) {
                    super.resultSuccess(jsonObject);
                    String responseJosn = StringEscapeUtils.unescapeHtml(jsonObject.toString());
                    InterceptDataBody infoUsers = new Gson().fromJson(responseJosn, InterceptDataBody.class);
                    JLog.d(TAG, "成功！=Type:" + jsonObject.toString());
                    if (infoUsers.getData() != null) {
                        // Sorting happens before the view rewrites the times, so SortByDate always
                        // compares the raw server strings.
                        InterceptReDates = (ArrayList<InterceptRe>) infoUsers.getData();
                        Collections.sort(InterceptReDates, new SortByDate());
                    }
                    try {
                        JLog.d(TAG, "//写缓存responseJosn:" + responseJosn + " section:" + type);
                        // The cache name is the path after its first slash, then the user number,
                        // then the section, so user "100" and section 4 give "intercept1004". The
                        // whole response is cached even when it has no data list. A write failure
                        // is only printed, and the view is still refreshed.
                        FileService.writeFileSdcardFile("statistics/intercept".substring("statistics/intercept".indexOf("/") + 1) + ShortCut.getUser(mContext).getUsernumber() + type, responseJosn, mContext);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (mView != null)
                        mView.refreshData(InterceptReDates);
                }

                @Override
                public void resultFailure(String msg) {
                    super.resultFailure(msg);
                    JLog.i(TAG, "获取数据失败，读缓存");
                    try {
                        String read = FileService.readFileSdcardFile("statistics/intercept".substring("statistics/intercept".indexOf("/") + 1) + ShortCut.getUser(mContext).getUsernumber() + type, mContext);
                        // A missing or empty cache, or one without a data list, leaves the records
                        // on screen as they were.
                        if (read != null && !read.equals("")) {
                            Gson gson = new Gson();
                            InterceptDataBody infoUsers = gson.fromJson(read, InterceptDataBody.class);
                            if (infoUsers.getData() != null) {
                                InterceptReDates = (ArrayList<InterceptRe>) infoUsers.getData();
                                Collections.sort(InterceptReDates, new SortByDate());
                                if (mView != null)
                                    mView.refreshData(InterceptReDates);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void finallyDo() {
                    super.finallyDo();
                    if (mView != null)
                        mView.showLoading(false);
                }
            });
        } else {
            JLog.i(TAG, "未开户，读缓存 section:" + type);
            if (mView != null)
                mView.showLoading(false);
            try {
                String read = FileService.readFileSdcardFile("statistics/intercept".substring("statistics/intercept".indexOf("/") + 1) + ShortCut.getUser(mContext).getUsernumber() + type, mContext);
                if (read != null && !read.equals("")) {
                    Gson gson = new Gson();
                    JLog.i(TAG, "缓存数据：" + read);
                    InterceptDataBody infoUsers = gson.fromJson(read, InterceptDataBody.class);
                    if (infoUsers.getData() != null) {
                        InterceptReDates = (ArrayList<InterceptRe>) infoUsers.getData();
                        Collections.sort(InterceptReDates, new SortByDate());
                    }
                    if (mView != null)
                        mView.refreshData(InterceptReDates);
                    else {
                        // The view may not be attached yet; retry once shortly after.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null)
                                    mView.refreshData(InterceptReDates);
                            }
                        }, 500);
                        JLog.i(TAG, "mView == null");
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Orders records by time, newest first.
     */
    class SortByDate implements Comparator {
        /**
         * Compares the time strings in reverse order. For fixed-width yyyyMMddHHmmss values,
         * string order matches time order, so a later day or hour sorts first.
         */
        public int compare(Object o1, Object o2) {
            InterceptRe s1 = (InterceptRe) o1;
            InterceptRe s2 = (InterceptRe) o2;
            return s2.getTime().compareTo(s1.getTime());
        }
    }

}
