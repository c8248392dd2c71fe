/*
 * Turns an asynchronous callback into a blocking wait. onSuccess and onFailure store the outcome
 * under the object's monitor and wake every waiter, and doGet waits on that same monitor until
 * isDone holds. cancel and isCancelled both read the request given to setRequest. Until it is set,
 * cancel returns false and isCancelled is false, so a wait without a timeout ends only on
 * delivery.
 */
package ru.gardavex.id.api;

import com.android.volley.Request;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Blocking result of an IDRequest: the request delivers to it as its IDCallback and get() waits for
 * that delivery. A failure comes out of get() as an ExecutionException whose cause is the
 * IDException. Cancelling also cancels the request.
 */
public class IDRequestFuture<T> implements Future<T>, IDCallback<T> {

    private Request<?> request;
    /**
     * Separates a delivered null result from no delivery yet.
     */
    private boolean resultReceived = false;
    private T result;
    private IDException exception;

    public static <E> IDRequestFuture<E> newFuture() {
        return new IDRequestFuture<>();
    }

    private IDRequestFuture() {
    }

    public void setRequest(Request<?> request) {
        this.request = request;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (request == null) {
            return false;
        }
        if (!isDone()) {
            request.cancel();
            notifyAll();
            return true;
        }
        return false;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            return doGet(null);
        } catch (TimeoutException e) {
            // doGet(null) waits until isDone, and isDone means a result, a failure or a
            // cancellation, so no TimeoutException can come out of it.
            throw new AssertionError(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return doGet(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    private synchronized T doGet(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        if (resultReceived) {
            return result;
        }

        if (timeoutMs == null) {
            while (!isDone()) {
                wait(0);
            }
        } else if (timeoutMs > 0) {
            long now = System.currentTimeMillis();
            long deadline = now + timeoutMs;
            // isDone is checked again after every wake-up, so an early wake-up does not end the
            // wait. The remaining time shrinks each pass: a 500 ms timeout woken at 200 ms waits
            // another 300 ms.
            while (!isDone() && now < deadline) {
                wait(deadline - now);
                now = System.currentTimeMillis();
            }
        }

        // A failure is reported before a cancellation, and a result that arrived before cancel is
        // still returned.
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        if (!resultReceived && isCancelled()) {
            throw new CancellationException();
        }
        if (!resultReceived) {
            throw new TimeoutException();
        }
        return result;
    }

    @Override
    public boolean isCancelled() {
        return request != null && request.isCanceled();
    }

    @Override
    public synchronized boolean isDone() {
        return resultReceived || exception != null || isCancelled();
    }

    @Override
    public synchronized void onSuccess(T response) {
        resultReceived = true;
        result = response;
        notifyAll();
    }

    @Override
    public synchronized void onFailure(IDException exception) {
        this.exception = exception;
        notifyAll();
    }
}
