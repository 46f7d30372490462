/*
 * Base for modal dialogs drawn from a shared scene: each dialog shows and hides its own group,
 * found under "dialog_" plus its name, and toggles a shared actor called "layer" behind it. show
 * pushes the dialog onto DialogUtils, and close pops it and then tells an optional DialogListener
 * to update and close.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BaseDialog {
	protected DialogUtils dialogUtils;
	protected Group group;
	protected boolean show;
	@SuppressWarnings("unused")
	protected String name;
	public BaseDialog(DialogUtils dialogUtils, String name) {
		super();
		this.dialogUtils = dialogUtils;
		this.name = name;
		// The actor found under this name must be a Group, or the cast fails.
		group = (Group) dialogUtils.findActor("dialog_" + name);
		
	}
	
	public void show() {
		this.dialogUtils.addDialog(this);
		dialogUtils.findActor("layer").setVisible(true);
		group.setVisible(true);
		show = true;
	}
	public void close() {
		show = false;
		dialogUtils.popDialog();
		dialogUtils.findActor("layer").setVisible(false);
		group.setVisible(false);
		// The listener stays set after closing, so it is notified again on every later close.
		if(listener != null) {
			listener.update();
			listener.close();
		}
	}
	public boolean isShow() {
		return show;
	}

	public void touchDisable() {
		group.setTouchable(Touchable.disabled);
	}

	public void touchEnable() {
		group.setTouchable(Touchable.enabled);
	}
	
	DialogListener listener;
	public void setListener(DialogListener listener) {
		this.listener = listener;
	}
	public interface DialogListener {
		void update();
		void close();
	}
	
	
}
