package cn.cj.pe.mail;

import android.text.TextUtils;

import org.apache.james.mime4j.codec.DecodeMonitor;
import org.apache.james.mime4j.codec.DecoderUtil;
import org.apache.james.mime4j.codec.EncoderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An e-mail address with an optional personal name.
 */
public class Address
{
    private static final Address[] EMPTY_ADDRESS_ARRAY = new Address[0];

    String mAddress;
    String mPersonal;

    public Address()
    {
    }

    public Address(String address)
    {
        this(address, null);
    }

    public Address(String address, String personal)
    {
        this.mAddress = address;
        this.mPersonal = TextUtils.isEmpty(personal) ? null : personal.trim();
    }

    public String getAddress()
    {
        return mAddress;
    }

    public void setAddress(String address)
    {
        this.mAddress = address;
    }

    public String getPersonal()
    {
        return mPersonal;
    }

    public void setPersonal(String personal)
    {
        this.mPersonal = TextUtils.isEmpty(personal) ? null : personal.trim();
    }

    /**
     * Parses a header value such as {@code "Name" <a@b.c>, d@e.f}, decoding encoded words.
     */
    public static Address[] parse(String addressList)
    {
        if (TextUtils.isEmpty(addressList))
        {
            return EMPTY_ADDRESS_ARRAY;
        }
        List<Address> addresses = new ArrayList<Address>();
        for (String item : splitList(addressList))
        {
            Address a = parseOne(item, true);
            if (a != null)
            {
                addresses.add(a);
            }
        }
        return addresses.toArray(EMPTY_ADDRESS_ARRAY);
    }

    /** Like {@link #parse(String)} but leaves the personal names as they are. */
    public static Address[] parseUnencoded(String addressList)
    {
        if (TextUtils.isEmpty(addressList))
        {
            return EMPTY_ADDRESS_ARRAY;
        }
        List<Address> addresses = new ArrayList<Address>();
        for (String item : splitList(addressList))
        {
            Address a = parseOne(item, false);
            if (a != null)
            {
                addresses.add(a);
            }
        }
        return addresses.toArray(EMPTY_ADDRESS_ARRAY);
    }

    private static List<String> splitList(String list)
    {
        List<String> items = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        int angle = 0;
        for (int i = 0; i < list.length(); i++)
        {
            char c = list.charAt(i);
            if (c == '"' && (i == 0 || list.charAt(i - 1) != '\\'))
            {
                quoted = !quoted;
            } else if (!quoted && c == '<')
            {
                angle++;
            } else if (!quoted && c == '>' && angle > 0)
            {
                angle--;
            } else if (!quoted && angle == 0 && (c == ',' || c == ';'))
            {
                items.add(sb.toString());
                sb.setLength(0);
                continue;
            }
            sb.append(c);
        }
        items.add(sb.toString());
        return items;
    }

    private static Address parseOne(String item, boolean decode)
    {
        String s = item.trim();
        if (s.length() == 0)
        {
            return null;
        }
        int lt = s.lastIndexOf('<');
        int gt = s.lastIndexOf('>');
        String address;
        String personal = null;
        if (lt >= 0 && gt > lt)
        {
            address = s.substring(lt + 1, gt).trim();
            personal = s.substring(0, lt).trim();
            if (personal.length() >= 2 && personal.startsWith("\"") && personal.endsWith("\""))
            {
                personal = personal.substring(1, personal.length() - 1).replace("\\\"", "\"");
            }
            if (decode && personal.length() > 0)
            {
                personal = DecoderUtil.decodeEncodedWords(personal, DecodeMonitor.SILENT);
            }
        } else
        {
            address = s;
        }
        if (address.length() == 0)
        {
            return null;
        }
        return new Address(address, personal);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Address)
        {
            return mAddress != null && mAddress.equalsIgnoreCase(((Address) o).mAddress);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode()
    {
        return mAddress == null ? 0 : mAddress.toLowerCase().hashCode();
    }

    @Override
    public String toString()
    {
        if (!TextUtils.isEmpty(mPersonal))
        {
            return quoteString(mPersonal) + " <" + mAddress + ">";
        }
        return mAddress;
    }

    /** The header form, with a non-ASCII personal name as an encoded word. */
    public String toEncodedString()
    {
        if (!TextUtils.isEmpty(mPersonal))
        {
            return EncoderUtil.encodeAddressDisplayName(mPersonal) + " <" + mAddress + ">";
        }
        return mAddress;
    }

    public CharSequence toFriendContactName()
    {
        if (!TextUtils.isEmpty(mPersonal))
        {
            return mPersonal;
        }
        return mAddress == null ? "" : mAddress;
    }

    public static CharSequence toFriendContactName(Address[] addresses)
    {
        if (addresses == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++)
        {
            if (i > 0)
            {
                sb.append(',');
            }
            sb.append(addresses[i].toFriendContactName());
        }
        return sb.toString();
    }

    /** The bare addresses, comma separated. */
    public static String getEmailString(Address[] addresses)
    {
        if (addresses == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++)
        {
            if (i > 0)
            {
                sb.append(',');
            }
            sb.append(addresses[i].getAddress());
        }
        return sb.toString();
    }

    public static String toString(Address[] addresses)
    {
        if (addresses == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            sb.append(addresses[i].toString());
        }
        return sb.toString();
    }

    public static String toEncodedString(Address[] addresses)
    {
        if (addresses == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            sb.append(addresses[i].toEncodedString());
        }
        return sb.toString();
    }

    /**
     * Packs addresses for the local store: {@code address;personal,address;personal}, with the
     * separators in a name escaped.
     */
    public static String pack(Address[] addresses)
    {
        if (addresses == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addresses.length; i++)
        {
            if (i > 0)
            {
                sb.append(',');
            }
            sb.append(escape(addresses[i].getAddress()));
            if (addresses[i].getPersonal() != null)
            {
                sb.append(';').append(escape(addresses[i].getPersonal()));
            }
        }
        return sb.toString();
    }

    /** Reads what {@link #pack(Address[])} wrote. */
    public static Address[] unpack(String addressList)
    {
        if (addressList == null || addressList.length() == 0)
        {
            return EMPTY_ADDRESS_ARRAY;
        }
        List<Address> addresses = new ArrayList<Address>();
        StringBuilder address = new StringBuilder();
        StringBuilder personal = null;
        for (int i = 0; i <= addressList.length(); i++)
        {
            char c = i < addressList.length() ? addressList.charAt(i) : ',';
            if (c == '\\' && i + 1 < addressList.length())
            {
                (personal != null ? personal : address).append(addressList.charAt(++i));
            } else if (c == ';' && personal == null)
            {
                personal = new StringBuilder();
            } else if (c == ',')
            {
                if (address.length() > 0)
                {
                    addresses.add(new Address(address.toString(), personal == null ? null
                            : personal.toString()));
                }
                address.setLength(0);
                personal = null;
            } else
            {
                (personal != null ? personal : address).append(c);
            }
        }
        return addresses.toArray(EMPTY_ADDRESS_ARRAY);
    }

    private static String escape(String s)
    {
        if (s == null)
        {
            return "";
        }
        return s.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;");
    }

    private static String quoteString(String s)
    {
        if (s.matches("[\\w\\s.\\-\\u0080-\\uffff]*"))
        {
            return s;
        }
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
