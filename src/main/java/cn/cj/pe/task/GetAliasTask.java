/*
 * Queries an account's aliases through AliasManager and reports the raw response to a
 * GetAliasListener. An empty response, or one of the codes "2994", "3003" or "4002", goes to
 * onFail; anything else goes to onSuccess. updateAccountAlias uses this to pick one alias from a
 * ";"-separated list and store it on the account.
 */
package cn.cj.pe.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;

import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AliasManager;
import com.melteza.account.util.SplitEmailUtil;

import ralrivia.common.IDataAction;
import ralrivia.mail139.common.application.BaseApp;

/**
 * 获取别名
 */

public class GetAliasTask extends AsyncTask {
  private AccountLoginActivity.LoginType mLoginType;
  private String mEmail, mPsw;
  private GetAliasListener mGetAliasListener;
  /**
   * @param loginType      登录类型
   * @param email          邮箱账号
   * @param psw            邮箱密码
   * @param getAliasListener 结果监听器
   */
  public GetAliasTask(AccountLoginActivity.LoginType loginType, String email, String psw,GetAliasListener getAliasListener) {
    mLoginType=loginType;
    mEmail=email;
    mPsw=psw;
    mGetAliasListener=getAliasListener;
  }

  @Override
  public void doWork() {
    // The login type is sent as its numeric type turned into a string.
    AliasManager.getInstance().queryAlias(mLoginType.getTpye()+"",mEmail,mPsw, new AliasManager.AliasListener() {
      @Override
      public void httpError(String info) {
        // A transport error reaches onFail with null, unlike the code failures, which pass the
        // response text.
        callGetAliasListenerFail(null);
      }

      @Override
      public void getAlias(@NonNull String data) {
        if(TextUtils.isEmpty(data)){
          callGetAliasListenerFail(data);
        }else if(data.equals("2994")||data.equals("3003")||data.equals("4002")){
          callGetAliasListenerFail(data);
        }else {
          callGetAliasListenerSuccess(data);
        }
      }

      @Override
      public void setAlias(String info) {

      }
    });
  }

  /**
   * Returns AliasManager's synchronous result directly, without the empty or code checks applied
   * in doWork.
   */
  public static String queryAliasSync(AccountLoginActivity.LoginType loginType, String email, String psw){
    return AliasManager.getInstance().queryAliasSync(loginType.getTpye()+"",email,psw);
  }

  private void callGetAliasListenerSuccess(String data){
    // With no listener the result is dropped silently.
    if(mGetAliasListener!=null){
      mGetAliasListener.onSuccess(data);
    }
  }
  private void callGetAliasListenerFail(String data){
    if(mGetAliasListener!=null){
      mGetAliasListener.onFail(data);
    }
  }
  public interface GetAliasListener{
    void onSuccess(String data);
    void onFail(String data);
  }

  public static void updateAccountAlias(Account account, IDataAction dataAction) {
    String email=account.getEmail();
    String psw=AccountManager.getInstance().getAccountPassword(BaseApp.app,account);
    // Only the part of the address before the split (index 0 of splitEmail) is sent as the account
    // name.
    GetAliasTask getAliasTask = new GetAliasTask(AccountLoginActivity.getLoginType(email), SplitEmailUtil.splitEmail(email)[0], psw, new GetAliasTask.GetAliasListener() {
      @Override
      public void onSuccess(@NonNull String data) {
        // Takes the first "name,flag" entry whose flag is "0". For example, "a,1;b,0;c,0" gives
        // "b". If no entry matches, an empty alias is still stored and passed to dataAction with
        // 1.
        String alias="";
        String[] s = data.split(";");
        if(s.length>0){
          ok:
          for (String value:s){
            if(!TextUtils.isEmpty(value)){
              String[] s1 = value.split(",");
              if(s1.length>=2){
                if("0".equals(s1[1])){
                  alias=s1[0];
                  break ok;
                }
              }
            }
          }
        }
        account.updateAccountAlias(alias);
        if(dataAction!=null){
          dataAction.execute(alias,1);
        }
      }
      // On failure the account's alias is left unchanged and dataAction is not called.
      @Override
      public void onFail(String data) {
      }
    });
    getAliasTask.execute();

  }
}
