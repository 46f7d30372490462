/*
 * Base actor for players, holding a public collision rectangle and an attacked hook that does
 * nothing here.
 */
package com.jalnolia.heygirl.utils;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 玩家基类
 *
 */

public class BasePlayer extends Actor {
    public Rectangle rect = new Rectangle();

    public BasePlayer(){

    }

    public void attacked(int value) {
    }

}
