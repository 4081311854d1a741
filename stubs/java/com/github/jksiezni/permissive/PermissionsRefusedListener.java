// Stands in for the Permissive library's PermissionsRefusedListener.
package com.github.jksiezni.permissive;

public interface PermissionsRefusedListener {
    void onPermissionsRefused(String[] permissions);
}
