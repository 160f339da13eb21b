/*
 * Keeps the player's saved counters and head ids in memory and persists them as a fixed sequence
 * of ints in a private app file. The constructor loads the file at once; readData() and
 * writeData() must handle fields in the same order, and any read failure replaces every field with
 * the defaults from initData(). saveRecord() and clearRecord() both end by rewriting the whole
 * file.
 */
package com.wy.game.tools;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DataBase {
	
	
	/**
	 * 1.属性
	 */
	/** 是否开启调试模式, 全局变量 */
	public static final boolean DEBUG = false;
        
	/**
	 * 2.变量声明
	 */
	/** 数据库名称, 设置后不要随意更改 */
	public final static String DB_NAME = "clddz.db";
    /** 编码格式*/
	public final static String ENCODE = "UTF-8";
    /**游戏运行Context对象*/
	private Context context = null;
	
	private static DataBase instance = null;
	
	/**
	 * 3.类变量
	 */

	/** 橡皮个数 */
	public int db_eraser = 0;
	
	/** 使用次数 */
	public int db_use_num = 0;
	
	/** 金钱数目*/
	public int db_money = 0;
	
	/** 等级*/
	public int db_level = 0;
	
	/** 积分*/
	public int db_score = 0;
	
	/** 头像编号 */
	public int[] head_id;
	
	/** 投诉次数*/
	public int db_toushi_num = 0;
	
	/** 更换次数*/
	public int db_change_num = 0;
	
	/** 胜负场次 */
	public int db_win_num = 0;
	
	/** 败 */
	public int db_lose_num = 0;
	
	/**
	 * Overwritten during construction, by the file or by initData(), so this 50 is not what
	 * callers see.
	 */
	public int db_jiuji_num = 50;
	
	/** 连赢次数 */
	public int db_lian_win_num = 0;
	
	/**
	 * 4.构造函数
	 */
	public DataBase(Context context) {
		this.context = context;
		
		readData();
		
	}
	
	/**
	 * 5.函数
	 */
	/** 数据初始化 */
	public void initData() {
		/* 橡皮个数 */
		db_eraser = 0;
		
		/* 使用次数 */
		db_use_num = 4000;
		
		/* 金钱数目*/
		db_money  = 200;
		
		/* 等级*/
		db_level = 0;
		
		/* 积分*/
		db_score = 0;
		
		/* 头像编号 */
		int[] temp_head_id = {3,0,1};
		this.head_id = temp_head_id;
		
		/* 投诉次数*/
		db_toushi_num = 10;
		
		/* 更换次数*/
		db_change_num = 10;
		
		/* 胜负场次 */
		db_win_num = 0;
		db_lose_num = 0;
		
		db_jiuji_num = 5;
		
		db_lian_win_num = 0;
		
	}
	/** 读取数据, 失败时使用初始数据 */
	public void readData() {
		FileInputStream fis = null;
		DataInputStream dis = null;
	    // Reads in the exact order writeData() writes: five counters, the head id count and ids,
	    // then six more counters.
	    try {
	    	// 打开文件读取 
	    	dis = new DataInputStream(fis =  context.openFileInput(DB_NAME));
	    	/* 橡皮个数 */
	    	db_eraser = dis.readInt();
			
			/* 使用次数 */
			db_use_num = dis.readInt();
			
			/* 金钱数目*/
			db_money  = dis.readInt();
			
			/* 等级*/
			db_level = dis.readInt();
			
			/* 积分*/
			db_score = dis.readInt();
			
			/* 头像编号 */
			int[] temp_head_id = new int[dis.readInt()];
			// The count read just above sizes the array; a negative count throws and falls back to
			// initData().
			for (int i = 0; i < temp_head_id.length; i ++) {
				temp_head_id[i] = dis.readInt();
			}
			this.head_id = temp_head_id;
			
			/* 投诉次数*/
			db_toushi_num = dis.readInt();
			
			/* 更换次数*/
			db_change_num = dis.readInt();
			
			/* 胜负场次 */
			db_win_num = dis.readInt();
			db_lose_num = dis.readInt();
			
			db_jiuji_num = dis.readInt();
			
			/* 连赢次数 */
			db_lian_win_num = dis.readInt();
			
	    } catch (Exception e) {
	    	// A missing file, a short file or any bad value lands here, and initData() resets
	    	// every field, so no half-loaded mix survives.
	    	initData();
	    }
	    finally
	    {
			try {
		    	if (dis != null) {
		    		dis.close();			
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}	    	
	    }
   
	}

	public void writeData() {
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		try {
			// 打开文件写入数据
			context.deleteFile(DB_NAME);
			// The old file was deleted just above, so if writing stops part way the file is left
			// short and the next readData() falls back to defaults.
			dos = new DataOutputStream(fos = context.openFileOutput(DB_NAME, Context.MODE_PRIVATE));
			
			/* 橡皮个数 */
			dos.writeInt(db_eraser);
			/* 使用次数 */
			dos.writeInt(db_use_num);
			/* 金钱数目*/
			dos.writeInt(db_money);
			/* 等级*/
			dos.writeInt(db_level);
			/* 积分*/
			dos.writeInt(db_score);
			
			/* 头像编号 */
			dos.writeInt(this.head_id.length);
			for (int i = 0; i < this.head_id.length; i ++) {
				dos.writeInt(this.head_id[i]);
			}
			
			/* 投诉次数*/
			dos.writeInt(db_toushi_num);
			
			/* 更换次数*/
			dos.writeInt(db_change_num);
			
			/* 胜负场次 */
			dos.writeInt(db_win_num);
			dos.writeInt(db_lose_num);
			
			dos.writeInt(db_jiuji_num);
			
			/* 连赢次数 */
			dos.writeInt(db_lian_win_num);
			
			dos.flush();
	    } catch (Exception e) {
	    	
	    } finally {
    		 try {
    			 if (dos != null) {
    				 dos.close();
    			 }
    			 if (fos != null) {
					fos.close();
				}
			} catch (Exception e2) {
			}
	    }
	}	
	/** 保存游戏状态 */
	public void saveRecord(){

		writeData();
		
	}
	/**
	 * 清除数据
	 */
	public void clearRecord() {
		// A negative score is kept; only a non-negative one is reset.
		if(db_score >= 0) {
			db_score = 0;
		}
		db_level = 0;
		// Money resets to 100 here, unlike the 200 set by initData(); other counters are left as
		// they are.
		db_money = 100;
		
		writeData();
		
	}
}
