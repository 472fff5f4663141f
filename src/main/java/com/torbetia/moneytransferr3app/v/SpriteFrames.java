/*
 * Cuts frames out of a vertical sprite strip of square frames, whose size is given in dp and
 * converted to pixels with the screen density.
 */
package com.torbetia.moneytransferr3app.v;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SpriteFrames {
	Bitmap bitmap;
	int frameHeight;
	float density;

	public SpriteFrames(Context context, int resId, int frameHeight) {
		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		this.frameHeight = frameHeight;
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Frame n starts n frame heights down. For example, frameHeight 40 at density 2.0 puts frame 3
	 * at y 240, 80 by 80 pixels.
	 */
	public Bitmap getFrame(int frameNumber) {
		return Bitmap.createBitmap(bitmap, 0, (int)(frameHeight * density * frameNumber), (int)(frameHeight * density), (int)(frameHeight * density), null, false);
	}
}
