/*
 * Subclasses must supply every callback, since none has a body here; T is the type of the parsed
 * reply.
 */
package com.seltalia.library.net.neterror;

/**
 * Answers of one request, on the main thread: onNext with the parsed reply, then onFinish; or
 * onFailure when the request or parsing fails.
 */
public abstract class BaseSubscriber<T> {

    public abstract void onNext(T t);

    public abstract void onFailure(Throwable e);

    public abstract void onFinish();
}
