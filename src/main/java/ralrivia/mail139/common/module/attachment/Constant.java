/*
 * Shared codes for the attachment screens: tab tags, transfer type and state, list states,
 * selection limits, attachment types and photo modes. It also defines the bottom-bar menu entries
 * and the menu sets for each bottom mode. getBottomBarData picks a menu set by mode and drops the
 * cloud-upload entry for accounts that are not 139 accounts.
 */
package ralrivia.mail139.common.module.attachment;

import cn.cj.pe.R;

import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;

public class Constant {
    public static final int TAB_ALL_TAG = 1;
    public static final int TAB_FILE_TAG = 2;
    public static final int TAB_IMAGE_TAG = 3;
    public static final int TAB_VIDEO_TAG = 4;
    public static final int TAB_OTHER_TAG = 5;

    //传输类型
    public static final int TRANSFER_TYPE_DOWNLOAD = 1;
    public static final int TRANSFER_TYPE_UPLOAD = 2;

    //传输状态
    public static final int STARTED = 0;
    public static final int PROGRESS = 1;
    public static final int FINISHED = 2;
    public static final int FAILED = 3;
    public static final int CANCEL = 4;
    public static final int RESUMED = 5;

    //附件列表状态
    public static final int STATE_SEARCH = 1;
    public static final int STATE_EDITOR = 2;
    public static final int STATE_NORMAL = 3;
    public static final int STATE_DOWNLOAD = 4;

    public static final int FILE_SELECTED_MAX = 10;

    public static final int UPLOAD_SELECTED_MAX = 5;

    /**
     * 5 * 1024 * 1024 = 5,242,880. It is computed as an int and fits well below the int maximum
     * before widening to long.
     */
    public static final long DOWNLOAD_SIZE_LIMIT = 5 * 1024 * 1024;

    //附件类型
    public static final int TYPE_ATTACHMENT = 0;//附件
    public static final int TYPE_LARGEATTACHMENT = 1;//超大附件
    public static final int TYPE_CLOUD = 2;//彩云
    public static final int TYPE_LOCAL = 3;//本地

    public static final int CLOUD_PHOTO_MODE = 1;
    public static final int NO_UPLOAD_PHOTO_MODE = 2;
    public static final int LOCAL_PHOTO_MODE = 3;

    public static final String OBSERVER_BACKUP = "backup";
    public static final String OBSERVER_PHOTO = "photo";


    /**
     * Each menu entry is a pair: index 0 is a string resource id and index 1 is a drawable
     * resource id, both boxed Integers.
     */
    public static final Object[] FILE_SEND = new Object[]{R.string.pe_sdk_bottom_bar_send, R.drawable
            .pe_sdk_menu_ic_send};

    public static final Object[] FILE_UPLOAD = new Object[]{R.string.pe_sdk_bottom_bar_cloud_upload,
            R.drawable.pe_sdk_menu_ic_upload};

    public static final Object[] FILE_SHARE = new Object[]{R.string.pe_sdk_bottom_bar_share, R.drawable
            .pe_sdk_menu_ic_share};

    public static final Object[] FILE_DELETE = new Object[]{R.string.pe_sdk_bottom_bar_delete, R.drawable
            .pe_sdk_list_slide_delete};

    public static final Object[] FORWARD_FILE = new Object[]{R.string.pe_sdk_bottom_bar_send_forward,
            R.drawable.pe_sdk_menu_ic_forward};

    public static final Object[] FILE_DOWNLOAD = new Object[]{R.string.pe_sdk_bottom_bar_download,
            R.drawable.pe_sdk_menu_ic_download};

    public static final Object[] FILE_BACKUP = new Object[]{R.string.pe_sdk_bottom_bar_backup, R.drawable
            .pe_sdk_menu_ic_backups};

    public static final Object[] FILE_LOOK_MESSAGE = new Object[]{R.string.pe_sdk_bottom_bar_look_message,
            R.drawable.pe_sdk_menu_ic_check};

    /**
     * 底部bar
     */
    public static final int BOTTOM_MODE_1 = 1;
    public static final int BOTTOM_MODE_2 = 2;
    public static final int BOTTOM_MODE_3 = 3;
    public static final int BOTTOM_MODE_4 = 4;
    public static final int BOTTOM_MODE_5 = 5;

    /**
     * Needs a default account, because a null one throws NullPointerException at is139Account. For
     * a 139 account each mode returns the full set. Otherwise FILE_UPLOAD is removed and the
     * remaining order is kept. Any mode other than 1 to 4 falls through to the last branch.
     */
    public static Object[][] getBottomBarData(int mode) {
        PEAccount account = AccountCommon.getInstance().getDefaultAccount(BaseApp.app);
        if (mode == BOTTOM_MODE_1) {
            Object[][] objects = new Object[][]{FILE_DOWNLOAD, FILE_UPLOAD, FILE_LOOK_MESSAGE};
            objects = account.is139Account() ? objects : new Object[][]{FILE_DOWNLOAD, FILE_LOOK_MESSAGE};
            return objects;
        } else if (mode == BOTTOM_MODE_2) {
            Object[][] objects = new Object[][]{FILE_DOWNLOAD, FILE_UPLOAD};
            objects = account.is139Account() ? objects : new Object[][]{FILE_DOWNLOAD};
            return objects;
        } else if (mode == BOTTOM_MODE_3) {
            Object[][] objects = new Object[][]{FORWARD_FILE, FILE_UPLOAD, FILE_LOOK_MESSAGE, FILE_DELETE};
            // For example, mode 3 with a non-139 account gives forward, look message and delete,
            // in that order.
            objects = account.is139Account() ? objects : new Object[][]{FORWARD_FILE, FILE_LOOK_MESSAGE, FILE_DELETE};
            return objects;
        } else if (mode == BOTTOM_MODE_4) {
            Object[][] objects = new Object[][]{FORWARD_FILE, FILE_UPLOAD, FILE_DELETE};
            objects = account.is139Account() ? objects : new Object[][]{FORWARD_FILE, FILE_DELETE};
            return objects;
        } else {
            Object[][] objects = new Object[][]{FILE_UPLOAD};
            // The non-139 result here is an empty array. A bottom bar filled from it has no items.
            objects = account.is139Account() ? objects : new Object[][]{};
            return objects;
        }
    }
}
