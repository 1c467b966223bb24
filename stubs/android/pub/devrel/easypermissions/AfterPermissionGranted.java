// Stand-in for the EasyPermissions library (pub.devrel.easypermissions): marks the method that
// EasyPermissions.onRequestPermissionsResult runs once every permission of a request is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The value is the request code the method belongs to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
