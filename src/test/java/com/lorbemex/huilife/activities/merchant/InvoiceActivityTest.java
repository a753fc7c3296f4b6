package com.lorbemex.huilife.activities.merchant;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Asking for an invoice: the title is needed, and at most 15 characters; without an invoice it just closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class InvoiceActivityTest {

    private InvoiceActivity open() {
        return Robolectric.buildActivity(InvoiceActivity.class).setup().get();
    }

    @Test
    public void titleIsCheckedOnlyWhenAnInvoiceIsWanted() {
        InvoiceActivity activity = open();
        assertEquals("申请发票", ((TextView) activity.findViewById(R.id.tv_activity_name)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.cb_invoice_switch)).setChecked(true);
        activity.findViewById(R.id.tv_invoice_submit).performClick();
        assertEquals("请输入个人或者单位抬头", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        EditText company = (EditText) activity.findViewById(R.id.et_invoice_company);
        company.setText("一二三四五六七八九十一二三四五六");
        activity.findViewById(R.id.tv_invoice_submit).performClick();
        assertEquals("请精简下！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        company.setText("一二三四五六七八九十一二三四五");
        activity.findViewById(R.id.tv_invoice_submit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnInvoiceItCloses() {
        InvoiceActivity activity = open();
        activity.findViewById(R.id.tv_invoice_submit).performClick();
        assertTrue(activity.isFinishing());
    }
}
