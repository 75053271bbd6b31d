package com.prilatro.game.biz.base;

/**
 * Base interface that any class that wants to act as a MvpView must extend.
 */
public interface MvpView {

}
