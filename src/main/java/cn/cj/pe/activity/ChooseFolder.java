package cn.cj.pe.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;

/**
 * Lets the user pick the folder to move or copy messages to. It lists the account's local folders
 * (leaving out the current one unless asked to show it) and returns the chosen folder's name in
 * EXTRA_NEW_FOLDER, with the message reference it was given.
 */
public class ChooseFolder extends ListActivity {
    public static final String EXTRA_ACCOUNT = "cn.cj.pe.ChooseFolder_account";
    public static final String EXTRA_CUR_FOLDER = "cn.cj.pe.ChooseFolder_curfolder";
    public static final String EXTRA_SEL_FOLDER = "cn.cj.pe.ChooseFolder_selfolder";
    public static final String EXTRA_NEW_FOLDER = "cn.cj.pe.ChooseFolder_newfolder";
    public static final String EXTRA_MESSAGE = "cn.cj.pe.ChooseFolder_message";
    public static final String EXTRA_SHOW_CURRENT = "cn.cj.pe.ChooseFolder_showcurrent";

    private final List<String> mFolderNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Account account = Preferences.getPreferences(this).getAccount(intent.getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            finish();
            return;
        }
        String currentFolder = intent.getStringExtra(EXTRA_CUR_FOLDER);
        boolean showCurrent = intent.getStringExtra(EXTRA_SHOW_CURRENT) != null;
        List<String> displayNames = new ArrayList<String>();
        try {
            for (Folder folder : account.getLocalStore().getPersonalNamespaces(false)) {
                String name = folder.getName();
                if ((!showCurrent && name.equals(currentFolder)) || FoldInfoUtil.isVirtualFolder(name)
                        || name.equals(account.getOutboxFolderName())) {
                    continue;
                }
                mFolderNames.add(name);
                displayNames.add(FolderInfoHolder.getDisplayName(this, account, name));
            }
        } catch (MessagingException e) {
            finish();
            return;
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, displayNames));
        String selected = intent.getStringExtra(EXTRA_SEL_FOLDER);
        if (selected != null && mFolderNames.contains(selected)) {
            getListView().setSelection(mFolderNames.indexOf(selected));
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent result = new Intent();
        result.putExtra(EXTRA_ACCOUNT, getIntent().getStringExtra(EXTRA_ACCOUNT));
        result.putExtra(EXTRA_NEW_FOLDER, mFolderNames.get(position));
        MessageReference ref = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        result.putExtra(EXTRA_MESSAGE, ref);
        setResult(RESULT_OK, result);
        finish();
    }
}
