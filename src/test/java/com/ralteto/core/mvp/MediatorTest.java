/*
 * Checks the Mediator singleton: events reach only @MediatorEventHandler methods whose parameter
 * class is exactly the event's class, a removed presenter gets nothing, and a handler's exception
 * comes back from publishEvent. INSTANCE is shared by every test in the JVM, so each presenter
 * goes through ekle and is removed in the @After method.
 */
package com.ralteto.core.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ralteto.core.mvp.annotation.MediatorEventHandler;
import com.ralteto.core.mvp.event.BusinessEvent;
import com.ralteto.core.mvp.event.CancelEvent;
import com.ralteto.core.mvp.event.EditEvent;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MediatorTest {

	public static class KayitPresenter implements Presenter {
		/**
		 * Records in arrival order what each handler received: the event itself for onEdit, or a
		 * marker string for onAny.
		 */
		public List<Object> alinanlar = new ArrayList<Object>();

		@MediatorEventHandler
		public void onEdit(EditEvent event) {
			alinanlar.add(event);
		}

		@MediatorEventHandler
		public void onAny(BusinessEvent event) {
			alinanlar.add("BusinessEvent");
		}

		/**
		 * Takes CancelEvent but has no annotation, so the Mediator never calls it.
		 */
		public void onCancel(CancelEvent event) {
			alinanlar.add(event);
		}
	}

	public static class HataliPresenter implements Presenter {
		@MediatorEventHandler
		public void onEdit(EditEvent event) {
			throw new IllegalStateException("hata");
		}
	}

	/**
	 * Every presenter added in a test, so temizle can unregister them even when an assertion fails
	 * first.
	 */
	private final List<Presenter> eklenenler = new ArrayList<Presenter>();

	private <P extends Presenter> P ekle(P presenter) {
		Mediator.INSTANCE.addListener(presenter);
		eklenenler.add(presenter);
		return presenter;
	}

	@After
	public void temizle() {
		for (Presenter presenter : eklenenler) {
			Mediator.INSTANCE.removeListener(presenter);
		}
	}

	@Test
	public void deliversToAnnotatedHandlerUntilRemoved() {
		KayitPresenter presenter = ekle(new KayitPresenter());
		EditEvent event = new EditEvent();

		Mediator.INSTANCE.publishEvent(event);
		Mediator.INSTANCE.removeListener(presenter);
		Mediator.INSTANCE.publishEvent(new EditEvent());

		// One entry shows both rules: onAny is not called for an EditEvent, and the EditEvent
		// published after removeListener is not delivered.
		assertEquals(1, presenter.alinanlar.size());
		assertSame(event, presenter.alinanlar.get(0));
	}

	@Test
	public void matchesOnlyTheEventsExactClassOnAnnotatedMethods() {
		KayitPresenter presenter = ekle(new KayitPresenter());

		// No handler takes CancelEvent with the annotation, and the BusinessEvent handler is
		// not a match for a subclass.
		Mediator.INSTANCE.publishEvent(new CancelEvent());

		// CancelEvent reaches neither the unannotated onCancel nor onAny, so nothing is recorded.
		assertEquals(0, presenter.alinanlar.size());
	}

	@Test
	public void handlerExceptionComesBackWrapped() {
		ekle(new HataliPresenter());
		try {
			Mediator.INSTANCE.publishEvent(new EditEvent());
			fail();
		} catch (RuntimeException e) {
			// The handler's own exception sits two causes below the one thrown, and its message is
			// still readable there.
			assertEquals("hata", e.getCause().getCause().getMessage());
		}
	}
}
