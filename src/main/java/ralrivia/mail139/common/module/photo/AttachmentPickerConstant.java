package ralrivia.mail139.common.module.photo;

/**
 * Holds the intent extra keys, the attachment limits, the toast texts built from those limits, and
 * the request codes shared by the file, photo, camera and cloud pickers. The two texts are built
 * from MAXCOUNT and MAXSIZE, so changing a limit changes its message too.
 */
public interface AttachmentPickerConstant {
    /**
     * 获取图片和文件必传的请求code
     */
    String REQUESTCODE = "pic_picker_code";
    /**
     * 入口别名，命名规范，用户显示
     */
    String ORIGIN = "file_picker_origin";
    /**
     * 文件别名，命名规范，用户显示
     */
    String MAILORIGIN = "添加到邮件";
    String CLOUDORIGIN = "上传到彩云";
    /**
     * 附件数量
     */
    int MAXCOUNT = 10;
    /**
     * 最大附件大小
     */
    int MAXSIZE = 50;
    String SELECT_LIST = "select_pic_list";
    String ALREADYCOUNT = "file_picker_already_count";
    String TOASTTEXT = "最多添加" + MAXCOUNT + "个附件";
    String TOATMAXSIZETEXT = "添加失败，最大添加" + MAXSIZE + "M的附件";
    /**
     * 相关回调标识
     */
    int FILEREQUESTCODE = 0;

    int PICREQUESTCODE = 1;

    int CAMERAREQUESTCODE = 2;

    int DROPREQUESTCODE = 3;

    int CLOUDREQUESTCODE = 4;

    int DOWNLOADQUESTCODE = 99;

    int UNITEREQUESTCODE = 100;
}
