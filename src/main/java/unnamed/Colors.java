/*
 * Key codes for the current handset, read from the array Config returns for the current model, in
 * the fixed order up, down, left, right, fire, two soft keys, star and pound.
 */
package unnamed;

interface Colors {
	int keyUp = Config.getInstance().getCurrentModel()[0];
	int keyDown = Config.getInstance().getCurrentModel()[1];
	int keyLeft = Config.getInstance().getCurrentModel()[2];
	int keyRight = Config.getInstance().getCurrentModel()[3];
	int keyFire = Config.getInstance().getCurrentModel()[4];
	int keyLeftSoft = Config.getInstance().getCurrentModel()[5];
	int keyRightSoft = Config.getInstance().getCurrentModel()[6];
	int keyStar = Config.getInstance().getCurrentModel()[7];
	int keyPound = Config.getInstance().getCurrentModel()[8];
}
