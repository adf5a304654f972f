/*
 * An event that carries any selected object, null included, and returns it unchanged from
 * getEntity.
 */
package com.ralteto.core.mvp.event;

public class EntitySelectedEvent implements BusinessEvent {

	private Object entity;
	
	public EntitySelectedEvent(Object entity) {
		this.entity = entity;
	}
	
	public Object getEntity(){
		return entity;
	}
	
}
