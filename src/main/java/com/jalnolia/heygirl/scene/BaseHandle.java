/*
 * Keeps a shared list of rectangles that callers add to, remove from or read directly, plus an
 * update hook that does nothing unless a subclass overrides it.
 */
package com.jalnolia.heygirl.scene;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class BaseHandle {

    // 存放所有对象
    public Array<Rectangle> objects = new Array<Rectangle>();

    /**
     * 子类更新方法
     */
    public void update(float delta) {

    }

    /**
     * 添加对象
     */
    public void addObject(Rectangle rect) {
        objects.add(rect);
    }

    /**
     * 移除对象
     */
    public void removeObject(Rectangle rect) {
        // The identity flag means only this exact instance is removed, not an equal but separate
        // rectangle.
        objects.removeValue(rect, true);
    }

    /**
     * 获取对象
     */
    public Array<Rectangle> getObjects() {
        return objects;
    }
}
