/*
 * Draws one TextureRegion as a poolable scene2d actor that rotates and scales about its centre. It
 * supports an optional polygon hit area and a switch to draw without blending. Constructors and
 * setRegion copy the region, so flip changes only this actor's copy. A public rectangle mirrors
 * the position through setPosition and every act.
 */
package com.jalnolia.heygirl.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class BaseActor extends Actor implements Pool.Poolable {
    /**
     * When false, draw returns at once; hit testing still works.
     */
    private boolean drawable = true;
    /**
     * 1.以中心点为旋转中心点
     */
    protected TextureRegion region;
    public boolean pressed = false;
    Polygon touchArea;
    public boolean touchScale = true;
    private boolean blending = true;
    public Rectangle rect = new Rectangle();

    public BaseActor(){

    }

    public BaseActor(TextureRegion region,float x,float y){
        this.region = new TextureRegion(region);
        setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
        setOrigin(this.getWidth()/2, this.getHeight()/2);
        rect.set(this.getX(),this.getY(),this.getWidth(),this.getHeight());
    }

    public BaseActor(TextureRegion region, float x, float y, boolean touchScale){
        this.region = new TextureRegion(region);
        setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
        setOrigin(this.getWidth()/2, this.getHeight()/2);
        // rect keeps zero width and height here until setRegion is called.
        this.touchScale = touchScale;
    }

    public BaseActor(TextureRegion region){
        this(region,0,0);
    }

    public BaseActor(BaseActor other){
        // Copies only the region and colour; the new actor starts at 0,0.
        this(other.getRegion());
        setColor(other.getColor());
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        rect.set(x, y, rect.getWidth(), rect.getHeight());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Reaching 360 or -360 jumps straight to 0 and drops any overshoot, so 365 becomes 0, not
        // 5.
        if (this.getRotation() >= 360) {
            this.setRotation(0);
        }
        if (this.getRotation() <= -360) {
            this.setRotation(0);
        }

        // Keeps rect's position in step with moves made by actions during super.act.
        rect.set(this.getX(),this.getY(),rect.width,rect.height);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (!drawable || region == null) {
            return;
        }
        Color color = getColor();
        // Alpha is multiplied by the parent's, so 0.5 under a parent at 0.5 draws at 0.25.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        super.draw(batch, parentAlpha);

        if (!blending) {
            // Blending is switched between an end and a begin, so only this region is drawn
            // opaque. It is switched back on before later actors are drawn.
            batch.end();
            batch.disableBlending();
            batch.begin();
        }
        batch.draw(region,
                this.getX(), this.getY(),
                this.getOriginX(), this.getOriginY(),
                this.getWidth()+1, this.getHeight()+1,
                this.getScaleX(), this.getScaleY(),
                this.getRotation());
        if (!blending) {
            batch.end();
            batch.enableBlending();
            batch.begin();
        }

    }

    public void setTouchArea(Polygon poly) {
        this.touchArea = poly;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // With a polygon set, the polygon alone decides, using the same local x and y and ignoring
        // the touchable flag.
        if(touchArea == null){
            return super.hit(x, y, touchable);
        } else {
            if(touchArea.contains(x, y)){
                return this;
            }else
                return null;
        }

    }
    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public TextureRegion getRegion() {
        return region;
    }

    public void flip(boolean x, boolean y) {
        if(region != null){
            region.flip(x, y);
        }
    }

    public void setRegion(TextureRegion region) {
        this.region = new TextureRegion(region);
        // The origin is not recomputed, so rotation keeps the previous pivot.
        setSize(region.getRegionWidth(), region.getRegionHeight());
        rect.set(this.getX(),this.getY(),this.getWidth(),this.getHeight());
    }

    public void enableBlending() {
        this.blending = true;
    }

    public void disableBlending() {
        this.blending = false;
    }

    @Override
    public void reset() {
        remove();
    }
}
