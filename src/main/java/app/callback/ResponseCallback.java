package app.callback; public interface ResponseCallback<T> { void onSuccess(T t); void onError(String e); }
