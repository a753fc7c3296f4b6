package com.melteza.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.FolderInfoHolder;

import com.melteza.menu.listener.SlidingMenuListener;
import com.melteza.menu.mode.MenuInfoMode;
import com.melteza.menu.mode.MenuSelectMode;
import com.melteza.view.SlidingMenu;

import ralrivia.mail139.common.event.ChangeSkinEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * 邮件列表左侧菜单：当前帐号、显示的文件夹（带未读数）和功能入口，点击交给 SlidingMenuListener。
 */
public class MenuView extends ScrollView implements SlidingMenu.OnSlidingMenuListener,
        MenuManager.MenuFoldersListener {
    /**
     * 从文件夹选择页跳到“已读”类文件夹时置位
     */
    public static boolean isMenuJumpRead = false;

    /**
     * 启动时预先读好的菜单文件夹，按帐号 uuid 存放，首次显示菜单时直接使用
     */
    private static final Map<String, TreeSet<MenuSelectMode>> sFirstCache = new HashMap<>();

    private SlidingMenuListener mListener;
    private Account mAccount;
    private LinearLayout mContainer;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static void initFirstCache(Account account) {
        TreeSet<MenuSelectMode> folders = MenuManager.getInstance(AppInfo.getApp()).getMenuSelectFolders(account);
        synchronized (sFirstCache) {
            sFirstCache.put(account.getUuid(), folders);
        }
    }

    public void setMenuListener(SlidingMenuListener listener) {
        mListener = listener;
    }

    public void setAccount(Account account) {
        mAccount = account;
        updateView();
    }

    public void notifyDataSetChanged() {
        updateView();
    }

    /** 文件夹列表刷新后重建菜单（可在后台线程回调） */
    @Override
    public void onMenuFolders() {
        post(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    /** 菜单打开时按最新未读数重建 */
    @Override
    public void onMenuOpen() {
        updateView();
    }

    @Override
    public void onMenuClose() {
    }

    public void onEventMainThread(ChangeSkinEvent event) {
        updateView();
    }

    /**
     * 按当前帐号重新生成菜单
     */
    public void updateView() {
        mContainer.removeAllViews();
        if (mListener == null) {
            return;
        }
        Account account = mAccount != null ? mAccount : mListener.getCurrentAccount();
        if (account == null) {
            addRow("添加帐号", 0, false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.actionAddAccount();
                }
            });
            return;
        }
        addRow(account.getEmail(), 0, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openAccountInfo();
            }
        });

        TreeSet<MenuSelectMode> folders;
        synchronized (sFirstCache) {
            folders = sFirstCache.remove(account.getUuid());
        }
        if (folders == null) {
            folders = MenuManager.getInstance(AppInfo.getApp()).getMenuSelectFolders(account);
        }
        for (MenuSelectMode mode : folders) {
            if (!mode.isExist() || !mode.isShow()) {
                continue;
            }
            final FolderInfoHolder holder = MenuManager.getInstance(AppInfo.getApp()).getFolderInfoHolder(account, mode);
            if (holder == null) {
                continue;
            }
            String title = TextUtils.isEmpty(holder.displayName) ? holder.name : holder.displayName;
            addRow(title, holder.unreadMessageCount, mListener.isCurrentFolder(holder.name), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.openFolder(holder.name);
                }
            });
        }

        addRow("文件夹管理", 0, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openMenuSelect(MenuInfoMode.Type.FOLDER);
            }
        });
        addRow("通讯录", 0, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openContact();
            }
        });
        addRow("设置", 0, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.openSetting();
            }
        });
        addRow("添加帐号", 0, false, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.actionAddAccount();
            }
        });
    }

    private void addRow(String title, int unread, boolean selected, OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(unread > 0 ? title + "  " + unread : title);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(selected ? Color.parseColor("#DDE8F5") : Color.TRANSPARENT);
        row.setOnClickListener(listener);
        mContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
