/*
 * Bird built by BirdSpawner; its constructor keeps none of its arguments.
 */
package com.valroto.paopao;

class Bird {

	Bird(BirdSpawner spawner, int type, int x, int y, int speedx, int speedy) {
		
	}
}
