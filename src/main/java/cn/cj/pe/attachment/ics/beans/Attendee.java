/*
 * Holds one calendar attendee: its common name, its calendar address as a URI, and its role.
 * getEmail gives a mail address only when that URI uses the mailto scheme; in every other case it
 * returns null.
 */
package cn.cj.pe.attachment.ics.beans;

import java.net.URI;

public class Attendee {
    /**
     * These are the role values. ICSItemView compares against the optional role text directly.
     */
    public static final String REQUIRED_PARTICIPANT = "REQ-PARTICIPANT";
    public static final String OPTIONAL_PARTICIPANT = "OPT-PARTICIPANT";
    private String cn;
    private URI calAddress;
    private String role;

    public Attendee() {
    }

    public String getCn() {
        return this.cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public URI getCalAddress() {
        return this.calAddress;
    }

    public void setCalAddress(URI calAddress) {
        this.calAddress = calAddress;
    }

    public String getRole() {
        return this.role;
    }

    public String getEmail() {
        // A mailto URI yields its scheme-specific part, the text after "mailto:". A null address
        // or any other scheme yields null. The scheme match ignores case.
        return this.calAddress != null && this.calAddress.getScheme().equalsIgnoreCase("mailto")?this.calAddress.getSchemeSpecificPart():null;
    }
}
