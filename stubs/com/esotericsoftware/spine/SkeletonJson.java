// Stand-in for the Spine runtime (com.esotericsoftware.spine), not the real library.
// Reads a Spine JSON skeleton file with libGDX's JsonReader and keeps only:
//  - "animations": each animation's name and duration (the largest "time" value found anywhere
//    in that animation's timelines: bones, slots, events, draworder, ...);
//  - the default skin's region attachments: for each entry of "slots" (in draw order) the
//    attachment named by its "attachment" key, looked up in "skins" -> "default" -> slot name;
//    if there is no "slots" array, every attachment of the default skin. Each attachment keeps its
//    atlas region ("path", else "name", else its key), "x", "y", "width", "height", "scaleX",
//    "scaleY". Attachments with a "type" other than "region", or whose region is not in the
//    atlas, are skipped. Bones, rotation and all timeline values are ignored.
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

public class SkeletonJson {
	private final TextureAtlas atlas;
	private float scale = 1;

	public SkeletonJson (TextureAtlas atlas) {
		this.atlas = atlas;
	}

	/** Multiplies the attachments' x, y, width and height. */
	public void setScale (float scale) {
		this.scale = scale;
	}

	public SkeletonData readSkeletonData (FileHandle file) {
		if (file == null) throw new IllegalArgumentException("file cannot be null.");
		SkeletonData skeletonData = new SkeletonData();
		try {
			JsonValue root = new JsonReader().parse(file);

			JsonValue animations = root.get("animations");
			if (animations != null) {
				for (JsonValue animation = animations.child(); animation != null; animation = animation.next())
					skeletonData.animations.put(animation.name(), maxTime(animation, 0));
			}

			JsonValue skin = defaultSkin(root.get("skins"));
			if (skin != null) {
				JsonValue slots = root.get("slots");
				if (slots != null) {
					for (JsonValue slot = slots.child(); slot != null; slot = slot.next()) {
						String attachmentName = slot.getString("attachment", null);
						JsonValue slotMap = skin.get(slot.getString("name", ""));
						if (attachmentName == null || slotMap == null) continue;
						JsonValue attachment = slotMap.get(attachmentName);
						if (attachment != null) addAttachment(skeletonData, attachment);
					}
				} else {
					for (JsonValue slotMap = skin.child(); slotMap != null; slotMap = slotMap.next())
						for (JsonValue attachment = slotMap.child(); attachment != null; attachment = attachment.next())
							addAttachment(skeletonData, attachment);
				}
			}
		} catch (Exception ex) {
			throw new SerializationException("Error reading skeleton file: " + file, ex);
		}
		return skeletonData;
	}

	/** "skins": {"default": {...}} (Spine 2.x), or [{"name": "default", "attachments": {...}}]. */
	private static JsonValue defaultSkin (JsonValue skins) {
		if (skins == null) return null;
		if (!skins.isArray()) return skins.get("default");
		for (JsonValue skin = skins.child(); skin != null; skin = skin.next())
			if ("default".equals(skin.getString("name", null))) return skin.get("attachments");
		return null;
	}

	private void addAttachment (SkeletonData skeletonData, JsonValue map) {
		if (!map.isObject()) return;
		if (!"region".equals(map.getString("type", "region"))) return;
		String regionName = map.getString("path", map.getString("name", map.name()));
		if (regionName == null) return;
		AtlasRegion region = atlas.findRegion(regionName);
		if (region == null) return; // missing region: skipped
		float width = map.getFloat("width", region.originalWidth) * map.getFloat("scaleX", 1) * scale;
		float height = map.getFloat("height", region.originalHeight) * map.getFloat("scaleY", 1) * scale;
		skeletonData.attachments.add(new SkeletonData.RegionAttachment(region, map.getFloat("x", 0) * scale,
			map.getFloat("y", 0) * scale, width, height));
	}

	/** The largest numeric "time" value anywhere below value. */
	private static float maxTime (JsonValue value, float max) {
		for (JsonValue child = value.child(); child != null; child = child.next()) {
			if ("time".equals(child.name()) && child.isNumber())
				max = Math.max(max, child.asFloat());
			else
				max = maxTime(child, max);
		}
		return max;
	}
}
