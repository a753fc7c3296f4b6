/*
 * Empty marker interface that views implement so presenters can be typed against them.
 */
package com.evrovan.harasssdk.base;

public interface MvpView<T> {
}
