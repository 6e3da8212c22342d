package com.tencent.ysdk.framework.hotfix.impl;

/**
 * Marker class that the SDK's classes reference, so that each is linked with it.
 */
public class Fix {
}
