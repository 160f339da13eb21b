package com.wy.game.tools;

import java.util.Vector;

/**
 * A coloured font that draws blocks of text inside the current clip. x and y are taken from the
 * clip's corner; lines break at '~' and at the clip's width. Anchor: horizontal 1 centre, 2 left,
 * 4 right; vertical 1024 centre, 2048 top, 4096 bottom (of the whole block).
 */
public class XFont {

	public static final int H_CENTER = 1;
	public static final int RIGHT = 4;
	public static final int V_CENTER = 1024;
	public static final int BOTTOM = 4096;

	int color;
	Font font;

	public XFont(int color, Font font) {
		this.color = color;
		this.font = font;
	}

	public void drawString(Graphics g, int x, int y, String text, int anchor) {
		Vector lines = new Vector();
		String[] pieces = StringTools.split(text, '~');
		for (int i = 0; i < pieces.length; i++) {
			Vector v = TextUtil.pagination(font, pieces[i], g.getClipWidth());
			if (v.isEmpty()) {
				lines.addElement("");
			} else {
				lines.addAll(v);
			}
		}
		int h = font.getHeight();
		int top = g.getClipY() + y;
		if ((anchor & V_CENTER) != 0) {
			top -= lines.size() * h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			top -= lines.size() * h;
		}
		int lineAnchor = (anchor & H_CENTER) != 0 ? Graphics.HCENTER : (anchor & RIGHT) != 0 ? Graphics.RIGHT : 0;
		g.setFont(font);
		g.setColor(color);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), g.getClipX() + x, top + i * h, lineAnchor);
		}
	}
}
