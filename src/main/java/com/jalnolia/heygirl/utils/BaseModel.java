/*
 * Simple platformer physics for an actor: a state machine plus per-step velocity changes. update
 * adds gravity, caps fall speed and damps horizontal speed at a ground or air rate. It switches to
 * fall when the body moves down, and to idle when a grounded body has almost stopped. Groundedness
 * comes from comparing airTime with groundedTime.
 */
package com.jalnolia.heygirl.utils;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BaseModel extends Actor{

    enum State {
        idle, run, jump, death, fall
    }

    float hp;
    protected Vector2 velocity = new Vector2();
    protected Rectangle rect = new Rectangle();

    static float minVelocityX = 0.001f;
    static float maxVelocityY = 20f;
    static float groundedTime = 0.15f;

    static float dampingGroundX = 36f;
    static float dampingAirX = 15f;
    static float collideDampingX = 0.7f;
    static float runGroundX = 80f;
    static float runAirSame = 45f;
    static float runAirOpposite = 45f;
    static float gravity = 32f;

    float jumpVelocity;
    float airTime;
    float stateTime;
    State state = State.idle;
    float collisionOffsetY;
    boolean stateChanged;

    public void setState (State newState) {
        // death is final. Repeating the current state is ignored, except idle, which restarts
        // stateTime.
        if ((this.state == newState && this.state != State.idle) || this.state == State.death) return;
        state = newState;
        stateTime = 0;
        stateChanged = true;
    }

    public void update (float delta) {
        stateTime += delta;

        // Moving down outside jump or fall starts a fall and clears grounded.
        if (velocity.y < 0 && state != State.jump && state != State.fall) {
            setState(State.fall);
            setGrounded(false);
        }

        // Decceleration due to gravity.
        velocity.y -= gravity * delta;
        // Only downward speed is capped: -25 becomes -20, and upward speed is untouched.
        if (velocity.y < 0 && -velocity.y > maxVelocityY) velocity.y = Math.signum(velocity.y) * maxVelocityY;

        // Decceleration on the x axis.
        boolean grounded = isGrounded();
        // Moves velocity.x toward zero without crossing it. With delta 1/60 the ground rate
        // removes 0.6 per step, so 0.5 becomes 0.
        float damping = grounded ? dampingGroundX * delta : dampingAirX * delta;
        if (velocity.x > 0) {
            velocity.x = Math.max(0, velocity.x - damping);
        } else {
            velocity.x = Math.min(0, velocity.x + damping);
        }
        // No more movement on the x axis if its very slow, or stay grounded.
        if (Math.abs(velocity.x) < minVelocityX && grounded) {
            velocity.x = 0;
            setState(State.idle);
        }
    }

    public void setGrounded (boolean grounded) {
        // airTime is only set here, never advanced. false puts it exactly at groundedTime, which
        // isGrounded treats as airborne.
        airTime = grounded ? 0 : groundedTime;
    }

    public boolean isGrounded () {
        return airTime < groundedTime;
    }
    /** Updates the collision rectangle for the next horizontal step; no collision is checked.
     * @return always false. */
    public boolean collideX () {
        rect.x = getX() + velocity.x;
        rect.y = getY() + collisionOffsetY;

        int startX;
        // Leading edge: the right side when moving right or standing still, the left side when
        // moving left.
        if (velocity.x >= 0) {
            startX = (int)(rect.x + rect.width);
        } else {
            startX = (int)(rect.x);
        }
        int startY = (int) rect.y;
        int endY = (int)(rect.y + rect.height);

        return false;
    }
}
