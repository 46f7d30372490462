/* Stand-in for org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor from the cocostudio-ui-libgdx library
 * (CocoStudio 1.x UI JSON reader for libGDX), which no package registry serves. Written from scratch with
 * only the members this game calls: the 5-argument constructor, createGroup() and findActor(String).
 * It reads the "widgetTree" of a CocoStudio UI export and builds scene2d actors: Panel (and unknown
 * classnames) -> Group, ImageView -> Image, Label/LabelBMFont -> Label, Button -> Group of Image (+ Label).
 * TTF fonts, nine-patches, animations and the other widget kinds of the real library are not supported. */
package org.freyja.libgdx.cocostudio.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class CocoStudioUIEditor {
	private static final String TAG = "CocoStudioUIEditor";

	private final JsonValue widgetTree;
	private final Map<String, BitmapFont> bitmapFonts;
	private final Collection<TextureAtlas> textureAtlas;
	private final Map<String, Actor> actors = new HashMap<String, Actor>();
	private Group root;
	private BitmapFont defaultBitmapFont;

	/** @param ttfs unused (TTF fonts are not supported); @param defaultFont unused; may both be null. */
	public CocoStudioUIEditor (FileHandle jsonFile, Map<String, FileHandle> ttfs, Map<String, BitmapFont> bitmapFonts,
		FileHandle defaultFont, Collection<TextureAtlas> textureAtlas) {
		this.bitmapFonts = bitmapFonts;
		this.textureAtlas = textureAtlas;
		JsonValue json = new JsonReader().parse(jsonFile);
		widgetTree = json.get("widgetTree");
		if (widgetTree == null) log("no widgetTree in " + jsonFile);
	}

	/** Builds the actors of the widget tree and returns its root. */
	public Group createGroup () {
		actors.clear();
		Actor actor = widgetTree == null ? new Group() : build(widgetTree, null);
		if (actor instanceof Group) {
			root = (Group)actor;
		} else {
			root = new Group();
			root.addActor(actor);
		}
		return root;
	}

	/** The first actor built with this name (the widget itself, not a wrapper group), or null. */
	public Actor findActor (String name) {
		Actor actor = actors.get(name);
		if (actor == null && root != null && name != null) actor = root.findActor(name);
		return actor;
	}

	private Actor build (JsonValue node, Group parent) {
		JsonValue o = node.get("options");
		String cls = str(node, "classname", str(o, "classname", ""));
		String name = str(o, "name", null);
		boolean ignoreSize = bool(o, "ignoreSize", false);
		boolean touchAble = bool(o, "touchAble", "Button".equals(cls));
		float w = num(o, "width", 0), h = num(o, "height", 0);

		Actor actor;
		Group container = null; // where children go, if the widget itself is a group
		if ("ImageView".equals(cls)) {
			actor = image(path(o, "fileNameData"), o, name);
		} else if ("Label".equals(cls) || "LabelBMFont".equals(cls)) {
			String fontKey = "Label".equals(cls) ? str(o, "fontName", null) : path(o, "fileNameData");
			Label label = new Label(str(o, "text", ""), new LabelStyle(font(fontKey), Color.WHITE));
			int align = (int)num(o, "hAlignment", 0);
			label.setAlignment(align == 1 ? Align.center : align == 2 ? Align.right : Align.left);
			actor = label;
		} else if ("Button".equals(cls)) {
			container = new Group();
			Image img = image(path(o, "normalData"), o, name);
			img.setTouchable(Touchable.disabled);
			container.addActor(img);
			String text = str(o, "text", "");
			if (text.length() > 0) {
				Label label = new Label(text, new LabelStyle(font(str(o, "fontName", null)), Color.WHITE));
				label.setAlignment(Align.center);
				label.setColor(num(o, "textColorR", 255) / 255f, num(o, "textColorG", 255) / 255f,
					num(o, "textColorB", 255) / 255f, 1);
				label.setTouchable(Touchable.disabled);
				container.addActor(label);
			}
			actor = container;
		} else {
			if (!"Panel".equals(cls)) log("unknown classname " + cls + " (" + name + "), built as a Group");
			container = new Group();
			actor = container;
		}

		// Size: the widget's own size when ignoreSize is set (as in CocoStudio), else the file's width/height.
		float nw = natural(actor, true), nh = natural(actor, false);
		if ((ignoreSize || w <= 0 || h <= 0) && nw > 0 && nh > 0) {
			w = nw;
			h = nh;
		}
		actor.setName(name);
		actor.setSize(w, h);
		if ("Button".equals(cls)) {
			for (Actor part : container.getChildren())
				part.setBounds(0, 0, w, h);
		}
		String bg = container != null && !"Button".equals(cls) ? path(o, "backGroundImageData") : null;
		if (bg != null) {
			Image bgImage = image(bg, o, name);
			bgImage.setBounds(0, 0, w, h);
			bgImage.setTouchable(Touchable.disabled);
			container.addActor(bgImage);
		}

		// CocoStudio places the anchor point, relative to the parent's anchor point.
		float ox = num(o, "anchorPointX", 0.5f) * w, oy = num(o, "anchorPointY", 0.5f) * h;
		actor.setOrigin(ox, oy);
		float px = parent == null ? 0 : parent.getOriginX(), py = parent == null ? 0 : parent.getOriginY();
		actor.setPosition(px + num(o, "x", 0) - ox, py + num(o, "y", 0) - oy);
		actor.setScale(num(o, "scaleX", 1), num(o, "scaleY", 1));
		float rotation = num(o, "rotation", 0);
		actor.setRotation(rotation == 0 ? 0 : -rotation); // CocoStudio rotates clockwise
		actor.setVisible(bool(o, "visible", true));
		float r = num(o, "colorR", 255) / 255f, g = num(o, "colorG", 255) / 255f, b = num(o, "colorB", 255) / 255f;
		actor.setColor(r, g, b, num(o, "opacity", 255) / 255f);
		if ("Button".equals(cls)) container.getChildren().first().setColor(r, g, b, 1);
		boolean isPanel = container != null && !"Button".equals(cls);
		actor.setTouchable(touchAble ? Touchable.enabled : isPanel ? Touchable.childrenOnly : Touchable.disabled);
		if (name != null && !actors.containsKey(name)) actors.put(name, actor);

		List<JsonValue> children = new ArrayList<JsonValue>();
		JsonValue list = node.get("children");
		if (list != null) {
			for (JsonValue child = list.child(); child != null; child = child.next())
				if (child.isObject()) children.add(child);
		}
		if (children.isEmpty()) return actor;
		Collections.sort(children, new Comparator<JsonValue>() { // stable: equal ZOrders keep file order
			public int compare (JsonValue a, JsonValue b) {
				return Float.compare(num(a.get("options"), "ZOrder", 0), num(b.get("options"), "ZOrder", 0));
			}
		});

		Actor result = actor;
		if (container == null) {
			// A leaf widget with children: a group of the same name takes its place and transform, the widget
			// (still what findActor returns) sits at the group's corner, under the children.
			container = new Group();
			container.setName(name);
			container.setBounds(actor.getX(), actor.getY(), w, h);
			container.setOrigin(ox, oy);
			container.setScale(actor.getScaleX(), actor.getScaleY());
			container.setRotation(actor.getRotation());
			container.setVisible(actor.isVisible());
			container.setTouchable(touchAble ? Touchable.enabled : Touchable.childrenOnly);
			actor.setPosition(0, 0);
			actor.setScale(1, 1);
			actor.setRotation(0);
			actor.setVisible(true);
			actor.setTouchable(Touchable.disabled);
			container.addActor(actor);
			result = container;
		}
		for (JsonValue child : children)
			container.addActor(build(child, container));
		return result;
	}

	private float natural (Actor actor, boolean width) {
		if (actor instanceof Label) return width ? ((Label)actor).getPrefWidth() : ((Label)actor).getPrefHeight();
		if (actor instanceof Image) return width ? ((Image)actor).getPrefWidth() : ((Image)actor).getPrefHeight();
		if (actor instanceof Group && ((Group)actor).getChildren().size > 0) // a Button: its normal image
			return natural(((Group)actor).getChildren().first(), width);
		return 0;
	}

	private Image image (String path, JsonValue o, String widgetName) {
		TextureRegion region = region(path);
		if (region == null) {
			if (path != null) log("region not found for " + widgetName + ": " + path);
			return new Image();
		}
		boolean flipX = bool(o, "flipX", false), flipY = bool(o, "flipY", false);
		if (flipX || flipY) {
			region = new TextureRegion(region);
			region.flip(flipX, flipY);
		}
		return new Image(region);
	}

	/** "folder/btn_start.png" -> region "btn_start" (or "btn_start_2" -> region "btn_start" index 2). */
	private TextureRegion region (String path) {
		if (path == null || textureAtlas == null) return null;
		String name = baseName(path);
		int dot = name.lastIndexOf('.');
		if (dot > 0) name = name.substring(0, dot);
		for (TextureAtlas atlas : textureAtlas) {
			TextureRegion region = atlas == null ? null : atlas.findRegion(name);
			if (region != null) return region;
		}
		int us = name.lastIndexOf('_');
		if (us > 0 && us < name.length() - 1 && name.substring(us + 1).matches("\\d+")) {
			int index = Integer.parseInt(name.substring(us + 1));
			for (TextureAtlas atlas : textureAtlas) {
				TextureRegion region = atlas == null ? null : atlas.findRegion(name.substring(0, us), index);
				if (region != null) return region;
			}
		}
		return null;
	}

	/** By exact key, else by file name (with or without extension), else the first font, else libGDX's default. */
	private BitmapFont font (String key) {
		if (bitmapFonts != null && !bitmapFonts.isEmpty()) {
			if (key != null) {
				BitmapFont font = bitmapFonts.get(key);
				if (font != null) return font;
				String wanted = baseName(key);
				for (Map.Entry<String, BitmapFont> e : bitmapFonts.entrySet()) {
					String have = e.getKey() == null ? "" : baseName(e.getKey());
					if (have.equalsIgnoreCase(wanted) || stripExt(have).equalsIgnoreCase(stripExt(wanted))) return e.getValue();
				}
			}
			for (BitmapFont font : bitmapFonts.values())
				if (font != null) return font;
		}
		if (defaultBitmapFont == null) defaultBitmapFont = new BitmapFont();
		return defaultBitmapFont;
	}

	private static String baseName (String path) {
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	private static String stripExt (String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	private static JsonValue value (JsonValue o, String key) {
		JsonValue v = o == null ? null : o.get(key);
		return v == null || v.isNull() || !v.isValue() ? null : v;
	}

	private static String str (JsonValue o, String key, String def) {
		JsonValue v = value(o, key);
		return v == null ? def : v.asString();
	}

	private static float num (JsonValue o, String key, float def) {
		JsonValue v = value(o, key);
		try {
			return v == null ? def : v.asFloat();
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static boolean bool (JsonValue o, String key, boolean def) {
		JsonValue v = value(o, key);
		if (v == null) return def;
		if (v.isBoolean()) return v.asBoolean();
		if (v.isNumber()) return v.asFloat() != 0;
		return "true".equalsIgnoreCase(v.asString());
	}

	/** options.<key>.path, e.g. fileNameData.path, or null. */
	private static String path (JsonValue o, String key) {
		JsonValue data = o == null ? null : o.get(key);
		if (data == null || !data.isObject()) return null;
		String p = str(data, "path", null);
		return p == null || p.length() == 0 ? null : p;
	}

	private static void log (String message) {
		if (Gdx.app != null) Gdx.app.log(TAG, message);
		else System.out.println(TAG + ": " + message);
	}
}
