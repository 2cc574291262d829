package unnamed;

/**
 * Device state shared by the community screens. The controller writes the key of the current frame
 * (game action: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE, 99 left soft key, 98 right soft key; 0 none),
 * the last pointer position and the canvas size.
 */
public class DeviceInfo {
	public static int keyCode;
	public static int keyAction;
	public static int pointerX;
	public static int pointerY;
	public static int screenWidth;
	public static int screenHeight;
}
