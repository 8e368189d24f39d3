package com.ixleza.validation;

/**
 * A repair context that carries one object, such as the document being repaired.
 */
public class BasicRepairContext<T> extends RepairContext {
    private final T content;

    /**
     * The content is held by reference and the context never changes it.
     */
    public BasicRepairContext(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }
}
