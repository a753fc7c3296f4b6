/*
 * Process-wide mutable static fields holding a skin string and the screen width and height.
 */
package ralrivia.mail139.common.skin;

public class StaticValues {

    public static String skin_def;
    public static int screenWidth;
    public static int screenHeight;

}
