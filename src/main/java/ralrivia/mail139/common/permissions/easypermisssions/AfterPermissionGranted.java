package ralrivia.mail139.common.permissions.easypermisssions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a method which will be executed after the user has granted the
 * appropriate permissions.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)

public @interface AfterPermissionGranted {

    /**
     * The request code used when requesting the permission.
     */
    int value();
}
