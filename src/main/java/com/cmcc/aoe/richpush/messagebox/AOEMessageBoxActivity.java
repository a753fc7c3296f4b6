/*
 * Activity that lists push messages in a ListView through MessageAdapter2, with a refresh button,
 * a container layout and an item click listener. Its lifecycle and helper methods are native.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ali.fixHelper;
import com.cmcc.aoe.database.push.PushDao;

import java.util.ArrayList;

public class AOEMessageBoxActivity extends Activity {
    private PushDao pushDao;
    /**
     * Raw list handed out by reference through access$4500, so changes made by a caller are seen
     * by this activity too.
     */
    private ArrayList messages;
    private MessageAdapter2 messageAdapter;
    private ListView listView;
    private Button refreshButton;
    /** 容器 */
    private RelativeLayout containerLayout;
    /** ListView点击监听 */
    private AdapterView.OnItemClickListener itemClickListener;

    static {
        fixHelper.fixfunc(new int[]{12351, 12352, 12353, 12354, 12355, 12356});
    }

    // 供同包的回调类访问消息列表
    static ArrayList access$4500(AOEMessageBoxActivity activity) {
        return activity.messages;
    }

    private native void a(String message);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    private native boolean a();

    @Override
    protected native void onResume();

    protected native void a(Class cls, Bundle bundle);
}
