package com.prilatro.game.biz.base;

/**
 * Presenter that can have a view attached to it and detached from it.
 *
 * @param <V> The type of MvpView that is being used.
 */
public interface Presenter<V extends MvpView> {

    /**
     * Set or attach the view to this presenter
     */
    void attachView(V view);

    /**
     * Remove reference of the view
     */
    void detachView();

}
