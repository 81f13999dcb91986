/*
 * Keeps one global pair of activity enter and exit animation resource ids. The helpers set the
 * pair for tab switches, and clear resets both to 0.
 */
package com.garrenia.animation;

import com.garrenia.R;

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
		setLayout(R.anim.dync_in_from_right, R.anim.dync_out_to_left);
	}

	public static void tabActivityAnimationExit() {
		setLayout(R.anim.push_left_out2, R.anim.push_left_in2);
	}
}
