/*
 * Declares the notifications the persistence layer can send to application code: a synchronize
 * hook that receives the groups with a SynchronizationContext and returns an int, a single import
 * notification, and success/failure pairs for replay, search, login, subscribe, unsubscribe,
 * resume and suspend. The two group-list synchronize outcome callbacks are deprecated.
 */
package com.sybase.persistence;

import com.sybase.collections.GenericList;

public interface CallbackHandler {
    public int onSynchronize(GenericList<SynchronizationGroup> synchronizationgroups, SynchronizationContext sc);

    @Deprecated
    public void onSynchronizeSuccess(GenericList<SynchronizationGroup> synchronizationgroups);

    @Deprecated
    public void onSynchronizeFailure(GenericList<SynchronizationGroup> synchronizationgroups);

    public void onImport(Object object);

    public void onReplaySuccess(Object object);

    public void onReplayFailure(Object object);

    public void onSearchSuccess(Object object);

    public void onSearchFailure(Object object);

    void onLoginSuccess();

    void onLoginFailure();

    void onSubscribeSuccess();

    void onSubscribeFailure();

    void onUnsubscribeSuccess();

    void onUnsubscribeFailure();

    void onResumeSuccess();

    void onResumeFailure();

    void onSuspendSuccess();

    void onSuspendFailure();
}
