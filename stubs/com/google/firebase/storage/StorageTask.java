// Stand-in for firebase-storage's StorageTask (not served here): a task whose result comes from a
// play-services Task, with progress listeners called on the main thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike firebase-storage's StorageTask, which is itself a Task with pause, resume and cancel,
 * this stub is no Task: it offers only listeners and isSuccessful.
 */
public abstract class StorageTask<ResultT> {
    final TaskCompletionSource<ResultT> completion = new TaskCompletionSource<>();

    private final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
        return this;
    }

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        completion.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        completion.getTask().addOnFailureListener(listener);
        return this;
    }

    public boolean isSuccessful() {
        return completion.getTask().isSuccessful();
    }

    void notifyProgress(final ResultT snapshot) {
        List<OnProgressListener<? super ResultT>> listeners;
        synchronized (progressListeners) {
            listeners = new ArrayList<>(progressListeners);
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final OnProgressListener<? super ResultT> listener : listeners) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(snapshot);
                }
            });
        }
    }
}
