/*
 * A confirmation dialog with OK and close buttons and two text layouts: setContent fills one
 * label, while setContentSpecial fills two and swaps which container is visible. OK closes the
 * dialog, then runs the ConfirmListener once and clears it. The close button only closes, so any
 * ConfirmListener stays in place for a later OK. This close leaves the shared "layer" actor alone
 * and clears the DialogListener after notifying it.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class ConfirmDialog extends BaseDialog {
	public ConfirmDialog(DialogUtils dialogUtils, String name) {
		super(dialogUtils, name);
		initBtn();
	}

	private void initBtn() {
		dialogUtils.findActor("confirm_ok", Touchable.enabled).addListener(
				new UIButtonListener(dialogUtils.findActor("confirm_ok")) {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
	
						if (this.isTouched) {
							// close runs before confirm, so by the time the callback runs this
							// dialog is already popped and hidden and the DialogListener has been
							// notified.
							close();
							if(confirmListener != null) {
								confirmListener.confirm();
								confirmListener = null;
							}
						}
					}
				});
		dialogUtils.findActor("confirm_close", Touchable.enabled).addListener(
				new UIButtonListener(dialogUtils.findActor("confirm_close")) {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
	
						if (this.isTouched) {
							close();
						}
					}
				});

	}
	
	public void setContent(String content) {
		// Shows the single-label layout and hides the two-label one.
		dialogUtils.findActor("confirm_content").setVisible(true);
		dialogUtils.findActor("confirm_content_special").setVisible(false);
		((Label) dialogUtils.findActor("confirm_content")).setText(content);
	}

	public void setContentSpecial(String content_0, String content_1) {
		dialogUtils.findActor("confirm_content").setVisible(false);
		dialogUtils.findActor("confirm_content_special").setVisible(true);
		((Label) dialogUtils.findActor("confirm_content_special_0")).setText(content_0);
		((Label) dialogUtils.findActor("confirm_content_special_1")).setText(content_1);
	}
	
	@Override
	public void close() {
		show = false;
		dialogUtils.popDialog();
		group.setVisible(false);
		if(listener != null) {
			listener.update();
			listener.close();
		}
		listener = null;
	}

	ConfirmListener confirmListener;
	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public interface ConfirmListener {
		void confirm();
	}


	
}
