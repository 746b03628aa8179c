package app.callback;

public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onError(String error);
}
