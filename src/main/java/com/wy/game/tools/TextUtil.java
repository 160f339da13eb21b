/*
 * Breaks text into lines that fit a pixel width and draws them in several per-frame modes: a
 * vertical credits-style scroll, paged text typed out character by character with optional
 * coloured ranges, static pages, a printer-style scroll, and a horizontal marquee for one long
 * line. Every mode keeps its progress in static fields, so only one text is animated at a time,
 * and each draw call advances that progress by one frame. Lines are computed lazily on the first
 * draw after b_pagination is set. The text is therefore fixed until init() or initDrawPagination()
 * resets the state, and initXScroll() does the same for the marquee.
 */
package com.wy.game.tools;

import java.util.Vector;

public class TextUtil {
	/**
	 * When true, the next draw call re-splits its text into lines and clears this flag, so later
	 * calls reuse vector and ignore their text argument.
	 */
	private static boolean b_pagination = true;
	/**
	 * Vertical pixel offset of the scroll, grown by 2 per frame in drawScrollText_UD and by 1 in
	 * drawScrollText_Print.
	 */
	private static int speed_ud = 0;
	private static Vector vector = new Vector();
	/**
	 * Set when drawScrollText_UD finishes a full pass; init() clears it.
	 */
	private static boolean playOver = false;

	/**
	 * Page count, ceil(lines / pageLine); it stays 0 until a paged draw has run, and
	 * nextPage/prePage take it as a modulus.
	 */
	private static int pageNum = 0;

	private static int pageLine = 0;

	private static int pageId = 0;
	private static int cint = 1;// 当前行绘制到第几个字符
	/**
	 * Used as an exclusive bound: lines from the page start up to rint - 1 are drawn, and line
	 * rint - 1 is the one being typed.
	 */
	private static int rint = 1;// 当前绘制行
	/**
	 * True once the current page is fully typed or stopText() was called; the whole page is then
	 * drawn.
	 */
	private static boolean stop = false;

	// 分隔字符串
	private static String[] texts = null;
	// 颜色分割
	private static String[][] colors = null;

	/**
	 * 分页处理字符串
	 * 
	 * @param f
	 * @param text
	 * @param lineW
	 * @return
	 */
	public static Vector pagination(Font f, String text, int lineW) {
		// Adds char widths until the line reaches lineW, then cuts before the current char, so
		// that char starts the next line. Example with 10px chars, lineW 30, "abcd": at 'c' the
		// width hits 30, "ab" is stored, i rewinds to 2, and "cd" is added at the last char. Empty
		// text gives an empty Vector.
		Vector v = new Vector();
		int lw = 0; // Width of current line
		int start_pos = 0; // start position of sub-string
		char temp;
		for (int i = 0; i < text.length(); i++) {
			temp = text.charAt(i);
			boolean b_1 = false;
			boolean b_2 = false;
			// '\n' and '~' force a break and are dropped from the output; a break as the last char
			// also adds an empty final line.
			if (temp == '\n' || temp == '~') {
				b_1 = true;
			}
			if (temp == '.' || temp == '?' || temp == ',' || temp == '!'
					|| temp == '。' || temp == '？' || temp == '！' || temp == '，'

			) {
				b_2 = true;
			}

			// 如果文字宽度大于整个屏幕的宽度，则换行
			lw += f.charWidth(temp);

			if (b_1) {
				// 以"\n"结尾添加到Vector中
				String reg = text.substring(start_pos, i);
				v.addElement(reg);
				lw = 0;
				start_pos = i + 1;
			}

			if (lw >= lineW) {
				int subString_end;
				int subString_start;
				// If the overflowing char is punctuation, the cut moves one char earlier, so the
				// previous char moves down with it and no line starts with punctuation.
				if (b_2) {
					// 如果是标点，不能以标点开始
					subString_start = start_pos;
					subString_end = i - 1;
				} else {
					subString_start = start_pos;
					subString_end = i;
				}
				String reg = text.substring(subString_start, subString_end);
				v.addElement(reg);
				lw = 0;
				// Setting i to the cut point and decrementing lets the loop's i++ resume measuring
				// at the first char of the new line.
				i = start_pos = subString_end;
				i--;
			} else if (i == text.length() - 1) {
				String reg = text.substring(start_pos, text.length());
				v.addElement(reg);
			}
		}
		return v;
	}

	public static void init() {
		b_pagination = true;
		speed_ud = 0;
		pageNum = 0;
		pageLine = 0;
		pageId = 0;
		playOver = false;
	}

	/**
	 * 文字竖向滚动
	 * 
	 * @param g
	 * @param text
	 * @param f
	 * @param b_center
	 *            true:居中,文字中心在x坐标上不变 false:不居中,文字左边在x坐标上不变
	 */
	public static void drawScrollText_UD(Graphics g, String text, Font f,
			int color, boolean b_center) {
		int x = g.getClipX();
		int y = g.getClipY();
		int w = g.getClipWidth();
		int h = g.getClipHeight();
		// Lines are computed once per init(), using the clip width as the line width.
		if (b_pagination) {
			vector = TextUtil.pagination(f, text, w);
			b_pagination = false;
		}
		g.setFont(f);
		g.setColor(color);
		boolean b_scrolling = false;
		if (vector.size() * f.getHeight() > h) {
			// 需要滚动文字
			b_scrolling = true;
		}
		if (b_scrolling) {
			for (int i = 0; i < vector.size(); i++) {
				if (b_center) {
					// 居中
					g.drawString(vector.elementAt(i).toString(), x + w / 2, y
							+ h - speed_ud, 17);
				} else {
					// 不居中
					g.drawString(vector.elementAt(i).toString(), x, y + h
							- speed_ud, 0);
				}
				y += f.getHeight();
			}
			// Resets once the offset passes the text height plus the clip height, meaning the last
			// line has left the top. Example: 10 lines of 12px with h = 60 reset after speed_ud
			// exceeds 180.
			if (speed_ud > (f.getHeight() * vector.size() + h)) {
				speed_ud = 0;
				playOver = true;
			} else {
				speed_ud += 2;
			}
		} else {
			for (int i = 0; i < vector.size(); i++) {
				if (b_center) {
					// 居中
					g.drawString(vector.elementAt(i).toString(), x + w / 2, y,
							17);
				} else {
					// 不居中
					g.drawString(vector.elementAt(i).toString(), x, y, 0);
				}
				y += f.getHeight();
			}
		}
	}

	/**
	 * 页面向下滚动
	 */
	public static void nextPage() {
		// Wraps to page 0 after the last page, and initScroll() restarts typing on the new page.
		pageId = (pageId + 1) % pageNum;
		initScroll();
	}

	/**
	 * 上翻一页
	 */
	public static void prePage() {
		// Wraps to the last page from page 0; cint, rint and stop are left as they were.
		pageId = (pageId - 1 + pageNum) % pageNum;
	}

	/**
	 * 滚动的初始状态
	 */
	public static void initScroll() {
		cint = 1;
		rint = pageLine * pageId + 1;
		stop = false;
	}

	/**
	 * 现在是否已经是最后一页
	 * 
	 * @return 是否最后一页
	 */
	public static boolean lastPage() {
		if (pageId == pageNum - 1) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否在滚动
	 */
	public static boolean inScrolling() {
		if (!stop) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化分页
	 */
	public static void initDrawPagination() {
		b_pagination = true;
		pageNum = 0;
		pageLine = 0;
		pageId = 0;
		cint = 1;
		rint = 1;
		stop = false;

		texts = null;
		colors = null;
	}

	/**
	 * 结束文字流动
	 */
	public static void stopText() {
		stop = true;
	}

	/**
	 * 带分页的文字流动
	 * 
	 * @param g
	 * @param text
	 * @param f
	 * @param clolor
	 */
	public static void drawPagination(Graphics g, String text, Font f,
			int clolor) {
		int x = g.getClipX();
		int y = g.getClipY();
		int w = g.getClipWidth();
		int h = g.getClipHeight();
		g.setColor(clolor);
		g.setFont(f);
		// 分割字符串初始化
		if (b_pagination) {
			// The text before the first '#' is displayed. Later segments hold '$'-separated
			// "start:code:end" ranges, and colors is rebuilt for each segment, so the last one is
			// kept. Example: "Hello#0:1:4" draws chars 0 to 4 in code 1.
			texts = StringTools.split(text, '#');
			// 颜色矩阵初始化
			for (int i = 1; i < texts.length; i++) {
				// 开始、颜色、结束两个一组
				String[] t = StringTools.split(texts[i], '$');
				// 颜色矩阵
				colors = new String[t.length][];
				// 颜色矩阵赋值
				for (int j = 0; j < colors.length; j++) {
					// 首字、颜色名、尾字
					colors[j] = StringTools.split(t[j], ':');
				}
			}

			// 得到单个字符串Vertor
			vector = TextUtil.pagination(f, texts[0], w);
			// 分页
			b_pagination = false;
			// If the font is taller than the clip, pageLine is 0 and pageNum stays 0.
			pageLine = h / f.getHeight();// 一页放得下的行数
			if (pageLine > 0) {
				pageNum = vector.size() % pageLine == 0 ? vector.size()
						/ pageLine : vector.size() / pageLine + 1;// 显示理论页数
			}
		}
		System.out.println(texts[0]);

		// 逐句绘制
		int start = pageId * pageLine;
		int end = 0;
		// end is exclusive; the last page runs to the final line rather than a full pageLine.
		if (pageId != pageNum - 1) {
			end = pageLine * (pageId + 1);
		} else {
			end = vector.size();
		}
		int _y = y;
		int _x = 0;
		String temp = "";
		for (int i = start; i < rint; i++) {
			int old_len = 0;
			// Char offset of this line among the stored lines, used to match colour ranges; break
			// chars removed by pagination are not counted.
			for (int k = 0; k < i; k++) {
				old_len += vector.elementAt(k).toString().length();
			}
			_x = x;
			temp = vector.elementAt(i).toString();// 得到本句字符(行)
			boolean do_rolling = false;
			if ((!stop) && (i == rint - 1)) {
				// 逐个字绘制
				do_rolling = true;
			}
			for (int j = 0; j < (do_rolling ? Math.min(cint, temp.length()) : temp.length()); j++) {
				char ch = temp.charAt(j);
				g.setColor(clolor);
				// 切换特殊颜色
				if (colors != null) {
					for (int m = 0; m < colors.length; m++) {
						// 取得当前开始、结尾
						int s = Integer.parseInt(colors[m][0]);
						int e = Integer.parseInt(colors[m][2]);
						if (j + old_len >= s && j + old_len <= e) {
							switch (Integer.parseInt(colors[m][1])) {
							// 颜色色号
							case 1:
								g.setColor(0xff0000);
								break;
							case 2:
								g.setColor(0xffff00);
								break;
							case 3:
								g.setColor(0x00ff00);
								break;
							}
							break;
						}
					}
				}
				g.drawChar(ch, _x, _y, 0);
				_x += f.charWidth(ch);
			}
			if (do_rolling) {
				// Reaches 0 when the line is fully typed. For a 4-char line, cint goes 1, 2, 3, 0; an
				// empty line is typed at once.
				cint = (cint + 1) % Math.max(temp.length(), 1);
			}
			_y += f.getHeight();
		}
		// Once stopped, rint jumps to the page end so every line of the page is drawn in full.
		if (stop) {
			rint = end;
		} else {
			if (cint == 0) {
				// 句末停
				if (rint == end) {
					// 最后一页
					stop = true;
				} else {
					if (end > 0) {
						// Here rint < end, so the modulo is 0 only when rint + 1 equals end, which
						// is mapped back to end; rint simply advances one line.
						rint = (rint + 1) % end;
					}
					cint = 1;
					if (rint == 0) {
						rint = end;
					}
				}
			}
		}
	}

	/**
	 * 带分页的文字绘制
	 * 
	 * @param g
	 * @param text
	 * @param f
	 * @param clolor
	 */
	public static void drawPaginationNormal(Graphics g, String text, Font f,
			int clolor) {
		int x = g.getClipX();
		int y = g.getClipY();
		int w = g.getClipWidth();
		int h = g.getClipHeight();
		g.setColor(clolor);
		g.setFont(f);
		// Same shared paging state as drawPagination, so nextPage/prePage switch pages, but the
		// whole page is drawn at once.
		if (b_pagination) {
			vector = TextUtil.pagination(f, text, w);
			b_pagination = false;
			pageLine = h / f.getHeight();// 一页放得下的行数
			pageNum = vector.size() % pageLine == 0 ? vector.size() / pageLine
					: vector.size() / pageLine + 1;// 显示理论页数
		}
		// 逐句绘制
		int start = pageId * pageLine;
		int end = 0;
		if (pageId != pageNum - 1) {
			end = pageLine * (pageId + 1);
		} else {
			end = vector.size();
		}
		int _y = y;
		for (int i = start; i < end; i++) {
			g.drawString(vector.elementAt(i).toString(), x, _y, 0);
			_y += f.getHeight();
		}
	}

	/**
	 * 打印机式文字竖向向上滚动
	 * 
	 * @param g
	 * @param f
	 * @param clolor
	 * @param vector
	 */
	public static void drawScrollText_Print(Graphics g, Font f, int clolor,
			Vector vector) {
		int x = g.getClipX();
		int y = g.getClipY();
		int h = g.getClipHeight();
		g.setFont(f);
		g.setColor(clolor);

		// The vector parameter hides the field. word_id grows by the line count each frame and
		// caps how many chars of each line the per-char loop draws.
		for (int i = 0; i < vector.size(); i++) {
			// 当前绘制的文字
			String temp = vector.elementAt(i).toString();
			// 逐字绘制
			int _x = x;
			for (int j = 0; j < word_id && j < temp.length(); j++) {
				g.drawString("" + temp.charAt(j), _x, y - speed_ud, 0);
				_x += f.charWidth(temp.charAt(j));
			}
			word_id++;

			g.drawString(vector.elementAt(i).toString(), x, y - speed_ud, 0);
			y += f.getHeight();
		}
		// Wraps to 0 once all lines have risen past the top.
		if (speed_ud > (f.getHeight() * vector.size() + h)) {
			speed_ud = 0;
		} else {
			speed_ud++;
		}
	}

	private static int speed_print = 0;

	private static int word_id = 0;
	// X轴过长滚动的速度
	private static int speed_lr = 0;
	// X轴过长暂停效果
	private static long pause_time = 0;

	// 初始化
	public static void initXScroll() {
		speed_lr = 0;
		// With pause_time 0, more than 2000 ms have already passed, so scrolling starts on the
		// first frame.
		pause_time = 0;
	}

	/**
	 * 文字过长时从右到左在X轴上滚动 如果字符串没超过指定宽度则不滚动
	 * 
	 * @param g
	 *            Graphics
	 * @param f
	 *            Font
	 * @param color
	 *            Color
	 * @param text
	 *            String
	 */
	public static void drawScrollText_X(Graphics g, Font f, int color,
			String text) {
		final int _x = g.getClipX();
		final int _y = g.getClipY();
		final int _w = g.getClipWidth();
		g.setFont(f);
		g.setColor(color);
		// Example: text 150px wide in a 100px clip moves 1px per frame and snaps back after
		// speed_lr passes 70, then pauses 2 seconds.
		if (f.stringWidth(text) > _w) {
			// 需要滚动
			g.drawString(text, _x - speed_lr, _y, 0);
			if (System.currentTimeMillis() - pause_time > 2000) {
				speed_lr += 1;
			}
			if (speed_lr > f.stringWidth(text) - _w + 20) {
				speed_lr = 0;
				pause_time = System.currentTimeMillis();
			}
		} else {
			// 短文字绘制
			g.drawString(text, _x, _y, 0);
		}
	}

	
	/**
	 * Same marquee as above, but it draws at the given y instead of the clip top and shares
	 * speed_lr and pause_time with it.
	 */
	public static void drawScrollText_X(Graphics g,int _y, Font f, int color,
			String text) {
		final int _x = g.getClipX();
		final int _w = g.getClipWidth();
		g.setFont(f);
		g.setColor(color);
		if (f.stringWidth(text) > _w) {
			// 需要滚动
			g.drawString(text, _x - speed_lr, _y, 0);
			if (System.currentTimeMillis() - pause_time > 2000) {
				speed_lr += 1;
			}
			if (speed_lr > f.stringWidth(text) - _w + 20) {
				speed_lr = 0;
				pause_time = System.currentTimeMillis();
			}
		} else {
			// 短文字绘制
			g.drawString(text, _x, _y, 0);
		}
	}
}
