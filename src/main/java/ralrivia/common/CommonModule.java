/*
 * Holds app-wide hooks: a module interface supplied through init, and a skin implementation that
 * lazily defaults to SkinManager's instance. Callers reach both through getInstance, which creates
 * the holder without locking. moduleInterface stays null until init is called.
 */
package ralrivia.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ralrivia.mail139.common.module.ar.ISupporArData;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.skin.SkinManager;

public class CommonModule {

    private static CommonModule module;

    public CommonModuleInterface moduleInterface;
    public static CommonModule getInstance() {
        if (module == null) {
            module = new CommonModule();
        }
        return module;
    }
    public void init(CommonModuleInterface moduleInterface) {
        this.moduleInterface = moduleInterface;
    }

    private SkinInterface skinImpl;

    public SkinInterface getSkinImpl() {
        if (skinImpl == null) {
            // Fetched on first use rather than in the constructor. Because the field has type
            // SkinInterface, SkinManager's instance must implement it.
            skinImpl = SkinManager.getInstance();
        }
        return skinImpl;
    }

    /**
     * Skin operations used by views. Each method that takes isHighlight switches between a normal
     * and a highlighted look.
     */
    public interface SkinInterface {
        public void setViewBackgroundColor(View view, boolean isHighlight);

        public void setImageViewResource(ImageView imageView, @NonNull String imageName);

        public void setTitleTextColor(TextView textview, boolean isHighlight);

        @ColorInt
        public int getHeadTabTextColor(boolean isHighlight);

        void setViewSimpleSelector(Context context, View view);
    }

    /**
     * Adds a launcher for the AR screen to the AR data methods inherited from ISupporArData; the
     * caller supplies the PermissionHelper to use.
     */
    public interface CommonModuleInterface extends ISupporArData {
        void openArActivity(Activity activity, PermissionHelper helper);
    }
}
