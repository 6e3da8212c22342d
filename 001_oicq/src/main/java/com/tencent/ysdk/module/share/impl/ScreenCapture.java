/*
 * Holds a pluggable IScreenImageCapturer and returns its Bitmap; captureImage needs setCapturer
 * called first.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public class ScreenCapture {
	private IScreenImageCapturer capturer;

	public void setCapturer(IScreenImageCapturer capturer) {
		this.capturer = capturer;
	}

	public Bitmap captureImage() {
		return capturer.caputureImage();
	}

}
