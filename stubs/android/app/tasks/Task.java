package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Task (play-services-tasks): the outcome of a background
 * operation. Success listeners run on the main thread once the task completes, or right after they
 * are added when it has completed already. The stand-in operations never fail, so failure
 * listeners are never called.
 */
public class Task<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private boolean complete;
    private T result;

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        successListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    /** Completes the task successfully with the given result. */
    public synchronized void setResult(T result) {
        this.result = result;
        complete = true;
        dispatch();
    }

    /** Hands the result to the success listeners added so far; each is called once. */
    private void dispatch() {
        final List<OnSuccessListener<? super T>> listeners = new ArrayList<>(successListeners);
        successListeners.clear();
        final T value = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnSuccessListener<? super T> listener : listeners) {
                    listener.onSuccess(value);
                }
            }
        });
    }
}
