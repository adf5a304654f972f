/*
 * Routes business events to presenters by reflection through the single shared INSTANCE.
 * Presenters register with addListener. publishEvent walks them, takes from getHandlersToExecute
 * the public MediatorEventHandler-annotated methods whose parameter types include the event's
 * exact runtime class, and invokes each on that presenter. getEventHandlers scans a presenter
 * class once and caches its annotated methods, so later events reuse that list.
 */
package com.ralteto.core.mvp;

import com.ralteto.core.mvp.annotation.MediatorEventHandler;
import com.ralteto.core.mvp.event.BusinessEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mediator {

	public static final Mediator INSTANCE = new Mediator();
	
	/**
	 * Maps each runtime class to its public annotated methods; entries are filled on first
	 * delivery and never cleared.
	 */
	private Map<Class, List<Method>> classHandlersCache = new HashMap<Class, List<Method>>();
	/**
	 * This is a list, so a presenter registered twice receives each event twice, and remove drops
	 * one occurrence.
	 */
	private Collection<Presenter> listeners = new ArrayList<Presenter>();
	
	private Mediator(){
		
	}

	public void addListener (Presenter listener){
		listeners.add(listener);
	}
	
	public void removeListener (Presenter listener){
		listeners.remove(listener);
	}
	
	public void publishEvent(BusinessEvent event){
		// Delivery runs over a copy, so a handler may add or remove a listener.
		for (Presenter presenter : new ArrayList<Presenter>(listeners)) {
			List<Method> listOfHandlers = getHandlersToExecute(presenter, event);
			
			for (Method handler : listOfHandlers) {
				try {
					// The event is the sole argument, so a handler must declare exactly one
					// parameter; an exception from a handler is wrapped and stops delivery to all
					// later handlers and presenters.
					handler.invoke(presenter, event);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e);
				}
			}
			
		}
	}

	private List<Method> getHandlersToExecute(Presenter presenter, BusinessEvent event) {
		List<Method> method2return = new ArrayList<Method>();
		
		List<Method> eventHandlers = getEventHandlers(presenter);
		
		for (Method method : eventHandlers) {
			
			if(method.getAnnotation(MediatorEventHandler.class)!=null){
				List<Class<?>> parameterTypes = Arrays.asList(method.getParameterTypes());
				// contains compares classes by equality, so a handler declared with a
				// BusinessEvent parameter does not receive an EditEvent.
				if(parameterTypes.contains(event.getClass())){
					method2return.add(method);
				}
			}
		}
		
		return method2return;
	}

	private List<Method> getEventHandlers(Presenter presenter) {
		List<Method> method2return;
		
		List<Method> classCacheHandlers = classHandlersCache.get(presenter.getClass());
		
		if (classCacheHandlers != null) {
			method2return = classCacheHandlers;
		}else{
			method2return = new ArrayList<Method>();
			Method[] allMethods = presenter.getClass().getMethods();

			for (Method method : allMethods) {
				if(method.getAnnotation(MediatorEventHandler.class)!=null){
					method2return.add(method);
				}
			}
			classHandlersCache.put(presenter.getClass(), method2return);
		}
				
		return method2return;
	}
}
