package com.valroto.paopao;

class Bird {

	Bird(BirdSpawner myrc, int type, int x, int y, int speedx, int speedy) {
		
	}
}
