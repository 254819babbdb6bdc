/* Stand-in for Play services' Task: it is complete when returned, so a listener runs at once. */
package com.google.android.gms.tasks;

public class Task<T> {
    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Adds a completion listener */
    public Task<T> b(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    /** Whether the task succeeded */
    public boolean o() {
        return successful;
    }

    public T getResult() {
        return result;
    }
}
