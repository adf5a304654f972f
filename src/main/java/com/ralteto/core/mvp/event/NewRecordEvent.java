/*
 * A marker event with no fields, published by CrudToolbar's new-record button.
 */
package com.ralteto.core.mvp.event;

public class NewRecordEvent implements BusinessEvent {

	public NewRecordEvent(){
	}
	
}
