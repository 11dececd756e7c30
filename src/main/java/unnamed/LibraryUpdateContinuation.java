/*
 * Continuation for LibraryUpdateWorker.runWork: invokeSuspend saves the resumed value in input,
 * marks continuationFlags and hands itself back to runWork. The remaining public fields are only
 * declared here and keep whatever runWork stores in them between calls.
 */
package unnamed;

import com.fenrevel.core.data.work.LibraryUpdateWorker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class LibraryUpdateContinuation extends ContinuationBase {
    public Object input;
    public int continuationFlags;
    /**
     * Final, so every resume calls runWork on the worker given at construction.
     */
    public final LibraryUpdateWorker worker;

    public LibraryUpdateContinuation(LibraryUpdateWorker libraryUpdateWorker, Continuation<?> completion) {
        super(completion);
        this.worker = libraryUpdateWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the top bit before re-entering worker.runWork with this same object.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.worker.runWork(this);
    }

    /**
     * These fields are plain mutable state; invokeSuspend never resets them.
     */
    public Settings source;
    public List pending;
    public Iterator iterator;
    /**
     * The numeric fields start at 0 and retry starts at false until runWork sets them.
     */
    public int total;
    public int count;
    public int index;
    public ArrayList items;
    public boolean retry;
    public AppServices state;
    public long startTime;
    public Object lastResult;
}
