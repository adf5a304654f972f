package com.ralteto.core.mvp;

/**
 * Presenter listens {@link BusinessEvent}s.
 * 
 */
public interface Presenter {

}
