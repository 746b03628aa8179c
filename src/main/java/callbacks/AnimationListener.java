/*
 * Two notices around an animation. Default lets a caller pass a listener that ignores both.
 */
package callbacks;

/** Told when an animation (e.g. a map marker move) starts and ends. */
public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    /** A listener that does nothing, for callers that need no notice. */
    class Default implements AnimationListener {
        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnd() {
        }
    }
}
