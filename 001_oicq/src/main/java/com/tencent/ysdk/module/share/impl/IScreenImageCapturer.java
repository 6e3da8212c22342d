/*
 * Returns a bitmap of the game's screen when called.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * The game's screen capturer, handed in through ShareApi.setScreenCapturer.
 */
public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
