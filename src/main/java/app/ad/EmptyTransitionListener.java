/*
 * Implements the four transition callbacks as no-ops, so a subclass can override only the ones it
 * needs.
 */
package app.ad;

public class EmptyTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }
}
