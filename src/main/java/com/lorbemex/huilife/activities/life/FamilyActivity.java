/*
 * Activity laid out by activity_create_family that edits one family name, with a delete button,
 * through views injected by xUtils. Separate methods create, update and delete the family, and
 * each result method carries @Override, so a supertype declares it: familyCreateSuccess takes a
 * long, the update and delete success methods an int, and every failed method a message. The isEdi
 * flag and the familyInfo record are kept as fields, and other classes read familyInfo through
 * access$2.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.util.EditTextUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_create_family)
public class FamilyActivity extends BaseActivity{
    @ViewInject(R.id.edi_family_name)
    private EditTextUtils edi_family_name;  //家庭户名

    /**
     * Field names and ids are crossed: tv_city is bound to R.id.tv_city1, and tv_finish below to
     * R.id.tv_city, so always go by the id.
     */
    @ViewInject(R.id.tv_city1)
    private TextView tv_city;   //右上角按钮名称  创建\完成

    @ViewInject(R.id.tv_city)
    private TextView tv_finish;   //左上角返回

    @ViewInject(R.id.btn_del)
    private Button btn_del;  //删除按钮

    /**
     * Defaults to false, and familyInfo to null, until they are assigned.
     */
    private boolean isEdi;
    private FamilyInfo familyInfo;

    // binds the native method bodies
    static {
        fixHelper.fixfunc(new int[]{9841, 9842, 9843, 9844, 9845, 9846, 9847, 9848, 9849, 9850, 9851, 9852, 9853, 9854,
                9855, 9856});
    }

    /**
     * Returns familyInfo as it stands, which may still be null.
     */
    static FamilyInfo access$2(FamilyActivity activity) {
        return activity.familyInfo;
    }

    protected native void onCreate(Bundle savedInstanceState);
    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);
    public native void updateFamily();
    public native void createFamily();
    /**
     * 删除家庭户
     */
    public native void deleteFamily(String id);

    /**
     * 预设值
     */
    public native void setDefault();
    /**
     * Clicks on the three listed ids all come here; the view argument tells which one fired.
     */
    @OnClick({2131165275, 2131165467, 2131165468})
    public native void onBtnClick(View v);



    @Override
    public native void familyUpdateSuccess(int result);

    @Override
    public native void familyUpdateFailed(String msg);

    /**
     * Create reports a long result, while update and delete report an int.
     */
    @Override
    public native void familyCreateSuccess(long result);

    @Override
    public native void familyCreateFailed(String msg);

    @Override
    public native void familyDeleteSuccess(int result);

    @Override
    public native void familyDeleteFailed(String msg);

    /**
     * Gets the result of an activity started for a result; data may be null when the callee set
     * none.
     */
    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);



}
