/*
 * Asynchronous result callback: typed data on success, an ErrorItem on failure.
 */
package app.callback;

import com.hy.platform.model.ErrorItem;

public interface Callback2<T> {

    void onSuccess(T data);

    void onError(ErrorItem error);
}
