/*
 * Callback receiving the request code, permissions and grant results of a permission request, and
 * returning a boolean.
 */
package unnamed;

public interface PermissionResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
