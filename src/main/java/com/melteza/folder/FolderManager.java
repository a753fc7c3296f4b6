package com.melteza.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;

import com.melteza.folder.mode.XrmTagMode;

import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;

/**
 *这个类的作用在获取文件夹，并在controller之间建立桥梁
 */

public class FolderManager extends MessagingListener {
    private static FolderManager _instance;

    @NonNull
    private static String[] _sortArray1 = {"未读邮件", "收件", "已发送", "草稿箱"};

    @NonNull
    private static String[] _sortArray2 = {"VIP", "发件", "星标", "订阅", "账单", "已删除",
            "垃圾邮件"};

    public static FolderManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new FolderManager(context);
        }
        return _instance;
    }

    /**
     * 显示详细列表.
     */
    public final static int MODE_DETAIL = 1;

    /**
     * 显示简单列表.
     */
    public final static int MODE_SIMPLE = 2;

    private int mDisplayMode = MODE_SIMPLE;

    private Context mContext;

    private ArrayList<FolderInfoHolder> mFolderInfoHoldersDetail;

    private ArrayList<FolderInfoHolder> mFolderInfoHoldersSimple;

    private MessagingController mController;

    private BaseAdapter mAdapter;

    private LayoutInflater mInflater;

    private FolderHandler mHandler;

    public static final String TAG_MORE = "folder_more";//表示的到更多

    private String mCurrentFolderName;

    private FolderManager(Context context) {
        mContext = context;
        mFolderInfoHoldersDetail = new ArrayList<FolderInfoHolder>();
        mFolderInfoHoldersSimple = new ArrayList<FolderInfoHolder>();
        mController=MessagingController.getInstance(AppInfo.getApp());
        mAdapter = new FolderListAdapter();
        mInflater=LayoutInflater.from(mContext);
        mHandler=new FolderHandler();
    }

    private Account mAccount;
    /**
     * 进行文件夹分类.
     */
    protected void resortFolders(@NonNull ArrayList<FolderInfoHolder> folders) {
        ArrayList<FolderInfoHolder> _foldertemps = new ArrayList<FolderInfoHolder>();
        ArrayList<FolderInfoHolder> _folders = new ArrayList<FolderInfoHolder>();
        ArrayList<FolderInfoHolder> _tagfolders = new ArrayList<FolderInfoHolder>();
        _foldertemps.addAll(folders);
        mFolderInfoHoldersDetail = new ArrayList<FolderInfoHolder>();
        mFolderInfoHoldersSimple = new ArrayList<FolderInfoHolder>();
        //将文件夹进行排序
        for (String name1 : _sortArray1) {
            for (FolderInfoHolder folderx : folders) {
                if (folderx.displayName.indexOf(name1) >= 0) {
                    _foldertemps.remove(folderx);
                    folderx.displayName = FoldeConstant._foldSortMap.get(name1);
                    mFolderInfoHoldersDetail.add(folderx);
                    mFolderInfoHoldersSimple.add(folderx);
                    folderx.drawableId = FoldeConstant._foldDrawableMap.get(name1);
                    folderx.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(folderx.drawableId);
                    break;
                }
            }
        }
        //添加一个more的标志位，显示更多
        FolderInfoHolder _moreFolder = new FolderInfoHolder();
        _moreFolder.name = FolderManager.TAG_MORE;
        mFolderInfoHoldersSimple.add(_moreFolder);

        for (String name1 : _sortArray2) {
            for (FolderInfoHolder folderx : folders) {
                if (folderx.displayName.indexOf(name1) >= 0) {
                    folderx.displayName = FoldeConstant._foldSortMap.get(name1);
                    _foldertemps.remove(folderx);
                    _folders.add(folderx);
                    folderx.drawableId = FoldeConstant._foldDrawableMap.get(name1);
                    folderx.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(folderx.drawableId);
                    break;
                }
            }
        }

        for (FolderInfoHolder folderx : folders) {
            String _folderName = folderx.name;
            if (_folderName.indexOf("xrm_") >= 0) {
                _foldertemps.remove(folderx);
                _tagfolders.add(folderx);
                _folderName = _folderName.replace("xrm_", "");
                XrmTagMode _xrmmode = ExtraFolderStore.getInstance(mContext).getXrmInfo(mAccount, _folderName);
                if (_xrmmode == null) {
                    continue;
                }
                folderx.displayName = _xrmmode.getName();
                folderx.drawableId = R.drawable.pe_sdk_ic_folder_xrm;
                folderx.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(R.drawable.pe_sdk_ic_folder_xrm);
            }
        }

        //其他文件夹设置为未知
        for (FolderInfoHolder folderx : _foldertemps) {
            folderx.drawableId = R.drawable.pe_sdk_ic_folder_unknow;
            folderx.drawableId1 = FoldeConstant._foldMenuDrawableMap.get(R.drawable.pe_sdk_ic_folder_unknow);
        }

        mFolderInfoHoldersDetail.addAll(_folders);
        mFolderInfoHoldersDetail.addAll(_foldertemps);
        mFolderInfoHoldersDetail.addAll(_tagfolders);
        _foldertemps.clear();
        _folders.clear();
        _tagfolders.clear();
        folders.clear();
    }

    public Bitmap getColorBitmap(int drawableId, int colorID) {
        Bitmap _src = BitmapFactory.decodeResource(AppInfo.getApp().getResources(), drawableId);
        Bitmap _targer = Bitmap.createBitmap(_src.getWidth(), _src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(_targer);//创建画布
        Paint paint = new Paint();//创建画笔
        Rect _rect = new Rect(0, 0, _src.getWidth(), _src.getHeight());
        paint.setAntiAlias(true);
        canvas.drawColor(colorID);//绘制颜色
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(_src, _rect, _rect, paint);
        return _targer;
    }

    private Drawable getDrawable(int resoutId) {
        return mContext.getResources().getDrawable(resoutId);
    }

    public BaseAdapter getFolderAdapter(@NonNull Account account, String foldName) {
        mCurrentFolderName = foldName;
        refreshFolerList(account, false);
        mDisplayMode = MODE_SIMPLE;
        return mAdapter;
    }

    /**
     * 刷新列表
     */
    public void refreshFolerList(@NonNull Account account) {
        refreshFolerList(account, true);
    }

    public void refreshFolerList(@NonNull Account account, boolean isRefresh) {
        mController.listFolders(account, isRefresh, this);
    }

    public ArrayList<FolderInfoHolder> getFolerList() {
        return mFolderInfoHoldersDetail;
    }

    public void displayAdapter(int mode) {
        mDisplayMode = mode;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void listFoldersStarted(Account account) {
        super.listFoldersStarted(account);
    }

    @Override
    public void listFolders(boolean isrefresh, Account account, @NonNull Folder[] folders) {
        ArrayList<FolderInfoHolder> _newFolders = new ArrayList<FolderInfoHolder>();
        if (account == null) {
            return;
        }
        Account.FolderMode _folderMode = account.getFolderDisplayMode();
        Preferences _preferences = Preferences.getPreferences(mContext.getApplicationContext());
        for (Folder folder : folders) {
            if (!TextUtils.isEmpty(folder.getName())) {
                try {
                    folder.refresh(_preferences);
                    Folder.FolderClass fc = folder.getDisplayClass();
                    // Check the folder class
                    if (_folderMode == Account.FolderMode.FIRST_CLASS &&
                            fc != Folder.FolderClass.FIRST_CLASS) {
                        continue;
                    }
                    if (_folderMode == Account.FolderMode.FIRST_AND_SECOND_CLASS &&
                            fc != Folder.FolderClass.FIRST_CLASS &&
                            fc != Folder.FolderClass.SECOND_CLASS) {
                        continue;
                    }
                    if (_folderMode == Account.FolderMode.NOT_SECOND_CLASS &&
                            fc == Folder.FolderClass.SECOND_CLASS) {
                        continue;
                    }
                } catch (MessagingException me) {
                    LogUtil.e("139PE", "Couldn't get prefs to check for displayability of folder " +
                            folder.getName(), me);
                }
                int unreadMessageCount = 0;
                try {
                    unreadMessageCount = folder.getUnreadMessageCount();
                } catch (Exception e) {
                    LogUtil.e("139PE", "Unable to get unreadMessageCount for " + account.getDescription() +
                            ":" + folder.getName());
                }
                _newFolders.add(new FolderInfoHolder(mContext, folder, account, unreadMessageCount));
            }
        }
        mHandler.newFolders(account,_newFolders);
    }

    @Override
    public void listFoldersFailed(Account account, String message) {
        super.listFoldersFailed(account, message);
    }

    @Override
    public void listFoldersFinished(Account account) {

    }

    class FolderListAdapter extends BaseAdapter {
        private FontSizes fontSizes = FontSizes.getInstance();//改变文字的大小

        @Override
        public int getCount() {
            if (mDisplayMode == MODE_DETAIL) {
                return mFolderInfoHoldersDetail.size();
            }
            return mFolderInfoHoldersSimple.size();
        }

        @Override
        public Object getItem(int position) {
            if (mDisplayMode == MODE_DETAIL) {
                return mFolderInfoHoldersDetail.get(position);
            }
            return mFolderInfoHoldersSimple.get(position);
        }

        @Override
        public long getItemId(int position) {
            return ((FolderInfoHolder) getItem(position)).name.hashCode();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            FolderInfoHolder folder = (FolderInfoHolder) getItem(position);
            if (TAG_MORE.equals(folder.name)) {
                return 1;
            }
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                if (convertView == null) {
                    TextView _txtView = new TextView(mContext);
                    _txtView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    _txtView.setPadding(10, 20, 10, 20);
                    fontSizes.setViewTextSize(_txtView, 16);
                    _txtView.setGravity(Gravity.CENTER);
                    _txtView.setTextColor(Color.parseColor("#2d3134"));
                    _txtView.setText(R.string.pe_sdk_show_all_box);
                    return _txtView;
                }
                return convertView;
            }

            FolderInfoHolder folder = (FolderInfoHolder) getItem(position);

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pe_sdk_folder_list_item, parent, false);
            }

            FolderViewHolder chip = (FolderViewHolder) convertView.getTag();
            if (chip == null) {
                chip = new FolderViewHolder();
                chip.icon = (ImageView) convertView.findViewById(R.id.chip);
                chip.lable = (TextView) convertView.findViewById(R.id.folder_name);
                chip.num = (TextView) convertView.findViewById(R.id.folder_message_count);
                convertView.setTag(chip);
            }

            chip.lable.setText(folder.displayName);
            if (folder.name.equals(mCurrentFolderName)) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.pe_sdk_app_general_background));
            } else {
                DrawableUtil.setListViewGeneralSelector(mContext, convertView);
            }

            if (folder.unreadMessageCount != 0 &&
                    (FoldeConstant.outbox.equals(folder.displayName) ||
                            FoldeConstant.draft.equals(folder.displayName) ||
                            FoldeConstant.unread.equals(folder.displayName))) {
                chip.num.setVisibility(View.VISIBLE);
                chip.num.setText(folder.unreadMessageCount + "");
            } else {
                chip.num.setVisibility(View.GONE);
                chip.num.setVisibility(View.GONE);
            }

            chip.icon.setImageResource(folder.drawableId);
            if (folder.name.indexOf("xrm_") >= 0) {
                String _id = folder.name.replace("xrm_", "").trim();
                int _folid = Integer.parseInt(_id);
                String _color = ExtraFolderStore.getInstance(mContext).getxrmColorFromId(mAccount, _folid);
                Bitmap _bmp = getColorBitmap(folder.drawableId, Color.parseColor(_color));
                chip.icon.setImageBitmap(_bmp);
            } else {
                chip.icon.setBackgroundDrawable(null);
            }

            if (chip.lable != null) {
                fontSizes.setViewTextSize(chip.lable, 16);
            }
            if (chip.num != null) {
                fontSizes.setViewTextSize(chip.num, 16);
            }

            return convertView;
        }
    }

    class FolderViewHolder {
        /**
         * 文件夹名称.
         */
        TextView lable;

        /**
         *  数量.
         */
        TextView num;

        /**
         * 文件图标.
         */
        ImageView icon;
    }

    class FolderHandler extends Handler {
        public FolderHandler() {
            super(Looper.getMainLooper());
        }
        public void runOnUiThread(Runnable runTask) {
            post(runTask);
        }
        public void newFolders(final Account account, @NonNull final ArrayList<FolderInfoHolder> newFolders) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccount = account;
                    resortFolders(newFolders);
                    mAdapter.notifyDataSetChanged();
                }
            });

        }
    }
}
