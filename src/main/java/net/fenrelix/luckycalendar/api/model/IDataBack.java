package net.fenrelix.luckycalendar.api.model;

/**
 * Result of a server call, delivered on the main thread.
 */
public interface IDataBack<T> {
    void onSuccess(T data);

    /**
     * code and message are the server's; a network or parse error comes as error with code -1.
     */
    void onFailure(Throwable error, int code, String message);
}
