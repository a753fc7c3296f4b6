package cn.cj.pe.helper;

import android.content.Context;

/**
 * The process-wide helper of the message list screens.
 */
public class MessageHelper
{
    private static MessageHelper sInstance;

    private final Context mContext;

    public static synchronized MessageHelper getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new MessageHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private MessageHelper(Context context)
    {
        mContext = context;
    }
}
