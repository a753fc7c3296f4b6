package cn.cj.pe.attachment.ics.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One calendar event (VEVENT): summary, place, description, start and end in milliseconds, whether
 * it lasts all day, its alarms and its attendees.
 */
public class Event extends Component {
    private String summary;
    private String location;
    private String description;
    private long dtStart;
    private long dtEnd;
    private boolean allDay;
    private List<Alarm> alarmList = new ArrayList<Alarm>();
    private ArrayList<Attendee> attendeeList = new ArrayList<Attendee>();

    public Event() {
    }

    public String getSummary() {
        return this.summary;
    }

    public String getLocation() {
        return this.location;
    }

    public String getDescription() {
        return this.description;
    }

    public long getDtStart() {
        return this.dtStart;
    }

    public long getDtEnd() {
        return this.dtEnd;
    }

    public boolean isAllDay() {
        return this.allDay;
    }

    public List<Alarm> getAlarmList() {
        return this.alarmList;
    }

    public ArrayList<Attendee> getAttendeeList() {
        return this.attendeeList;
    }
}
