// Stand-in for Firebase Storage's StorageTask: a play-services-tasks Task whose work runs on a
// worker thread once the main thread has had its turn (so listeners added right after the call
// are in place), and whose listeners are called on the main thread.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Only the success and failure listeners are forwarded to the inner task, so addOnCompleteListener
 * and continuations fall to Task's defaults, which throw UnsupportedOperationException, unlike the
 * SDK's StorageTask.
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {
    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean canceled;

    /** The work, on the worker thread; gives the final snapshot. */
    abstract ResultT run() throws IOException;

    void start() {
        main.post(() -> FirebaseStorage.WORKER.execute(() -> {
            try {
                source.setResult(run());
            } catch (Exception e) {
                // Failures arrive as the raw exception, while the SDK wraps them in
                // StorageException.
                source.setException(e);
            }
        }));
    }

    void progress(ResultT snapshot) throws IOException {
        if (canceled) {
            throw new IOException("The operation was cancelled.");
        }
        for (OnProgressListener<? super ResultT> listener : progressListeners) {
            main.post(() -> listener.onProgress(snapshot));
        }
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** Stops the work at its next step; false once it has finished. */
    public boolean cancel() {
        if (isComplete()) {
            return false;
        }
        // Only sets a flag that progress checks, so the task stays incomplete until then and fails
        // with an IOException, whereas the SDK ends it as canceled.
        canceled = true;
        return true;
    }

    public boolean isInProgress() {
        return !isComplete();
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        source.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }

    @Override
    public ResultT getResult() {
        return source.getTask().getResult();
    }

    @Override
    public <X extends Throwable> ResultT getResult(Class<X> type) throws X {
        return source.getTask().getResult(type);
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isComplete() {
        return source.getTask().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }
}
