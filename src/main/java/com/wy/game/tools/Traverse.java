/*
 * Collects the paths of all ".mp3" files under a directory by walking its tree recursively when
 * the object is built, and answers membership queries by exact path match. Errors during the walk
 * are swallowed, so an unreadable directory just adds nothing.
 */
package com.wy.game.tools;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Traverse {
	public static final String SD_CARD_PATH = "/sdcard/";
	public List<String> fileList = new ArrayList<String>();
	DataBase db = null;
	boolean judgeExist = false;
	String path = null;
	public Traverse(String fileDirectory, DataBase dataBase, boolean judge) {
		super();
		this.path = fileDirectory;
		this.db = dataBase;
		this.judgeExist = judge;
		// fileList is complete by the time the constructor returns.
		getMyFile();
	}
	public void getMyFile() {
		try {
			File file = new File(path);
			getFileList(file);
		} catch (Exception e) {

		}
	}

	public void getFileList(File file) {
		// listFiles yields null for an unreadable path, so files.length throws inside the try and
		// that directory is skipped. An exception on any entry also ends the scan of the rest of
		// that directory.
		File[] files = file.listFiles();
		try {
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isFile()) {					
					String path = f.getPath();
					if (isMusicFile(path)) {
						if (judgeExist) {
							fileList.add(new String(path.getBytes(), "UTF-8"));
						} else {
							fileList.add(new String(path.getBytes(), "UTF-8"));
						}
					}
				} else if (f.isDirectory()) {
					getFileList(f);
				}
			}
		} catch (Exception e) {
		}
	}

	public boolean musicExist(String path) {
		boolean isExist = false;

		for (int i = 0; i < fileList.size(); i++) {
			// Exact, case-sensitive comparison against each collected path, in linear time.
			if (path.equals(fileList.get(i))) {
				isExist = true;
				break;
			}
		}

		return isExist;
	}

	public boolean isMusicFile(String name) {
		boolean b = false;

		// The match is case-sensitive, so ".MP3" files are not collected; each match is logged
		// under the tag "Name".
		if (name.endsWith(".mp3")) {
			b = true;
			Log.i("Name", name);
		}

		return b;
	}
}
