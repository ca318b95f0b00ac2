/*
 * Lets a lambda taking ErrorInfo act as an RxJava error consumer: accept wraps each Throwable in
 * an ErrorInfo and calls onError.
 */
package com.melveria.instantreply.rxhttp;

import com.melveria.instantreply.rxhttp.entity.ErrorInfo;

import io.reactivex.functions.Consumer;

public interface OnError extends Consumer<Throwable> {
    void onError(ErrorInfo error) throws Exception;
    @Override
    default void accept(Throwable throwable) throws Exception {
        onError(new ErrorInfo(throwable));
    }


}
