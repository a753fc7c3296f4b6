package cn.cj.pe.attachment.ics.beans;

/**
 * A parsed calendar file (VCALENDAR).
 */
public class CalendarIcs extends Component {
    public CalendarIcs() {
    }
}
