// Stand-in for XXPermissions (not served by the registry): told which of the asked permissions
// the user granted and which were denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Called with the granted permissions when at least one was granted; allGranted if none was denied. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Called with the denied permissions when at least one was denied. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
