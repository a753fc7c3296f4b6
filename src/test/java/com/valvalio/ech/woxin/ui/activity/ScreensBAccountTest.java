package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.LockPatternUtils;
import com.valvalio.ech.woxin.ui.widget.LockPatternView;
import com.valvalio.ech.woxin.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens: login and its other ways in (another carrier's number, one-key, SMS code),
 * the password and code checks, the gesture lock, and the user's own data (info, PUK, points),
 * each against the back end on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensBAccountTest extends ScreensBBaseTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void loginChecksTheNumberAndAsksForAnSmsCode() throws Exception {
        answer("{\"smsPwdLogin\":{\"resultCode\":\"1\"},\"pwdLogin_node\":{\"resultCode\":\"1\",\"resultObj\":{}}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_et, "1380000");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("您输入的手机号码不足11位，请重新输入！", ShadowToast.getTextOfLatestToast());

        type(login, R.id.user_et, MOBILE);
        login.findViewById(R.id.afresh_pwd).performClick();
        String request = request("sendSmsLoginCode");
        assertTrue(request.contains("\"mobile\":\"" + MOBILE + "\""));
        idle();
        assertFalse(login.findViewById(R.id.afresh_pwd).isEnabled());

        login.findViewById(R.id.to_another_user_rl).performClick();
        assertEquals(LoginOtherUserActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherUserLoginPassesAnElevenDigitNumberOn() {
        LoginOtherUserActivity other = Robolectric.buildActivity(LoginOtherUserActivity.class).setup().get();
        View next = other.findViewById(R.id.tv_bt);
        type(other, R.id.et_input_phone, "1380000");
        idle();
        assertFalse(next.isSelected());
        type(other, R.id.et_input_phone, MOBILE);
        idle();
        assertTrue(next.isSelected());
        next.performClick();
        Intent verify = shadowOf(other).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(MOBILE, verify.getStringExtra(LoginOtherUserActivity.PHONE));
        assertTrue(other.isFinishing());
    }

    @Test
    public void verifyCodeSendsTheCodeAndFillsTheBoxes() throws Exception {
        answer("{\"sendOuSmsLoginCode_node\":{\"resultCode\":\"1\"}}");
        Intent intent = new Intent().putExtra("phone", MOBILE);
        final VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        assertTrue(request("sendOuSmsLoginCode").contains("\"mobile\":\"" + MOBILE + "\""));
        assertTrue(text(verify, R.id.tv_hint).endsWith("+86 " + MOBILE));

        type(verify, R.id.et, "123456");
        waitUntil(() -> "6".equals(text(verify, R.id.tv6)));
        assertEquals("1", text(verify, R.id.tv1));
        assertTrue(verify.findViewById(R.id.tv_bt).isSelected());
    }

    @Test
    public void oneKeyLoginFollowsTheBackEndSwitch() throws Exception {
        answer("{\"pwdLogin_node\":{\"resultCode\":\"1\",\"resultObj\":{\"hySSOValiFlag\":\"0\"}}}");
        SPUtils.put(MainApplication.getIns(), "one_key_open", true);
        final OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        request("qryHYSSOStatus");
        waitUntil(() -> !(Boolean) SPUtils.get(oneKey, "one_key_open", true));

        oneKey.findViewById(R.id.to_another_user_rl).performClick();
        assertEquals(LoginOtherUserActivity.class.getName(),
                shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pwdModiRefusesDifferingNewPasswords() throws Exception {
        login();
        PwdModiAcitvity modi = Robolectric.buildActivity(PwdModiAcitvity.class).setup().get();
        type(modi, R.id.old_pwd_et, "111111");
        type(modi, R.id.new_pwd_et, "222222");
        type(modi, R.id.sec_new_pwd_et, "333333");
        modi.findViewById(R.id.next_btn).performClick();
        assertEquals("两次输入的新密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(modi).getNextStartedActivity());
    }

    @Test
    public void pwdModiSecChangesThePasswordWithTheSmsCode() throws Exception {
        login();
        answer("{\"smsPwdLogin\":{\"resultCode\":\"1\"}}");
        Intent intent = new Intent().putExtra("oldPwd", "b2xk").putExtra("newPwd", "bmV3");
        PwdModiSecActivity sec = Robolectric.buildActivity(PwdModiSecActivity.class, intent).setup().get();
        type(sec, R.id.msg_code_et, "654321");
        sec.findViewById(R.id.pwd_confirm_btn).performClick();
        String request = request("changePwd");
        assertTrue(request.contains("\"smsCode\":\"654321\""));
        assertTrue(request.contains("\"oldPwd\":\"b2xk\""));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void smsCheckKeepsTheConfirmedCode() throws Exception {
        login();
        answer("{\"smsPwdLogin\":{\"resultCode\":\"1\"},\"ckeckSmsCode_node\":{\"resultCode\":\"1\"}}");
        final SMSChkCodeActivity chk = Robolectric.buildActivity(SMSChkCodeActivity.class).setup().get();
        chk.findViewById(R.id.sms_check_get_ver_btn).performClick();
        idle();
        request("sendSmsCode");
        type(chk, R.id.sms_chk_code_code_et, "246810");
        chk.findViewById(R.id.sms_check_pwd_confirm_btn).performClick();
        assertTrue(request("ckeckSmsCode").contains("\"p\":\"246810\""));
        waitUntil(chk::isFinishing);
        assertEquals(SMSChkCodeActivity.MSG_NET_SUCESS, shadowOf(chk).getResultCode());
        assertEquals("246810", chk.getSharedPreferences("auto_login_sp", 0).getString("sms_code", null));
    }

    @Test
    public void servicePwdCheckNeedsAPasswordAndBackGivesNoData() throws Exception {
        login();
        ServicePwdChkActivity chk = Robolectric.buildActivity(ServicePwdChkActivity.class).setup().get();
        chk.findViewById(R.id.service_check_pwd_confirm_btn).performClick();
        assertEquals("服务密码不能为空！", ShadowToast.getTextOfLatestToast());
        chk.onBackPressed();
        assertTrue(chk.isFinishing());
        assertEquals(ServicePwdChkActivity.MSG_NO_DATA, shadowOf(chk).getResultCode());
    }

    @Test
    public void unlockGestureCountsWrongPatternsAndOpensOnTheRightOne() throws Exception {
        login();
        LockPatternUtils patterns = MainApplication.getIns().getLockPatternUtils();
        List<LockPatternView.Cell> right = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2));
        patterns.saveLockPattern(MOBILE, right);
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        LockPatternView view = unlock.findViewById(R.id.lpv_lock);
        Field f = LockPatternView.class.getDeclaredField("mListener");
        f.setAccessible(true);
        LockPatternView.OnPatternListener listener = (LockPatternView.OnPatternListener) f.get(view);

        listener.onPatternDetected(right.subList(0, 3));
        assertEquals("密码错误,还可以再输入2次", text(unlock, R.id.lock_pattern_textview));
        assertFalse(unlock.isFinishing());
        listener.onPatternDetected(right);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void userInfoShowsTheBackEndsData() throws Exception {
        login();
        answer("{\"queryClientInfo _node\":{\"resultCode\":\"1\",\"resultObj\":{\"name\":\"张三\",\"mobile\":\"" + MOBILE
                + "\",\"city\":\"昆明\",\"netTime\":\"2015-01-01\",\"brand\":\"全球通\",\"combo\":\"畅享套餐\"}},"
                + "\"realname_node\":{\"resultCode\":\"1\",\"resultObj\":\"true\"}}");
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final TextView name = info.findViewById(R.id.user_info_00).findViewById(R.id.layout_second_tv);
        waitUntil(() -> "张三".equals(name.getText().toString()));
        assertEquals("姓名", ((TextView) info.findViewById(R.id.user_info_00).findViewById(R.id.layout_first_tv)).getText().toString());
        assertEquals("全球通", ((TextView) info.findViewById(R.id.user_info_06).findViewById(R.id.layout_second_tv)).getText().toString());
        assertEquals("无", ((TextView) info.findViewById(R.id.user_info_04).findViewById(R.id.layout_second_tv)).getText().toString());
    }

    @Test
    public void pukShowsTheCodeForTheNumber() throws Exception {
        login();
        answer("{\"bis_node\":{\"resultCode\":\"1\",\"resultObj\":{\"PUK\":\"12345678\"}}}");
        final PUKActivity puk = Robolectric.buildActivity(PUKActivity.class).setup().get();
        waitUntil(() -> "12345678".equals(text(puk, R.id.score_m_tv_value)));
        assertEquals("PUK码", text(puk, R.id.score_m_tv_namePuk));
        assertEquals(MOBILE, ((TextView) puk.findViewById(R.id.score_m_text00).findViewById(R.id.layout_second_tv)).getText().toString());
        request("queryPUK");
    }

    @Test
    public void scoreMListsPointsAndExchanges() throws Exception {
        login();
        answer("{\"queryUserIntegral_node\":{\"resultCode\":\"1\",\"resultObj\":{\"integral\":\"1200\",\"history\":"
                + "[{\"gift\":\"话费10元\",\"channel\":\"掌厅\",\"exchangeTime\":\"2024-01-02\",\"usedIntegral\":\"1000\"}]}}}");
        final ScoreMActivity score = Robolectric.buildActivity(ScoreMActivity.class).setup().get();
        waitUntil(() -> "1200".equals(text(score, R.id.score_m_tv_value)));
        assertEquals(View.VISIBLE, score.findViewById(R.id.score_m_list_layout).getVisibility());
        assertEquals(1, ((android.widget.ListView) score.findViewById(R.id.score_m_list)).getAdapter().getCount());
    }

    @Test
    public void scoreShowsThePointsWhenLoggedInAndALoginPromptOtherwise() throws Exception {
        ScoreActivity out = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        assertEquals("立即登录", text(out, R.id.score_layout_login_text));

        login();
        answer("{\"queryUserIntegral_node\":{\"resultCode\":\"1\",\"resultObj\":{\"integral\":\"880\"}},"
                + "\"persInfoService_node\":{\"resultCode\":\"1\",\"resultObj\":{}}}");
        final ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        assertEquals("您当前积分 :", text(score, R.id.score_layout_login_text));
        waitUntil(() -> "880".equals(text(score, R.id.score_layout_cur_score)));
    }

    @Test
    public void thirdUserNewGreetsTheNumberAndFillsItsIcons() throws Exception {
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"homeIcons\":[{\"name\":\"充值\","
                + "\"url\":\"http://127.0.0.1/pay\",\"loginFlag\":\"0\"},{\"name\":\"流量\",\"url\":\"http://127.0.0.1/flow\"}]}}}");
        Intent intent = new Intent().putExtra("mobile", MOBILE);
        ThirdUserActivityNew third = Robolectric.buildActivity(ThirdUserActivityNew.class, intent).setup().get();
        assertEquals(MOBILE + ",云南移动欢迎您!", text(third, R.id.fragment_main_phone_num));
        final GridView icons = third.findViewById(R.id.icon_pager);
        waitUntil(() -> icons.getAdapter().getCount() == 2);
    }

    @Test
    public void thirdUserNewShowsAFloorOfSixEntries() throws Exception {
        String entry = "{\"name\":\"充值\",\"url\":\"http://127.0.0.1/pay\"}";
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"homeFloorList\":[{\"name\":\"精选\","
                + "\"homeFloors\":[" + String.join(",", entry, entry, entry, entry, entry, entry) + "]}]}}}");
        Intent intent = new Intent().putExtra("mobile", MOBILE);
        ThirdUserActivityNew third = Robolectric.buildActivity(ThirdUserActivityNew.class, intent).setup().get();
        final ListView floors = third.findViewById(R.id.maxlist);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return floors.getChildCount() == 1;
        });
        assertEquals("精选", ((TextView) floors.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void thirdUserGreetsTheNumberAndAsksForItsHome() throws Exception {
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"homeIcons\":[{\"name\":\"充值\","
                + "\"url\":\"http://127.0.0.1/pay\"}]}}}");
        Intent intent = new Intent().putExtra("mobile", MOBILE);
        ThirdUserActivity third = Robolectric.buildActivity(ThirdUserActivity.class, intent).setup().get();
        assertEquals(MOBILE + ",星河通信欢迎您!", text(third, R.id.fragment_main_phone_num));
        request("ouHomeE");
    }

    @Test
    public void thirdUserFloorSlotOpensItsOwnItemAfterAnItemWithoutStyle() throws Exception {
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"homeFloorList\":[{\"styleId\":\"45\","
                + "\"name\":\"精选\",\"homeFloors\":[{\"name\":\"敬请期待\",\"url\":\"http://127.0.0.1/soon\"},"
                + "{\"style\":\"2\",\"name\":\"流量包\",\"url\":\"http://127.0.0.1/flow\",\"login\":\"0\"}]}]}}}");
        Intent intent = new Intent().putExtra("mobile", MOBILE);
        ThirdUserActivity third = Robolectric.buildActivity(ThirdUserActivity.class, intent).setup().get();
        final LinearLayout floors = third.findViewById(R.id.floor_layout);
        waitUntil(() -> floors.getChildCount() == 1);
        while (shadowOf(third).getNextStartedActivity() != null) {
            // drops what the screen opened by itself
        }
        floors.getChildAt(0).findViewById(R.id.home_floor_item_layout_02).performClick();
        Intent page = shadowOf(third).getNextStartedActivity();
        assertEquals("流量包", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1/flow", page.getStringExtra("url"));
    }
}
