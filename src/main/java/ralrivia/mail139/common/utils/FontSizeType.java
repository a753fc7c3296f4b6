package ralrivia.mail139.common.utils;

/**
 * The font size choices of the settings screen, smallest first; the index is the size type.
 */
public class FontSizeType {

    public final String[] sizeText;

    public FontSizeType(String[] sizeText) {
        this.sizeText = sizeText;
    }
}
