package cn.cj.pe.function.mailcontacts;

import android.content.Context;

/**
 * The process-wide access to the phone's contacts for the mail screens.
 */
public class Contacts
{
    private static Contacts sInstance;

    protected Context mContext;

    public static synchronized Contacts getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new Contacts(context.getApplicationContext());
        }
        return sInstance;
    }

    protected Contacts(Context context)
    {
        mContext = context;
    }
}
