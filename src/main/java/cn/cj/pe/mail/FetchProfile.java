package cn.cj.pe.mail;

import java.util.ArrayList;

/**
 * The parts of a message that a fetch loads.
 */
public class FetchProfile extends ArrayList<FetchProfile.Item>
{
    private static final long serialVersionUID = 1L;

    public enum Item
    {
        /** Flags of the message. */
        FLAGS,
        /** Headers, size and internal date. */
        ENVELOPE,
        /** The MIME structure, without the content. */
        STRUCTURE,
        /** The text parts, up to the account's size limit. */
        BODY_SANE,
        /** The whole message. */
        BODY
    }
}
