/*
 * Wraps Iterable sources in sequential streams. combine, convert and filteredSequence return
 * lambdas, so each new iterator reruns the pipeline over the source's current contents.
 * convertToList, by contrast, adapts every item at once.
 */
package com.ixleza.shared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Lazy sequences built from other sequences.
 */
public final class IterableHelper {
    /**
     * Turns an item of one type into an item of another.
     */
    public interface Adapter<S, T> {
        T adapt(S item);
    }

    /**
     * Tells which items a filtered sequence keeps.
     */
    public interface Filter<T> {
        boolean filter(T item);
    }

    private IterableHelper() {
    }

    private static <T> Stream<T> stream(Iterable<T> source) {
        return StreamSupport.stream(source.spliterator(), false);
    }

    public static <T> Iterable<T> empty() {
        return Collections.emptyList();
    }

    public static <T> Iterable<T> single(T item) {
        return Collections.singletonList(item);
    }

    public static <T> Iterable<T> combine(Iterable<T> first, Iterable<T> second) {
        // The first sequence is drained before the second is touched.
        return () -> Stream.concat(stream(first), stream(second)).iterator();
    }

    public static <T> Iterable<T> combine(Iterable<? extends Iterable<T>> sequences) {
        // Sequences are flattened in the order the outer sequence gives them.
        return () -> stream(sequences).flatMap(IterableHelper::stream).iterator();
    }

    public static <S, T> Iterable<T> convert(Adapter<S, T> adapter, Iterable<S> source) {
        return () -> stream(source).map(adapter::adapt).iterator();
    }

    /**
     * Eager: the adapter runs on every item during this call, not when the list is read.
     */
    public static <S, T> List<T> convertToList(Adapter<S, T> adapter, Iterable<S> source) {
        List<T> result = new ArrayList<T>();
        for (S item : source) {
            result.add(adapter.adapt(item));
        }
        return result;
    }

    public static <T> Iterable<T> filteredSequence(Iterable<T> source, Filter<T> filter) {
        return () -> stream(source).filter(filter::filter).iterator();
    }

    /**
     * Gives null both for an empty source and when the first item itself is null.
     */
    public static <T> T firstOrNull(Iterable<T> source) {
        Iterator<T> items = source.iterator();
        return items.hasNext() ? items.next() : null;
    }
}
