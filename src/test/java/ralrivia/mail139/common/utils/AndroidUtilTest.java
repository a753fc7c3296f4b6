package ralrivia.mail139.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AndroidUtilTest {

    @Test
    public void serverSizesAreReadWithTheirUnits() {
        // The attachment screens compare these with 5 * 1024 * 1024 before a download.
        assertEquals(5 * 1024 * 1024, AndroidUtil.formatsSize("5M"));
        assertEquals(1536, AndroidUtil.formatsSize("1.5K"));
        assertEquals(2048, AndroidUtil.formatsSize("2048"));
        assertEquals(0, AndroidUtil.formatsSize("big"));
        // A plain byte count stays numeric so the callers format it themselves.
        assertTrue(AndroidUtil.isNumeric(AndroidUtil.transfer("2048")));
        assertEquals("1.2MB", AndroidUtil.transfer("1.2m"));
    }

    @Test
    public void phoneNumbersAreCleanedAndCheckedForTheCarrier() {
        assertEquals("13812345678", AndroidUtil.checkPhoneForResult("+86 138-1234-5678"));
        assertEquals("", AndroidUtil.checkPhoneForResult("12345"));
        assertTrue(AndroidUtil.checkPhoneCMCC("13812345678"));
        assertFalse(AndroidUtil.checkPhoneCMCC("13012345678"));
    }

    @Test
    public void addressesSplitIntoNameAndEmail() {
        assertEquals("zhang@example.com", AndroidUtil.getEmail("\"Zhang\" <zhang@example.com>"));
        assertEquals("Zhang", AndroidUtil.getName("\"Zhang\" <zhang@example.com>"));
        assertEquals("li", AndroidUtil.getName("li@example.com"));
    }

    @Test
    public void authcodeDecodesWhatItEncodesAndRefusesAnotherKey() {
        DES2 des2 = new DES2();
        String sealed = des2.authcode("{\"account\":\"13812345678\"}", "ENCODE", "A20261214B");
        assertEquals("{\"account\":\"13812345678\"}", des2.authcode(sealed, "DECODE", "A20261214B"));
        assertEquals("", des2.authcode(sealed, "DECODE", "A20261215B"));
    }
}
