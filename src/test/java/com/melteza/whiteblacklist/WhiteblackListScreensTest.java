package com.melteza.whiteblacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.view.M9PullToRefreshSwipeListView;

import java.util.Collections;

/** The blacklist of an account: the kept list, and one address's page, where it is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class WhiteblackListScreensTest {

    private Activity from;

    @Before
    public void setUp() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void managerListsTheKeptAddressesAndOpensOne() {
        WhiteblackListUtils.getInstance("acc1").addList("zhao@example.com,li@example.com");
        WhiteblackListManagerActivity.actionWhiteblackManagerActivity(from, "acc1");
        WhiteblackListManagerActivity activity = Robolectric.buildActivity(WhiteblackListManagerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = ((M9PullToRefreshSwipeListView) activity.findViewById(R.id.whiteblack_list)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("li@example.com", ((TextView) row.findViewById(R.id.leftTextView)).getText().toString());

        list.performItemClick(row, first, first);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhiteblackListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("li@example.com", detail.getStringExtra("detail"));
        assertEquals("acc1", detail.getStringExtra("uuid"));
    }

    @Test
    public void removingOneAddressKeepsTheOthersWhole() {
        WhiteblackListUtils lists = WhiteblackListUtils.getInstance("acc1");
        lists.addList("ali@example.com,bo@example.com,li@example.com");

        lists.deleteList(Collections.singletonList("li@example.com"));

        assertEquals("ali@example.com,bo@example.com", lists.getList());
    }

    @Test
    public void detailShowsTheAddressAndAsksBeforeRemovingIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteblackListDetailActivity.class)
                .putExtra("detail", "li@example.com").putExtra("uuid", "acc1");
        WhiteblackListDetailActivity activity = Robolectric.buildActivity(WhiteblackListDetailActivity.class, intent)
                .setup().get();
        assertEquals("li@example.com", ((TextView) activity.findViewById(R.id.detail_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remove_btn).getVisibility());

        activity.findViewById(R.id.remove_btn).performClick();

        Dialog ask = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DialogCommon && shown.isShowing()) {
                ask = shown;
            }
        }
        assertTrue(((TextView) ask.findViewById(R.id.message)).getText().toString()
                .contains(activity.getString(R.string.pe_sdk_do_move_from_whiteblacklist)));
    }
}
