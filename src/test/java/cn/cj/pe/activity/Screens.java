package cn.cj.pe.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** For the screen tests: what a screen shows, once its background loads have reached the main thread. */
public final class Screens
{
    private Screens()
    {
    }

    /** Lets background loads finish and their results reach the main thread, until the text shows. */
    public static boolean waitForText(Activity activity, String text)
    {
        for (int i = 0; i < 100; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (texts(activity.getWindow().getDecorView()).contains(text))
            {
                return true;
            }
            try
            {
                Thread.sleep(50);
            } catch (InterruptedException e)
            {
                return false;
            }
        }
        return false;
    }

    /** One step of letting background work run and its results reach the main thread. */
    public static void settle()
    {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        try
        {
            Thread.sleep(50);
        } catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public static String texts(View view)
    {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView)
        {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ListView)
        {
            // rows that the list has not laid out yet
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount() && i < 20; i++)
            {
                View row = adapter.getView(i, null, (ViewGroup) view);
                if (row != null)
                {
                    out.append(texts(row));
                }
            }
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

}
