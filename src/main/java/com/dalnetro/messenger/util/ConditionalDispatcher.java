/*
 * Runs onTrue or onFalse of a callback, depending on a boolean. The condition lives in one shared
 * static instance, so each withCondition must be followed directly by its dispatch, with no other
 * withCondition in between.
 */
package com.dalnetro.messenger.util;

public class ConditionalDispatcher {
    private static final ConditionalDispatcher instance = new ConditionalDispatcher();
    private boolean condition;

    private ConditionalDispatcher() {

    }

    public static ConditionalDispatcher withCondition(boolean condition) {
        instance.condition = condition;
        return instance;
    }

    public void dispatch(BranchCallback branchCallback) {
        if (condition) {
            branchCallback.onTrue();
        } else {
            branchCallback.onFalse();
        }
    }

    public interface BranchCallback {
        void onTrue();

        void onFalse();
    }

    /**
     * No-op defaults let callers override only the branch they need.
     */
    public static class EmptyBranchCallback implements BranchCallback {
        @Override
        public void onTrue() {

        }

        @Override
        public void onFalse() {

        }
    }

}
