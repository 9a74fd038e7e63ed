// Stand-in for Microblink BlinkCard (com.microblink:blinkcard, not served by Maven Central).
// Written from this app's calls. The app has no licence key for it, so scanning never runs; a recognizer holds the
// result of the last scan (empty until one succeeds).
package com.microblink.blinkcard.entities.recognizers;

public abstract class Recognizer<T extends Recognizer.Result> {

    public abstract T getResult();

    public abstract static class Result implements Cloneable {

        public enum State {
            Empty, Uncertain, Valid
        }

        private State resultState = State.Empty;

        public State getResultState() {
            return resultState;
        }

        @Override
        public Result clone() {
            try {
                return (Result) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
