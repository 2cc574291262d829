/*
 * Reports whether a user is logged in by testing AppController.currentUser against null.
 */
package unnamed;

public class LoginChecker {
    public static boolean isLoggedIn() {
        // 检查用户是否已登录
        return AppController.currentUser != null;
    }
}
