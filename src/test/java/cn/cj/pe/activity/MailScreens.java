package cn.cj.pe.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mail screen tests' start: the screen that a start method is called from, as the program calls it from its
 * screens, and the test's GreenMail account, stopped after each test.
 */
public abstract class MailScreens
{
    protected GreenMailAccount mail;
    protected Activity from;

    @Before
    public void startFrom()
    {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopMail()
    {
        if (mail != null)
        {
            mail.stop();
        }
    }

    /** The intent that the screen's own start method handed to startActivity. */
    protected Intent started()
    {
        return shadowOf(from).getNextStartedActivity();
    }
}
