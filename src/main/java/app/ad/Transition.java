/*
 * Holds only a listener interface for start, end, cancel and pause of a transition.
 */
package app.ad;

public class Transition {
    public interface TransitionListener {
        void onTransitionStart(Transition transition);

        void onTransitionEnd(Transition transition);

        void onTransitionCancel(Transition transition);

        void onTransitionPause(Transition transition);
    }
}
