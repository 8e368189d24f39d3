package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

/**
 * Movie action
 */
@AtalaInternal
public class MovieAction extends Action {
    Annotation annotation;
    private String title;
    /**
     * The initial value must stay the same as defaultOperation().
     */
    private MovieOperation operation = MovieOperation.PLAY;

    /**
     * The action type is set to MOVIE when the action is created.
     */
    public MovieAction() {
        setS(ActionType.MOVIE);
    }

    /**
     * The annotation denoting the movie to be played
     */
    @ParamSpec(flags = 4)
    public final Annotation getAnnotation() {
        return this.annotation;
    }
    public final void setAnnotation(Annotation value) {
        this.annotation = value;
    }

    /**
     *  The title of the movie annotation to be played.
     */
    @ParamSpec(flags = 4)
    public final String getT() {
        return this.title;
    }
    public final void setT(String value) {
        this.title = value;
    }

    /**
     * The operation that is to be performed
     */
    @ParamSpec(flags = 8)
    public final MovieOperation getOperation() {
        return this.operation;
    }
    public final void setOperation(MovieOperation value) {
        this.operation = value;
    }
    public static MovieOperation defaultOperation() {
        return MovieOperation.PLAY;
    }
}
