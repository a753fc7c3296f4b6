/*
 * Feeds recipient autocompletion from a cursor. The adapter's filtering calls
 * runQueryOnBackgroundThread, which looks up the typed text through the contacts provider's email
 * link URI. When that lookup yields no rows, it substitutes MyCursor, which has one row or none
 * and turns phone-number-like input into a synthesized address. bindView highlights the last query
 * key in each row, and convertToString builds the text inserted when a row is picked. Both kinds
 * of cursor are read by position: column 1 is the name and column 2 the address.
 */
package cn.cj.pe;

import android.content.ContentResolver;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import cn.cj.pe.mail.Address;

import ralrivia.contactlib.contacts.provider.ContactsProvider;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailAddressAdapter extends ResourceCursorAdapter {

    private Context mConext;
    private String mkey;

    public EmailAddressAdapter(Context context) {
        // Starts with no cursor; rows appear only after a filter query returns one.
        super(context, R.layout.pe_sdk_recipient_dropdown_item, null);
        mConext = context;

    }

    @Override
    public final String convertToString(@NonNull Cursor cursor) {
        String name = cursor.getString(1);
        String address = cursor.getString(2);

        if (address == null) {
            return "";
        } else {
            return new Address(address, name).toString();
        }
    }

    @Override
    public final void bindView(@NonNull View view, Context context, @NonNull Cursor cursor) {
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView email = (TextView) view.findViewById(R.id.tv_email);
        FontSizes.getInstance().setViewTextSize(name, FontSizes.getInstance().getMessageComposeInput());
        FontSizes.getInstance().setViewTextSize(email, FontSizes.getInstance().getMessageComposeInput());
        // mkey holds the key from the most recent query, so AndroidUtil.getColorSpan can mark its
        // occurrences in both texts.
        name.setText(AndroidUtil.getColorSpan(cursor.getString(1), mkey));
        email.setText(AndroidUtil.getColorSpan(cursor.getString(2), mkey));
    }


    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A null constraint returns no cursor at all, so the list shows nothing rather than the
        // fallback row.
        if (constraint == null) {
            return null;
        }
        ContentResolver contentResolver = mConext.getContentResolver();
        String key = "";
        if (constraint != null) {
            key = constraint.toString();
        }
        // Kept for bindView, which runs later when the returned rows are drawn.
        mkey = key;
        // The key is URI-encoded before it is appended as a path segment, so characters such as
        // '@' or spaces reach the provider intact.
        Uri uri = Uri.withAppendedPath(ContactsProvider.EMAIL_LINK_URL, Uri.encode(key));
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        // An empty provider cursor is closed before it is replaced by the fallback, so it is not
        // left open.
        if (cursor != null && cursor.getCount() > 0) {
            return cursor;
        } else {
            if (constraint != null) {
                if (cursor != null) {
                    cursor.close();
                }
                return new MyCursor(constraint == null ? "" : constraint.toString());
            } else {
                return cursor;
            }
        }
    }

    static class MyCursor extends AbstractCursor {
        /**
         * Matches the whole input: one of the listed three-digit prefixes, exactly eight word
         * characters, then an optional tail of '@', '1', '3', '9' in that order, captured as
         * groups 3 to 6 so that computeString can see how much of the suffix was typed.
         */
        private static Pattern pattern = Pattern.compile("^(13[4-9]|15[0-2]|15[7-9]|18[2-3]|18[7-8]|147|184)\\w{8}((@?)(1?)(3?)(9?))$");
        private String phoneNumber;
        @NonNull
        private String[] columNames = new String[]{"_id", "name", "email"};

        public MyCursor(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }


        /**
         * One row when the stored text matches the pattern and none otherwise, so input that does
         * not match leaves the dropdown empty.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (!TextUtils.isEmpty(phoneNumber) && pattern.matcher(phoneNumber).find()) {
                count = 1;
            }
            return count;
        }

        @Override
        @NonNull
        public String[] getColumnNames() {
            return columNames;
        }

        @NonNull
        @Override
        public String getString(int column) {
            // Only the email column carries data; _id and name read as empty strings, so
            // convertToString gets an empty name.
            if (column == 2) {
                return computeString(phoneNumber);
            } else {
                return "";
            }
        }

        @NonNull
        public static String computeString(@NonNull String phoneNumber) {
            Matcher matcher = pattern.matcher(phoneNumber);
            if (matcher.find()) {
                if (matcher.group(1).length() != 0) {
                    if (matcher.group(3).length() != 0) {
                        if (matcher.group(4).length() != 0) {
                            if (matcher.group(5).length() != 0) {
                                if (matcher.group(6).length() == 0) {
                                    phoneNumber += "9.com";
                                }
                            } else {
                                phoneNumber += "39.com";
                            }
                        } else {
                            phoneNumber += "139.com";
                        }
                    } else {
                        phoneNumber += "@139.com";
                    }
                }
            }
            return phoneNumber;
        }

        @Override
        public double getDouble(int column) {
            return 0;
        }

        @Override
        public float getFloat(int column) {
            return 0;
        }

        @Override
        public int getInt(int column) {
            return 0;
        }

        @Override
        public long getLong(int column) {
            return 0;
        }

        @Override
        public short getShort(int column) {
            return 0;
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }
    }
}
