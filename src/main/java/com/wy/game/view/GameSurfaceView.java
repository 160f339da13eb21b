/*
 * A SurfaceView that runs a fixed-rate game loop on its own thread and routes ticks, frames and
 * touches to the GameMenu according to gameState. When the display size differs from the 800x480
 * design size, each frame is drawn into an offscreen image and then scaled onto the surface.
 * Purchase and offer callbacks registered at construction credit items, money and coins to the
 * DataBase record and save it. The surface callbacks start and stop the loop through the shared
 * b_run flag.
 */
package com.wy.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.clhd.ddz.activity.GameActivity;
import com.wiyun.game.WiGame;
import com.wiyun.game.WiGameAllClient;
import com.wiyun.game.WiGameClient;
import com.wiyun.offer.WiOffer;
import com.wiyun.offer.WiOfferClient;
import com.wy.game.config.GameConfig;
import com.wy.game.menu.GameMenu;
import com.wy.game.tools.DataBase;
import com.wy.game.tools.Graphics;
import com.wy.game.tools.Image;
import com.wy.game.tools.ResourceLoader;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
Runnable,View.OnTouchListener {
	
	public  SurfaceHolder surfaceHolder = null;
	public  Context context = null;
	public  int SCREEN_WIDTH = 800;
	public  int SCREEN_HEIGHT = 480;
	public  GameMenu gameMenu = null;
	public  DataBase db = null;
	public	int width = 0;
	public	int height = 0;
	public  int wapCoin = 0;
	public long play_time = 0;
	public Image img_buffer = null;
	

	
	/**
	 * Maps a purchased product alias to credits, scaled by quantity: "TOUSHI_10" bought 3 times
	 * adds 30, and "SUPER" bought once adds 8000 money plus 100 of each counter. "ERASER" sets the
	 * flag to 1 whatever the quantity. An unknown alias credits nothing, but the record is still
	 * saved.
	 */
	private WiGameClient mClient = new WiGameAllClient() {
		
		public void wyBuyProductOK(String productAlias, int quantity, String dlcId, byte[] signedTransactionInfo) {
			if (db != null) {
				if (productAlias.equals("TOUSHI_1")) {
					db.db_toushi_num += quantity;
				}
				else if (productAlias.equals("TOUSHI_10")) {
					db.db_toushi_num += 10 * quantity;
				}
				else if (productAlias.equals("CHANGE_1")) {
					db.db_change_num += quantity;
				}
				else if (productAlias.equals("CHANGE_10")) {
					db.db_change_num += 10 * quantity;
				}
				else if (productAlias.equals("MONEY_200")) {
					db.db_money += 200 * quantity;
				}
				else if (productAlias.equals("MONEY_1000")) {
					db.db_money += 1000 * quantity;
				}
				else if (productAlias.equals("MONEY_5000")) {
					db.db_money += 5000 * quantity;
				}
				else if (productAlias.equals("SUPER")) {
					db.db_money += 8000 * quantity;
					db.db_toushi_num += 100 * quantity;
					db.db_change_num += 100 * quantity;
				}
				else if (productAlias.equals("ERASER")) {
					db.db_eraser = 1;
				}
				db.saveRecord();
			}
		}
		
		// Applies the same alias-to-credit mapping as wyBuyProductOK, so a change to product
		// aliases or amounts must be made in both methods.
		public void wyItemPurchased (long id, String productId, String productAlias, int quantity, boolean isPurchased) {
				if (db != null) {
					if (productAlias.equals("TOUSHI_1")) {
						db.db_toushi_num += quantity;
					}
					else if (productAlias.equals("TOUSHI_10")) {
						db.db_toushi_num += 10 * quantity;
					}
					else if (productAlias.equals("CHANGE_1")) {
						db.db_change_num += quantity;
					}
					else if (productAlias.equals("CHANGE_10")) {
						db.db_change_num += 10 * quantity;
					}
					else if (productAlias.equals("MONEY_200")) {
						db.db_money += 200 * quantity;
					}
					else if (productAlias.equals("MONEY_1000")) {
						db.db_money += 1000 * quantity;
					}
					else if (productAlias.equals("MONEY_5000")) {
						db.db_money += 5000 * quantity;
					}
					else if (productAlias.equals("SUPER")) {
						db.db_money += 8000 * quantity;
						db.db_toushi_num += 100 * quantity;
						db.db_change_num += 100 * quantity;
					}
					else if (productAlias.equals("ERASER")) {
						db.db_eraser = 1;
					}
					db.saveRecord();
				}
		}
		
	};
	
	/**
	 * Running coin balance kept by the offer callbacks: it is set on wyCoinsGot, raised on
	 * wyCoinsAdded and lowered on wyCoinsUsed.
	 */
	public int mCoins = 0;
	Vibrator vibrator = null;
	/**
	 * 系统相关参数
	 */
	public boolean DEBUG = false;
	/**
	 * Volatile because surface callbacks write it on the UI thread while the loop thread reads it
	 * on each pass.
	 */
	public volatile boolean b_run = false;
	
	
	/**
	 * Selects the branch taken by gameLogic, onDraw and onTouch.
	 */
	public int gameState = 0;
	public static final int GAME_MENU=0;		//菜单
	public static final int GAME_LOAD=1;		//加载游戏
	public static final int GAME_RUN=2;		//游戏中

	
	
	public static boolean ispause=true;	
	
	public Graphics g=null;			//画笔类

	
	
	/**
	 * Target frame period in milliseconds, used by run to work out how long to sleep.
	 */
	public static final int TIME=70;			//基准时间	
	public int count=0;
	
	public  long currTime;
	Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public int x = 0,y = 0;

	public GameSurfaceView(Context context) {
		super(context);
		this.context = context;
		initSurfaceView();
	}
	
	/**
	 * The context must be a GameActivity, or the cast throws a ClassCastException.
	 */
	public GameSurfaceView(Context context,AttributeSet attr) {
		super(context, attr);
		this.context = context;
		((GameActivity)context).view = this;
		initSurfaceView();
	}
	

	/**
	 * The display size must be read before needResize is called, and the DataBase instance must
	 * exist before GameMenu is built and before any purchase callback saves.
	 */
	public void initSurfaceView() {
		surfaceHolder = this.getHolder();		//取得holder  
		surfaceHolder.addCallback(this);	//加载回调函数
		setFocusable(true);					//设置可获取焦点
		setClickable(true);					//设置可点击参数
		setFocusableInTouchMode(true);
		this.setOnTouchListener(this);
		
		wiyunListener();
		
		Display display = ((GameActivity)context).getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		b_run = true;
		ResourceLoader.setContext(context);
		db = new DataBase(context);
		
		// Runs on every construction of the view, so the counter drops by one each time and is
		// saved at once.
		db.db_jiuji_num--;
		db.saveRecord();
		
		GameConfig.FREE_VERSION = true;
		
		g = new Graphics();
		gameMenu = new GameMenu(this);
		// The buffer is created at the 800x480 design size and is later stretched to the real
		// display size in onDraw.
		if (needResize()) {
			img_buffer = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
		}
		return;
	}
	public void wiyunListener(){
		WiGame.addWiGameClient(mClient);
		WiOffer.addWiOfferClient(new WiOfferClient() {
			@Override
			public void wyCoinsGot(int coins) {
				mCoins = coins;
				System.out.println("wyCoinsGot===" + coins);
			}

			@Override
			public void wyGetCoinsFailed(String message) {
				
			}

			@Override
			public void wyOfferCompleted(String offerId, String offerName, int bonus) {
				
			}

			@Override
			public void wyAddCoinsFailed(String message) {
				
			}

			@Override
			public void wyCoinsAdded(int amount) {
				mCoins += amount;
				System.out.println("wyCoinsAdded===" + amount);
			}

			@Override
			public void wyCoinsUsed(int amount) {
				mCoins -= amount;
				System.out.println("wyCoinsUsed===" + amount);
			}

			@Override
			public void wyUseCoinsFailed(String message) {
				
			}
		});
	}
	/**
	 * Returns true if either dimension differs: a 1280x720 display gives true, and exactly 800x480
	 * gives false.
	 */
	public boolean needResize(){
		if (SCREEN_WIDTH != width || SCREEN_HEIGHT != height) {
			return true;
		}
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}
	
	public void vibrateOn(){
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(60000);
	}
	
	/**
	 * Cancels only a vibration started through vibrateOn, since the vibrator is fetched there.
	 */
	public void vibrateOff(){
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
	
	/**
	 * 游戏主线程
	 */
	public void run(){	
		// Each pass measures the time since the previous pass, runs logic and drawing, then sleeps
		// for what is left of TIME. If a pass takes 30 ms it sleeps 40 ms; if it takes 90 ms it
		// does not sleep.
		long sleepTime=0;
		currTime= System.currentTimeMillis();
		long time = System.currentTimeMillis();
		while(b_run){
			// Holding the holder's lock covers both the update and the draw, and any exception is
			// swallowed so that the loop keeps running.
			synchronized(surfaceHolder) {
				try{
					currTime= System.currentTimeMillis()-time;
					time =System.currentTimeMillis();
					gameLogic(currTime);
					onDraw();
				}catch(Exception e){
				}
			}
			try {
				sleepTime=TIME-(System.currentTimeMillis()-time);
				if(sleepTime>0)
				Thread.sleep(sleepTime);
			} catch (Exception e) {
				
			}
		}
	}
	

	/**
	 * 场景切换
	 */
	public void setState(int state){
		this.gameState=state;
	}
	
	public void onPuase(){
		
			
	}
	
	/**
	 * 绘图
	 */
	public void onDraw(){	
		// In resize mode the frame is drawn into img_buffer and the surface is locked only
		// afterwards, to blit the scaled buffer. Otherwise the frame is drawn straight onto the
		// locked surface canvas.
		Canvas canvas2 = null;
		if (needResize()) {
			canvas2 = new Canvas();
		}
		else {
			canvas2 = surfaceHolder.lockCanvas();
		}
		g.setGraphics(canvas2,paint);
		if (needResize()) {
			g.setToImage(img_buffer);
		}

			switch(gameState){
			case GAME_MENU:
				gameMenu.draw(g);
				break;
			case GAME_LOAD:
				break;
			case GAME_RUN:
				break;
			default:
				break;
			}
			// Debug overlay that shows the last touch coordinates recorded by onTouch.
			if (DEBUG) {
				paint.setStyle(Paint.Style.FILL);
				paint.setFakeBoldText(true);
				paint.setColor(Color.BLACK);
				paint.setTextSize(12);
				canvas2.drawRect(new Rect(0, 0, 100, 110), paint);
				paint.setColor(Color.RED);
				canvas2.drawText("x="+x, 0, 20, paint);
				canvas2.drawText("y="+y, 0, 50, paint);								
								  
			}
			if (needResize()) {
				canvas2 = surfaceHolder.lockCanvas();
				g.setGraphics(canvas2,paint);
				try {
					g.drawImage(img_buffer, 0, 0, width, height);
				} catch (Exception e) {
				}
				
			}
			// lockCanvas can return null when the surface is not available, so only a non-null
			// canvas is posted.
			if (canvas2 != null) {
				surfaceHolder.unlockCanvasAndPost(canvas2);
			}

	}
	
	
	/**
	 * 游戏主逻辑
	 */
	public void gameLogic(long time){
			switch(gameState){
			case GAME_MENU:
				gameMenu.menuLogic();		
				break;
			case GAME_LOAD:
				// The load state passes to GAME_RUN on a single tick. currTime holds an absolute
				// time here until run overwrites it on the next pass.
				gameState=GAME_RUN;
				currTime = System.currentTimeMillis();
				break;
			case GAME_RUN:

				break;
			default:
				break;
			}	
	}

				
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		return;
	}

	/**
	 * Starts a new loop thread each time the surface is created; surfaceDestroyed clears b_run, so
	 * the old thread ends after its current pass.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//set background thread to run true;
		b_run = true;
		//run threads;
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		b_run = false;
		return;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Coordinates are stored for the debug overlay. Returning false leaves the event
		// unconsumed, so the view's normal click handling still runs.
		x = (int)event.getX();
		y = (int)event.getY();
		switch(gameState){
		case GAME_MENU:
			gameMenu.menuTouchEvent(event);
			break;
		case GAME_RUN:

			
			break;

		default:
			break;
		}	
		return false;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// menu
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// Only the first key-down reaches the handlers and then falls through to super. Key-up
			// events and repeats return true and are swallowed.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				onKeyDown(event.getKeyCode(), event);
				onKeyUp(event.getKeyCode(), event);
			}
			else {
				return true;
			}
		} 
		// back
		else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// On the main menu, Back asks to exit. In a game, it closes the shop first, then the
			// info panel, and only then shows the leave dialog. The penalty uses integer division:
			// 2345 money shows 234.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				if (gameMenu.menuIndex == GameMenu.MENU_MAIN_MENU) {
					gameMenu.showDialog("提示", "确定", "取消", "确认退出游戏？", GameMenu.DIALOG_EXIT);
				}
				else if (gameMenu.menuIndex == GameMenu.MENU_GAME) {
					if (gameMenu.b_shop) {
						gameMenu.b_shop = false;
					}
					else if (gameMenu.b_info) {
						gameMenu.b_info = false;
					}
					else {
						gameMenu.showDialog("退出", "确定", "取消", "中途退出游戏需要扣除您当前10%的金币（"+db.db_money/10+"金币）作为罚金，确认退出？", GameMenu.DIALOG_RETURN_MAIN_MENU);
					}
				}
			}
			else {
				return true;
			}
		}
		else {
			return super.dispatchKeyEvent(event);
		}
		// A menu or back key handled above still passes on to the default dispatch.
		return super.dispatchKeyEvent(event);
	}
	
}
