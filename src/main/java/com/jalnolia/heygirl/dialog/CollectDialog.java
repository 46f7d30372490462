/*
 * A collection dialog with one close button. On show it displays the actor Sprite_2 only while
 * Setting.chapterId is 0. Its close runs the base close and then drops the listener, so a listener
 * set for one showing is notified once.
 */
package com.jalnolia.heygirl.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnolia.heygirl.data.Setting;
import com.jalnolia.heygirl.utils.UIButtonListener;

public class CollectDialog extends BaseDialog {
	public CollectDialog(DialogUtils dialogUtils, String name) {
		super(dialogUtils, name);
		initBtn();
	}

	private void initBtn() {
		dialogUtils.findActor("collect_close", Touchable.enabled).addListener(
				new UIButtonListener(dialogUtils.findActor("collect_close")) {
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
	
						// Acts only when UIButtonListener reports the press as touched.
						if (this.isTouched) {
							close();
						}
					}
				});
	}
	@Override
	public void show() {
		super.show();
		if(Setting.chapterId == 0) {
			dialogUtils.findActor("Sprite_2").setVisible(true);
		} else {
			dialogUtils.findActor("Sprite_2").setVisible(false);
		}
	}

	@Override
	public void close() {
		// super.close() pops this dialog and notifies the listener, once; then the listener is
		// dropped.
		super.close();
		group.setVisible(false);
		listener = null;
	}
}
