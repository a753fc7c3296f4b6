/*
 * Lists the page animation kinds a provider reports through getAnimationType.
 */
package com.obletec.sdk.migureader.pageflip;

public enum AnimationType {	
	ANIM_NONE, ANIM_SIMULATE, ANIM_SLIDE,ANIM_TRANSLAT, ANIM_BROWSE;
}
