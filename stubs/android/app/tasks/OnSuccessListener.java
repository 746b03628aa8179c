package app.tasks;

/** Stand-in for Google Play services' OnSuccessListener (play-services-tasks). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
