package com.ralteto.core.mvp.event;

/**
 * @see Mediator
 *
 */
public interface BusinessEvent {

}
