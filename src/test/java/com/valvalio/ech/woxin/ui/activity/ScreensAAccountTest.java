package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens of a logged-in number, over the back end on 127.0.0.1: the gesture lock is
 * drawn twice and saved, the bound service number, the customer manager, the mail-bill order, the
 * feedback form, the password reset, and the 139 mail screen whose sign-in stand-in gives no token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensAAccountTest extends LoggedInBackEnd {

    private static final String PATH = "/appsrv/actionDispatcher.do";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        return ScreensAAddressBookTest.waitUntil(done);
    }

    @Test
    public void gesturePatternDrawnTwiceIsSaved() {
        CreateGesturePasswordActivity a = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        assertEquals("13800000000", text(a, R.id.create_gesture_phone_num));
        assertEquals(View.GONE, a.findViewById(R.id.create_gesture_forget_pwd).getVisibility());
        List<LockPatternView.Cell> pattern = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2));
        a.mChooseNewLockPatternListener.onPatternDetected(pattern);
        assertFalse(a.isFinishing());
        a.mChooseNewLockPatternListener.onPatternDetected(pattern);
        assertTrue(a.isFinishing());
        assertTrue(MainApplication.getIns().getLockPatternUtils().checkPattern("13800000000", pattern));
    }

    @Test
    public void serviceAssistanceShowsTheBoundJobNumber() throws Exception {
        server.answer(PATH, "{\"jiJian_node\":{\"resultCode\":\"1\",\"resultObj\":\"A1024\"}}");
        final CustomServiceAssistanceActivity a = Robolectric.buildActivity(CustomServiceAssistanceActivity.class).setup().get();
        assertTrue(waitUntil(() -> "A1024".equals(text(a, R.id.custom_service_assistance_employee_num_text))));
        assertEquals("重新输入", text(a, R.id.custom_service_assistance_commit_btn));
        assertEquals(View.GONE, a.findViewById(R.id.custom_service_assistance_employee_num).getVisibility());
    }

    @Test
    public void customerManagerShowsNameAndPhone() throws Exception {
        server.answer(PATH, "{\"bis_node\":{\"resultCode\":\"1\",\"resultObj\":{\"name\":\"王经理\","
                + "\"phoneNum\":\"13700000001\",\"groupName\":\"昆明\"}}}");
        final CustomerManagerActivity a = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryCustomerManager"));
        final TextView name = (TextView) a.findViewById(R.id.user_info_00).findViewById(R.id.layout_second_tv);
        assertTrue(waitUntil(() -> "王经理".equals(name.getText().toString())));
        assertEquals("13700000001", ((TextView) a.findViewById(R.id.user_info_01)
                .findViewById(R.id.layout_second_tv)).getText().toString());
    }

    @Test
    public void mailBillOrderShowsTheOrderedAddress() throws Exception {
        server.answer(PATH, "{\"bis_node\":{\"resultCode\":\"1\",\"resultObj\":{\"isCustomBill\":\"1\","
                + "\"email\":\"user@mail.example\"}}}");
        final EmailOrderEnactActivity a = Robolectric.buildActivity(EmailOrderEnactActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryBill"));
        assertTrue(waitUntil(() -> "退订".equals(text(a, R.id.dredge_btn))));
        EditText email = (EditText) a.findViewById(R.id.email_content_et);
        assertEquals("user@mail.example", email.getText().toString());
        assertFalse(email.isEnabled());
    }

    @Test
    public void feedbackIsSentAndThanked() throws Exception {
        server.answer(PATH, "{\"feedbackNew_node\":{\"resultCode\":\"1\"}}");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        server.nextBody();
        server.nextBody();
        Button submit = (Button) a.findViewById(R.id.submit_btn);
        assertFalse(submit.isEnabled());
        ((EditText) a.findViewById(R.id.feed_back_et)).setText("话费显示有误");
        assertTrue(submit.isEnabled());
        submit.performClick();
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("addFeedbackNew") && request.contains("话费显示有误"));
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, submit.getVisibility());
    }

    @Test
    public void forgetPasswordAsksForTheSmsCode() throws Exception {
        server.answer(PATH, "{\"smsPwdLogin\":{\"resultCode\":\"1\"}}");
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_fir)).setText("13800000000");
        a.findViewById(R.id.afresh_ver_num).performClick();
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("sendSmsCode") && request.contains("13800000000"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Button again = (Button) a.findViewById(R.id.afresh_ver_num);
        assertFalse(again.isEnabled());
        assertTrue(again.getText().toString().startsWith("重新获取("));
    }

    @Test
    public void mail139StaysHiddenWithoutASignInToken() {
        Email139Activity a = Robolectric.buildActivity(Email139Activity.class).setup().get();
        assertEquals("139邮箱", text(a, R.id.title));
        assertEquals(View.GONE, a.findViewById(R.id.email_ent).getVisibility());
    }

    @Test
    public void feedbackSendsTheCategoryPickedInThePopup() throws Exception {
        server.answer(PATH, "{\"feedbackUser_node\":{\"resultCode\":\"1\",\"resultObj\":[{\"firstClass\":\"话费\","
                + "\"secondClass\":[\"扣费\"]}]},\"feedbackNew_node\":{\"resultCode\":\"1\"}}");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        server.nextBody();
        server.nextBody();
        assertTrue(waitUntil(() -> a.findViewById(R.id.srollview).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.classlayout).performClick();
        a.window.getContentView().findViewById(R.id.p_submit).performClick();
        assertEquals("话费|扣费", text(a, R.id.text_classes));
        ((EditText) a.findViewById(R.id.feed_back_et)).setText("扣费有误");
        a.findViewById(R.id.submit_btn).performClick();
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("\"class1st\":\"话费\",\"class2nd\":\"扣费\""));
    }
}
