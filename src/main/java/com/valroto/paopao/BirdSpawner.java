/*
 * Rebuilds the bird list on each call, dropping earlier birds, and places each new bird at a
 * random spot near the screen bottom with random speeds.
 */
package com.valroto.paopao;

import java.util.Vector;

import unnamed.Config;
import unnamed.ImageUtil;

public class BirdSpawner {
	private Vector				birds;
	private int	colorIndex=0;


	private int		birdCount	= 0;


	public final void spawnBirds(int amount) {
		this.birdCount = amount;
		if (this.birds == null) {
			this.birds = new Vector(10);
		} else {
			this.birds.removeAllElements();
		}

		for (int i = 0; i < this.birdCount; i++) {
			if(this.colorIndex==100){
				this.colorIndex=0;
			}
			// colorIndex persists across calls, so types run 1, 2, 3, 0 in turn; resetting at 100
			// keeps that cycle because 100 % 4 is 0.
			this.birds.addElement(new Bird(this, ++this.colorIndex % 4,
				ImageUtil.randomInt(30, Config.getInstance().getWidth() - 30),
				ImageUtil.randomInt(Config.getInstance().getHeight() - 150, Config.getInstance().getHeight() - 10),
				ImageUtil.randomInt(-2, 2),
				ImageUtil.randomInt(-10, -2)));
		}
	}

}
