/*
 * Holds one view reference for a presenter. attachView stores the view, detachView clears it, and
 * getView and isViewAttached read it, so callers should check isViewAttached before they use the
 * view.
 */
package com.prilatro.game.biz.base;

/**
 * Abstract implementation of a presenter. Provides a basic functionality
 * to check if the view is currently attached or not.
 *
 * @param <V> The type of mvp view the presenter will manage.
 */
public abstract class BasePresenter<V extends MvpView> implements Presenter {

    /**
     * Null until attachView runs and null again after detachView; subclasses can read it directly
     * instead of calling getView.
     */
    protected V view;

    /**
     * Sets the view associated with this presenter.
     *
     * @param mvpView The mvp view to associate with this presenter.
     */
    @Override
    public void attachView(MvpView mvpView) {
        // The cast is unchecked because the raw interface method takes any MvpView. Generics are
        // erased at run time, so a view of the wrong type is stored here without error and only
        // fails later, when a subclass uses it as V.
        view = (V) mvpView;
    }

    /**
     * Removes the reference to the mvp view previously set by calling
     * {@link BasePresenter#attachView(MvpView)}.
     */
    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Returns a reference to the mvp view currently attached to this presenter.
     *
     * @return The mvp view currently attached to this presenter or null if
     * {@link BasePresenter#attachView(MvpView)} has not been called.
     */
    public V getView() {
        return view;
    }

    /**
     * Whether or not there's an mvp view attached to this presenter.
     * <p>
     * This method returns true after a call to {@link BasePresenter#attachView} being executed and
     * is valid until {@link BasePresenter#detachView} is called.
     * </p>
     *
     * @return True if there's an mvp view attached to this presenter
     */
    public boolean isViewAttached() {
        return getView() != null;
    }
}
