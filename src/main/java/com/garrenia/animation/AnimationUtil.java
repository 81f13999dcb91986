package com.garrenia.animation;

/**
 * Holds the pending enter and exit animation resource ids. A value of 0 means none, which clear()
 * restores.
 */
public class AnimationUtil {
	public static  int ANIM_IN = 0;
	public static  int ANIM_OUT= 0;
	
	public static void clear(){
		ANIM_IN = 0; 
		ANIM_OUT= 0;
	}

	public static void setLayout(int animIn, int animOut) {
		{
			ANIM_IN = animIn;
			ANIM_OUT = animOut;
		}
	}

	public static void tabActivityAnimation() {
		setLayout(2130968583, 2130968584);
	}

	public static void tabActivityAnimationExit() {
		setLayout(2130968604, 2130968603);
	}
}
