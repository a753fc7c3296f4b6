package ralrivia.mail139.common.module.photo;

/**
 * 系统图片bean
 */
public class PictureItemObject {
    //相册名称
    public String directoryName;
    //相册缩略图路径
    public String picPath;
    //相册数量
    public int count;
}
