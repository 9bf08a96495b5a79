/*
 * Passes the position and region straight to AndEngine's Sprite and adds nothing else.
 */
package com.yourname.copterclassic.customs;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite the size of its picture; the game's backgrounds and obstacles.
 */
public class MySprite extends Sprite {

	public MySprite(float x, float y, TextureRegion region) {
		super(x, y, region);
	}
}
