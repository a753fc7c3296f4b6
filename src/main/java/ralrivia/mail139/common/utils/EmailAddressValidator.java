package ralrivia.mail139.common.utils;

import android.widget.AutoCompleteTextView;

import java.util.regex.Pattern;

/**
 * Checks the form of a bare e-mail address.
 */
public class EmailAddressValidator implements AutoCompleteTextView.Validator {

    private static final Pattern ADDRESS = Pattern.compile(
            "^[A-Za-z0-9!#$%&'*+/=?^_`{|}~\\-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~\\-]+)*"
                    + "@[A-Za-z0-9]([A-Za-z0-9\\-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9\\-]*[A-Za-z0-9])?)+$");

    @Override
    public boolean isValid(CharSequence text) {
        return isValidAddressOnly(text);
    }

    /** Leaves the text as it is: an address can't be guessed from a wrong one. */
    @Override
    public CharSequence fixText(CharSequence invalidText) {
        return invalidText;
    }

    public boolean isValidAddressOnly(CharSequence text) {
        return text != null && ADDRESS.matcher(text.toString().trim()).matches();
    }
}
