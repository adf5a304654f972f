/*
 * A marker event with no fields, published by CrudToolbar's cancel button.
 */
package com.ralteto.core.mvp.event;

public class CancelEvent implements BusinessEvent {

	public CancelEvent(){
	}
	
}
