/*
 * Implements every CallbackHandler method as a no-op, so a subclass can override only the
 * notifications it needs; the one value it returns is 1 from onSynchronize.
 */
package com.sybase.persistence;

import com.sybase.collections.GenericList;

public class DefaultCallbackHandler implements CallbackHandler {

    /**
     * Returns 1 whatever groups or context are passed, including null.
     */
    public int onSynchronize(GenericList<SynchronizationGroup> synchronizationgroups, SynchronizationContext sc) {

        return 1;
    }

    public void onImport(Object object) {

    }

    public void onLoginFailure() {
    }

    public void onLoginSuccess() {
    }

    public void onReplayFailure(Object object) {
    }

    public void onReplaySuccess(Object object) {
    }

    public void onSearchFailure(Object object) {
    }

    public void onSearchSuccess(Object object) {
    }

    public void onSubscribeFailure() {
    }

    public void onSubscribeSuccess() {
    }

    public void onSynchronizeFailure(GenericList<SynchronizationGroup> synchronizationgroups) {
    }

    public void onSynchronizeSuccess(GenericList<SynchronizationGroup> synchronizationgroups) {
    }

    public void onUnsubscribeFailure() {
    }

    public void onUnsubscribeSuccess() {
    }

    public void onResumeFailure() {
    }

    public void onResumeSuccess() {
    }

    public void onSuspendFailure() {
    }

    public void onSuspendSuccess() {
    }

    /**
     * Not declared by CallbackHandler; an extra no-op hook that subclasses may override.
     */
    public void onMessageException(Exception e) {

    }

}
