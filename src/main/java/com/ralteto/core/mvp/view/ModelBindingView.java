/*
 * A contract for a view that accepts a model of type T to bind.
 */
package com.ralteto.core.mvp.view;

public interface ModelBindingView<T> {

	public void bindModelToView (T model);
	
}
