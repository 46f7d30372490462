// Stand-in for the Spine runtime (com.esotericsoftware.spine), not the real library.
// Keeps only draw(PolygonSpriteBatch, Skeleton): each region attachment read by SkeletonJson is
// drawn unrotated, centred on the skeleton's position plus the attachment's x/y, at the
// attachment's width/height (atlas whitespace stripping and 90-degree packing are honoured).
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;

public class SkeletonRenderer {
	private static final short[] QUAD_TRIANGLES = {0, 1, 2, 2, 3, 0};
	private final float[] vertices = new float[20]; // 4 corners of x, y, color, u, v

	public void draw (PolygonSpriteBatch batch, Skeleton skeleton) {
		float color = batch.getColor().toFloatBits();
		Array<SkeletonData.RegionAttachment> attachments = skeleton.data.attachments;
		for (int i = 0; i < attachments.size; i++) {
			SkeletonData.RegionAttachment attachment = attachments.get(i);
			AtlasRegion region = attachment.region;
			// The attachment's width/height cover the original (unstripped) image.
			float scaleX = attachment.width / region.originalWidth, scaleY = attachment.height / region.originalHeight;
			float packedWidth = region.rotate ? region.getRegionHeight() : region.getRegionWidth();
			float packedHeight = region.rotate ? region.getRegionWidth() : region.getRegionHeight();
			float x1 = skeleton.x + attachment.x - attachment.width / 2 + region.offsetX * scaleX;
			float y1 = skeleton.y + attachment.y - attachment.height / 2 + region.offsetY * scaleY;
			float x2 = x1 + packedWidth * scaleX, y2 = y1 + packedHeight * scaleY;
			float u = region.getU(), v = region.getV(), u2 = region.getU2(), v2 = region.getV2();
			// Corners: bottom-left, top-left, top-right, bottom-right.
			if (region.rotate) // packed 90 degrees: texture corners turn with it
				set(color, x1, y1, x2, y2, u2, v2, u, v2, u, v, u2, v);
			else
				set(color, x1, y1, x2, y2, u, v2, u, v, u2, v, u2, v2);
			batch.draw(region.getTexture(), vertices, 0, 20, QUAD_TRIANGLES, 0, 6);
		}
	}

	private void set (float color, float x1, float y1, float x2, float y2, float bu, float bv, float tu, float tv, float ru,
		float rv, float su, float sv) {
		float[] v = vertices;
		v[0] = x1; v[1] = y1; v[2] = color; v[3] = bu; v[4] = bv;
		v[5] = x1; v[6] = y2; v[7] = color; v[8] = tu; v[9] = tv;
		v[10] = x2; v[11] = y2; v[12] = color; v[13] = ru; v[14] = rv;
		v[15] = x2; v[16] = y1; v[17] = color; v[18] = su; v[19] = sv;
	}
}
