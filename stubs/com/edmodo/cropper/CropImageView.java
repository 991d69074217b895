// Stand-in for the image cropper's view (the served cropper has no getCroppedCircleImage): it
// shows the picture and crops it to the set aspect ratio about its centre.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

	private Bitmap bitmap;
	private boolean fixedAspectRatio;
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
	}

	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		this.fixedAspectRatio = fixedAspectRatio;
	}

	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		this.aspectRatioX = aspectRatioX;
		this.aspectRatioY = aspectRatioY;
	}

	/** The largest centred area of the set aspect ratio, masked to a circle (corners clear). */
	public Bitmap getCroppedCircleImage() {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (fixedAspectRatio) {
			if (w * aspectRatioY > h * aspectRatioX) {
				w = h * aspectRatioX / aspectRatioY;
			} else {
				h = w * aspectRatioY / aspectRatioX;
			}
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawOval(0, 0, w, h, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f, paint);
		return out;
	}
}
