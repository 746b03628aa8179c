/*
 * Generic one-method callback that receives a single result value.
 */
package callbacks;

/** Receives one value when an operation reports its outcome. */
public interface ValueCallback<T> {
    void onResult(T value);
}
