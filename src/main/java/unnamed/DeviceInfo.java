/*
 * Static input and screen values shared across the program, such as the pointer position read by
 * Component's hit test.
 */
package unnamed;

public class DeviceInfo {
	public static int keyCode;
	public static int keyAction;
	public static int pointerX;
	public static int pointerY;
	public static int screenWidth;
	public static int screenHeight;
}
