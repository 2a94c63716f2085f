package com.ralnoro.etl.models;

import javax.swing.undo.UndoableEdit;

/**
 * The model that holds a job's objects: it gives new ids, creates objects and keeps the undo
 * history.
 */
public interface IModel
{
	/**
	 * @param containerId the id of the object the new one belongs to
	 * @return an id that no other object has
	 */
	String createIDForNewObject(String containerId);

	IObjectFactory getObjectFactory();

	/**
	 * @return whether an undo or a redo is running
	 */
	boolean isUndoing();

	/**
	 * Starts a compound edit; edits up to the matching endCompoundUndoable are undone as one.
	 */
	void startCompoundUndoable();

	void endCompoundUndoable();

	void undoableEditHappened(UndoableEdit edit);

	/**
	 * Starts a load from the metadata repository; up to the matching endLoading, no edit is
	 * recorded.
	 */
	void startLoading();

	void endLoading();

	void undo();

	void redo();
}
