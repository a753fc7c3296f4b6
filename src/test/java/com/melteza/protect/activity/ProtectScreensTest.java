package com.melteza.protect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;

import com.melteza.protect.PasswordManager;
import com.melteza.protect.view.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The gesture lock's check screen and the mail password check that removes a forgotten pattern.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class ProtectScreensTest {

    private GreenMailAccount mail;
    private Activity from;

    @Before
    public void setUp() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
        // an L: the top row from the left, then down one
        PasswordManager.getInstance().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
    }

    @After
    public void tearDown() {
        if (mail != null) {
            mail.stop();
        }
    }

    /** Draws through the cells (row, column pairs) of a 300x300 pad. */
    private static void draw(LockPatternView pad, int... cells) {
        pad.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cells[i + 1] * 100 + 50, cells[i] * 100 + 50, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void checkPasswordRefusesAWrongPatternAndOpensOnTheRightOne() {
        CheckPasswordActivity.actionCheckPasswordActivity(from);
        CheckPasswordActivity activity = Robolectric.buildActivity(CheckPasswordActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        LockPatternView pad = (LockPatternView) activity.findViewById(R.id.lpv_lock);
        assertTrue(PasswordManager.getInstance().isCompel());

        draw(pad, 0, 0, 1, 0, 2, 0, 2, 1);
        assertEquals(activity.getString(R.string.pe_sdk_hjl_protect_psw_error),
                ((TextView) activity.findViewById(R.id.text1)).getText().toString());
        assertFalse(activity.isFinishing());

        draw(pad, 0, 0, 0, 1, 0, 2, 1, 2);
        assertTrue(activity.isFinishing());
        assertFalse(PasswordManager.getInstance().isCompel());
    }

    @Test
    public void emailModifyClearsThePatternWithTheMailPassword() throws Exception {
        mail = GreenMailAccount.start();
        EmailModifyActivity.actionEmailModifyActivity(from);
        EmailModifyActivity activity = Robolectric.buildActivity(EmailModifyActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View ok = activity.findViewById(R.id.actionbar_right_view);
        assertTrue(((TextView) activity.findViewById(R.id.email)).getText().toString().contains("user@example.com"));
        assertEquals(View.INVISIBLE, ok.getVisibility());

        ((EditText) activity.findViewById(R.id.text)).setText("secret");
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();

        assertFalse(PasswordManager.getInstance().isSetLockPattern());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
