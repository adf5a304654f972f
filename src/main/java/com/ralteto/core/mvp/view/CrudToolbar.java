/*
 * Drives a six-button CRUD toolbar whose buttons are found by resource id in a view or an
 * activity. Both constructors start in READ mode and wire edit, new-record and cancel to publish
 * EditEvent, NewRecordEvent and CancelEvent through Mediator.INSTANCE. Save, update and delete do
 * nothing until a caller sets their listeners. setViewMode decides which buttons are shown in each
 * ViewMode.
 */
package com.ralteto.core.mvp.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.ralteto.core.R;
import com.ralteto.core.mvp.Mediator;
import com.ralteto.core.mvp.event.CancelEvent;
import com.ralteto.core.mvp.event.EditEvent;
import com.ralteto.core.mvp.event.NewRecordEvent;
import com.ralteto.core.mvp.model.ViewMode;

public class CrudToolbar {

	private ViewMode mode;
	private Button saveButton;
	private Button updateButton;
	private Button editButton;
	private Button newRecordButton;
	private Button cancelButton;
	private Button deleteButton;
	
	/**
	 * Each of the six ids must resolve to a Button under rootView, or the setViewMode call below
	 * throws NullPointerException.
	 */
	public CrudToolbar(View rootView){
		saveButton = (Button)rootView.findViewById(R.id.buttonSave);
		deleteButton = (Button)rootView.findViewById(R.id.buttonDelete);
		updateButton = (Button)rootView.findViewById(R.id.buttonUpdate);
		editButton = (Button)rootView.findViewById(R.id.buttonEdit);
		newRecordButton = (Button)rootView.findViewById(R.id.buttonNewRecord);
		cancelButton = (Button)rootView.findViewById(R.id.buttonCancel);
		
		this.setViewMode(ViewMode.READ);
		setDefaultClickListeners();
	}
	
	/**
	 * Does the same lookup as the View constructor, searching the activity's content hierarchy.
	 */
	public CrudToolbar(Activity activity){
		saveButton = (Button)activity.findViewById(R.id.buttonSave);
		deleteButton = (Button)activity.findViewById(R.id.buttonDelete);
		updateButton = (Button)activity.findViewById(R.id.buttonUpdate);
		editButton = (Button)activity.findViewById(R.id.buttonEdit);
		newRecordButton = (Button)activity.findViewById(R.id.buttonNewRecord);
		cancelButton = (Button)activity.findViewById(R.id.buttonCancel);
		
		this.setViewMode(ViewMode.READ);
		setDefaultClickListeners();
	}
	
	/**
	 * Hidden buttons use INVISIBLE, so they keep their layout space. For example, EDIT leaves
	 * delete, update and cancel visible. A null mode matches no branch and leaves visibility as it
	 * was.
	 */
	public void setViewMode (ViewMode newMode){
		this.mode = newMode;
		
		if(ViewMode.READ.equals(mode)){
			saveButton.setVisibility(View.INVISIBLE);
			editButton.setVisibility(View.VISIBLE);
			newRecordButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			updateButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
		}
		
		if(ViewMode.NEW_RECORD.equals(mode)){
			saveButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.INVISIBLE);
			newRecordButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			updateButton.setVisibility(View.INVISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		}
		
		if(ViewMode.EDIT.equals(mode)){
			saveButton.setVisibility(View.INVISIBLE);
			editButton.setVisibility(View.INVISIBLE);
			newRecordButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only these three buttons get a default action, and cancel has no setter, so it keeps
	 * publishing CancelEvent.
	 */
	private void setDefaultClickListeners() {
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mediator.INSTANCE.publishEvent(new EditEvent());
			}
		});
		
		newRecordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mediator.INSTANCE.publishEvent(new NewRecordEvent());
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Mediator.INSTANCE.publishEvent(new CancelEvent());
			}
		});
	}
	
	/**
	 * Save has no default action, so until this is called a click on it does nothing.
	 */
	public void setSaveButtonClickListener(View.OnClickListener listener){
		this.saveButton.setOnClickListener(listener);
	}
	
	/**
	 * A view holds one click listener, so this replaces the default EditEvent publishing.
	 */
	public void setEditButtonClickListener(View.OnClickListener listener){
		this.editButton.setOnClickListener(listener);
	}
	
	/**
	 * Replaces the default NewRecordEvent publishing in the same way.
	 */
	public void setNewRecordButtonClickListener(View.OnClickListener listener){
		this.newRecordButton.setOnClickListener(listener);
	}
	
	public void setUpdateButtonClickListener(View.OnClickListener listener){
		this.updateButton.setOnClickListener(listener);
	}
	
	public void setDeleteButtonClickListener(View.OnClickListener listener){
		this.deleteButton.setOnClickListener(listener);
	}
	
}
