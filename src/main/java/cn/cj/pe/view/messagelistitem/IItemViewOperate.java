/*
 * Contract through which a message-list item view asks its host for the current account, selection
 * state, folder names, search terms and display settings such as threading level and preview line
 * count.
 */
package cn.cj.pe.view.messagelistitem;

import android.database.Cursor;

import cn.cj.pe.Account;

import java.util.List;
import java.util.Set;

public interface IItemViewOperate {

    Account getCurrentAccount();

    boolean isMultiSelectMode();

    Set<Long> getSelectedSet();

    /**
     * 是否接收,
     *
     * @return true(接收), false(发送)
     */
    public boolean isSendReceive();

    public String getFolderName(String folder);

    List<String> getLargeAttUids();

    int getThreadCount(Cursor cursor, MessageListItemViewBase threadRoot);

    public int getMessageListThreadedLevel();

    int getSearchType();

    String getSearchKey();

    public int getPreviewLines();

}
