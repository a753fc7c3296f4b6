/*
 * Shows the user's white list in a RecyclerView and lets the user add entries, pick entries to
 * delete or delete all of them. Data comes from WhitetabPresenter.GetDate into refreshData, which
 * keeps only entries with a phone number in datas and rebuilds the adapter over that same list.
 * Selection state lives on each entry as the string "2" (selected) or "1", flipped by item clicks
 * in select mode and read by DoDelect, GetSelectListCount and submitResult. A successful delete
 * removes the flagged entries locally and then fetches the list again. A REFRESH message on the
 * handler stored in ShortCut.whiteHandler also triggers a fetch.
 */
package com.evrovan.harasssdk.mvp.namelist.whitetab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.adapter.WhiteListAdapter;
import com.evrovan.harasssdk.base.BaseFragment;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.bean.phoneInfoRe;
import com.evrovan.harasssdk.mvp.add.AddWhiteActivity;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.MTwoBtnDialog;
import com.evrovan.harasssdk.ui.RvLinearLayoutManager;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;
import com.evrovan.harasssdk.mvp.namelist.NameListActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class WhiteFragment extends BaseFragment implements View.OnClickListener,WhitetabContact.View {
    private String TAG = WhiteFragment.class.getSimpleName();
    //刷新数据
    public static final int REFRESH = 0;
    public static final int TYPE_INNER = 1;
    /**
     * TYPE_OUT is the type handed to the presenter before each fetch that this fragment starts
     * itself.
     */
    public static final int TYPE_OUT = 2;

    private RecyclerView recyclerView;

    private LinearLayout noActivityLl;

    private RelativeLayout hasActivityRl;
    private RecyclerView listView;
    private WhiteListAdapter mAdAdapter;

    private TextView namelist_number;
    private TextView namelist_add_btn;


    private int type_temp;
    //获取数据分页
    private boolean isEnd;

    /**
     * Holds the entries from the last refresh that have a non-empty phone number; setAdapter hands
     * this same list object to the adapter.
     */
    private List<phoneInfoRe> datas = new ArrayList<>();

    /**
     * Payload for the delete request, cleared and rebuilt by DoDelect and DoALLDelect on each
     * call.
     */
    private List<RqPhoneNode> Delecfdatas=new ArrayList<>();

    private WhitetabPresenter whitetabPresenter;
    /**
     * Query type sent with every fetch this fragment makes.
     */
    private String type_phonelist="1";
    public WhiteFragment() {
        // Required empty public constructor
    }


    @Override
    public void showLoading(boolean isShow) {
        if(isShow){
            MProgressDialog.show(getActivity(), null);
        }else {
            MProgressDialog.cancle();
        }
    }
    @Override
    public void refreshData(List<phoneInfoRe> phoneInfoRe) {
            // The list is cleared first, so a null result also leaves datas empty and GetListCount
            // returns 0.
            datas.clear();
            // namelistHandler gets REFRESH on every refresh, null results included, before any
            // view change.
            if (ShortCut.namelistHandler != null) {
                Message m = new Message();
                m.what = NameListActivity.REFRESH;
                ShortCut.namelistHandler.sendMessage(m);
                Log.i(TAG, "sendEmptyMessage----WhiteFragment.FINISH");
            }
            if(phoneInfoRe==null){
                JLog.i(TAG, "phoneInfoRe ==null");
                noActivityLl.setVisibility(View.VISIBLE);
                hasActivityRl.setVisibility(View.GONE);
                return;
            }
                JLog.i(TAG, "phoneInfoRe size :" + phoneInfoRe.size());
                // Entries with a null or empty phone number are dropped; for example, 5 entries
                // with 2 blank numbers leave 3 in datas, and the label then ends in 3个.
                for (int i = 0; i < phoneInfoRe.size(); i++) {
                    if (!TextUtils.isEmpty(phoneInfoRe.get(i).getPhonenumber())) {
                        datas.add(phoneInfoRe.get(i));
                    }
                }
            // The empty view is shown both for a null result and when every entry was filtered
            // out.
            if(datas.size()==0){
                noActivityLl.setVisibility(View.VISIBLE);
                hasActivityRl.setVisibility(View.GONE);
            }else{
                noActivityLl.setVisibility(View.GONE);
                hasActivityRl.setVisibility(View.VISIBLE);
                // A new adapter is built on each non-empty refresh.
                setAdapter(datas);
                //显示个数
                namelist_number.setText(getActivity().getResources().getString(R.string.namelist_whitelist_number) + datas.size()+"个");


            }

    }

    @Override
    public void submitResult(boolean result) {
        if (result) {
            // Entries flagged "2" are gathered first and removed in one call, so datas is not
            // changed while it is being iterated.
            List<phoneInfoRe> mphoneInfoRe = new ArrayList<>();
            for (phoneInfoRe item : datas) {
                if(item.getIsSelect().equals("2")) {
                    mphoneInfoRe.add(item);
                    JLog.i(TAG, "mphoneInfoRe  :" + item.getPhonenumber());
                }
            }
            datas.removeAll(mphoneInfoRe);
            for (phoneInfoRe item : datas) {
                JLog.i(TAG, "mphoneInfoRe  :" + item.getPhonenumber());
            }
            if (mAdAdapter != null) {
                JLog.i(TAG, " mAdAdapter.notifyDataSetChanged()  :");
                mAdAdapter.notifyDataSetChanged();
            }
            //显示个数
            namelist_number.setText(getActivity().getResources().getString(R.string.namelist_whitelist_number) + datas.size()+"个");
            //提示用户删除成功
            com.blankj.utilcode.utils.h.b(R.string.namelist_del_success_tv);
            // After the local removal, the list is fetched again so that it matches the server.
            whitetabPresenter.GetDate(ShortCut.getUser(getActivity()).getUsernumber(), type_phonelist, REFRESH);
        }

    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_white_tab;
    }

    @Override
    protected MvpPresenter createPresenter() {
        // The presenter is also kept in a field, because the fragment calls GetDate, setType and
        // Dellist on it directly.
        whitetabPresenter = new WhitetabPresenter(getActivity());
        return whitetabPresenter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        noActivityLl = (LinearLayout) view.findViewById(R.id.no_activity_ll);
        hasActivityRl = (RelativeLayout) view.findViewById(R.id.has_activity_rl);
        listView = (RecyclerView) view.findViewById(R.id.sysmsg_list);
        namelist_number=(TextView) view.findViewById(R.id.namelist_number);
        namelist_add_btn=(TextView) view.findViewById(R.id.namelist_addwhite_btn);
        namelist_add_btn.setOnClickListener(this);

        listView.setLayoutManager(new RvLinearLayoutManager((getActivity())));
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering mHandler lets any code holding ShortCut.whiteHandler post REFRESH to reload
        // this tab.
        ShortCut.whiteHandler=mHandler;
        whitetabPresenter.setType(TYPE_OUT);
        // The initial load needs createPresenter to have set whitetabPresenter and needs
        // ShortCut.getUser to return a user.
        whitetabPresenter.GetDate(ShortCut.getUser(getActivity()).getUsernumber(), type_phonelist, REFRESH);
    }

    private void setAdapter(final List<phoneInfoRe> datas) {
        mAdAdapter = new WhiteListAdapter(getActivity(), datas, false, false);
        mAdAdapter.setLoadMoreLayout(R.layout.load_loading_layout);
        mAdAdapter.setHeaderLayout(R.layout.load_failed_layout);

        mAdAdapter.setFooterLayout(R.layout.load_end_layout);
        // Fewer than 1000 entries means there is no further page: with 250 entries, isEnd is set
        // and clearContainer is called, so load-more only shows the end footer.
        if(datas.size()<1000||datas.size()==0){

            isEnd = true;
            mAdAdapter.clearContainer();
        }
        mAdAdapter.setOnLoadMoreListener(new WhiteListAdapter.OnLoadMoreListener2() {
            @Override
            public void onLoadMore(boolean byMySelf) {

                if (isEnd) {
                    mAdAdapter.setFooterLayout(R.layout.load_end_layout);
                    mAdAdapter.showFooter();
                } else {
                    // A further page is requested with the type last stored by Setvalue, not with
                    // REFRESH.
                    whitetabPresenter.setType(TYPE_OUT);
                    whitetabPresenter.GetDate(ShortCut.getUser(getActivity()).getUsernumber(), type_phonelist, type_temp);
                }

            }
        });

        mAdAdapter.setOnItemClickListener(new WhiteListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks toggle selection only while the adapter is in select mode; each click
                // flips the flag between "2" and "1" and redraws the whole list.
                if (mAdAdapter.isSelectMode()){
                    if(datas.get(position).getIsSelect().equals("2")){
                        datas.get(position).setIsSelect("1");
                    }else{
                        datas.get(position).setIsSelect("2");
                    }
                    mAdAdapter.notifyDataSetChanged();
                }
            }
        });

        mAdAdapter.setOnItemLongClickListener(new WhiteListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
            }
        });
        listView.setAdapter(mAdAdapter);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" +TAG + "onPause");
    }

    public void Setvalue(int type) {

        // type_temp is stored for load-more even before the presenter exists; the presenter is
        // updated only when it is already set.
        type_temp = type;
        JLog.i(TAG, "Setvalue:type" + type);
        if(whitetabPresenter!=null) {
            whitetabPresenter.setType(type);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged" + hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" +TAG + "onDestroy");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.namelist_addwhite_btn) {
            JLog.i(TAG, "onClick--->R.id.namelist_addwhite_btn");
            // Only a user whose type is "1" may open the add screen; every other case, including
            // no user, gets the dialog.
            if(ShortCut.getUser(getActivity())!=null&&ShortCut.getUser(getActivity()).getType().equals("1")){
                AddWhiteActivity.toThisActivity(getActivity(),null);
            }else {
                showDialogView(getString(R.string.voiceset_dailog_content));
            }
        }
    }

    private MTwoBtnDialog dialog = null;
    public void showDialogView(final String content) {
        // The left button (确认) finishes the host activity; the right one runs no code of its own.
        dialog = new MTwoBtnDialog(getActivity(), content, "确认", "取消", new MTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {
                getActivity().finish();
            }

            @Override
            public void onrightEvent() {

            }
        });
        dialog.show();

    }


    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * fragment; only REFRESH is handled, and it reloads the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what：" + msg.what);
            switch (msg.what) {
                case REFRESH:
                    whitetabPresenter.GetDate(ShortCut.getUser(getActivity()).getUsernumber(), type_phonelist, REFRESH);
                    break;

            }

        }
    };

    //切换删除选择模式
    public void showDelectStatus(boolean flag) {
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(flag);
            mAdAdapter.notifyDataSetChanged();
        }
        // The add button is hidden while select mode is on and shown again when it ends.
        if (flag) {
            namelist_add_btn.setVisibility(View.GONE);
        } else {
            namelist_add_btn.setVisibility(View.VISIBLE);
        }

    }

    //删除白网名单
    public void DoDelect() {
        Delecfdatas.clear();
        for(int i=0;i<datas.size();i++){
            // Only entries flagged "2" become delete nodes, and each node carries just the phone
            // number.
            if(datas.get(i).getIsSelect().equals("2")){
                RqPhoneNode rqPhoneNode=new RqPhoneNode();
                rqPhoneNode.setPhone(datas.get(i).getPhonenumber());
                Delecfdatas.add(rqPhoneNode);
            }

        }
        // Type 4 is sent for a delete of selected entries; select mode ends at once, before the
        // server answers.
        whitetabPresenter.Dellist(Delecfdatas,4);
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(false);
            mAdAdapter.notifyDataSetChanged();
        }

        JLog.i(TAG,"DoDelect.Delecfdatas.size"+Delecfdatas.size());
    }

    //删除所有白网名单
    public void DoALLDelect() {
        Delecfdatas.clear();
        for(int i=0;i<datas.size();i++){
            // Every entry is flagged "2", so that a successful response lets submitResult remove
            // all of them from datas.
            datas.get(i).setIsSelect("2");
            RqPhoneNode rqPhoneNode=new RqPhoneNode();
            rqPhoneNode.setPhone(datas.get(i).getPhonenumber());
            Delecfdatas.add(rqPhoneNode);
        }
        // Type 6 is sent for deleting the whole list.
        whitetabPresenter.Dellist(Delecfdatas,6);
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(false);
            mAdAdapter.notifyDataSetChanged();
        }
        JLog.i(TAG,"DoDelect.Delecfdatas.size"+Delecfdatas.size());
    }

    //恢复原样
    public void DoRevert() {
        for(int i=0;i<datas.size();i++){
            // Clears every selection flag, so GetSelectListCount drops to 0 afterwards.
            if(datas.get(i).getIsSelect().equals("2")){
                datas.get(i).setIsSelect("1");
            }
        }
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(false);
            mAdAdapter.notifyDataSetChanged();
        }

    }

    //选中个数
    public int GetSelectListCount() {
        int count=0;
        for(int i=0;i<datas.size();i++){
            if(datas.get(i).getIsSelect().equals("2")){
                count++;
            }
        }
        JLog.i(TAG,"GetSelectListCount"+count);
        return count;
    }
    //LIST个数
    public int GetListCount() {

        JLog.i(TAG,"GetListCount"+datas.size());
        return datas.size();
    }



}
