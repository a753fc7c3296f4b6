package cn.cj.pe.attachment.ics.beans;

/**
 * An event's alarm (VALARM) with its trigger.
 */
public class Alarm extends Component {
    private Triggle triggle;

    public Alarm() {
    }

    public Triggle getTriggle() {
        return this.triggle;
    }
}
