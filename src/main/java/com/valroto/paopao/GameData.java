/*
 * Keeps static text and number tables for the game's levels, and tiles one background image down
 * the left edge of the screen.
 */
package com.valroto.paopao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Config;
import unnamed.ImageUtil;

public class GameData {

	static final String[] storyTexts = 
			{"传说在龙迹的国度，只要能集合8颗龙珠，就可以召唤神龙，神龙出现后可以实现你的三个愿望，之后又会消失，并将8颗龙珠散落到人间，据说距离上次神龙出现已经过了一万年。。。",};
	private static String[] levelSkill = 
			{"造成一定范围大伤害","大范围内的鱼集中","可以网住任何鱼类"};
	private static int[][] carPos = 
			{{108,273},{156,255},{203,236},{217,183},{166,163},{175,138},{203,120},{194,91}};
	private static int[][] levelReward = {{5,10,0,0},{7,20,50,1},{9,25,200,2},{11,40,600,3},{13,55,1200,4},{15,80,2000,6}};
	private static int[] levelScoreType1 = {10,50,100,1000};
	private static int[] levelScoreType2 = {10,50,100,1000};
	private static int[] fishValue = {200,500,1000};
	/**
	 * Ascending thresholds with ten entries, matching the ten rows of levelFishNum.
	 */
	private static int[] levelScore = {100,250,600,900,1400,2000,2600,3500,4500,5500};
	private static int[] tmSpeed = {400,100};
	private static int[][] levelFishNum = 
		{{60,40},
		{60,30,10},
		{30,30,20,20},
		{30,20,20,30},
		{20,20,20,20,20},
		{20,20,15,15,15,15},
		{20,15,10,10,10,15,15},
		{20,20,10,10,10,10,10,10},
		{20,20,10,10,10,10,10,5,5},
		{20,20,20,10,10,10,5,5,3,2}};
	private static byte[][][] levelMap = {
		{	{0,0,1,0,0},
			{0,0,1,0,0},
			{0,0,1,0,0},
			{0,0,1,0,0}	}
		};
	

	/**
	 * Loads /tmbg.png on each call and draws it at x 0 every image-height pixels until y reaches
	 * the screen height; e.g. an 80-px tile on a 320-px screen lands at 0, 80, 160 and 240.
	 */
	public static void drawBackground(Graphics g) {
		Image image = ImageUtil.loadImage("/tmbg.png");
		for(int i=0;i<Config.getInstance().getHeight();i+=image.getHeight()){
			ImageUtil.drawImage(g, image, 0, i, 0);
		}
	}

	
}
