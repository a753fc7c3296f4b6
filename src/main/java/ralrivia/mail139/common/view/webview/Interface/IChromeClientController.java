/*
 * Lets a chrome client ask its host to open an image picker.
 */
package ralrivia.mail139.common.view.webview.Interface;

public interface IChromeClientController {

    /**
     * 打开图片选择器
     */
    void openImageChooserActivity(int requestCode);

}
