/*
 * Stand-in for EasyPermissions 0.x (pub.devrel.easypermissions.AfterPermissionGranted): marks the
 * method to run again once every permission of its request code is granted. Own code.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
