/*
 * Callbacks the presenter uses to read the view's context and layout size, set an image, clear the
 * background and ask for a redraw.
 */
package ralrivia.contactlib.contacts.view.contactsmvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public interface IContactImageView {
    @NonNull
    Context getContext();

    void clearBackground();

    void setDefaultImage();

    void postInvalidate();

    void setImage(Bitmap bitmap);

    @NonNull
    ViewGroup.LayoutParams getLayoutParams();
}
