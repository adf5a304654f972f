/*
 * Checks CrudToolbar, built either over an activity's content or over an inflated root view. It
 * tests which of the six buttons each ViewMode shows and that clicks publish the matching events
 * through the Mediator. ToolbarPresenter records the class of each event it receives. It is
 * registered with the shared Mediator singleton in the test that needs it and removed after every
 * test, so other tests never receive these events.
 */
package com.ralteto.core.mvp.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ralteto.core.R;
import com.ralteto.core.mvp.Mediator;
import com.ralteto.core.mvp.Presenter;
import com.ralteto.core.mvp.annotation.MediatorEventHandler;
import com.ralteto.core.mvp.event.CancelEvent;
import com.ralteto.core.mvp.event.EditEvent;
import com.ralteto.core.mvp.event.NewRecordEvent;
import com.ralteto.core.mvp.model.ViewMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrudToolbarTest {

	public static class ToolbarPresenter implements Presenter {
		/**
		 * Event classes in arrival order, so the click test checks one event per button in click
		 * order.
		 */
		public List<Class<?>> olaylar = new ArrayList<Class<?>>();

		@MediatorEventHandler
		public void onEdit(EditEvent event) {
			olaylar.add(EditEvent.class);
		}

		@MediatorEventHandler
		public void onNewRecord(NewRecordEvent event) {
			olaylar.add(NewRecordEvent.class);
		}

		@MediatorEventHandler
		public void onCancel(CancelEvent event) {
			olaylar.add(CancelEvent.class);
		}
	}

	private final ToolbarPresenter presenter = new ToolbarPresenter();

	@After
	public void temizle() {
		Mediator.INSTANCE.removeListener(presenter);
	}

	/**
	 * Lists the names of the visible buttons in the order of ids, separated by spaces, for example
	 * "edit new" in the starting mode. Buttons that are hidden or gone are left out.
	 */
	private static String gorunenler(View root) {
		int[] ids = { R.id.buttonSave, R.id.buttonDelete, R.id.buttonUpdate, R.id.buttonEdit,
				R.id.buttonNewRecord, R.id.buttonCancel };
		String[] adlar = { "save", "delete", "update", "edit", "new", "cancel" };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			if (root.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
				sb.append(adlar[i]).append(' ');
			}
		}
		// trim drops the trailing space, and the result is empty when no button is visible.
		return sb.toString().trim();
	}

	@Test
	public void modesShowTheirButtonsOverAnActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.crud_toolbar);
		View root = activity.findViewById(R.id.buttonSave).getRootView();
		// This constructor finds the buttons in the activity's layout set just above.
		CrudToolbar toolbar = new CrudToolbar(activity);

		// Before any setViewMode, only edit and new show.
		assertEquals("edit new", gorunenler(root));
		toolbar.setViewMode(ViewMode.EDIT);
		// EDIT mode shows the delete, update and cancel buttons, which act on the record being
		// edited.
		assertEquals("delete update cancel", gorunenler(root));
		toolbar.setViewMode(ViewMode.NEW_RECORD);
		assertEquals("save cancel", gorunenler(root));
	}

	@Test
	public void buttonsPublishTheirEventsUnlessACallerReplacesTheListener() {
		// Inflated without a parent or activity, so this path exercises the View-based
		// constructor.
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.crud_toolbar, null);
		CrudToolbar toolbar = new CrudToolbar(root);
		Mediator.INSTANCE.addListener(presenter);

		root.findViewById(R.id.buttonEdit).performClick();
		root.findViewById(R.id.buttonNewRecord).performClick();
		root.findViewById(R.id.buttonCancel).performClick();
		assertEquals(
				java.util.Arrays.<Class<?>>asList(EditEvent.class, NewRecordEvent.class, CancelEvent.class),
				presenter.olaylar);

		final List<View> tiklananlar = new ArrayList<View>();
		// Replacing the edit button's listener takes the click away from the Mediator: the next
		// click reaches only this listener, and olaylar stays at 3.
		toolbar.setEditButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tiklananlar.add(v);
			}
		});
		root.findViewById(R.id.buttonEdit).performClick();
		assertEquals(1, tiklananlar.size());
		assertEquals(3, presenter.olaylar.size());
	}
}
