/*
 * A marker event with no fields, published by CrudToolbar's edit button.
 */
package com.ralteto.core.mvp.event;

public class EditEvent implements BusinessEvent {

	public EditEvent(){
	}
	
}
