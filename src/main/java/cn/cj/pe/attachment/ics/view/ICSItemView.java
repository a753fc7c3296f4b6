/*
 * A card view that shows one calendar event from an .ics attachment: title, dates and times, first
 * alarm, location, attendees and description. onFinishInflate binds the child views and creates
 * the formatter, and setIscEvent, which fills the card, depends on both, so it has to be called
 * after inflation. The event is kept in ics, and isDetailOpen tracks whether the detail panel is
 * expanded. Clicks on the switcher toggle that panel, and clicks on the add button go to
 * onAddToCalendar. Attendee text puts the user's own account first and shrinks the names to two
 * lines with a count suffix.
 */
package cn.cj.pe.attachment.ics.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.attachment.ics.beans.Alarm;
import cn.cj.pe.attachment.ics.beans.Attendee;
import cn.cj.pe.attachment.ics.beans.Event;
import cn.cj.pe.attachment.ics.beans.Triggle;
import cn.cj.pe.attachment.ics.utils.ICSStringFormatter;

import com.melteza.account.util.AccountManager;

import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ICSItemView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ICSItemView";
    private LinearLayout detailSwitcher;
    private LinearLayout detailLayout;
    private TextView tvDateStart;
    private TextView tvDateEnd;
    private TextView tvLabel;
    private TextView tvTitle;
    private TextView tvAlarm;
    private TextView tvLocation;
    private TextView tvViewDetailText;
    private ImageView ivViewDetailIcon;
    private TextView tvAttendee;
    private TextView tvDescription;
    /**
     * Starts closed and flips on each click of the detail switcher. setIscEvent applies its
     * current value.
     */
    private boolean isDetailOpen = false;
    private ICSStringFormatter formatter;
    /**
     * Read by initDate, setDetailStatus and onClick. It must be assigned before those run, which
     * is why setIscEvent stores it first.
     */
    private Event ics;
    private TextView tvStart;
    private TextView tvEnd;
    private View addTo;
    private String attachmentPartId;

    public ICSItemView(Context context) {
        super(context);
    }

    public ICSItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICSItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every view lookup here and the formatter must exist before setIscEvent or
     * setAddToCarlendarVisible is called.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.tvLabel = (TextView)this.findViewById(R.id.ics_mode_label);
        this.tvTitle = (TextView)this.findViewById(R.id.ics_title);
        this.tvAlarm = (TextView)this.findViewById(R.id.ics_alarm);
        this.tvLocation = (TextView)this.findViewById(R.id.ics_location);
        this.detailSwitcher = (LinearLayout)this.findViewById(R.id.ics_view_detail_switcher);
        this.detailLayout = (LinearLayout)this.findViewById(R.id.ics_detail);
        this.tvViewDetailText = (TextView)this.findViewById(R.id.isc_view_detail_text);
        this.ivViewDetailIcon = (ImageView)this.findViewById(R.id.ics_view_detail_icon);
        this.tvAttendee = (TextView)this.findViewById(R.id.ics_attendee);
        this.tvDescription = (TextView)this.findViewById(R.id.ics_description);
        this.addTo = this.findViewById(R.id.ics_add_to_calendar);
        this.addTo.setOnClickListener(this);
        this.formatter = new ICSStringFormatter();
    }

    /**
     * Only fields with content are written. Location, attendees and description keep their layout
     * defaults when they are empty.
     */
    public void setIscEvent(@NonNull Event msg) {
        this.ics = msg;
        this.tvTitle.setText(msg.getSummary());
        this.initDate(msg);
        if(!TextUtils.isEmpty(msg.getLocation())) {
            this.tvLocation.setText(msg.getLocation());
        }

        // Only the first alarm is shown. An absolute trigger time takes priority over a duration,
        // and when neither gives text the line reads 无提醒.
        List alarmList = msg.getAlarmList();
        if(alarmList != null && !alarmList.isEmpty()) {
            Alarm alarm1 = (Alarm)alarmList.get(0);
            Triggle tr = alarm1.getTriggle();
            String triggerTime = null;
            if(tr != null) {
                if(tr.dateTime != 0L) {
                    triggerTime = this.formatter.formatTrigerTime(tr.dateTime);
                } else if(tr.duration != null) {
                    triggerTime = this.formatter.formatTriggerDur(tr.duration, msg.getDtStart());
                }
            }

            String alarmStr = "提醒：" + (TextUtils.isEmpty(triggerTime)?"无提醒":triggerTime);
            this.tvAlarm.setText(alarmStr);
        }

        this.detailSwitcher.setOnClickListener(this);
        // Applied after ics is set, because opening the panel reads the event's attendee list.
        this.setDetailStatus(this.isDetailOpen);
        ArrayList attendees = msg.getAttendeeList();
        if(attendees != null && !attendees.isEmpty()) {
            this.tvAttendee.setVisibility(VISIBLE);
            this.findViewById(R.id.ics_attendees_label).setVisibility(VISIBLE);
            // The width comes from the ics_attendee_model view. Before layout it reads 0, and the
            // text is built again whenever the panel opens.
            this.tvAttendee.setText(this.buildAttendeeText(attendees, this.tvAttendee));
        }

        if(!TextUtils.isEmpty(msg.getDescription())) {
            this.tvDescription.setText(msg.getDescription());
            this.tvDescription.setVisibility(VISIBLE);
            this.findViewById(R.id.ics_description_label).setVisibility(VISIBLE);
        }

    }

    public Event getIcsEvent() {
        return this.ics;
    }

    /**
     * Drops the previously inflated date layout so that reusing the view does not stack layouts.
     * Sameness is judged on the formatted month, day and weekday text, which leaves out the year,
     * so the same calendar day in different years still counts as one day.
     */
    private void initDate(@NonNull Event msg) {
        FrameLayout dateContainer = (FrameLayout)this.findViewById(R.id.ics_date_container);
        View allDay = this.findViewById(R.id.ics_all_day);
        dateContainer.removeAllViews();
        long dtStart = msg.getDtStart();
        long dtEnd = msg.getDtEnd();
        String dateStart = this.formatter.formatMothWeekDay(dtStart);
        String dateEnd = this.formatter.formatMothWeekDay(dtEnd);
        if(dateStart.equals(dateEnd)) {
            inflate(this.getContext(), R.layout.pe_sdk_ics_date_same_day, dateContainer);
        } else {
            inflate(this.getContext(), R.layout.pe_sdk_ics_date_diff_all_day, dateContainer);
            // The end-date view exists only in the multi-day layout, so it is bound only in that
            // branch.
            this.tvDateEnd = (TextView)this.findViewById(R.id.ics_date_end);
            this.tvDateEnd.setText(dateEnd);
        }

        this.tvDateStart = (TextView)this.findViewById(R.id.ics_date_start);
        this.tvStart = (TextView)this.findViewById(R.id.ics_time_start);
        this.tvEnd = (TextView)this.findViewById(R.id.ics_time_end);
        // All-day events hide both clock times and the arrow, and show the all-day marker instead.
        if(this.ics.isAllDay()) {
            this.tvDateStart.setText(dateStart);
            this.tvStart.setVisibility(GONE);
            this.tvEnd.setVisibility(GONE);
            allDay.setVisibility(VISIBLE);
            this.findViewById(R.id.ics_date_arrow).setVisibility(GONE);
        } else {
            this.tvDateStart.setText(dateStart);
            this.tvStart.setText(this.formatter.formateHourTime(dtStart));
            this.tvEnd.setText(this.formatter.formateHourTime(dtEnd));
        }

    }

    /**
     * Reorders the caller's list in place through resort. It skips attendees without a mailto
     * address and attendees with the optional role. A contact's display name from the cache wins
     * over the attendee's CN. The joined names are then fitted to two lines.
     */
    private CharSequence buildAttendeeText(ArrayList<Attendee> calAttendee, @NonNull TextView tv) {
        if(calAttendee != null && !calAttendee.isEmpty()) {
            this.resort(calAttendee);
            StringBuilder builder = new StringBuilder();
            Map displayNameMap = ContactsCache.getInstance().getAllEmailDisplayNameMap();

            for(int i = 0; i < calAttendee.size(); ++i) {
                Attendee a = calAttendee.get(i);
                String mail = a.getEmail();
                if(!TextUtils.isEmpty(mail) && !"OPT-PARTICIPANT".equals(a.getRole())) {
                    EmailContactModel contact = (EmailContactModel)displayNameMap.get(mail);
                    if(contact != null) {
                        builder.append(contact.getDisplay_name());
                    } else {
                        builder.append(a.getCn());
                    }

                    if(i != calAttendee.size() - 1) {
                        builder.append(",");
                    }
                }
            }

            return this.measureText(builder.toString(), 2, tv);
        } else {
            return "";
        }
    }

    /**
     * Walks backwards so that removing an item does not shift entries not yet visited. The matches
     * are collected in reverse order and inserted at the front, so [A, me1, B, me2] becomes [me2,
     * me1, A, B]. The email comparison is case-sensitive.
     */
    private void resort(@NonNull ArrayList<Attendee> calAttendee) {
        String my = AccountManager.getInstance().getDefaultAccount(this.getContext()).getEmail();
        ArrayList<Attendee> me = new ArrayList(2);

        for(int i = calAttendee.size() - 1; i >= 0; --i) {
            Attendee item = calAttendee.get(i);
            if(item.getEmail() != null && item.getEmail().equals(my)) {
                me.add(item);
                calAttendee.remove(i);
            }
        }

        calAttendee.addAll(0, me);
    }

    // Returns all names if they fit in the given lines, otherwise the longest fitting prefix followed by the attendee count.
    private String measureText(@NonNull String mails, int lines, @NonNull TextView tv) {
        // The count in the suffix covers every name passed in, including names cut from the
        // display. Names are rejoined with the full-width comma.
        String[] temp = mails.split(",");
        String appendix = "等" + temp.length + "人参加";
        String result = "";
        String nameLine = "";
        int fin = 0;

        int index;
        for(index = 0; index < temp.length; ++index) {
            if(index == 0) {
                nameLine = nameLine + temp[index];
            } else {
                nameLine = nameLine + "，" + temp[index];
            }

            StaticLayout layout = new StaticLayout(nameLine, tv.getPaint(), this.getAttendeeWidth(), Layout.Alignment.ALIGN_NORMAL, tv.getLineSpacingMultiplier(), 0.0F, true);
            // Stop as soon as the names alone no longer fit.
            if(layout.getLineCount() > lines) {
                break;
            }

            // While the names plus the suffix still fit, result keeps the longest such text. For
            // example, with 5 names where 3 fit with the suffix, the result is A，B，C等5人参加.
            if(fin == 0) {
                String withAppendix = nameLine + appendix;
                layout = new StaticLayout(withAppendix, tv.getPaint(), this.getAttendeeWidth(), Layout.Alignment.ALIGN_NORMAL, tv.getLineSpacingMultiplier(), 0.0F, true);
                if(layout.getLineCount() > lines) {
                    fin = index - 1;
                } else {
                    result = withAppendix;
                }
            }
        }

        // If every name fitted without a break, the full list is shown with no suffix. If even the
        // first name overflowed, that single name is returned.
        if(index == 0 || index >= temp.length) {
            result = nameLine;
        }

        return result;
    }

    public String getAttachmentPartId() {
        return this.attachmentPartId;
    }

    public void setAttachmentPartId(String attachmentPartId) {
        this.attachmentPartId = attachmentPartId;
    }

    public void setAddToCarlendarVisible(boolean visible) {
        this.addTo.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * Dispatches on the clicked view's id. Only the switcher and the add button are registered
     * with this listener.
     */
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if(R.id.ics_view_detail_switcher == id) {
            this.isDetailOpen = !this.isDetailOpen;
            this.setDetailStatus(this.isDetailOpen);
        } else if(R.id.ics_add_to_calendar == id) {
            this.onAddToCalendar(this.ics);
        }

    }

    /**
     * Opening the panel builds the attendee text again, running resort and measurement against the
     * current width.
     */
    private void setDetailStatus(boolean open) {
        if(open) {
            this.ivViewDetailIcon.setImageResource(R.drawable.pe_sdk_details_btn_dropup_normal);
            this.detailLayout.setVisibility(VISIBLE);
            if(this.ics.getAttendeeList() != null && !this.ics.getAttendeeList().isEmpty()) {
                this.tvAttendee.setText(this.buildAttendeeText(this.ics.getAttendeeList(), this.tvAttendee));
            }
        } else {
            this.ivViewDetailIcon.setImageResource(R.drawable.pe_sdk_details_btn_dropdown_normal);
            this.detailLayout.setVisibility(GONE);
        }

    }

    private int getAttendeeWidth() {
        // Returns 0 until the model view has been laid out.
        return this.findViewById(R.id.ics_attendee_model).getWidth();
    }

    private void onAddToCalendar(@NonNull Event calenderMsg) {
    }
}
