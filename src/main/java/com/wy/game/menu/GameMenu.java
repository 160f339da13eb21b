/*
 * Runs a three-seat card game on Android from one object that holds the state of every screen,
 * draws whichever screen menuIndex names and reacts to touches. Inside MENU_GAME, gameIndex
 * together with playerIndex or cpuIndex forms a timed turn machine that drawDisplayCard advances
 * while it draws, pausing WAIT_TIME milliseconds between steps by comparing the clock against
 * waitTime. menuTouchEvent only records the latest touch, scaled to logical coordinates; menuLogic
 * then hands it to menuTouchLogic, checks whether a hand has emptied and, three seconds after the
 * end, scores the hand with setResultData and opens the result screen. Card images and sounds load
 * on a thread started by the constructor, and other images load on first draw. Dialogs are built
 * on the UI thread, and their buttons change the same fields that the drawing and touch code
 * reads.
 */
package com.wy.game.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.clhd.ddz.activity.GameActivity;
import com.clhd.ddz.activity.R;
import com.wiyun.game.WiGame;
import com.wiyun.offer.WiOffer;
import com.wy.game.config.GameConfig;
import com.wy.game.particle.Particle;
import com.wy.game.particle.ParticleSet;
import com.wy.game.particle.ParticleTools;
import com.wy.game.sound.PlaySound;
import com.wy.game.tools.Font;
import com.wy.game.tools.Graphics;
import com.wy.game.tools.Image;
import com.wy.game.tools.Language;
import com.wy.game.tools.SpriteX;
import com.wy.game.tools.StringTools;
import com.wy.game.tools.TextUtil;
import com.wy.game.tools.XFont;
import com.wy.game.view.GameSurfaceView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Seats are numbered 0 for the touch player, whose cards are playerCards, 1 for aiCards1 drawn on
 * the right and 2 for aiCards2 drawn on the left. all_xiazhu, chupaiCards and view.db.head_id are
 * indexed by seat, and turns pass from 0 to 1 to 2 and back to 0.
 */
public class GameMenu {

    /**
     * The four SOUND_ID_SCORE ids equal the bid values 0 to 3, so bubbleLogic and the bidding
     * touch handler pass a bid straight to playSound without mapping it.
     */
    public final static int SOUND_ID_SCORE0 = 0;
    public final static int SOUND_ID_SCORE1 = 1;
    public final static int SOUND_ID_SCORE2 = 2;
    public final static int SOUND_ID_SCORE3 = 3;
    public final static int SOUND_ID_DEAL_CARD = 4;
    public final static int SOUND_ID_OUT_CARD = 5;
    public final static int SOUND_ID_BOMB = 6;
    public final static int SOUND_ID_BG = 7;
    public final static int SOUND_ID_BUYAO = 8;
    public final static int SOUND_ID_WIN = 9;
    public final static int SOUND_ID_LOSE = 10;
    public final static int SOUND_ID_CHANGE = 11;
    public final static int SOUND_ID_TOUSHI = 12;

    /**
     * Logical drawing size copied from the view. menuTouchEvent scales raw touch points into this
     * size, so every hit box below uses the same units as the drawing code.
     */
    public int SCREEN_WIDTH = 0;
    public int SCREEN_HEIGHT = 0;

    public GameSurfaceView view = null;

    /**
     * Checked at the top of playSound, so turning it off silences every effect. It is toggled by
     * the in-game speaker button and, when sound is supported, by the first settings item.
     */
    public boolean soundOn = true;

    /**
     * The row is chosen by man (row 1 when man is true) and the column by the bid value 0 to 3.
     * initSound fills it on the loader thread.
     */
    public PlaySound[][] sound_score = null;
    public PlaySound sound_out_card = null;
    public PlaySound sound_deal_card = null;
    public PlaySound sound_bomb = null;
    public PlaySound[] sound_buyao = null;
    public PlaySound sound_win = null;
    public PlaySound sound_lose = null;
    public PlaySound sound_toushi = null;
    public PlaySound sound_change = null;

    /**
     * Set just before each voiced sound, from whether the speaking seat's head_id is 0. playSound
     * then reads it to pick row 1 of sound_score or sound_buyao[1], so it has to be set before the
     * playSound call it is meant to affect.
     */
    boolean man = false;

    /**
     * Values of menuIndex. MENU_SHOP has no branch in draw; the shop is drawn as an overlay by
     * drawGame while b_shop is set.
     */
    public final static int MENU_MAIN_MENU = 0;
    public final static int MENU_SELECT_HEAD = 1;
    public final static int MENU_GAME = 2;
    public final static int MENU_HIGH_SCORE = 3;
    public final static int MENU_PAUSE = 4;
    public final static int MENU_HELP = 5;
    public final static int MENU_SETTING = 6;
    public final static int MENU_RESULT = 7;
    public final static int MENU_SHOP = 8;
    public final static int MENU_LOGO = 9;
    public final static int MENU_ABOUT = 10;

    /**
     * Passed to showDialog as the id that picks what its positive button does.
     */
    public final static int DIALOG_EXIT = 0;
    public final static int DIALOG_CLEAR = 1;
    public final static int DIALOG_RESTART = 2;
    public final static int DIALOG_RETURN_MAIN_MENU = 3;
    public final static int DIALOG_TOUSHI = 4;
    public final static int DIALOG_CHANGE = 5;
    public final static int DIALOG_DUIHUAN = 6;
    public final static int DIALOG_NOT_ENOUGH = 7;
    public final static int DIALOG_JIHUO = 8;

    public final static int DIALOG_ID_JIFEN = 0;
    public final static int DIALOG_ID_SHOP = 1;

    /**
     * Current screen. It is changed through setMenuIndex everywhere except the constructor, so the
     * GameActivity calls there run on each switch.
     */
    public int menuIndex = 0;

    /**
     * Turn phase. It starts at GAME_FAPAI while cards are dealt. drawDisplayCard moves it to
     * GAME_PLAYER_TURN when dealing is almost done, and from then on it flips between
     * GAME_PLAYER_TURN and GAME_CPU_TURN through setGameIndex, which also clears bottomStr.
     */
    public int gameIndex = 0;

    public final static int GAME_FAPAI = 0;
    public final static int GAME_PLAYER_TURN = 2;
    public final static int GAME_CPU_TURN = 5;

    /**
     * Sub-state of seat 0. It keeps its value during CPU turns, where the CPU branches read it to
     * tell whether seat 0 last bid or passed (PLAYER_BUBBLE) or played cards (PLAYER_DISPLAY).
     */
    public int playerIndex = 0;

    public final static int PLAYER_XIAZHU = 0;
    public final static int PLAYER_BUBBLE = 1;
    public final static int PLAYER_CAOZUO = 2;
    public final static int PLAYER_DISPLAY = 3;
    public final static int PLAYER_TOUSHI = 4;
    public final static int PLAYER_CHANGE = 5;

    /**
     * Sub-state of the CPU seats: the _1 values belong to seat 1 and the _2 values to seat 2. A
     * BUBBLE state shows bubbleStr for a bid or a pass, and a DISPLAY state means that seat has
     * just played.
     */
    public int cpuIndex = 0;

    public final static int CPU_BUBBLE_1 = 0;
    public final static int CPU_BUBBLE_2 = 1;
    public final static int CPU_DISPLAY_1 = 2;
    public final static int CPU_DISPLAY_2 = 3;

    /**
     * The number in a font's name is not always the size passed: font_28 is created at 24 and
     * font_24 at 22, and all the xfont_20 and xfont_24 objects are built on font_24.
     */
    Font font_36 = Font.getFont(0, Font.STYLE_BOLD, 36);
    Font font_28 = Font.getFont(0, Font.STYLE_BOLD, 24);
    Font font_20 = Font.getFont(0, Font.STYLE_BOLD, 20);

    Font font_24 = Font.getFont(0, Font.STYLE_BOLD, 22);
    Font font_18 = Font.getFont(0, Font.STYLE_BOLD, 18);
    Font font_14 = Font.getFont(0, Font.STYLE_BOLD, 14);
    Font font_10 = Font.getFont(0, Font.STYLE_BOLD, 10);
    Font font_30 = Font.getFont(0, Font.STYLE_BOLD, 30);

    XFont xfont_20_yellow = new XFont(0xffffff00, font_24);
    XFont xfont_20_money = new XFont(0xFB9C15, font_24);
    XFont xfont_20_black = new XFont(0xff000000, font_24);
    XFont xfont_20_white = new XFont(0xffffff, font_24);
    XFont xfont_20_red = new XFont(0xffff0000, font_24);
    XFont xfont_24_white = new XFont(0xffffffff, font_24);
    XFont xfont_24_black = new XFont(0, font_24);
    XFont xfont_28_yellow = new XFont(0xffffff, font_28);
    XFont xfont_28_white = new XFont(0xffffff, font_28);
    XFont xfont_30_white = new XFont(0xffffff, font_30);
    XFont xfont_30_red = new XFont(0xff0000, font_30);
    XFont xfont_30_yellow = new XFont(0xffff00, font_30);

    /**
     * Milliseconds. It is both the shortest time the logo stays on screen and the period at which
     * the in-game hint images rotate.
     */
    public final static long INFO_TIME = 3000;

    /**
     * logo_time marks when the logo screen began. b_load_finish is set by the loader thread once
     * initRes returns, and drawLoading needs both the elapsed time and this flag before it leaves.
     */
    long logo_time = 0;
    Image img_logo = null;
    SpriteX spx_loading = null;
    boolean b_load_finish = false;

    Image img_menu_bg = null;
    Image img_menu_bar = null;
    Image img_menu_bar_0 = null;

    /**
     * True while the shop overlay covers the game screen. Touches then go to the shop branch of
     * MENU_GAME instead of the table.
     */
    public boolean b_shop = false;

    public String[] shop_text = {"进入商城", "免费获取微宝", "返回游戏"};

    /**
     * Selected shop tab, 0 or 1, flipped by 1 - shopItem. Opening the shop sets it to 0 first. It
     * also indexes Language.TEXT_SHOP, so other values must not reach drawShop.
     */
    public int shopItem = -1;

    /**
     * Pressed looks for the main-menu button and the two arrows, which the help screen also uses.
     * They are set on ACTION_DOWN and cleared together by clearPress on ACTION_UP.
     */
    boolean b_press_button = false;
    boolean b_press_arrow_l = false;
    boolean b_press_arrow_r = false;
    Image img_title = null;
    Image[] img_main_menu_text = null;
    /**
     * Index into img_main_menu_text shown in the main-menu carousel. The arrows move it with
     * wrap-around, and the centre button acts on it.
     */
    public int menu_item = 0;
    public final static int LEVEL_NUM = 23;
    /**
     * Ascending score thresholds. A level is the number of entries after index 0 that the score
     * reaches, so index 0 is never compared and any score below 10, negative ones included, is
     * level 0.
     */
    public final static int[] LEVEL_SCORE =
            {0, 10, 25, 40, 80, 140, 230, 365, 500, 700, 1000, 1500, 2200, 3000,
            4000, 5500, 7700, 10000, 14000, 20000, 30000, 45000, 70000};

    /**
     * Indexed by the prize id drawn in openBox: 0 adds coins, 1 adds to db_toushi_num and 2 adds
     * to db_change_num. openBox replaces the '~' with the amount won.
     */
    public final static String[] BOX_INFO =
            {"您开宝箱获得~金币！", "您开宝箱获得~次透视道具使用机会！", "您开宝箱获得~次换牌道具使用机会！"};

    Image[] img_wi_icon = null;
    Image[] img_arrow = null;

    Image[] img_button = null;

    /**
     * Count of head images. randonAI draws ids with getRandom(0, 4), so that range must stay in
     * step with this value.
     */
    final public static int HEAD_NUM = 5;

    Image img_num_white = null;
    Image img_num_yellow = null;

    /**
     * Selection flags for the second change stage: row 0 runs parallel to aiCards1 and row 1 to
     * aiCards2. Both rows are allocated when that stage starts, sized to the hands at that moment.
     */
    public boolean[][] aiCardUp = new boolean[2][];

    /**
     * Raised flags, parallel to playerCards by index. clearCardUpState rebuilds it at the current
     * hand size, so it must run each time playerCards changes length, before any index is read.
     */
    public boolean[] cardUp = null;

    /**
     * dealCardTime and dealCardNum drive the deal animation: one more card is revealed every 100
     * ms until dealCardNum reaches the hand size.
     */
    public long dealCardTime = 0;

    public int dealCardNum = 0;

    /**
     * Card faces indexed by card id minus one. Ids run from 1 to 54, as created by shuffle.
     */
    Image[] img_cards = new Image[54];
    Image[] img_cards_small = new Image[54];
    /**
     * Card metrics. Player cards overlap with a step of CARD_WIDHT pixels while a whole face is
     * 100 wide, which is why the last card in a row gets a 100-pixel hit box. Small and
     * back-facing cards step by CARD_WIDHT_OFF.
     */
    final public static int CARD_HEIGHT_SMALL = 60;
    final public static int CARD_WIDHT_SMALL = 44;
    final public static int CARD_HEIGHT = 130;
    final public static int CARD_WIDHT = 39;
    final public static int CARD_WIDHT_OFF = 20;
    Image img_card_bg = null;
    Image img_shop_kuang = null;
    Image img_line = null;
    Image img_shop_back = null;
    Image img_shop_buy = null;
    Image img_shop_get = null;
    Image[] img_daoju = null;
    Image[] img_coin = null;

    Image[] img_daoju_title = null;
    Image[] img_coin_title = null;

    /**
     * Shop slot under the finger. It is set on ACTION_DOWN so drawShop enlarges that slot's
     * button, and reset to -1 on ACTION_UP.
     */
    int shop_id = -1;

    Image img_bg_info = null;

    /**
     * Hint line drawn by drawBottomStr. setGameIndex clears it on every phase change, so any text
     * meant to survive must be set after that call.
     */
    String bottomStr = "请先下注";

    /**
     * One shared text for every bubble. Only one bubble is drawn per frame, so each state sets
     * this just before it switches to a bubble state.
     */
    String bubbleStr = "";
    Image[] img_bubbles = null;

    Image img_win = null;

    Image img_lose = null;

    Image img_result_title = null;

    Image[] img_result_r = null;

    Image img_text_dizhu = null;
    Image img_text_farmer = null;

    Image[] img_box = null;

    /**
     * Rows 0 to 2 hold label, change and new total for coins, score and level. Row 3 holds the bid
     * score and the multiplier shown beside the seat's role on the result screen.
     */
    public String[][] resultData = null;

    /**
     * Whether the closed box is shown on the result screen. setResultData clears it and sets it
     * again only on every fifth win.
     */
    public boolean b_win_box = true;

    /**
     * True while the opened box and its particles are shown. drawResult clears it 3000 ms after
     * the box was tapped.
     */
    public boolean b_open_box = false;

    /**
     * playerId is the index in playerCards picked to give away in a change. changeId is where the
     * received card lands after sorting, and drawDisplayCard highlights it.
     */
    int playerId = 0;
    int changeId = 0;

    /**
     * b_start turns true once some seat has taken the desk cards, which ends bidding and begins
     * play. b_change and b_change_2 are the first and second stages of a card change.
     * b_has_changed disables the change button for the rest of the hand. b_x2 shows the doubling
     * banner and b_info shows the stats panel.
     */
    public boolean b_start = false;
    public boolean b_toushi = false;
    public boolean b_change = false;
    public boolean b_change_2 = false;
    public boolean b_has_changed = false;
    public boolean b_x2 = false;
    public boolean b_info = false;

    Image img_head_kuang = null;
    Image img_bar_toushi = null;
    Image img_bar_change = null;
    Image img_bar_toushi_0 = null;
    Image img_bar_change_0 = null;

    Image img_head_dizhu = null;
    Image img_head_farmer = null;

    Image img_bar = null;
    Image img_bar_yellow = null;
    Image[] img_bar_text = null;
    Image[] img_bar_money = null;
    Image img_head = null;
    Image img_button_duihuan = null;
    Image img_button_menu = null;
    Image[] img_button_sound = null;
    Image img_x2 = null;

    Image img_bg_head = null;
    Image img_bg_bar = null;

    Image[] img_infos = null;

    /**
     * One flag per hint image under the top bar; changeInfo keeps exactly one of them true.
     */
    boolean[] b_disInfo = null;

    /**
     * info_time marks the last rotation. info_count only grows, and menuLogic uses it modulo 3.
     */
    long info_time = 0;
    int info_count = 0;

    /**
     * Milliseconds each turn step waits after waitTime before the next seat acts, so plays and
     * bubbles stay readable.
     */
    final public static int WAIT_TIME = 1200;

    public int cp_money[] = {500, 500};

    /**
     * Hand multiplier. initGameData sets it to 0, seat 0's bid sets it to 1 (seat 0 always bids
     * first), and each bomb doubles it in checkBomb.
     */
    public int multiply = 0;

    /**
     * Timestamp from which turn steps and the end-of-hand delay are measured. Most steps that hand
     * over the turn reset it.
     */
    public long waitTime = 0;

    Image[] img_help = null;
    public int help_item = 0;

    Image img_button_back = null;
    Image img_button_start = null;
    Image img_button_next = null;

    /**
     * Bid per seat, from 0 for a pass up to 3. It is reset by initGameData and read by getDizhuId
     * and getScore.
     */
    int[] all_xiazhu = new int[3];

    /**
     * Start time of the doubling banner, which is shown for 1500 ms.
     */
    long bomeTime = 0;

    Image[] img_heads = null;
    Image[] img_small_heads = null;
    Image[] img_head_select = null;
    Image img_select_head = null;

    Image img_select_bar = null;

    Image img_bg = null;

    Image img_game_bg = null;

    /**
     * The most recent dialog built by showDialog or showDialogOne.
     */
    private android.app.AlertDialog dialog = null;

    public Image img_icon = null;

    /**
     * When the reveal started. menuLogic ends the reveal after 15000 ms, and drawGame shows the
     * seconds left.
     */
    public long toushi_time = 0;

    /**
     * Level change for the last hand: -1, 0 or 1. It is reset to 0 by initGameData and moved once
     * by setResultData.
     */
    public int levelState = 0;

    /**
     * b_win is seat 0's result, set by gameOver. b_gameover latches once any hand is empty.
     * b_in_game is true from initGameData until the result screen opens or the player leaves
     * through the dialog.
     */
    public boolean b_win = false;

    public boolean b_gameover = false;

    public boolean b_in_game = false;

    /**
     * Last touch points in logical coordinates. clearTouch zeroes them after each ACTION_UP is
     * handled.
     */
    public int down_x = 0;
    public int down_y = 0;
    public int move_x = 0;
    public int move_y = 0;
    public int up_x = 0;
    public int up_y = 0;

    /**
     * Last MotionEvent action recorded, or -1 when none is pending.
     */
    public int actionType = -1;

    /**
     * Pressed look for the top-left icon on the main menu and result screens.
     */
    boolean b_press = false;

    /**
     * Highlighted button index, or -1 for none. It is set on ACTION_DOWN and cleared on ACTION_UP.
     */
    public int activeItem = -1;

    /**
     * Gates the touch particle trail; ps is only created when this is true.
     */
    public boolean HAS_PARTICLE = false;

    Image img_black_bar = null;

    /**
     * Refilled with new Card objects, ids 1 to 54, each time shuffle runs.
     */
    Card[] cards = new Card[54];

    /**
     * Last play of each seat, by seat index. An empty Vector means that seat passed or the table
     * was cleared. Responses are computed against these plays.
     */
    Vector[] chupaiCards = new Vector[3];

    /**
     * Hands of seats 0, 1 and 2, plus the three desk cards. Plays replace these references with
     * the Vector returned by Logic.cutVectors rather than removing cards one by one.
     */
    Vector playerCards = null;
    Vector aiCards1 = null;
    Vector aiCards2 = null;
    Vector deskCards = null;

    public ParticleSet ps;

    /**
     * Copies the view's logical size, starts loading and opens the logo screen. Drawing can start
     * before loading ends, because drawLoading loads its own two images.
     */
    public GameMenu(GameSurfaceView view) {
        this.view = view;
        this.SCREEN_WIDTH = view.SCREEN_WIDTH;
        this.SCREEN_HEIGHT = view.SCREEN_HEIGHT;
        if (HAS_PARTICLE) {
            ps = new ParticleSet();
        }
        // Loads sounds and card faces off the calling thread. drawLoading keeps the logo up until
        // b_load_finish is true, so no screen that needs these resources is reached first.
        new Thread(new Runnable() {
            public void run() {
                initRes();
                b_load_finish = true;
            }
        }).start();
        // Assigned directly rather than through setMenuIndex, so the ad call is made explicitly on
        // the next line.
        menuIndex = MENU_LOGO;
        GameActivity.closeAD();
        logo_time = System.currentTimeMillis();
    }

    /**
     * Builds every PlaySound from view.context. sound_score row 1 and sound_buyao[1] are the
     * alternate voice, picked when man is true.
     */
    public void initSound() {
        sound_out_card = new PlaySound(view.context, R.raw.out_card);
        sound_deal_card = new PlaySound(view.context, R.raw.deal_card);
        sound_bomb = new PlaySound(view.context, R.raw.bomb);
        sound_buyao = new PlaySound[2];
        sound_buyao[0] = new PlaySound(view.context, R.raw.buyao);
        sound_buyao[1] = new PlaySound(view.context, R.raw.buyao_1);
        sound_win = new PlaySound(view.context, R.raw.win);
        sound_lose = new PlaySound(view.context, R.raw.lose);
        sound_toushi = new PlaySound(view.context, R.raw.toushi);
        sound_change = new PlaySound(view.context, R.raw.change);

        sound_score = new PlaySound[2][4];

        sound_score[0][0] = new PlaySound(view.context, R.raw.score0);
        sound_score[0][1] = new PlaySound(view.context, R.raw.score1);
        sound_score[0][2] = new PlaySound(view.context, R.raw.score2);
        sound_score[0][3] = new PlaySound(view.context, R.raw.score3);

        sound_score[1][0] = new PlaySound(view.context, R.raw.score0_1);
        sound_score[1][1] = new PlaySound(view.context, R.raw.score1_1);
        sound_score[1][2] = new PlaySound(view.context, R.raw.score2_1);
        sound_score[1][3] = new PlaySound(view.context, R.raw.score3_1);
    }

    /**
     * Runs on the loader thread. initCardsRes fills img_cards and img_cards_small, which the game
     * screen reads.
     */
    public void initRes() {
        initSound();
        initMenuText();
        initCardsRes();
    }

    /**
     * Plays only when soundOn is set. The score and pass sounds read man, so callers set it first.
     * An id without a case, such as SOUND_ID_BG, plays nothing.
     */
    public void playSound(int id) {
        if (soundOn) {
            switch (id) {
                case SOUND_ID_SCORE0:
                    sound_score[man ? 1 : 0][0].playSound(false);
                    break;
                case SOUND_ID_SCORE1:
                    sound_score[man ? 1 : 0][1].playSound(false);
                    break;
                case SOUND_ID_SCORE2:
                    sound_score[man ? 1 : 0][2].playSound(false);
                    break;
                case SOUND_ID_SCORE3:
                    sound_score[man ? 1 : 0][3].playSound(false);
                    break;
                case SOUND_ID_DEAL_CARD:
                    sound_deal_card.playSound(false);
                    break;
                case SOUND_ID_OUT_CARD:
                    sound_out_card.playSound(false);
                    break;
                case SOUND_ID_TOUSHI:
                    sound_toushi.playSound(false);
                    break;
                case SOUND_ID_CHANGE:
                    sound_change.playSound(false);
                    break;
                case SOUND_ID_BOMB:
                    sound_bomb.playSound(false);
                    break;
                case SOUND_ID_BUYAO:
                    sound_buyao[man ? 1 : 0].playSound(false);
                    break;
                case SOUND_ID_LOSE:
                    sound_lose.playSound(false);
                    break;
                case SOUND_ID_WIN:
                    sound_win.playSound(false);
                    break;
            }
        }
    }

    public void stopSoundBg() {
    }

    /**
     * Shows the logo until INFO_TIME has passed and loading has finished. A 1-second load still
     * shows the logo for 3 seconds, while a 5-second load keeps it for 5.
     */
    public void drawLoading(Graphics g) {
        if (img_logo == null) {
            img_logo = Image.createImage("logo");
        }

        if (spx_loading == null) {
            spx_loading = new SpriteX("loading");
        }

        if ((System.currentTimeMillis() - logo_time) >= INFO_TIME && b_load_finish) {
            setMenuIndex(MENU_MAIN_MENU);
            // Dropping both references lets them be freed. If the logo screen were shown again,
            // they would be recreated at the top of this method.
            img_logo = null;
            spx_loading = null;
        } else {
            g.setColor(0x1E1E1E);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.drawImage(img_logo, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
            SpriteX.playAnimation(g, spx_loading, SCREEN_WIDTH - 10, SCREEN_HEIGHT - 10, 0);
        }
    }

    /**
     * Called for each frame, and dispatches on menuIndex. MENU_PAUSE draws only the back button
     * here.
     */
    public void draw(Graphics g) {
        switch (menuIndex) {
            case MENU_LOGO:
                drawLoading(g);
                break;
            case MENU_MAIN_MENU:
                drawMainMenu(g, null);
                break;
            case MENU_SELECT_HEAD:
                drawSelectHead(g);
                break;
            case MENU_GAME:
                drawGame(g);
                break;
            case MENU_HIGH_SCORE:
                drawHighScore(g);
                break;
            case MENU_RESULT:
                drawResult(g);
                break;
            case MENU_PAUSE:
                drawButton(g, null, img_button_back);
                break;
            case MENU_HELP:
                drawHelp(g);
                break;
            case MENU_SETTING:
                drawSetting(g);
                break;
            case MENU_ABOUT:
                drawAbout(g);
                break;
        }
    }

    public void initMenuText() {
    }

    /**
     * Spreads text.length bars evenly down img_menu_bg, with off splitting the leftover height
     * into text.length + 1 gaps. With a 300-pixel background, 60-pixel bars and three items, off
     * is (300 - 180) / 4 = 30, and bar centres sit 90 pixels apart, the first one 60 pixels below
     * the background's top.
     */
    public void drawMenu(Graphics g, Image[] text, Image title) {
        drawBg(g);
        g.drawImage(img_menu_bg, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
        int off = (img_menu_bg.getHeight() - text.length * img_menu_bar.getHeight()) / (text.length + 1);
        int y = (SCREEN_HEIGHT - img_menu_bg.getHeight()) / 2 + off + img_menu_bar.getHeight() / 2;
        for (int i = 0; i < text.length; i++) {
            g.drawImage(i == activeItem ? img_menu_bar_0 : img_menu_bar, SCREEN_WIDTH >> 1, y + i * (img_menu_bar.getHeight() + off), 3);
            g.drawImage(text[i], SCREEN_WIDTH >> 1, y + i * (img_menu_bar.getHeight() + off), 3);
        }
    }

    /**
     * Uses the same layout as drawMenu but draws strings, and highlights the bar at shopItem
     * instead of activeItem.
     */
    public void drawMenuString(Graphics g, String[] text, Image title) {
        g.drawImage(img_menu_bg, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
        int off = (img_menu_bg.getHeight() - text.length * img_menu_bar.getHeight()) / (text.length + 1);
        int y = (SCREEN_HEIGHT - img_menu_bg.getHeight()) / 2 + off + img_menu_bar.getHeight() / 2;
        for (int i = 0; i < text.length; i++) {
            g.drawImage(i == shopItem ? img_menu_bar_0 : img_menu_bar, SCREEN_WIDTH >> 1, y + i * (img_menu_bar.getHeight() + off), 3);
            xfont_28_white.drawString(g, SCREEN_WIDTH >> 1, y + i * (img_menu_bar.getHeight() + off), text[i], 1025);
        }
    }

    public void clearPress() {
        b_press_button = false;
        b_press_arrow_l = false;
        b_press_arrow_r = false;
    }

    /**
     * Lazily loads its images, then draws a carousel at y 340: the current menu_item label over
     * the centre button, with arrows 200 pixels in from each edge. The touch code uses the same
     * 200 and 340, so change them together.
     */
    public void drawMainMenu(Graphics g, Image title) {
        drawBg(g);
        if (img_bar == null) {
            img_bar = Image.createImage("bar");
        }
        if (img_title == null) {
            img_title = Image.createImage("title");
        }
        if (img_wi_icon == null) {
            img_wi_icon = new Image[2];
            img_wi_icon[0] = Image.createImage("wi_icon");
            img_wi_icon[1] = Image.createImage("wi_icon_0");
        }
        if (img_arrow == null) {
            img_arrow = new Image[2];
            img_arrow[0] = Image.createImage("arrow_0");
            img_arrow[1] = Image.createImage("arrow_1");
        }
        if (img_button == null) {
            img_button = new Image[2];
            img_button[0] = Image.createImage("button_0");
            img_button[1] = Image.createImage("button_1");
        }
        if (img_main_menu_text == null) {
            img_main_menu_text = new Image[5];
            for (int i = 0; i < img_main_menu_text.length; i++) {
                img_main_menu_text[i] = Image.createImage("main_menu" + i);
            }
        }
        g.drawImage(img_title, SCREEN_WIDTH >> 1, 160, 3);
        g.drawImage(b_press_button ? img_button[1] : img_button[0], SCREEN_WIDTH >> 1, 340, 3);
        int x = 200;
        // The left arrow is the right-arrow image drawn mirrored.
        g.drawRegion(b_press_arrow_l ? img_arrow[1] : img_arrow[0], 0, 0,
                img_arrow[1].getWidth(), img_arrow[1].getHeight(), Graphics.TRANS_MIRROR, x, 340, 3);
        g.drawImage(b_press_arrow_r ? img_arrow[1] : img_arrow[0], SCREEN_WIDTH - x, 340, 3);
        g.drawImage(img_main_menu_text[menu_item], SCREEN_WIDTH >> 1, 340, 3);
        // The top-left icon switches to its pressed image while b_press is set.
        g.drawImage(img_wi_icon[b_press ? 1 : 0], img_wi_icon[0].getWidth() >> 1, 0, 17);
    }

    /**
     * Draws one settings bar, or two when GameConfig.SOUND_SUPPORT is true, with the same spacing
     * formula as drawMenu. The MENU_SETTING touch code recomputes that layout and must agree with
     * it.
     */
    public void drawSetting(Graphics g) {
        int num = (GameConfig.SOUND_SUPPORT) ? 2 : 1;
        drawBg(g);
        int y = 46;
        g.drawImage(img_bg_bar, SCREEN_WIDTH >> 1, y, 17);
        g.drawImage(img_main_menu_text[1], SCREEN_WIDTH >> 1, (img_bg_bar.getHeight() >> 1) + y, 3);
        g.drawImage(img_menu_bg, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
        int off = (img_menu_bg.getHeight() - num * img_menu_bar.getHeight()) / (num + 1);
        y = (SCREEN_HEIGHT - img_menu_bg.getHeight()) / 2 + off + img_menu_bar.getHeight() / 2;
        for (int i = 0; i < num; i++) {
            g.drawImage(i == activeItem ? img_menu_bar_0 : img_menu_bar, SCREEN_WIDTH >> 1, y + i * (img_menu_bar.getHeight() + off), 3);
        }
        drawButton(g, null, img_button_back);
    }

    public void drawHighScore(Graphics g) {
    }

    /**
     * Draws num from a digit strip in which img holds ten equal glyphs for 0 to 9 side by side.
     * num must not be negative, because each character is parsed as a single digit.
     */
    public void drawNum(Graphics g, Image img, int num, int x, int y, int anchor, int count) {
        if (img_num_white == null) {
            img_num_white = Image.createImage("num_white");
        }
        if (img_num_yellow == null) {
            img_num_yellow = Image.createImage("num_yellow");
        }
        // Glyph width is a tenth of the strip: a 120-pixel strip gives 12-pixel digits.
        int w = img.getWidth() / 10;
        int h = img.getHeight();
        String str = "" + num;
        int len = str.length();
        int tw;
        // count left-pads with zeros, and -1 leaves the number as it is: num 7 with count 3
        // becomes "007".
        if (count != -1) {
            for (int i = 0; i < count - len; i++) {
                str = "0" + str;
            }
        }
        tw = str.length() * w;
        // Anchor bits as read here: 8 moves left by the full text width, 0x20 moves up by the
        // height, 1 moves left by half a glyph and 2 moves up by half the height. 0 means
        // top-left.
        if (anchor != 0) {
            if ((anchor & 8) != 0) {
                x -= tw;
            }
            if ((anchor & 0x20) != 0) {
                y -= h;
            }
            if ((anchor & 1) != 0) {
                x -= w / 2;
            }
            if ((anchor & 2) != 0) {
                y -= h / 2;
            }
        }
        // Each digit is drawn by clipping to one glyph-wide column at x and sliding the whole
        // strip left by n glyphs, so only glyph n shows: digit 7 with 12-pixel glyphs draws the
        // strip at x - 84. The clip is reset to the full screen after each digit.
        for (int i = 0; i < str.length(); i++) {
            int n = Integer.parseInt("" + str.charAt(i));
            g.setClip(x, 0, w, SCREEN_HEIGHT);
            g.drawImage(img, x - n * w, y, 0);
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            x += w;
        }
    }

    /**
     * Cuts the four strips card1 to card4 into 100 by CARD_HEIGHT faces, and the small_card strips
     * into CARD_WIDHT_SMALL by CARD_HEIGHT_SMALL faces. card5 and card6 fill slots 52 and 53
     * whole.
     */
    public void initCardsRes() {
        int w = 100;
        int h = CARD_HEIGHT;
        if (img_card_bg == null) {
            img_card_bg = Image.createImage("card_bg");
        }
        Image[] img_temp_cards = new Image[4];
        int i = 0;
        for (i = 0; i < img_temp_cards.length; i++) {
            img_temp_cards[i] = Image.createImage("card" + (i + 1));
        }
        for (i = 0; i < img_cards.length - 2; i++) {
            // Slot i comes from strip i % 4 at column i / 4, so four consecutive slots share one
            // column across the four strips. Slot 9 is strip index 1 (card2), column 2, cut at x
            // 200.
            img_cards[i] = Image.createImage(img_temp_cards[i % 4], (i / 4) * w, 0, w, h);
        }

        img_cards[52] = Image.createImage("card5");
        img_cards[53] = Image.createImage("card6");

        int small_w = CARD_WIDHT_SMALL;
        int small_h = CARD_HEIGHT_SMALL;
        Image[] img_temp_small_cards = new Image[4];
        for (i = 0; i < img_temp_small_cards.length; i++) {
            img_temp_small_cards[i] = Image.createImage("small_card" + (i + 1));
        }
        for (i = 0; i < img_cards_small.length - 2; i++) {
            img_cards_small[i] = Image.createImage(img_temp_small_cards[i % 4], (i / 4) * small_w, 0, small_w, small_h);
        }

        img_cards_small[52] = Image.createImage("small_card5");
        img_cards_small[53] = Image.createImage("small_card6");

        img_temp_cards = null;
    }

    /**
     * Appends every desk card to vec and passes it to Logic.sortCardsByLarge. deskCards keeps its
     * three cards, so drawGame can show them face up once b_start is set.
     */
    public void addDeskCard(Vector vec) {
        for (int i = 0; i < deskCards.size(); i++) {
            vec.addElement(deskCards.elementAt(i));
        }
        Logic.sortCardsByLarge(vec);
    }

    /**
     * Returns the seat with the strictly highest bid. On a tie the lower seat keeps it, and when
     * every bid is 0 it returns -1. Bids {1, 2, 2} give seat 1.
     */
    public int getDizhuId() {
        int max = 0;
        int id = -1;
        for (int i = 0; i < all_xiazhu.length; i++) {
            if (all_xiazhu[i] > max) {
                max = all_xiazhu[i];
                id = i;
            }
        }
        return id;
    }

    /**
     * Highest bid placed, or 0 when everyone passed; used as the hand's base score.
     */
    public int getScore() {
        int max = 0;
        for (int i = 0; i < all_xiazhu.length; i++) {
            if (all_xiazhu[i] > max) {
                max = all_xiazhu[i];
            }
        }
        return max;
    }

    /**
     * Picks a bid for seat id from Logic.getPower on its hand: power 0 or less bids 3, 1 to 3 bids
     * 2, 4 to 6 bids 1, and 7 or more passes with 0. The TEXT_SCORE index chosen for each bid
     * matches the one the bidding buttons use for the same bid.
     */
    public void bubbleLogic(Vector v, int id) {
        int power = Logic.getPower(v);
        if (power <= 0) {
            all_xiazhu[id] = 3;
            bubbleStr = Language.TEXT_SCORE[2];
        } else if (power > 0 && power <= 3) {
            all_xiazhu[id] = 2;
            bubbleStr = Language.TEXT_SCORE[1];
        } else if (power > 3 && power < 7) {
            all_xiazhu[id] = 1;
            bubbleStr = Language.TEXT_SCORE[0];
        } else if (power >= 7) {
            all_xiazhu[id] = 0;
            bubbleStr = Language.TEXT_SCORE[3];
        }
        // A seat may only raise. If any earlier seat has already bid as much, this bid becomes a
        // pass: with seat 0 at 2, a bid of 2 from seat 1 is turned into 0.
        for (int i = 0; i < id; i++) {
            if (all_xiazhu[i] >= all_xiazhu[id]) {
                all_xiazhu[id] = 0;
                bubbleStr = Language.TEXT_SCORE[3];
            }
        }
        // The voice follows the bidding seat's head, so man must be set before playSound.
        if (view.db.head_id[id] == 0) {
            man = true;
        } else {
            man = false;
        }
        // The bid doubles as a sound id from 0 to 3.
        playSound(all_xiazhu[id]);
    }

    /**
     * Draws the shop overlay: two tab titles at y 80, with the selected tab's title image swapped,
     * and three slots filled from the daoju images on tab 0 and from the coin images on the other
     * tab.
     */
    public void drawShop(Graphics g) {
        if (img_daoju_title == null) {
            img_daoju_title = new Image[2];
            for (int i = 0; i < img_daoju_title.length; i++) {
                img_daoju_title[i] = Image.createImage("daoju_title_" + i);
            }
        }
        if (img_coin_title == null) {
            img_coin_title = new Image[2];
            for (int i = 0; i < img_coin_title.length; i++) {
                img_coin_title[i] = Image.createImage("coin_title_" + i);
            }
        }
        if (img_daoju == null) {
            img_daoju = new Image[3];
            for (int i = 0; i < img_daoju.length; i++) {
                img_daoju[i] = Image.createImage("daoju_" + i);
            }
        }
        if (img_coin == null) {
            img_coin = new Image[3];
            for (int i = 0; i < img_daoju.length; i++) {
                img_coin[i] = Image.createImage("coin_" + i);
            }
        }
        if (img_shop_kuang == null) {
            img_shop_kuang = Image.createImage("shop_kuang");
        }
        if (img_line == null) {
            img_line = Image.createImage("line");
        }
        if (img_shop_back == null) {
            img_shop_back = Image.createImage("shop_back");
        }
        if (img_shop_get == null) {
            img_shop_get = Image.createImage("shop_get");
        }
        if (img_shop_buy == null) {
            img_shop_buy = Image.createImage("shop_buy");
        }
        drawBg(g);
        int y = 80;
        int x = 120;
        int w = img_daoju_title[0].getWidth();
        g.drawImage(img_daoju_title[shopItem == 0 ? 0 : 1], x, y, 3);
        g.drawImage(img_coin_title[shopItem == 0 ? 1 : 0], x + w, y, 3);

        int kw = img_shop_kuang.getWidth();
        int kh = img_shop_kuang.getHeight();
        int off_w = 20;
        // Centres three slots with 20-pixel gaps and gives the first slot's centre. With 150-pixel
        // slots on an 800-pixel screen, that is (800 - 450 - 40) / 2 + 75 = 230.
        x = (SCREEN_WIDTH - kw * 3 - 2 * off_w) / 2 + kw / 2;
        y = 120;
        for (int i = 0; i < 3; i++) {
            g.drawImage(img_shop_kuang, x + (kw + off_w) * i, y, 17);
            if (shopItem == 0) {
                g.drawImage(img_daoju[i], x + (kw + off_w) * i, y + 35, 3);
            } else {
                g.drawImage(img_coin[i], x + (kw + off_w) * i, y + 35, 3);
            }
            // Clips the description to the slot's width minus 18 pixels on each side, so long text
            // stays inside its slot. The clip is reset right after.
            g.setClip(x - kw / 2 + 18 + (kw + off_w) * i, y, kw - 36, kh);
            xfont_20_black.drawString(g, 0, 60, Language.TEXT_SHOP[shopItem][i], 2050);
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

            // The slot under the finger draws its button 10 pixels larger, and the third slot uses
            // the get image instead of the buy image.
            if (shop_id == i) {
                int off = 10;
                if (i != 2) {
                    g.drawImage_center(img_shop_buy, x + (kw + off_w) * i, 345, img_shop_buy.getWidth() + off, img_shop_buy.getHeight() + off);
                } else {
                    g.drawImage_center(img_shop_get, x + (kw + off_w) * i, 345, img_shop_buy.getWidth() + off, img_shop_buy.getHeight() + off);
                }
            } else {
                if (i != 2) {
                    g.drawImage(img_shop_buy, x + (kw + off_w) * i, 345, 3);
                } else {
                    g.drawImage(img_shop_get, x + (kw + off_w) * i, 345, 3);
                }
            }

        }
        drawButton(g, null, img_button_back);
    }

    /**
     * Builds the stats text with '~' between rows and draws it over img_bg_info, then draws the
     * coin total again in the money colour.
     */
    public void drawInfo(Graphics g, int id) {
        if (img_bg_info == null) {
            img_bg_info = Image.createImage("bg_info");
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("等级：" + Language.TEXT_LEVEL[view.db.db_level] + "~");
        buffer.append("积分：" + view.db.db_score + "~");
        buffer.append("资产：" + "~" + "~");
        buffer.append("胜场：" + view.db.db_win_num + "~");
        buffer.append("负场：" + view.db.db_lose_num + "~");
        // Win rate is an integer percentage, guarded against zero games: 3 wins and 1 loss give
        // 300 / 4 = 75.
        if ((view.db.db_lose_num + view.db.db_win_num) > 0) {
            buffer.append("胜率：" + (view.db.db_win_num * 100) / (view.db.db_lose_num + view.db.db_win_num) + "%" + "~" + "~");
        } else {
            buffer.append("胜率：0%" + "~" + "~");
        }
        buffer.append("透视：剩" + view.db.db_toushi_num + "次" + "~");
        buffer.append("换牌：剩" + view.db.db_change_num + "次");
        g.drawImage(img_bg_info, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
        xfont_20_white.drawString(g, SCREEN_WIDTH / 2 - img_bg_info.getWidth() / 4, SCREEN_HEIGHT / 2 + 22, buffer.toString(), 1026);
        buffer = new StringBuffer();
        // The two leading '~' put the coin total on the third row, beside the asset label that the
        // first text left empty, and the spaces push it past that label.
        buffer.append("~~" + "           " + view.db.db_money + "金币" + "~~~~~~~~");
        xfont_20_money.drawString(g, SCREEN_WIDTH / 2 - img_bg_info.getWidth() / 4, SCREEN_HEIGHT / 2 + 22, buffer.toString(), 1026);
    }

    /**
     * On the result screen the text sits at the top when GameActivity.DIS_AD_VIEW is set and
     * view.db.db_eraser is 0, and near the bottom otherwise. In game it is centred vertically, and
     * drawn 150 pixels lower during the second change stage, while the opponent rows are shown.
     */
    public void drawBottomStr(Graphics g) {
        if (menuIndex == MENU_RESULT) {
            if (GameActivity.DIS_AD_VIEW && view.db.db_eraser == 0) {
                xfont_20_white.drawString(g, SCREEN_WIDTH >> 1, 5, bottomStr, 2049);
            } else {
                xfont_20_white.drawString(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT - 15, bottomStr, 4097);
            }
        } else {
            xfont_20_white.drawString(g, SCREEN_WIDTH >> 1, b_change_2 ? (SCREEN_HEIGHT >> 1) + 150 : SCREEN_HEIGHT >> 1, bottomStr, 4097);
        }
    }

    /**
     * Slices the bubbles strip into three stacked frames on first use, one per seat, then places
     * the frame for the given seat. The position comes from the head frame and CARD_HEIGHT,
     * because the switch overwrites the x and y passed in.
     */
    public void drawBubble(Graphics g, int x, int y, int id) {
        if (img_bubbles == null) {
            img_bubbles = new Image[3];
            Image temp = Image.createImage("bubbles");
            int w = temp.getWidth();
            int h = temp.getHeight() / 3;
            for (int i = 0; i < img_bubbles.length; i++) {
                img_bubbles[i] = Image.createImage(temp, 0, i * h, w, h);
            }
        }

        int off = 8;
        int h = img_bubbles[0].getHeight();
        // Seat 0's bubble sits beside its head frame above the hand, with its text above the
        // image. Seats 1 and 2 hang below the top-right and top-left head frames, with their text
        // below.
        switch (id) {
            case 0: {
                x = img_head_kuang.getWidth() + off + img_bubbles[0].getWidth() / 2;
                y = SCREEN_HEIGHT - 2 * off - CARD_HEIGHT - 32 - img_head_kuang.getHeight() / 2;
                g.drawImage(img_bubbles[id], x, y, 33);
                xfont_20_red.drawString(g, x, y - h / 2 - off, bubbleStr, 1025);
            }
            break;
            case 1: {
                x = SCREEN_WIDTH - off - img_head_kuang.getWidth() - img_bubbles[0].getWidth() / 2;
                y = off + img_head_kuang.getHeight() / 2;
                g.drawImage(img_bubbles[id], x, y, 17);
                xfont_20_red.drawString(g, x, y + h / 2 + 3, bubbleStr, 1025);
            }
            break;
            case 2: {
                x = img_head_kuang.getWidth() + off + img_bubbles[0].getWidth() / 2;
                y = off + img_head_kuang.getHeight() / 2;
                g.drawImage(img_bubbles[id], x, y, 17);
                xfont_20_red.drawString(g, x, y + h / 2 + 3, bubbleStr, 1025);
            }
            break;
        }
    }

    /**
     * Draws level labels at fixed coordinates: seat 2's on the left, seat 1's on the right and
     * seat 0's near the bottom.
     */
    public void drawLevel(Graphics g) {
        xfont_20_black.drawString(g, 244, 82, Language.TEXT_LEVEL_AI[view.db.head_id[2]], 1025);
        xfont_20_black.drawString(g, 715, 82, Language.TEXT_LEVEL_AI[view.db.head_id[1]], 1025);
        xfont_20_black.drawString(g, 500, 416, Language.TEXT_LEVEL[view.db.db_level], 1025);

    }

    /**
     * Drops the result images that drawResult reloads when needed; the box and title images stay
     * loaded.
     */
    public void releaseResultRes() {
        img_result_r = null;
        img_win = null;
        img_lose = null;
    }

    /**
     * Draws the result screen from resultData, which setResultData must have filled first. It also
     * reads img_head_select, img_heads, img_wi_icon and img_bg_bar, which the head-selection,
     * main-menu and background code load before any hand.
     */
    public void drawResult(Graphics g) {
        if (img_box == null) {
            img_box = new Image[2];
            for (int i = 0; i < 2; i++) {
                img_box[i] = Image.createImage("box" + i);
            }
        }
        if (img_result_r == null) {
            img_result_r = new Image[6];
            for (int i = 0; i < img_result_r.length; i++) {
                img_result_r[i] = Image.createImage("r" + i);
            }
        }
        if (img_text_dizhu == null) {
            img_text_dizhu = Image.createImage("text_dizhu");
        }
        if (img_text_farmer == null) {
            img_text_farmer = Image.createImage("text_farmer");
        }
        if (img_result_title == null) {
            img_result_title = Image.createImage("result_title");
        }
        if (img_win == null) {
            img_win = Image.createImage("win");
        }
        if (img_lose == null) {
            img_lose = Image.createImage("lose");
        }
        drawBg(g);
        int y = 46;
        g.drawImage(img_bg_bar, SCREEN_WIDTH >> 1, y, 17);
        g.drawImage(img_result_title, SCREEN_WIDTH >> 1, (img_bg_bar.getHeight() >> 1) + y, 3);
        g.drawImage(img_wi_icon[b_press ? 1 : 0], img_wi_icon[0].getWidth() >> 1, 0, 17);

        int x = 120;
        int offH = 15;
        y = img_bg_bar.getHeight() + y + 20;
        int w = img_head_select[0].getWidth();
        int h = img_head_select[0].getHeight();
        g.drawImage(img_head_select[0], x + w / 2, y + h / 2, 3);
        g.drawImage(img_heads[view.db.head_id[0]], x + w / 2, y + h / 2, 3);

        x = x + w + 55;
        int rw = img_result_r[2].getWidth();
        int rh = img_result_r[2].getHeight();
        // The role label follows getDizhuId at draw time. all_xiazhu is only reset by
        // initGameData, so it still holds the finished hand's bids.
        g.drawImage(getDizhuId() == 0 ? img_text_dizhu : img_text_farmer, x, y, 0);
        y = y + img_text_dizhu.getHeight() + offH;
        g.drawImage(img_result_r[3], x, y, 0);
        xfont_20_white.drawString(g, x + 80, y + rh / 2, resultData[3][0], 1026);

        g.drawImage(img_result_r[4], x, y += rh + offH, 0);
        xfont_20_white.drawString(g, x + 80, y + rh / 2, resultData[3][1], 1026);

        x = x + img_text_dizhu.getWidth() + 80;

        y = img_bg_bar.getHeight() + 46 + 20 + h / 2;
        // The win or lose image is placed to the right of the role labels.
        g.drawImage(b_win ? img_win : img_lose, x, y, 6);

        y = img_bg_bar.getHeight() + 46 + 20 + h + 20;
        x = 140;
        offH = 20;
        // Left column: each label with resultData[i][1], the change this hand.
        for (int i = 0; i < 3; i++) {
            g.drawImage(img_result_r[i], x, i * (rh + offH) + y, 0);
            xfont_20_white.drawString(g, 260, y + rh / 2 + i * (rh + offH), resultData[i][1], 1026);
        }

        y = img_bg_bar.getHeight() + 46 + 20 + h + 20;
        x = 390;
        offH = 20;
        // Right column: the new totals from resultData[i][2].
        for (int i = 0; i < 3; i++) {
            g.drawImage(img_result_r[5], x, i * (rh + offH) + y, 0);
            g.drawImage(img_result_r[i], x + rw + 2, i * (rh + offH) + y, 0);
            xfont_20_yellow.drawString(g, x + rw + 2 + 120, y + rh / 2 + i * (rh + offH), resultData[i][2], 1026);
        }
        drawButton(g, img_button_back, img_button_next);

        // The closed box is drawn over a dark strip until it is tapped; the touch code then opens
        // it.
        if (b_win_box) {
            drawAlphaBg(g);
            g.drawImage(img_box[0], SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
        }

        // After the tap, the open box shows over particles. b_open_box ends once more than 3000 ms
        // have passed since ParticleTools.start_time.
        if (b_open_box) {
            ParticleTools.drawParticles(g,
                    (SCREEN_WIDTH - img_box[1].getWidth() >> 1),
                    (SCREEN_HEIGHT - img_box[1].getHeight() >> 1),
                    img_box[1].getWidth() + 30,
                    img_box[1].getHeight() + 30, 3000);
            g.drawImage(img_box[1], SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
            if (System.currentTimeMillis() - ParticleTools.start_time > 3000) {
                b_open_box = false;
            }
        }

        drawBottomStr(g);
    }

    /**
     * Settles the hand for seat 0 and fills resultData. Coins move by getScore() × multiply × 5 ×
     * 2 for the seat when getDizhuId() is 0 and by half that otherwise, a 5-coin fee is taken in
     * every case, and the level is recomputed from the new score. The record is saved before
     * resultData is built.
     */
    public void setResultData() {
        b_win_box = false;
        b_open_box = false;
        String dis_coin = "";
        int _score = 0;
        int base = 5;
        // With a bid of 3 and a multiplier of 2, money is 3 × 2 × 5 × 2 = 60. Winning as seat 0
        // with the top bid adds 60 coins and 12 score points, while winning otherwise adds 30
        // coins and 6 points. Losses subtract the same amounts.
        int money = getScore() * multiply * base * 2;
        if (b_win) {
            if (getDizhuId() == 0) {
                view.db.db_money += money;
                dis_coin = "+" + money;
                _score = getScore() * multiply * 2;
            } else {
                view.db.db_money += money / 2;
                dis_coin = "+" + (money / 2);
                _score = getScore() * multiply;
            }
            view.db.db_win_num++;
            view.db.db_score += _score;
        } else {
            if (getDizhuId() == 0) {
                view.db.db_money -= money;
                dis_coin = "-" + money;
                _score = getScore() * multiply * 2;
            } else {
                view.db.db_money -= money / 2;
                dis_coin = "-" + (money / 2);
                _score = getScore() * multiply;
            }
            view.db.db_lose_num++;
            view.db.db_score -= _score;
        }

        // The fee is charged win or lose, before the floor at zero.
        view.db.db_money -= base;

        if (view.db.db_money < 0) {
            view.db.db_money = 0;
        }

        // The displayed coin change is adjusted to include the fee: "+60" becomes "+55" and "-30"
        // becomes "-35".
        if (dis_coin.substring(0, 1).equals("+")) {
            dis_coin = "" + dis_coin.substring(0, 1) + (Integer.parseInt(dis_coin.substring(1, dis_coin.length())) - base);
        } else {
            dis_coin = "" + dis_coin.substring(0, 1) + (Integer.parseInt(dis_coin.substring(1, dis_coin.length())) + base);
        }
        // Counts the thresholds reached, starting from index 1. A score of 300 reaches 10 through
        // 230 and stops at 365, giving level 6.
        int lev = 0;
        for (int i = 1; i < LEVEL_SCORE.length; i++) {
            if (view.db.db_score >= LEVEL_SCORE[i]) {
                lev++;
            } else {
                break;
            }
        }
        // levelState starts at 0 each hand, so it ends as -1, 0 or 1, and the switch below turns
        // that into a word.
        if (view.db.db_level < lev) {
            levelState++;
        } else if (view.db.db_level > lev) {
            levelState--;
        }

        view.db.db_level = lev;
        if (b_win) {
            // The win streak resets to 0 on any loss.
            view.db.db_lian_win_num++;
        } else {
            view.db.db_lian_win_num = 0;
        }

        view.db.saveRecord();

        resultData = new String[4][3];
        resultData[0][0] = Language.TEXT_RESULT[0];
        resultData[0][1] = dis_coin;
        resultData[0][2] = "" + view.db.db_money;

        resultData[1][0] = Language.TEXT_RESULT[1];
        resultData[1][1] = b_win ? "+" + _score : "-" + _score;
        resultData[1][2] = "" + view.db.db_score;

        String str = null;
        switch (levelState) {
            case -1:
                str = "降";
                break;
            case 0:
                str = "平";
                break;
            case 1:
                str = "升";
                break;
        }
        String level = Language.TEXT_LEVEL[view.db.db_level];

        resultData[2][0] = Language.TEXT_RESULT[2];
        resultData[2][1] = str;
        resultData[2][2] = level;

        // Row 3 shows the multiplier doubled for the seat holding the top bid, so in both roles
        // the coin change equals bid × shown multiplier × 5. That gives 3 × 4 × 5 = 60 for the top
        // bidder and 3 × 2 × 5 = 30 for the others.
        resultData[3][0] = getScore() + "分";
        resultData[3][1] = multiply * (getDizhuId() == 0 ? 2 : 1) + "倍";

        // Only wins submit scores: the coin total always, and the streak once it reaches 5.
        if (b_win) {
            if (view.db.db_lian_win_num >= 5) {
                WiGame.submitScore("YOUR_LEADERBOARD_ID_WIN_STREAK", view.db.db_lian_win_num, null, true);
            }
            WiGame.submitScore("YOUR_LEADERBOARD_ID_MONEY", view.db.db_money, null, true);
        }
        // A box is given on every fifth win counted by db_win_num. Otherwise the hint says how
        // many wins remain: with 7 wins it asks for 3 more.
        if (b_win && (view.db.db_win_num % 5) == 0) {
            b_win_box = true;
            bottomStr = "恭喜您获得一个金宝箱，现在就打开它看一下吧！";
        } else {
            bottomStr = "再赢" + (5 - view.db.db_win_num % 5) + "局就可以获得1个金宝箱啦！";
        }
    }

    /**
     * Draws a prize id from 0 to 2. Prize 0 adds 5 to 30 coins, while 1 and 2 add one or two uses
     * to db_toushi_num or db_change_num. The record is saved, and bottomStr shows the matching
     * BOX_INFO line with the amount.
     */
    public void openBox() {
        int id = getRandom(0, 2);
        int value = 0;
        if (id == 0) {
            value = getRandom(5, 30);
            view.db.db_money += value;
        } else {
            value = getRandom(1, 2);
            if (id == 1) {
                view.db.db_toushi_num += value;
            } else {
                view.db.db_change_num += value;
            }
        }
        view.db.saveRecord();
        bottomStr = StringTools.replace(BOX_INFO[id], "~", "" + value);
    }

    /**
     * Completes a card change: swaps playerCards[playerId] with v[aiId], re-sorts both hands,
     * finds where the received card landed for the highlight, and returns seat 0 to PLAYER_CAOZUO
     * with both change stages cleared. Both hands keep their sizes, so cardUp is rebuilt at the
     * same length.
     */
    public void change(int aiId, Vector v) {
        Object player = playerCards.elementAt(playerId);
        playerCards.removeElementAt(playerId);
        Object ai = v.elementAt(aiId);
        v.removeElementAt(aiId);
        playerCards.add(ai);
        v.add(player);

        Logic.sortCardsByLarge(playerCards);
        Logic.sortCardsByLarge(v);

        // Sorting moves cards, so the received card's new index has to be searched for rather than
        // assumed.
        for (int i = 0; i < playerCards.size(); i++) {
            Object obj = playerCards.elementAt(i);
            if (obj.equals(ai)) {
                changeId = i;
                break;
            }
        }

        // Starts the particle timing used for the highlight on changeId.
        ParticleTools.setTime();

        playerId = 0;
        b_change = false;
        b_change_2 = false;
        b_has_changed = true;
        bottomStr = "";
        playerIndex = PLAYER_CAOZUO;
        clearCardUpState();
        clearTouch();
        playSound(SOUND_ID_CHANGE);
    }

    /**
     * Draws all hands and current plays, and also advances the turn machine, so it must run on
     * every game frame. During dealing it reveals one more card every 100 ms. Afterwards each
     * state waits WAIT_TIME since waitTime, computes the next seat's play through Logic and moves
     * to that seat's state. A seat that cannot answer shows a pass bubble, and, apart from one
     * case noted below, two passes in a row give the standing seat a fresh lead.
     */
    public void drawDisplayCard(Graphics g) {
        int off = 5;
        // Centres 17 cards as 16 overlapping steps of CARD_WIDHT plus one 100-pixel face. On an
        // 800-pixel screen that gives (800 - 624 - 100) / 2 = 38.
        int x = (SCREEN_WIDTH - 16 * CARD_WIDHT - 100) >> 1;
        int y = SCREEN_HEIGHT - off;
        // y2 is the baseline of raised cards, 32 pixels above the normal row.
        int y2 = y - 32;
        int x_l = 0;
        // x_r starts the right-hand fan so that 17 backs end flush with the right edge (16 × 20 +
        // 44 pixels). y_l_r is the shared top of both side fans.
        int x_r = SCREEN_WIDTH - CARD_WIDHT_OFF * 16 - CARD_WIDHT_SMALL;
        int y_l_r = (img_card_bg.getHeight() + CARD_HEIGHT_SMALL + 55) / 2 + 15;
        // Reveals one card every 100 ms; dealCardNum counts the cards shown so far.
        if (!b_start && dealCardNum < playerCards.size()) {
            if ((System.currentTimeMillis() - dealCardTime) > 100) {
                dealCardNum++;
                dealCardTime = System.currentTimeMillis();
                // Bidding opens while one card is still to come, so the last card appears 100 ms
                // later, during bidding.
                if (dealCardNum == playerCards.size() - 1) {
                    setGameIndex(GAME_PLAYER_TURN);
                    playerIndex = PLAYER_XIAZHU;
                    // A player with no coins is told so at the start of every hand. When
                    // db_jiuji_num is above 0, the dialog's button sets the coins to 100.
                    if (view.db.db_money <= 0) {
                        if (view.db.db_jiuji_num > 0) {
                            showDialogOne("金币不足！系统将免费赠送您100金币！");
                        } else {
                            showDialogOne("金币不足！请进入道具商城购买金币或免费获取金币！");
                        }
                    }
                    // Fires only at exactly 49: the decrement stops it repeating, and b_info opens
                    // the stats panel once.
                    if (view.db.db_jiuji_num == 49) {
                        view.db.db_jiuji_num--;
                        b_info = true;
                    }
                }
            }
        }
        // While dealing, each revealed card is matched by one card back in each side fan.
        if (!b_start) {
            for (int i = 0; i < dealCardNum; i++) {
                Card card = (Card) playerCards.elementAt(i);
                int cid = card.getId() - 1;
                g.drawImage(img_cards[cid], x + i * CARD_WIDHT, cardUp[i] == true ? y2 : y, 36);
                g.drawImage(img_card_bg, i * CARD_WIDHT_OFF + x_l, y_l_r, 0);
                g.drawImage(img_card_bg, i * CARD_WIDHT_OFF + x_r, y_l_r, 0);
            }
        } else {
            if (!b_change_2) {
                // 20 cards means seat 0 has just taken the 3 desk cards, and the row then starts
                // at the left edge.
                if (playerCards.size() == 20) {
                    x = 0;
                } else {
                    // The shift binds more loosely than the subtraction, so this is (SCREEN_WIDTH
                    // - (n - 1) × 39 - 100) / 2. The touch code uses the same formula to find
                    // cards.
                    x = SCREEN_WIDTH - (playerCards.size() - 1) * CARD_WIDHT - 100 >> 1;
                }
                for (int i = 0; i < playerCards.size(); i++) {
                    Card card = (Card) playerCards.elementAt(i);
                    int cid = card.getId() - 1;
                    g.drawImage(img_cards[cid], x + i * CARD_WIDHT, cardUp[i] == true ? y2 : y, 36);
                    // The received card sparkles after a change, except while the reveal is
                    // active.
                    if (b_has_changed && !b_toushi && i == changeId) {
                        ParticleTools.drawParticles(g, x + i * CARD_WIDHT, y - CARD_HEIGHT, CARD_WIDHT + 15, CARD_HEIGHT + 15, 2000);
                    }
                }
                // Seat 0's play is drawn in small cards, centred above its hand.
                if (chupaiCards[0].size() > 0) {
                    x = ((SCREEN_WIDTH - (chupaiCards[0].size() - 1) * CARD_WIDHT_OFF - CARD_WIDHT_SMALL) >> 1) + 19;
                    y = y2 - CARD_HEIGHT - off + 32;
                    for (int i = 0; i < chupaiCards[0].size(); i++) {
                        Card card = (Card) chupaiCards[0].elementAt(i);
                        int cid = card.getId() - 1;
                        g.drawImage(img_cards_small[cid], x + i * CARD_WIDHT_OFF, y, 33);
                    }
                }
            }

            if (!b_change_2) {
                // Seat 1's fan is right-aligned and shrinks toward the right edge as cards leave.
                x_r = SCREEN_WIDTH - (aiCards1.size() - 1) * CARD_WIDHT_OFF - CARD_WIDHT_SMALL;
                for (int i = 0; i < aiCards1.size(); i++) {
                    // Faces show while b_toushi is set, which menuLogic also forces at the end of
                    // a hand.
                    if (b_toushi) {
                        Card card = (Card) aiCards1.elementAt(i);
                        int cid = card.getId() - 1;
                        g.drawImage(img_cards_small[cid], i * CARD_WIDHT_OFF + x_r, y_l_r, 20);
                    } else {
                        g.drawImage(img_card_bg, i * CARD_WIDHT_OFF + x_r, y_l_r, 20);
                    }
                }
                if (chupaiCards[1].size() > 0) {
                    // Seat 1's play is centred in the region to the right of the middle 141-pixel
                    // band, and seat 2's play below mirrors it on the left.
                    x_r = (((SCREEN_WIDTH - 141) / 2 - (chupaiCards[1].size() - 1) * CARD_WIDHT_OFF - CARD_WIDHT) >> 1) + (SCREEN_WIDTH + 141) / 2;
                    y = y_l_r + CARD_HEIGHT_SMALL + off;
                    for (int i = 0; i < chupaiCards[1].size(); i++) {
                        Card card = (Card) chupaiCards[1].elementAt(i);
                        int cid = card.getId() - 1;
                        g.drawImage(img_cards_small[cid], x_r + i * CARD_WIDHT_OFF, y, 0);
                    }
                }

                for (int i = 0; i < aiCards2.size(); i++) {
                    if (b_toushi) {
                        Card card = (Card) aiCards2.elementAt(i);
                        int cid = card.getId() - 1;
                        g.drawImage(img_cards_small[cid], x_l + i * CARD_WIDHT_OFF, y_l_r, 20);
                    } else {
                        g.drawImage(img_card_bg, x_l + i * CARD_WIDHT_OFF, y_l_r, 20);
                    }
                }
                if (chupaiCards[2].size() > 0) {
                    x_l = ((SCREEN_WIDTH - 141) / 2 - chupaiCards[2].size() * CARD_WIDHT_OFF - CARD_WIDHT) >> 1;
                    y = y_l_r + CARD_HEIGHT_SMALL + off;
                    for (int i = 0; i < chupaiCards[2].size(); i++) {
                        Card card = (Card) chupaiCards[2].elementAt(i);
                        int cid = card.getId() - 1;
                        g.drawImage(img_cards_small[cid], x_l + i * CARD_WIDHT_OFF, y, 0);
                    }
                }
                // One particle band covers both side fans while the reveal is active.
                if (b_toushi) {
                    ParticleTools.drawParticles(g, 0, y_l_r - 10, SCREEN_WIDTH + 20, CARD_HEIGHT_SMALL + 20, 2000);
                }
            } else {
                // Second change stage: both opponent hands are laid out face up in rows at y 235
                // and 315, and each card is raised 20 pixels while it is selected.
                x = (SCREEN_WIDTH - aiCards1.size() * CARD_WIDHT_SMALL >> 1) + (CARD_WIDHT_SMALL >> 1);
                y = 235;
                y2 = y - 20;
                for (int i = 0; i < aiCards1.size(); i++) {
                    Card card = (Card) aiCards1.elementAt(i);
                    int cid = card.getId() - 1;
                    g.drawImage(img_cards_small[cid], x + i * CARD_WIDHT_SMALL, aiCardUp[0][i] == true ? y2 : y, 33);
                }
                x = (SCREEN_WIDTH - aiCards2.size() * CARD_WIDHT_SMALL >> 1) + (CARD_WIDHT_SMALL >> 1);
                y += 80;
                y2 = y - 20;
                for (int i = 0; i < aiCards2.size(); i++) {
                    Card card = (Card) aiCards2.elementAt(i);
                    int cid = card.getId() - 1;
                    g.drawImage(img_cards_small[cid], x + i * CARD_WIDHT_SMALL, aiCardUp[1][i] == true ? y2 : y, 33);
                }
            }
        }

        // The doubling banner stays for 1500 ms after the last bomb.
        if (b_x2) {
            g.drawImage(img_x2, SCREEN_WIDTH >> 1, (SCREEN_HEIGHT >> 1) - img_x2.getHeight() / 2, 3);
            if ((System.currentTimeMillis() - bomeTime) > 1500) {
                b_x2 = false;
            }
        }

        // Four buttons spaced by a fifth of a button's width, centred as a group above the hand.
        // The touch code rebuilds the same geometry.
        int bar_off = img_bar.getWidth() / 5;
        int bar_x = (SCREEN_WIDTH - img_bar.getWidth() * 4 - bar_off * 3 >> 1) + img_bar.getWidth() / 2;
        int bar_y = y2 - CARD_HEIGHT - off - img_bar.getHeight() / 2;

        // Turn machine. Most branches wait WAIT_TIME since waitTime before acting and then switch
        // state, so one step happens per wait rather than per frame.
        switch (gameIndex) {
            case GAME_PLAYER_TURN:
                switch (playerIndex) {
                    // Bid buttons with their bid labels; menuTouchLogic handles the presses and
                    // releases on them.
                    case PLAYER_XIAZHU:
                        for (int i = 0; i < 4; i++) {
                            g.drawImage(i == activeItem ? img_bar_yellow : img_bar,
                                    bar_x + i * (img_bar.getWidth() + bar_off), bar_y, 3);
                            g.drawImage(img_bar_money[i], bar_x + i * (img_bar.getWidth() + bar_off), bar_y, 3);
                        }
                        drawBottomStr(g);
                        break;
                    // Action buttons in the order pass, clear selection, hint and play, the same
                    // order the touch handler switches on.
                    case PLAYER_CAOZUO:
                        for (int i = 0; i < 4; i++) {
                            g.drawImage(i == activeItem ? img_bar_yellow : img_bar,
                                    bar_x + i * (img_bar.getWidth() + bar_off), bar_y, 3);
                            g.drawImage(img_bar_text[i], bar_x + i * (img_bar.getWidth() + bar_off), bar_y, 3);
                        }
                        drawBottomStr(g);
                        break;
                    // Seat 0 has played; after the wait, seat 1 answers chupaiCards[0] or passes.
                    case PLAYER_DISPLAY:
                        // gameOver is checked before anyone answers, so an emptied hand stops the
                        // turns and shows the end bubble.
                        if (gameOver()) {
                            setGameIndex(GAME_PLAYER_TURN);
                            playerIndex = PLAYER_BUBBLE;
                            bubbleStr = "结束";
                            break;
                        }
                        if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                            chupaiCards[1] = Logic.getVectors(chupaiCards[0], aiCards1);
                            if (chupaiCards[1].size() > 0) {
                                aiCards1 = Logic.cutVectors(chupaiCards[1], aiCards1);
                                setGameIndex(GAME_CPU_TURN);
                                cpuIndex = CPU_DISPLAY_1;
                                checkBomb(chupaiCards[1]);
                            } else {
                                setGameIndex(GAME_CPU_TURN);
                                cpuIndex = CPU_BUBBLE_1;
                                bubbleStr = "不出牌";
                                if (view.db.head_id[1] == 0) {
                                    man = true;
                                } else {
                                    man = false;
                                }
                                playSound(SOUND_ID_BUYAO);
                            }
                            waitTime = System.currentTimeMillis();
                        }
                        break;
                    case PLAYER_TOUSHI:
                        break;
                    // Shows seat 0's bubble: a bid before b_start, a pass after it.
                    case PLAYER_BUBBLE:
                        drawBubble(g, 0, bar_y + img_bar.getHeight() / 2 + 32, 0);
                        if (!b_gameover) {
                            if (!b_start) {
                                if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                                    // A bid of 3 ends bidding at once: seat 0 takes the desk cards
                                    // and moves to its own play state.
                                    if (all_xiazhu[0] == 3) {
                                        playerIndex = PLAYER_CAOZUO;
                                        addDeskCard(playerCards);
                                        b_start = true;
                                        clearCardUpState();
                                    } else {
                                        // Otherwise seat 1 bids next.
                                        bubbleLogic(aiCards1, 1);
                                        setGameIndex(GAME_CPU_TURN);
                                        cpuIndex = CPU_BUBBLE_1;
                                        waitTime = System.currentTimeMillis();
                                    }
                                }
                            } else {
                                if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                                    // Seat 0 has passed. If seat 2's play is still standing, seat
                                    // 1 answers it. Otherwise seat 2 had passed too and seat 1's
                                    // own play stood, so seat 1 leads fresh on a cleared table.
                                    int dizhu = getDizhuId();
                                    if (chupaiCards[2].size() > 0) {
                                        // When seat 0 holds the top bid, seat 1 does not answer
                                        // seat 2: the table is cleared and seat 2 leads again.
                                        switch (dizhu) {
                                            case 0:
                                                clearChupaiCard();
                                                setGameIndex(GAME_CPU_TURN);
                                                cpuIndex = CPU_DISPLAY_2;
                                                chupaiCards[2] = Logic.getNewVectors(aiCards2, 0);
                                                aiCards2 = Logic.cutVectors(chupaiCards[2], aiCards2);
                                                checkBomb(chupaiCards[2]);
                                                break;
                                            case 1:
                                            case 2:
                                                // Seat 1 answers seat 2's play, or passes.
                                                chupaiCards[1] = Logic.getVectors(chupaiCards[2], aiCards1);
                                                if (chupaiCards[1].size() > 0) {
                                                    setGameIndex(GAME_CPU_TURN);
                                                    cpuIndex = CPU_DISPLAY_1;
                                                    aiCards1 = Logic.cutVectors(chupaiCards[1], aiCards1);
                                                    checkBomb(chupaiCards[1]);
                                                } else {
                                                    setGameIndex(GAME_CPU_TURN);
                                                    cpuIndex = CPU_BUBBLE_1;
                                                    bubbleStr = "不出牌";
                                                    clearChupaiCard();
                                                    if (view.db.head_id[1] == 0) {
                                                        man = true;
                                                    } else {
                                                        man = false;
                                                    }
                                                    playSound(SOUND_ID_BUYAO);
                                                }
                                                break;
                                        }
                                    } else {
                                        clearChupaiCard();
                                        setGameIndex(GAME_CPU_TURN);
                                        cpuIndex = CPU_DISPLAY_1;
                                        chupaiCards[1] = Logic.getNewVectors(aiCards1, 0);
                                        aiCards1 = Logic.cutVectors(chupaiCards[1], aiCards1);
                                        checkBomb(chupaiCards[1]);
                                    }
                                    waitTime = System.currentTimeMillis();
                                }
                            }
                        }
                        break;
                    case PLAYER_CHANGE:
                        drawBottomStr(g);
                        break;
                }
                break;
            case GAME_CPU_TURN:
                switch (cpuIndex) {
                    // Seat 1's bubble. What follows depends on whether seat 0 last bid or passed
                    // (PLAYER_BUBBLE) or played (PLAYER_DISPLAY).
                    case CPU_BUBBLE_1:
                        drawBubble(g, (SCREEN_WIDTH * 3) / 4, y_l_r + CARD_HEIGHT_SMALL, 1);
                        if (!b_gameover) {
                            switch (playerIndex) {
                                case PLAYER_BUBBLE:
                                    if (!b_start) {
                                        if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                                            // During bidding, a 3 from seat 1 ends the bidding:
                                            // seat 1 takes the desk cards and leads at once.
                                            // Otherwise seat 2 bids.
                                            if (all_xiazhu[1] == 3) {
                                                cpuIndex = CPU_DISPLAY_1;
                                                addDeskCard(aiCards1);
                                                b_start = true;
                                                chupaiCards[1] = Logic.getNewVectors(aiCards1, 0);
                                                aiCards1 = Logic.cutVectors(chupaiCards[1], aiCards1);
                                                checkBomb(chupaiCards[1]);
                                            } else {
                                                bubbleLogic(aiCards2, 2);
                                                setGameIndex(GAME_CPU_TURN);
                                                cpuIndex = CPU_BUBBLE_2;
                                                waitTime = System.currentTimeMillis();
                                            }
                                            waitTime = System.currentTimeMillis();
                                        }
                                    } else {
                                        // Seat 0 and seat 1 both passed, so seat 2's play stood,
                                        // and seat 2 leads fresh on a cleared table.
                                        if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                                            clearChupaiCard();
                                            setGameIndex(GAME_CPU_TURN);
                                            cpuIndex = CPU_DISPLAY_2;
                                            chupaiCards[2] = Logic.getNewVectors(aiCards2, 0);
                                            aiCards2 = Logic.cutVectors(chupaiCards[2], aiCards2);
                                            checkBomb(chupaiCards[2]);
                                        }
                                    }
                                    break;
                                case PLAYER_DISPLAY:
                                    // Seat 1 passed on seat 0's play; seat 2 answers
                                    // chupaiCards[0] or passes.
                                    if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                                        chupaiCards[2] = Logic.getVectors(chupaiCards[0], aiCards2);
                                        if (chupaiCards[2].size() > 0) {
                                            aiCards2 = Logic.cutVectors(chupaiCards[2], aiCards2);
                                            setGameIndex(GAME_CPU_TURN);
                                            cpuIndex = CPU_DISPLAY_2;
                                            checkBomb(chupaiCards[2]);
                                        } else {
                                            setGameIndex(GAME_CPU_TURN);
                                            cpuIndex = CPU_BUBBLE_2;
                                            bubbleStr = "不出牌";
                                            if (view.db.head_id[2] == 0) {
                                                man = true;
                                            } else {
                                                man = false;
                                            }
                                            playSound(SOUND_ID_BUYAO);
                                        }
                                        waitTime = System.currentTimeMillis();
                                    }
                                    break;
                            }
                        }
                        break;
                    case CPU_BUBBLE_2:
                        // Seat 2's bubble.
                        drawBubble(g, SCREEN_WIDTH >> 2, y_l_r + CARD_HEIGHT_SMALL, 2);
                        if (!b_gameover) {
                            switch (playerIndex) {
                                case PLAYER_BUBBLE:
                                    if (!b_start) {
                                        if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                                            // This is the last bid. A 3 from seat 2 makes it take
                                            // the desk cards and lead.
                                            if (all_xiazhu[2] == 3) {
                                                cpuIndex = CPU_DISPLAY_2;
                                                addDeskCard(aiCards2);
                                                b_start = true;
                                                chupaiCards[2] = Logic.getNewVectors(aiCards2, 0);
                                                aiCards2 = Logic.cutVectors(chupaiCards[2], aiCards2);
                                                checkBomb(chupaiCards[2]);
                                            } else {
                                                // Three bids were made without a 3. The highest bid
                                                // becomes landlord, takes the desk cards and leads.
                                                // A result of -1 means everyone passed, and the hand
                                                // is dealt again, with b_start left false.
                                                int dizhu = getDizhuId();
                                                switch (dizhu) {
                                                    case 0:
                                                        setGameIndex(GAME_PLAYER_TURN);
                                                        playerIndex = PLAYER_CAOZUO;
                                                        addDeskCard(playerCards);
                                                        clearCardUpState();
                                                        break;
                                                    case 1:
                                                        setGameIndex(GAME_CPU_TURN);
                                                        cpuIndex = CPU_DISPLAY_1;
                                                        addDeskCard(aiCards1);
                                                        chupaiCards[1] = Logic.getNewVectors(aiCards1, 0);
                                                        aiCards1 = Logic.cutVectors(chupaiCards[1], aiCards1);
                                                        checkBomb(chupaiCards[1]);
                                                        break;
                                                    case 2:
                                                        setGameIndex(GAME_CPU_TURN);
                                                        cpuIndex = CPU_DISPLAY_2;
                                                        addDeskCard(aiCards2);
                                                        chupaiCards[2] = Logic.getNewVectors(aiCards2, 0);
                                                        aiCards2 = Logic.cutVectors(chupaiCards[2], aiCards2);
                                                        checkBomb(chupaiCards[2]);
                                                        break;
                                                    default:
                                                        initGameData();
                                                }
                                            }
                                            b_start = getDizhuId() != -1;
                                        }
                                    } else {
                                        // Seat 2 passed during play, so the turn returns to seat 0
                                        // with its old play cleared. Seat 0 must lead if
                                        // chupaiCards[1] is also empty, because its pass button
                                        // needs a play from seat 1 or 2 to be standing.
                                        if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                                            setGameIndex(GAME_PLAYER_TURN);
                                            playerIndex = PLAYER_CAOZUO;
                                            chupaiCards[0] = new Vector();
                                        }
                                    }
                                    break;
                                case PLAYER_DISPLAY:
                                    // Seat 0 played and seat 2 passed on it, so seat 0 gets the
                                    // turn with its play cleared.
                                    if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                                        setGameIndex(GAME_PLAYER_TURN);
                                        playerIndex = PLAYER_CAOZUO;
                                        chupaiCards[0] = new Vector();
                                    }
                                    break;
                            }
                        }
                        break;
                    case CPU_DISPLAY_1:
                        // Seat 1 has played; after the wait, seat 2 answers it or passes.
                        if (gameOver()) {
                            setGameIndex(GAME_CPU_TURN);
                            cpuIndex = CPU_BUBBLE_1;
                            bubbleStr = "结束";
                            break;
                        }
                        if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                            chupaiCards[2] = Logic.getVectors(chupaiCards[1], aiCards2);
                            if (chupaiCards[2].size() > 0) {
                                aiCards2 = Logic.cutVectors(chupaiCards[2], aiCards2);
                                setGameIndex(GAME_CPU_TURN);
                                cpuIndex = CPU_DISPLAY_2;
                                checkBomb(chupaiCards[2]);
                            } else {
                                setGameIndex(GAME_CPU_TURN);
                                cpuIndex = CPU_BUBBLE_2;
                                bubbleStr = "不出牌";
                                if (view.db.head_id[2] == 0) {
                                    man = true;
                                } else {
                                    man = false;
                                }
                                playSound(SOUND_ID_BUYAO);
                            }
                            waitTime = System.currentTimeMillis();
                        }
                        break;
                    case CPU_DISPLAY_2:
                        // Seat 2 has played; after the wait, seat 0 must answer. chupaiCards[0] is
                        // cleared so that only seat 1's and seat 2's plays stay on the table.
                        if (gameOver()) {
                            setGameIndex(GAME_CPU_TURN);
                            cpuIndex = CPU_BUBBLE_2;
                            bubbleStr = "结束";
                            break;
                        }
                        if ((System.currentTimeMillis() - waitTime) > WAIT_TIME) {
                            setGameIndex(GAME_PLAYER_TURN);
                            playerIndex = PLAYER_CAOZUO;
                            chupaiCards[0] = new Vector();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Also clears bottomStr, so set any hint after calling this.
     */
    public void setGameIndex(int gameIndex) {
        bottomStr = "";
        this.gameIndex = gameIndex;
    }

    /**
     * Called at the start of every drawGame; each image loads only while its field is null.
     */
    public void initGameRes() {
        if (img_infos == null) {
            img_infos = new Image[3];
            for (int i = 0; i < img_infos.length; i++) {
                img_infos[i] = Image.createImage("info" + i);
            }
        }
        if (img_bg_head == null) {
            img_bg_head = Image.createImage("bg_head");
        }
        if (img_x2 == null) {
            img_x2 = Image.createImage("x2");
        }

        if (img_button_sound == null) {
            img_button_sound = new Image[2];
            img_button_sound[0] = Image.createImage("button_sound");
            img_button_sound[1] = Image.createImage("button_sound_0");
        }

        if (img_button_duihuan == null) {
            img_button_duihuan = Image.createImage("button_duihuan");
        }
        if (img_head_kuang == null) {
            img_head_kuang = Image.createImage("head_kuang");
        }

        if (img_button_menu == null) {
            img_button_menu = Image.createImage("button_menu");
        }
        // bar_text and bar_money each hold four stacked labels, cut into equal strips, one per
        // button.
        if (img_bar_text == null) {
            img_bar_text = new Image[4];
            Image temp = Image.createImage("bar_text");
            int w = temp.getWidth();
            int h = temp.getHeight() / 4;
            for (int i = 0; i < img_bar_text.length; i++) {
                img_bar_text[i] = Image.createImage(temp, 0, i * h, w, h);
            }
        }

        if (img_bar_money == null) {
            img_bar_money = new Image[4];
            Image temp = Image.createImage("bar_money");
            int w = temp.getWidth();
            int h = temp.getHeight() / 4;
            for (int i = 0; i < img_bar_money.length; i++) {
                img_bar_money[i] = Image.createImage(temp, 0, i * h, w, h);
            }
        }
        if (img_head == null) {
            img_head = Image.createImage("head");
        }
        if (img_bar == null) {
            img_bar = Image.createImage("bar");
        }

        if (img_bar_yellow == null) {
            img_bar_yellow = Image.createImage("bar0");
        }
        if (img_head_dizhu == null) {
            img_head_dizhu = Image.createImage("head_dizhu");
        }
        if (img_head_farmer == null) {
            img_head_farmer = Image.createImage("head_farmer");
        }

        if (img_bar_toushi == null) {
            img_bar_toushi = Image.createImage("bar_toushi");
        }
        if (img_bar_change == null) {
            img_bar_change = Image.createImage("bar_change");
        }
        if (img_bar_toushi_0 == null) {
            img_bar_toushi_0 = Image.createImage("bar_toushi_0");
        }
        if (img_bar_change_0 == null) {
            img_bar_change_0 = Image.createImage("bar_change_0");
        }
    }

    /**
     * Picks different heads for seats 1 and 2, each distinct from seat 0's choice, retrying on a
     * clash. Five values with at most two taken leave at least three free, so each loop ends.
     */
    public void randonAI() {
        do {
            view.db.head_id[1] = getRandom(0, 4);
        } while (view.db.head_id[0] == view.db.head_id[1]);

        do {
            view.db.head_id[2] = getRandom(0, 4);
        } while (view.db.head_id[2] == view.db.head_id[1] || view.db.head_id[2] == view.db.head_id[0]);
    }

    /**
     * Sets only flag id and clears the others.
     */
    public void changeInfo(int id) {
        for (int i = 0; i < b_disInfo.length; i++) {
            if (id == i) {
                b_disInfo[id] = true;
            } else {
                b_disInfo[i] = false;
            }
        }
    }

    /**
     * Resets everything for a new hand and deals. dealCards must run before clearCardUpState,
     * which sizes cardUp from the new playerCards.
     */
    public void initGameData() {
        b_disInfo = new boolean[3];
        b_in_game = true;
        multiply = 0;
        all_xiazhu = new int[3];
        dealCards();
        dealCardTime = System.currentTimeMillis();
        b_start = false;
        b_toushi = false;
        b_has_changed = false;
        b_x2 = false;
        dealCardNum = 0;
        clearCardUpState();
        gameIndex = GAME_FAPAI;
        playerIndex = PLAYER_XIAZHU;
        cpuIndex = CPU_BUBBLE_1;
        levelState = 0;
        b_gameover = false;
        b_win = false;
        b_shop = false;
        playSound(SOUND_ID_DEAL_CARD);
    }

    /**
     * Draws the table, then drawDisplayCard, then the overlays: first the info panel, then the
     * shop, so the shop ends on top.
     */
    public void drawGame(Graphics g) {
        initGameRes();
        if (img_game_bg == null) {
            img_game_bg = Image.createImage("game_bg");
        }
        // Like drawBg, a mirrored copy at the left and a normal copy anchored at the right edge
        // make the background symmetric.
        g.drawRegion(img_game_bg, 0, 0, img_bg.getWidth(), img_bg.getHeight(), Graphics.TRANS_MIRROR, 0, 0, 0);
        g.drawImage(img_game_bg, SCREEN_WIDTH, 0, 24);

        int x = SCREEN_WIDTH >> 1;
        int off = 5;
        g.drawImage(img_bg_head, SCREEN_WIDTH >> 1, 0, 17);
        // Desk cards stay face down until b_start and then show their faces. The three are
        // centred, one card-back width apart.
        for (int i = 0; i < deskCards.size(); i++) {
            if (!b_start) {
                g.drawImage(img_card_bg, (i - 1) * img_card_bg.getWidth() + x,
                        img_bg_head.getHeight() >> 1, 3);
            } else {
                Card card = (Card) deskCards.elementAt(i);
                int cid = card.getId() - 1;
                g.drawImage(img_cards_small[cid], (i - 1) * img_card_bg.getWidth() + x,
                        img_bg_head.getHeight() >> 1, 3);
            }
        }

        int hkw = img_head_kuang.getWidth();
        int hkh = img_head_kuang.getHeight();

        g.drawImage(img_head_kuang, off, off, 0);
        g.drawImage(img_small_heads[view.db.head_id[2]], off + hkw / 2, off + hkh / 2, 3);

        g.drawImage(img_head_kuang, SCREEN_WIDTH - off, off, 24);
        g.drawImage(img_small_heads[view.db.head_id[1]], SCREEN_WIDTH - off - hkw / 2, off + hkh / 2, 3);

        g.drawImage(img_head_kuang, off + hkw / 2, SCREEN_HEIGHT - 2 * off - CARD_HEIGHT - 32 - hkh / 2, 3);
        g.drawImage(img_small_heads[view.db.head_id[0]], off + hkw / 2, SCREEN_HEIGHT - 2 * off - CARD_HEIGHT - 32 - hkh / 2, 3);

        // Role markers appear once play starts, and the seat from getDizhuId gets the dizhu head
        // image.
        if (b_start) {
            int id = getDizhuId();
            g.drawImage(id == 1 ? img_head_dizhu : img_head_farmer, 755, 80, 3);
            g.drawImage(id == 2 ? img_head_dizhu : img_head_farmer, 45, 80, 3);
            g.drawImage(id == 0 ? img_head_dizhu : img_head_farmer, 45, 305, 3);
        }

        drawDisplayCard(g);

        // The reveal and change buttons are live only in seat 0's action state; otherwise their
        // disabled images show.
        if (b_start) {
            if (playerIndex == PLAYER_CAOZUO) {
                int bar_x = 190;
                int bar_y = img_bg_head.getHeight() / 2;
                if (b_toushi) {
                    g.drawImage(img_bar_toushi_0, bar_x, bar_y, 3);
                    // Seconds left in the 15-second reveal: after 4500 ms, integer division gives
                    // 15 - 4 = 11.
                    xfont_28_white.drawString(g, bar_x, bar_y, "" + (15 - (System.currentTimeMillis() - toushi_time) / 1000), 1025);
                } else {
                    g.drawImage(img_bar_toushi, bar_x, bar_y, 3);
                }
                g.drawImage(b_has_changed ? img_bar_change_0 : img_bar_change, bar_x + img_bar_toushi.getWidth() * 3 / 2, bar_y, 3);
            } else {
                int bar_x = 190;
                int bar_y = img_bg_head.getHeight() / 2;
                g.drawImage(img_bar_toushi_0, bar_x, bar_y, 3);
                g.drawImage(img_bar_change_0, bar_x + img_bar_toushi.getWidth() * 3 / 2, bar_y, 3);
            }
            // The bid score and the multiplier sit on either side of a 141-pixel centre band under
            // the top bar.
            xfont_28_yellow.drawString(g, ((SCREEN_WIDTH - 141) / 2) + 15, img_bg_head.getHeight() + off, getScore() + "分", 2050);
            xfont_28_yellow.drawString(g, ((SCREEN_WIDTH + 141) / 2) - 15, img_bg_head.getHeight() + off, multiply + "倍", 2052);
        } else {
            int bar_x = 190;
            int bar_y = img_bg_head.getHeight() / 2;
            g.drawImage(img_bar_toushi_0, bar_x, bar_y, 3);
            g.drawImage(img_bar_change_0, bar_x + img_bar_toushi.getWidth() * 3 / 2, bar_y, 3);
        }

        // Hint images, rotated by menuLogic through changeInfo.
        if (b_disInfo[0]) {
            g.drawImage(img_infos[0], 190, img_bg_head.getHeight() - 15, 17);
        }
        if (b_disInfo[1]) {
            g.drawImage(img_infos[1], 190 + img_bar_toushi.getWidth() * 3 / 2, img_bg_head.getHeight() - 15, 17);
        }
        // The top-right buttons hide while a change is in progress, and the touch code checks
        // b_change as well.
        if (!b_change) {
            int bar_x = SCREEN_WIDTH - 170;
            int bar_y = img_bg_head.getHeight() / 2;
            g.drawImage(img_button_menu, bar_x, bar_y, 3);
            g.drawImage(img_button_duihuan, bar_x - 60, bar_y, 3);
            if (b_disInfo[2]) {
                g.drawImage(img_infos[2], bar_x - 60, img_bg_head.getHeight() - 15, 17);
            }
            g.drawImage(img_button_sound[0], bar_x - 120, bar_y, 3);
            if (!soundOn) {
                // The sound-off mark is drawn over the speaker button.
                g.drawImage(img_button_sound[1], bar_x - 120 + img_button_sound[0].getWidth() / 2, bar_y + img_button_sound[0].getHeight() / 2, 40);
            }
        }
        if (b_info) {
            drawInfo(g, 0);
        }
        if (b_shop) {
            drawShop(g);
        }
    }

    /**
     * Sets the colour and font on g before drawing, so later draws on g keep them.
     */
    public void drawString(Graphics g, Font font, int color, String str, int x, int y, int anchor) {
        g.setColor(color);
        g.setFont(font);
        g.drawString(str, x, y, anchor);
    }

    /**
     * Scrolls the credits with TextUtil inside a clip 275 pixels tall under the title bar, then
     * resets the clip to the full screen.
     */
    public void drawAbout(Graphics g) {
        drawBg(g);
        int y = 46;
        g.drawImage(img_bg_bar, SCREEN_WIDTH >> 1, y, 17);
        g.drawImage(img_main_menu_text[3], SCREEN_WIDTH >> 1, (img_bg_bar.getHeight() >> 1) + y, 3);
        g.setClip(0, img_bg_bar.getHeight() + y, SCREEN_WIDTH, 275);
        TextUtil.drawScrollText_UD(g, "无双斗地主~v1.5.0~~--开发商--~"
                + "Example Games~~--程序--~李四~赵六~~--策划--~钱七~~--美术--~孙八~~--测试--~周九~~--特别感谢--~"
                + "示例团队", font_28, 0xffffff, true);
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        drawButton(g, null, img_button_back);
    }

    /**
     * Shows help page help_item between two arrows. The pause menu nulls img_help, so the pages
     * reload here.
     */
    public void drawHelp(Graphics g) {
        if (img_help == null) {
            img_help = new Image[5];
            for (int i = 0; i < img_help.length; i++) {
                img_help[i] = Image.createImage("help_" + i);
            }
        }
        drawBg(g);
        int y = 46;
        g.drawImage(img_bg_bar, SCREEN_WIDTH >> 1, y, 17);
        g.drawImage(img_main_menu_text[2], SCREEN_WIDTH >> 1, (img_bg_bar.getHeight() >> 1) + y, 3);
        g.drawImage(img_help[help_item], SCREEN_WIDTH >> 1, img_bg_bar.getHeight() + y, 17);
        int x = 90;
        y = 260;
        g.drawRegion(b_press_arrow_l ? img_arrow[1] : img_arrow[0], 0, 0,
                img_arrow[1].getWidth(), img_arrow[1].getHeight(), Graphics.TRANS_MIRROR, x, y, 3);
        g.drawImage(b_press_arrow_r ? img_arrow[1] : img_arrow[0], SCREEN_WIDTH - x, y, 3);
        xfont_24_white.drawString(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT - 30, "第" + (help_item + 1) + "页", 1025);
        drawButton(g, null, img_button_back);
    }

    /**
     * Also loads the three shared buttons. Hit tests elsewhere measure the corner buttons with
     * img_button_start, which exists only once this has run. A null image leaves its corner empty.
     */
    public void drawButton(Graphics g, Image left, Image right) {
        if (img_button_next == null) {
            img_button_next = Image.createImage("button_next");
        }
        if (img_button_back == null) {
            img_button_back = Image.createImage("button_back");
        }
        if (img_button_start == null) {
            img_button_start = Image.createImage("button_start");
        }
        if (left != null) {
            g.drawImage(left, 0, SCREEN_HEIGHT - 2, 36);
        }
        if (right != null) {
            g.drawImage(right, SCREEN_WIDTH, SCREEN_HEIGHT - 2, 40);
        }
    }

    /**
     * Builds a new array at the current hand size, with every card lowered.
     */
    public void clearCardUpState() {
        cardUp = new boolean[playerCards.size()];
        for (int i = 0; i < cardUp.length; i++) {
            cardUp[i] = false;
        }
    }

    /**
     * A bomb, as judged by Logic.checkBomb, doubles multiply, shows the banner and plays the bomb
     * sound. Any other play gets the ordinary card sound.
     */
    public void checkBomb(Vector v) {
        if (Logic.checkBomb(v)) {
            b_x2 = true;
            multiply *= 2;
            bomeTime = System.currentTimeMillis();
            playSound(SOUND_ID_BOMB);
        } else {
            playSound(SOUND_ID_OUT_CARD);
        }
    }

    /**
     * Empties every seat's play, which starts a fresh lead.
     */
    public void clearChupaiCard() {
        for (int i = 0; i < chupaiCards.length; i++) {
            chupaiCards[i] = new Vector();
        }
    }

    /**
     * Head selection: five heads in a row, with seat 0's pick framed by the second select image.
     * Start is drawn in the left corner and back in the right corner.
     */
    public void drawSelectHead(Graphics g) {
        if (img_select_head == null) {
            img_select_head = Image.createImage("select_head");
        }
        if (img_select_bar == null) {
            img_select_bar = Image.createImage("select_bar");
        }
        if (img_head_select == null) {
            img_head_select = new Image[2];
            for (int i = 0; i < 2; i++) {
                img_head_select[i] = Image.createImage("head_select_" + i);
            }
        }
        if (img_heads == null) {
            img_heads = new Image[HEAD_NUM];
            for (int i = 0; i < img_heads.length; i++) {
                img_heads[i] = Image.createImage("head" + i);
            }
        }
        if (img_small_heads == null) {
            img_small_heads = new Image[HEAD_NUM];
            for (int i = 0; i < img_small_heads.length; i++) {
                img_small_heads[i] = Image.createImage("small_head" + i);
            }
        }
        drawBg(g);
        int y = 46;
        g.drawImage(img_bg_bar, SCREEN_WIDTH >> 1, y, 17);
        g.drawImage(img_select_head, SCREEN_WIDTH >> 1, (img_bg_bar.getHeight() >> 1) + y, 3);
        int hw = img_heads[0].getWidth();
        int w_off = 70;
        int num = HEAD_NUM;
        // First head centre: with 100-pixel heads on an 800-pixel screen, (800 - 500 - 280) / 2 +
        // 50 = 60, and each next head is 170 pixels further right.
        int hx = (SCREEN_WIDTH - hw * num - w_off * (num - 1)) / 2 + hw / 2;
        int hy = 250;

        g.drawImage(img_select_bar, SCREEN_WIDTH >> 1, 245, 3);
        for (int i = 0; i < num; i++) {
            g.drawImage(img_head_select[i == view.db.head_id[0] ? 1 : 0], hx + i * (w_off + hw), hy, 3);
            g.drawImage(img_heads[i], hx + i * (w_off + hw), hy, 3);
        }

        drawButton(g, img_button_start, img_button_back);
        // Under the same condition that drawBottomStr checks, the hint is drawn higher.
        if (GameActivity.DIS_AD_VIEW && view.db.db_eraser == 0) {
            xfont_24_white.drawString(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT - 100, "触摸头像可更换", 1025);
        } else {
            xfont_24_white.drawString(g, SCREEN_WIDTH >> 1, SCREEN_HEIGHT - 25, "触摸头像可更换", 1025);
        }
    }

    /**
     * Loads the shared menu images on first use, then draws the background as a mirrored copy on
     * the left and a right-anchored copy. Most screens call this first.
     */
    public void drawBg(Graphics g) {
        if (img_menu_bar_0 == null) {
            img_menu_bar_0 = Image.createImage("menu_bar_0");
        }
        if (img_menu_bg == null) {
            img_menu_bg = Image.createImage("menu_bg");
        }
        if (img_menu_bar == null) {
            img_menu_bar = Image.createImage("menu_bar");
        }
        if (img_bg_bar == null) {
            img_bg_bar = Image.createImage("bg_bar");
        }
        if (img_bg == null) {
            img_bg = Image.createImage("bg");
        }
        g.drawRegion(img_bg, 0, 0, img_bg.getWidth(), img_bg.getHeight(), Graphics.TRANS_MIRROR, 0, 0, 0);
        g.drawImage(img_bg, SCREEN_WIDTH, 0, 24);
    }

    public void showDialog(final String title, final String positive, final String negative, final String message, final int id) {
        ((GameActivity) view.context).runOnUiThread(new Runnable() {
            public void run() {
                // Built inside runOnUiThread because Android views must be created on the UI
                // thread. The positive button runs the action picked by id, and the negative
                // button only cancels.
                dialog = new android.app.AlertDialog.Builder(view.getContext())
                        .setPositiveButton(positive,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        switch (id) {
                                            case DIALOG_EXIT:
                                                exitSystem();
                                                break;
                                            case DIALOG_CLEAR:
                                                view.db.clearRecord();
                                                break;
                                            case DIALOG_RESTART:
                                                setMenuIndex(MENU_GAME);
                                                break;
                                            case DIALOG_RETURN_MAIN_MENU:
                                                // Takes a tenth of the coins, rounded down: 95 coins
                                                // lose 9, leaving 86. b_in_game is cleared so that
                                                // menuLogic stops checking the abandoned hand.
                                                view.db.db_money -= view.db.db_money / 10;
                                                if (view.db.db_money < 0) {
                                                    view.db.db_money = 0;
                                                }
                                                view.db.saveRecord();
                                                b_in_game = false;
                                                setMenuIndex(MENU_MAIN_MENU);
                                                menu_item = 0;
                                                break;
                                            case DIALOG_TOUSHI:
                                                // With uses left, this starts a 15-second reveal;
                                                // otherwise the button opens the WiGame
                                                // developer-games screen.
                                                if (view.db.db_toushi_num > 0) {
                                                    b_toushi = true;
                                                    view.db.db_toushi_num--;
                                                    view.db.saveRecord();
                                                    toushi_time = System.currentTimeMillis();
                                                    ParticleTools.setTime();
                                                    playSound(SOUND_ID_TOUSHI);
                                                } else {
                                                    WiGame.openDeveloperGames();
                                                }
                                                break;
                                            case DIALOG_CHANGE:
                                                // One use is spent at confirmation, and
                                                // b_has_changed is set now, so the change button is
                                                // disabled even before the swap finishes.
                                                if (view.db.db_change_num > 0) {
                                                    view.db.db_change_num--;
                                                    view.db.saveRecord();
                                                    clearCardUpState();
                                                    b_change = true;
                                                    playerIndex = PLAYER_CHANGE;
                                                    bottomStr = "请双击1张您要换出的牌";
                                                    b_has_changed = true;
                                                } else {
                                                    WiGame.openDeveloperGames();
                                                }
                                                break;
                                            case DIALOG_DUIHUAN:
                                                ((GameActivity) view.context).spendCoins(100);
                                                // Converts 100 of view.wapCoin into 100 coins.
                                                view.wapCoin -= 100;
                                                view.db.db_money += 100;
                                                view.db.saveRecord();
                                                break;
                                            case DIALOG_NOT_ENOUGH:
                                                // Chains a second dialog, which asks for
                                                // DIALOG_CLEAR.
                                                showDialog("领取救济金", "确定", "取消", "您的当前级别将被清除，确认领取100救济金？", DIALOG_CLEAR);
                                                break;
                                            case DIALOG_JIHUO:
                                                ((GameActivity) view.context).getCoins();
                                                // Spends 200 of view.wapCoin and sets db_use_num to
                                                // 100, but only when at least 200 are held after
                                                // getCoins.
                                                if (view.wapCoin >= 200) {
                                                    ((GameActivity) view.context).spendCoins(200);
                                                    view.wapCoin -= 200;
                                                    view.db.db_use_num = 100;
                                                    view.db.saveRecord();
                                                }
                                                break;
                                        }
                                    }
                                })
                        .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        })
                        .create();
                dialog.setIcon(R.drawable.icon);
                dialog.setTitle(title);
                dialog.setMessage(message);
                dialog.show();
            }
        });
    }

    /**
     * One-button notice. Its button sets the coins to exactly 100 when db_jiuji_num is above 0.
     */
    public void showDialogOne(final String message) {
        ((GameActivity) view.context).runOnUiThread(new Runnable() {
            public void run() {
                dialog = new android.app.AlertDialog.Builder(view.getContext())
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        if (view.db.db_jiuji_num > 0) {
                                            view.db.db_money = 100;
                                        }
                                        dialog.cancel();
                                    }
                                })
                        .create();
                dialog.setIcon(R.drawable.icon);
                dialog.setTitle("提示");
                dialog.setMessage(message);
                dialog.show();
            }
        });
    }

    /**
     * Returns a random int from nMin to nMax inclusive, by taking the absolute value of a random
     * int modulo the range size. getRandom(0, 4) gives 0 to 4.
     */
    public static int getRandom(int nMin, int nMax) {
        int iRet = new Random().nextInt();
        if (iRet < 0) {
            iRet = -iRet;
        }
        return iRet % (nMax + 1 - nMin) + nMin;
    }

    /**
     * Returns true once a hand is over, and latches b_gameover so later calls return true without
     * checking again. Seat 0 wins when its own hand empties. When seat 1 empties, seat 0 wins only
     * if seat 2 holds the top bid, and when seat 2 empties, only if seat 1 does.
     */
    public boolean gameOver() {
        boolean b = true;
        if (!b_gameover) {
            if (playerCards.size() == 0) {
                b_win = true;
                b_gameover = true;
                // waitTime starts the 3-second delay before menuLogic opens the results.
                waitTime = System.currentTimeMillis();
                playOverSound();
            } else if (aiCards1.size() == 0) {
                if (getDizhuId() == 2) {
                    b_win = true;
                }
                b_gameover = true;
                waitTime = System.currentTimeMillis();
                playOverSound();
            } else if (aiCards2.size() == 0) {
                if (getDizhuId() == 1) {
                    b_win = true;
                }
                b_gameover = true;
                waitTime = System.currentTimeMillis();
                playOverSound();
            } else {
                b = false;
            }
        }
        return b;
    }

    /**
     * Plays the win or lose sound for seat 0.
     */
    public void playOverSound() {
        if (b_gameover) {
            if (b_win) {
                playSound(SOUND_ID_WIN);
            } else {
                playSound(SOUND_ID_LOSE);
            }
            stopSoundBg();
        }
    }

    /**
     * Update step: handles the stored touch first, then the game-end checks, the reveal timer, the
     * hint rotation and the particles.
     */
    public void menuLogic() {
        menuTouchLogic();
        if (b_in_game) {
            gameOver();
            // The reveal lasts 15000 ms from toushi_time.
            if (b_toushi && (System.currentTimeMillis() - toushi_time) > 15000) {
                b_toushi = false;
            }
            if (b_gameover) {
                // After the end, every hand is shown face up. 3000 ms after gameOver set waitTime,
                // the results are computed once and b_in_game is cleared, so this block does not
                // run again.
                b_toushi = true;
                if (System.currentTimeMillis() - waitTime > 3000) {
                    setResultData();
                    setMenuIndex(MENU_RESULT);
                    b_in_game = false;
                }
            }
        }
        if (b_start) {
            // Once play has started, rotates the hint images every INFO_TIME in the order 0, 1, 2,
            // 0.
            if (System.currentTimeMillis() - info_time > INFO_TIME) {
                changeInfo(info_count++ % 3);
                info_time = System.currentTimeMillis();
            }
        }

        // Runs only when particles are enabled. Each particle jitters within 30 pixels of its
        // start and is removed after 400 ms.
        if (HAS_PARTICLE && ps != null && ps.particleSet != null) {
            ArrayList<Particle> tempSet = ps.particleSet;
            for (int k = 0, count = tempSet.size(); k < count; k++) {
                Particle particle = tempSet.get(k);
                long _time = System.currentTimeMillis() - particle.startTime;
                int tempx = (int) (particle.startX + Math.random() * 30);
                int tempy = (int) (particle.startY + Math.random() * 30);
                if (_time > 400) {
                    tempSet.remove(particle);
                    count = tempSet.size();
                }
                particle.x = tempx;
                particle.y = tempy;
            }
        }
    }

    /**
     * Strict bounds, so a point on any edge misses.
     */
    public boolean touchScreen(int x, int y, int x_l, int x_r, int y_u, int y_d) {
        return (x > x_l && x < x_r && y > y_u && y < y_d);
    }

    /**
     * Records the touch in logical coordinates and keeps only the latest action; menuTouchLogic
     * acts on it later.
     */
    public void menuTouchEvent(MotionEvent event) {
        int tx = (int) event.getX();
        int ty = (int) event.getY();

        // Multiplies before dividing to keep precision: a touch at 1000 on a 1600-wide view maps
        // to 500 on an 800-wide screen.
        tx = SCREEN_WIDTH * tx / view.width;
        ty = SCREEN_HEIGHT * ty / view.height;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_x = tx;
                down_y = ty;
                break;
            case MotionEvent.ACTION_UP:
                up_x = tx;
                up_y = ty;
                break;
            case MotionEvent.ACTION_MOVE:
                move_x = tx;
                move_y = ty;
                break;
        }

        // When particles are enabled, adds a trail particle on press and on move.
        if (HAS_PARTICLE && ps != null && ps.particleSet != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ps.addParticle(6, down_x, down_y, System.currentTimeMillis());
                    break;
                case MotionEvent.ACTION_MOVE:
                    ps.addParticle(6, move_x, move_y, System.currentTimeMillis());
                    break;
            }
        }
        actionType = event.getAction();
    }

    /**
     * Acts on the stored touch for the current screen. Most screens act only on ACTION_UP, and
     * after each release the touch state is reset so the same release is not handled twice.
     */
    public void menuTouchLogic() {
        switch (menuIndex) {
            case MENU_MAIN_MENU:
                switch (actionType) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, the top-left icon or one of the carousel controls takes its
                        // pressed look.
                        if (touchScreen(down_x, down_y, 0, img_wi_icon[0].getWidth(), 0, img_wi_icon[0].getHeight())) {
                            b_press = true;
                        } else {
                            int x = 200;
                            int y = 340;
                            // The arrow boxes extend one arrow width on either side of x 200 and
                            // its mirror, and half a button height above and below y 340. In the
                            // centre-button box, the shift binds more loosely than plus and minus,
                            // so its edges are (SCREEN_WIDTH ± width) >> 1.
                            if (touchScreen(down_x, down_y, x - img_arrow[0].getWidth(), x + img_arrow[0].getWidth(),
                                    y - img_button[0].getHeight() / 2,
                                    y + img_button[0].getHeight() / 2)) {
                                b_press_arrow_l = true;
                            } else if (touchScreen(down_x, down_y, SCREEN_WIDTH - x - img_arrow[0].getWidth(),
                                    SCREEN_WIDTH - x + img_arrow[0].getWidth(), y - img_button[0].getHeight() / 2,
                                    y + img_button[0].getHeight() / 2)) {
                                b_press_arrow_r = true;
                            } else if (touchScreen(down_x, down_y, SCREEN_WIDTH - img_button[0].getWidth() >> 1, SCREEN_WIDTH + img_button[0].getWidth() >> 1,
                                    y - img_button[0].getHeight() / 2,
                                    y + img_button[0].getHeight() / 2)) {
                                b_press_button = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The release clears every pressed look before acting.
                        clearPress();
                        b_press = false;
                        int x = 200;
                        int y = 340;
                        if (touchScreen(up_x, up_y, x - img_arrow[0].getWidth(), x + img_arrow[0].getWidth(),
                                y - img_button[0].getHeight() / 2,
                                y + img_button[0].getHeight() / 2)) {
                            // Wraps backward, so from 0 it goes to 4.
                            menu_item = (menu_item - 1 + img_main_menu_text.length) % img_main_menu_text.length;
                        } else if (touchScreen(up_x, up_y, SCREEN_WIDTH - x - img_arrow[0].getWidth(),
                                SCREEN_WIDTH - x + img_arrow[0].getWidth(), y - img_button[0].getHeight() / 2,
                                y + img_button[0].getHeight() / 2)) {
                            menu_item = (menu_item + 1) % img_main_menu_text.length;
                        } else if (touchScreen(up_x, up_y, 0, img_wi_icon[0].getWidth(), 0, img_wi_icon[0].getHeight())) {
                            WiGame.startUI();
                        } else if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button[0].getWidth() >> 1, SCREEN_WIDTH + img_button[0].getWidth() >> 1,
                                y - img_button[0].getHeight() / 2,
                                y + img_button[0].getHeight() / 2)) {
                            // Carousel items: 0 opens head selection, 1 the leaderboards, 2 help,
                            // 3 about, and 4 the exit dialog.
                            switch (menu_item) {
                                case 0:
                                    setMenuIndex(MENU_SELECT_HEAD);
                                    break;
                                case 1:
                                    WiGame.openLeaderboards();
                                    break;
                                case 2:
                                    setMenuIndex(MENU_HELP);
                                    break;
                                case 3:
                                    setMenuIndex(MENU_ABOUT);
                                    break;
                                case 4:
                                    showDialog("退出", "确定", "取消", "确认退出游戏？", DIALOG_EXIT);
                                    break;
                            }
                        }
                        break;
                }
                break;
            case MENU_ABOUT:
                // Tested on any action. up_x stays 0 until a release, and 0 never falls inside the
                // right-corner box.
                if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button_start.getWidth(), SCREEN_WIDTH,
                        SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                    setMenuIndex(MENU_MAIN_MENU);
                }
                break;
            case MENU_SELECT_HEAD:
                switch (actionType) {
                    case MotionEvent.ACTION_UP:
                        int hw = img_heads[0].getWidth();
                        int hh = img_heads[0].getHeight();
                        int w_off = 70;
                        int num = HEAD_NUM;
                        int hx = (SCREEN_WIDTH - hw * num - w_off * (num - 1)) / 2 + hw / 2;
                        int hy = 250;
                        // The hit boxes match drawSelectHead's layout, and a tap on a head makes
                        // it seat 0's.
                        for (int i = 0; i < num; i++) {
                            if (touchScreen(up_x, up_y, hx - hw / 2 + i * (w_off + hw), hx + hw / 2 + i * (w_off + hw), hy - hh / 2, hy + hh / 2)) {
                                view.db.head_id[0] = i;
                                break;
                            }
                        }
                        // Start picks distinct AI heads, saves, deals a new hand and opens the
                        // game. initGameData runs before the switch, so the first game frame has
                        // hands to draw.
                        if (touchScreen(up_x, up_y, 0, img_button_start.getWidth(), SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                            randonAI();
                            view.db.saveRecord();
                            initGameData();
                            setMenuIndex(MENU_GAME);
                            cp_money = new int[]{500, 500};
                        }

                        if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button_start.getWidth(), SCREEN_WIDTH,
                                SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                            setMenuIndex(MENU_MAIN_MENU);
                        }
                        break;
                }
                break;
            case MENU_SHOP:
                switch (actionType) {
                    case MotionEvent.ACTION_UP:
                        if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button_start.getWidth(), SCREEN_WIDTH,
                                SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                            setMenuIndex(MENU_GAME);
                        }
                        activeItem = -1;
                        break;
                }
                break;
            case MENU_RESULT:
                switch (actionType) {
                    case MotionEvent.ACTION_DOWN:
                        if (touchScreen(down_x, down_y, 0, img_wi_icon[0].getWidth(), 0, img_wi_icon[0].getHeight())) {
                            b_press = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // While the closed box shows, only a tap on the box counts. It opens the
                        // box once, awards the prize and starts the particle timing.
                        if (b_win_box) {
                            if (touchScreen(up_x, up_y, (SCREEN_WIDTH - img_box[1].getWidth() >> 1), SCREEN_WIDTH + img_box[1].getWidth() >> 1,
                                    (SCREEN_HEIGHT - img_box[1].getHeight() >> 1), SCREEN_HEIGHT + img_box[1].getHeight() >> 1)) {
                                b_win_box = false;
                                b_open_box = true;
                                ParticleTools.setTime();
                                playSound(SOUND_ID_TOUSHI);
                                openBox();
                            }
                        } else {
                            // The left corner returns to the main menu and the right corner deals
                            // another hand; both drop the result images.
                            if (touchScreen(up_x, up_y, 0, img_button_start.getWidth(), SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) { //返回
                                setMenuIndex(MENU_MAIN_MENU);
                                releaseResultRes();
                            }

                            if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button_start.getWidth(), SCREEN_WIDTH,
                                    SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                                setMenuIndex(MENU_GAME);
                                releaseResultRes();
                                initGameData();
                            }

                            if (touchScreen(up_x, up_y, 0, img_wi_icon[0].getWidth(), 0, img_wi_icon[0].getHeight())) {
                                WiGame.openLeaderboards();
                            }
                        }
                        break;
                }
                break;
            case MENU_GAME:
                switch (actionType) {
                    case MotionEvent.ACTION_DOWN:
                        // Presses do nothing while the info panel is up; the panel closes on
                        // release.
                        if (b_info) {
                        } else if (b_shop) {
                            // Shop press: marks the slot whose button row at y 345 is under the
                            // finger, using the tab title's height as the button height.
                            int h = img_daoju_title[0].getHeight();
                            int kw = img_shop_kuang.getWidth();
                            int off_w = 20;
                            int x = (SCREEN_WIDTH - kw * 3 - 2 * off_w) / 2 + kw / 2;
                            int y = 345;
                            for (int i = 0; i < 3; i++) {
                                if (touchScreen(down_x, down_y,
                                        x - kw / 2 + i * (kw + off_w),
                                        x + kw / 2 + i * (kw + off_w),
                                        y - h / 2, y + h / 2)) {
                                    shop_id = i;
                                    break;
                                }
                            }
                        } else {
                            // The bar geometry equals drawDisplayCard's, so the highlighted button
                            // matches the drawn one.
                            int off = 5;
                            int y = SCREEN_HEIGHT - off - CARD_HEIGHT;
                            int y2 = y - 32;
                            int bar_off = img_bar.getWidth() / 5;
                            int bar_w = img_bar.getWidth();
                            int bar_h = img_bar.getHeight();
                            int bar_x = (SCREEN_WIDTH - img_bar.getWidth() * 4 - bar_off * 3 >> 1) + img_bar.getWidth() / 2;
                            int bar_y = y2 - off - img_bar.getHeight() / 2;

                            switch (gameIndex) {
                                case GAME_PLAYER_TURN:
                                    switch (playerIndex) {
                                        case PLAYER_XIAZHU:
                                        case PLAYER_CAOZUO:
                                            for (int i = 0; i < 4; i++) {
                                                if (touchScreen(down_x, down_y,
                                                        bar_x - bar_w / 2 + i * (img_bar.getWidth() + bar_off),
                                                        bar_x + bar_w / 2 + i * (img_bar.getWidth() + bar_off),
                                                        bar_y - bar_h / 2,
                                                        bar_y + bar_h / 2)) {
                                                    activeItem = i;
                                                    break;
                                                }
                                            }
                                            break;
                                    }
                                case GAME_CPU_TURN:
                                    break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (b_info) {
                            // The panel closes only on a tap inside it.
                            if (touchScreen(up_x, up_y,
                                    (SCREEN_WIDTH - img_bg_info.getWidth() >> 1),
                                    SCREEN_WIDTH + img_bg_info.getWidth() >> 1,
                                    SCREEN_HEIGHT - img_bg_info.getHeight() >> 1,
                                    SCREEN_HEIGHT + img_bg_info.getHeight() >> 1)) {
                                b_info = false;
                            }
                        } else if (b_shop) {
                            // Any release clears the pressed slot.
                            shop_id = -1;
                            int x = 120;
                            int w = img_daoju_title[0].getWidth();
                            int h = img_daoju_title[0].getHeight();

                            // Tapping either tab title flips shopItem between 0 and 1.
                            if (touchScreen(up_x, up_y, x - w / 2, x + w / 2, 80 - h / 2, 80 + h / 2)) {
                                shopItem = 1 - shopItem;
                            } else if (touchScreen(up_x, up_y, x - w / 2 + w, x + w / 2 + w, 80 - h / 2, 80 + h / 2)) {
                                shopItem = 1 - shopItem;
                            }
                            int kw = img_shop_kuang.getWidth();
                            int off_w = 20;
                            x = (SCREEN_WIDTH - kw * 3 - 2 * off_w) / 2 + kw / 2;
                            int y = 345;
                            for (int i = 0; i < 3; i++) {
                                if (touchScreen(up_x, up_y,
                                        x - kw / 2 + i * (kw + off_w),
                                        x + kw / 2 + i * (kw + off_w),
                                        y - h / 2, y + h / 2)) {
                                    // Tab 0 sells TOUSHI_10 and CHANGE_10, and the other tab sells
                                    // MONEY_1000 and MONEY_5000. The third slot on both tabs opens
                                    // WiOffer's offers.
                                    if (shopItem == 0) {
                                        switch (i) {
                                            case 0:
                                                WiGame.buy("TOUSHI_10", 1);
                                                break;
                                            case 1:
                                                WiGame.buy("CHANGE_10", 1);
                                                break;
                                            case 2:
                                                WiOffer.showOffers();
                                                break;
                                        }
                                    } else {
                                        switch (i) {
                                            case 0:
                                                WiGame.buy("MONEY_1000", 1);
                                                break;
                                            case 1:
                                                WiGame.buy("MONEY_5000", 1);
                                                break;
                                            case 2:
                                                WiOffer.showOffers();
                                                break;
                                        }
                                    }
                                }
                            }
                            // The back corner closes the overlay.
                            if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button_start.getWidth(), SCREEN_WIDTH,
                                    SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                                b_shop = false;
                            }
                        } else {
                            // Row start as in drawDisplayCard; img_cards[0] is 100 wide, the same
                            // width drawn for a whole face.
                            int off = 5;
                            int x;
                            if (playerCards.size() == 20) {
                                x = 0;
                            } else {
                                x = SCREEN_WIDTH - (playerCards.size() - 1) * CARD_WIDHT
                                        - img_cards[0].getWidth() >> 1;
                            }
                            int y = SCREEN_HEIGHT - off - CARD_HEIGHT;
                            int y2 = y - 32;
                            int bar_off = img_bar.getWidth() / 5;
                            int bar_w = img_bar.getWidth();
                            int bar_h = img_bar.getHeight();
                            int bar_x = (SCREEN_WIDTH - img_bar.getWidth() * 4 - bar_off * 3 >> 1) + img_bar.getWidth() / 2;
                            int bar_y = y2 - off - img_bar.getHeight() / 2;
                            switch (gameIndex) {
                                case GAME_PLAYER_TURN:
                                    switch (playerIndex) {
                                        case PLAYER_XIAZHU:
                                            // Bid buttons 0 to 2 bid 1 to 3, and button 3 passes
                                            // with 0. Any bid sets multiply to 1. With no coins,
                                            // the bid is refused and a dialog is shown instead.
                                            for (int i = 0; i < 4; i++) {
                                                if (touchScreen(up_x, up_y,
                                                        bar_x - bar_w / 2 + i * (img_bar.getWidth() + bar_off),
                                                        bar_x + bar_w / 2 + i * (img_bar.getWidth() + bar_off),
                                                        bar_y - bar_h / 2,
                                                        bar_y + bar_h / 2)) {
                                                    bottomStr = "";
                                                    if (view.db.db_money <= 0) {
                                                        showDialogOne("金币不足！请进入道具商城购买金币或免费获取金币！");
                                                        // This break leaves the button loop, so no bid is
                                                        // placed.
                                                        break;
                                                    }
                                                    switch (i) {
                                                        case 0:
                                                            bubbleStr = Language.TEXT_SCORE[0];
                                                            break;
                                                        case 1:
                                                            bubbleStr = Language.TEXT_SCORE[1];
                                                            break;
                                                        case 2:
                                                            bubbleStr = Language.TEXT_SCORE[2];
                                                            break;
                                                        case 3:
                                                            bubbleStr = Language.TEXT_SCORE[3];
                                                            break;
                                                    }

                                                    if (i < 3) {
                                                        all_xiazhu[0] = i + 1;
                                                        multiply = 1;
                                                    } else {
                                                        all_xiazhu[0] = 0;
                                                        multiply = 1;
                                                    }
                                                    if (view.db.head_id[0] == 0) {
                                                        man = true;
                                                    } else {
                                                        man = false;
                                                    }
                                                    playSound(all_xiazhu[0]);
                                                    bottomStr = "";
                                                    // Seat 0's bubble is shown for WAIT_TIME before seat
                                                    // 1 reacts.
                                                    waitTime = System.currentTimeMillis();
                                                    playerIndex = PLAYER_BUBBLE;
                                                    break;
                                                }
                                            }
                                            break;
                                        case PLAYER_CAOZUO:
                                        case PLAYER_CHANGE:
                                            if (b_info && touchScreen(up_x, up_y,
                                                    (SCREEN_WIDTH - img_bg_info.getWidth() >> 1),
                                                    SCREEN_WIDTH + img_bg_info.getWidth() >> 1,
                                                    SCREEN_WIDTH - img_bg_info.getHeight() >> 1,
                                                    SCREEN_WIDTH + img_bg_info.getHeight() >> 1)) {
                                                b_info = false;
                                                break;
                                            }

                                            if (!b_change) {
                                                // Action buttons: 0 passes, 1 lowers all cards, 2
                                                // gives a hint and 3 plays the raised cards.
                                                for (int i = 0; i < 4; i++) {
                                                    if (touchScreen(up_x, up_y,
                                                            bar_x - bar_w / 2 + i * (img_bar.getWidth() + bar_off),
                                                            bar_x + bar_w / 2 + i * (img_bar.getWidth() + bar_off),
                                                            bar_y - bar_h / 2,
                                                            bar_y + bar_h / 2)) {
                                                        switch (i) {
                                                            case 0: {
                                                                clearCardUpState();
                                                                // Passing is refused when seats 1 and 2 have nothing
                                                                // on the table, since seat 0 must lead.
                                                                if (chupaiCards[1].size() < 1
                                                                        && chupaiCards[2].size() < 1) {
                                                                    bottomStr = "轮到您出牌了！";
                                                                    break;
                                                                }
                                                                playerIndex = PLAYER_BUBBLE;
                                                                bubbleStr = "不出牌";
                                                                waitTime = System.currentTimeMillis();
                                                                if (view.db.head_id[0] == 0) {
                                                                    man = true;
                                                                } else {
                                                                    man = false;
                                                                }
                                                                playSound(SOUND_ID_BUYAO);
                                                            }
                                                            break;
                                                            case 1: {
                                                                clearCardUpState();
                                                                bottomStr = "";
                                                            }
                                                            break;
                                                            case 2: {
                                                                clearCardUpState();
                                                                // The hint needs a standing play from seat 1 or 2,
                                                                // by the same rule.
                                                                if (chupaiCards[1].size() < 1
                                                                        && chupaiCards[2].size() < 1) {
                                                                    bottomStr = "轮到您先出牌！";
                                                                    break;
                                                                }
                                                                Vector v = null;
                                                                // Seat 2 acts just before seat 0, so its play, when
                                                                // present, is the one to beat; otherwise seat 1's
                                                                // play is.
                                                                if (chupaiCards[2].size() > 0) {
                                                                    v = Logic.getVectors(chupaiCards[2], playerCards);
                                                                } else {
                                                                    v = Logic.getVectors(chupaiCards[1], playerCards);
                                                                }
                                                                // Raises each card of the suggested answer by
                                                                // matching card ids. No answer means an automatic
                                                                // pass.
                                                                if (v.size() > 0) {
                                                                    for (int j = 0; j < playerCards.size(); j++) {
                                                                        Card card = ((Card) playerCards.elementAt(j));
                                                                        for (int k = 0; k < v.size(); k++) {
                                                                            Card _card = ((Card) v.elementAt(k));
                                                                            if (card.getId() == _card.getId()) {
                                                                                cardUp[j] = true;
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    playerIndex = PLAYER_BUBBLE;
                                                                    bubbleStr = "不出牌";
                                                                    waitTime = System.currentTimeMillis();
                                                                    if (view.db.head_id[0] == 0) {
                                                                        man = true;
                                                                    } else {
                                                                        man = false;
                                                                    }
                                                                    playSound(SOUND_ID_BUYAO);
                                                                }
                                                            }
                                                            break;
                                                            case 3:
                                                                // Collects the raised cards in hand order.
                                                                Vector temp = new Vector();
                                                                for (int j = 0; j < cardUp.length; j++) {
                                                                    if (cardUp[j]) {
                                                                        temp.add(playerCards.elementAt(j));
                                                                    }
                                                                }
                                                                int type = Logic.checkType(temp);
                                                                // Logic.checkType returns 0 for an empty or invalid
                                                                // selection.
                                                                if (type == 0) {
                                                                    bottomStr = "您未选牌或选择的牌不正确";
                                                                } else {
                                                                    // When leading, any valid combination is played.
                                                                    if (chupaiCards[1].size() <= 0 && chupaiCards[2].size() <= 0) {
                                                                        chupaiCards[0] = temp;
                                                                        playerIndex = PLAYER_DISPLAY;
                                                                        playerCards = Logic.cutVectors(temp, playerCards);
                                                                        clearCardUpState();
                                                                        checkBomb(chupaiCards[0]);
                                                                        waitTime = System.currentTimeMillis();
                                                                    } else {
                                                                        Vector _v = null;
                                                                        if (chupaiCards[2].size() > 0) {
                                                                            _v = chupaiCards[2];
                                                                        } else {
                                                                            _v = chupaiCards[1];
                                                                        }
                                                                        // When answering, Logic.compareVectors(standing
                                                                        // play, selection) must accept the selection before
                                                                        // it is played.
                                                                        if (Logic.compareVectors(_v, temp)) {
                                                                            chupaiCards[0] = temp;
                                                                            playerIndex = PLAYER_DISPLAY;
                                                                            playerCards = Logic.cutVectors(temp, playerCards);
                                                                            clearCardUpState();
                                                                            checkBomb(chupaiCards[0]);
                                                                            waitTime = System.currentTimeMillis();
                                                                        } else {
                                                                            bottomStr = "您选择的牌不正确";
                                                                        }
                                                                    }
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                    }
                                                }
                                            }

                                            if (!b_change) {
                                                // Normal play: a tap toggles one card. Raised cards
                                                // take taps from y2 to y2 + CARD_HEIGHT + 43, and
                                                // lowered cards from y to y + CARD_HEIGHT.
                                                for (int i = 0; i < playerCards.size(); i++) {
                                                    int y_u = y;
                                                    int y_d = y + CARD_HEIGHT;
                                                    if (cardUp[i]) {
                                                        y_u = y2;
                                                        y_d = y2 + CARD_HEIGHT + 43;
                                                    }
                                                    int ww = 0;
                                                    // Only the last card shows its full 100-pixel face;
                                                    // the others show a CARD_WIDHT-wide strip.
                                                    if (i == playerCards.size() - 1) {
                                                        ww = 100;
                                                    } else {
                                                        ww = CARD_WIDHT;
                                                    }
                                                    if (touchScreen(up_x, up_y, x + CARD_WIDHT * i,
                                                            CARD_WIDHT * i + x + ww, y_u, y_d)) {
                                                        cardUp[i] = !cardUp[i];
                                                        break;
                                                    }
                                                }
                                            } else if (!b_change_2) {
                                                // First change stage: a tap raises one card and
                                                // lowers the rest. Tapping the raised card again
                                                // picks it and opens the second stage, with fresh
                                                // selection rows for both opponent hands.
                                                for (int i = 0; i < playerCards.size(); i++) {
                                                    int y_u = y;
                                                    int y_d = y + CARD_HEIGHT;
                                                    int ww = 0;
                                                    if (i == playerCards.size() - 1) {
                                                        ww = 100;
                                                    } else {
                                                        ww = CARD_WIDHT;
                                                    }
                                                    if (touchScreen(up_x, up_y, x + CARD_WIDHT * i,
                                                            CARD_WIDHT * i + x + ww, y_u, y_d)) {
                                                        if (cardUp[i]) {
                                                            b_change_2 = true;
                                                            bottomStr = "请双击1张您要换入的牌";
                                                            aiCardUp[0] = new boolean[aiCards1.size()];
                                                            aiCardUp[1] = new boolean[aiCards2.size()];
                                                            playerId = i;
                                                        } else {
                                                            cardUp[i] = true;
                                                            for (int j = 0; j < playerCards.size(); j++) {
                                                                if (j != i) {
                                                                    cardUp[j] = false;
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            } else {
                                                // Second stage, on the rows at y 235 and 315: the
                                                // first tap selects one opponent card and clears
                                                // every other selection, and a second tap on the
                                                // same card calls change with that seat's hand.
                                                x = SCREEN_WIDTH - aiCards1.size() * CARD_WIDHT_SMALL >> 1;
                                                y = 235;
                                                for (int i = 0; i < aiCards1.size(); i++) {
                                                    int y_u = y - CARD_HEIGHT_SMALL;
                                                    int y_d = y;
                                                    if (touchScreen(up_x, up_y, x + CARD_WIDHT_SMALL * i,
                                                            x + CARD_WIDHT_SMALL * (i + 1), y_u, y_d)) {
                                                        if (aiCardUp[0][i]) {
                                                            change(i, aiCards1);
                                                        } else {
                                                            aiCardUp[0][i] = true;
                                                            for (int j = 0; j < aiCards1.size(); j++) {
                                                                if (j != i) {
                                                                    aiCardUp[0][j] = false;
                                                                }
                                                            }
                                                            for (int j = 0; j < aiCards2.size(); j++) {
                                                                aiCardUp[1][j] = false;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                x = SCREEN_WIDTH - aiCards2.size() * CARD_WIDHT_SMALL >> 1;
                                                y += 80;
                                                for (int i = 0; i < aiCards2.size(); i++) {
                                                    int y_u = y - CARD_HEIGHT_SMALL;
                                                    int y_d = y;
                                                    if (touchScreen(up_x, up_y, x + CARD_WIDHT_SMALL * i,
                                                            x + CARD_WIDHT_SMALL * (i + 1), y_u, y_d)) {
                                                        if (aiCardUp[1][i]) {
                                                            change(i, aiCards2);
                                                        } else {
                                                            aiCardUp[1][i] = true;
                                                            for (int j = 0; j < aiCards2.size(); j++) {
                                                                if (j != i) {
                                                                    aiCardUp[1][j] = false;
                                                                }
                                                            }
                                                            for (int j = 0; j < aiCards1.size(); j++) {
                                                                aiCardUp[0][j] = false;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                            }

                                            if (!b_change) {
                                                // The reveal button sits at x 190 and the change
                                                // button three half-widths to its right. Each opens
                                                // a dialog that either confirms a use or offers a
                                                // purchase when none are left.
                                                int bar_x2 = 190;
                                                int bar_y2 = img_bg_head.getHeight() / 2;
                                                int barw = img_bar_toushi.getWidth() / 2;
                                                int barh = img_bg_head.getHeight() / 2;
                                                if (!b_toushi) {
                                                    if (touchScreen(up_x, up_y, bar_x2 - barw, bar_x2 + barw, bar_y2 - barh, bar_y2 + barh)) {
                                                        if (view.db.db_toushi_num <= 0) {
                                                            showDialog("透视（15秒）", "购买", "取消",
                                                                    "您的透视技能可用次数为0，您可以进入道具商城购买!",
                                                                    DIALOG_TOUSHI);
                                                        } else {
                                                            showDialog("透视（15秒）", "确定", "取消",
                                                                    StringTools.replace("您还能使用~次透视技能，确认使用？", "~", view.db.db_toushi_num + ""),
                                                                    DIALOG_TOUSHI);
                                                        }
                                                    }
                                                }

                                                // The change button works once per hand.
                                                if (!b_has_changed) {
                                                    if (touchScreen(up_x, up_y, bar_x2 + barw * 2, bar_x2 + barw * 4, bar_y2 - barh, bar_y2 + barh)) {
                                                        if (view.db.db_change_num <= 0) {
                                                            showDialog("换牌", "购买", "取消",
                                                                    "您的换牌技能可用次数为0，您可以进入道具商城购买!",
                                                                    DIALOG_CHANGE);
                                                        } else {
                                                            showDialog("换牌", "确定", "取消",
                                                                    StringTools.replace("您还能使用~次换牌技能，确认使用？", "~", view.db.db_change_num + ""),
                                                                    DIALOG_CHANGE);
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                case GAME_CPU_TURN:
                                    break;
                            }

                            if (!b_change) {
                                int button_x = SCREEN_WIDTH - 170;
                                int button_y = img_bg_head.getHeight() / 2;
                                int barw = img_button_duihuan.getWidth();
                                // The menu button offers to leave, with a fine of 10% of the
                                // coins; the message shows the amount from integer division.
                                if (touchScreen(up_x, up_y, button_x - barw / 2, button_x + barw / 2, button_y - img_bg_head.getHeight() / 2, button_y + img_bg_head.getHeight() / 2)) {
                                    showDialog("退出", "确定", "取消", "中途退出游戏需要扣除您当前10%的金币（" + view.db.db_money / 10 + "金币）作为罚金，确认退出？", DIALOG_RETURN_MAIN_MENU);
                                }
                                // The shop button opens the overlay on the first tab.
                                if (touchScreen(up_x, up_y, button_x - 60 - barw / 2, button_x - 60 + barw / 2, button_y - img_bg_head.getHeight() / 2, button_y + img_bg_head.getHeight() / 2)) {
                                    b_shop = true;
                                    shopItem = 0;
                                }
                                if (touchScreen(up_x, up_y, button_x - 120 - barw / 2, button_x - 120 + barw / 2,
                                        button_y - img_bg_head.getHeight() / 2, button_y + img_bg_head.getHeight() / 2)) {
                                    soundOn = !soundOn;
                                }

                                // Tapping seat 0's head frame opens the stats panel.
                                if (!b_info) {
                                    int hkw = img_head_kuang.getWidth();
                                    int hkh = img_head_kuang.getHeight();
                                    off = 5;
                                    if (touchScreen(up_x, up_y, off, off + hkw,
                                            SCREEN_HEIGHT - 2 * off - CARD_HEIGHT - 32 - hkh,
                                            SCREEN_HEIGHT - 2 * off - CARD_HEIGHT - 32)) {
                                        b_info = true;
                                    }
                                }
                            }
                            activeItem = -1;
                        }
                        break;
                }
                break;
            case MENU_PAUSE:
                switch (actionType) {
                    case MotionEvent.ACTION_DOWN:
                        // Pause menu: four bars laid out like drawMenu. Presses highlight a bar,
                        // and releases act on it.
                        int num = 4;
                        int off = (img_menu_bg.getHeight() - num * img_menu_bar.getHeight()) / (num + 1);
                        int y = (SCREEN_HEIGHT - img_menu_bg.getHeight()) / 2 + off + img_menu_bar.getHeight() / 2;
                        for (int i = 0; i < num; i++) {
                            if (touchScreen(down_x, down_y, SCREEN_WIDTH - img_menu_bar.getWidth() >> 1, SCREEN_WIDTH + img_menu_bar.getWidth() >> 1,
                                    y - img_menu_bar.getHeight() / 2 + (img_menu_bar.getHeight() + off) * i,
                                    y + img_menu_bar.getHeight() / 2 + (img_menu_bar.getHeight() + off) * i)) {
                                activeItem = i;
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        num = 4;
                        off = (img_menu_bg.getHeight() - num * img_menu_bar.getHeight()) / (num + 1);
                        y = (SCREEN_HEIGHT - img_menu_bg.getHeight()) / 2 + off + img_menu_bar.getHeight() / 2;
                        for (int i = 0; i < num; i++) {
                            if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_menu_bar.getWidth() >> 1, SCREEN_WIDTH + img_menu_bar.getWidth() >> 1,
                                    y - img_menu_bar.getHeight() / 2 + (img_menu_bar.getHeight() + off) * i,
                                    y + img_menu_bar.getHeight() / 2 + (img_menu_bar.getHeight() + off) * i)) {
                                switch (i) {
                                    case 0:
                                        setMenuIndex(MENU_GAME);
                                        break;
                                    case 1:
                                        setMenuIndex(MENU_SETTING);
                                        break;
                                    case 2:
                                        setMenuIndex(MENU_HELP);
                                        // The help images are dropped so that drawHelp reloads
                                        // them.
                                        img_help = null;
                                        break;
                                    case 3:
                                        showDialog("提示", "确定", "取消", "确认返回主菜单？", DIALOG_RETURN_MAIN_MENU);
                                        break;
                                }
                                break;
                            }
                        }

                        if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button_start.getWidth(), SCREEN_WIDTH,
                                SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                            setMenuIndex(MENU_GAME);
                        }
                        activeItem = -1;
                        break;
                }
                break;
            case MENU_HIGH_SCORE:
            case MENU_HELP:
                switch (actionType) {
                    case MotionEvent.ACTION_DOWN:
                        int x = 90;
                        int w = 50;
                        // The help arrows use fixed boxes: x 40 to 140 on the left and 50 pixels
                        // either side of SCREEN_WIDTH - 90 on the right, both from y 170 to 350.
                        if (touchScreen(down_x, down_y, 40, 140, 170, 350)) {
                            b_press_arrow_l = true;
                        }
                        if (touchScreen(down_x, down_y, SCREEN_WIDTH - x - w, SCREEN_WIDTH - x + w, 170, 350)) {
                            b_press_arrow_r = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        clearPress();
                        x = 90;
                        w = 50;
                        if (touchScreen(up_x, up_y, 40, 140, 170, 350)) {
                            // Pages wrap in both directions over img_help.length.
                            help_item = (help_item - 1 + img_help.length) % img_help.length;
                        }
                        if (touchScreen(up_x, up_y, SCREEN_WIDTH - x - w, SCREEN_WIDTH - x + w, 170, 350)) {
                            help_item = (help_item + 1) % img_help.length;
                        }
                        if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button_start.getWidth(), SCREEN_WIDTH,
                                SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                            setMenuIndex(MENU_MAIN_MENU);
                            help_item = 0;
                        }
                        break;
                }
                break;
            case MENU_SETTING:
                switch (actionType) {
                    case MotionEvent.ACTION_DOWN:
                        // Same count and layout as drawSetting.
                        int num = (GameConfig.SOUND_SUPPORT) ? 2 : 1;
                        int off = (img_menu_bg.getHeight() - num * img_menu_bar.getHeight()) / (num + 1);
                        int y = (SCREEN_HEIGHT - img_menu_bg.getHeight()) / 2 + off + img_menu_bar.getHeight() / 2;
                        for (int i = 0; i < num; i++) {
                            if (touchScreen(down_x, down_y, SCREEN_WIDTH - img_menu_bar.getWidth() >> 1, SCREEN_WIDTH + img_menu_bar.getWidth() >> 1,
                                    y - img_menu_bar.getHeight() / 2 + (img_menu_bar.getHeight() + off) * i,
                                    y + img_menu_bar.getHeight() / 2 + (img_menu_bar.getHeight() + off) * i)) {
                                activeItem = i;
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        num = (GameConfig.SOUND_SUPPORT) ? 2 : 1;
                        off = (img_menu_bg.getHeight() - num * img_menu_bar.getHeight()) / (num + 1);
                        y = (SCREEN_HEIGHT - img_menu_bg.getHeight()) / 2 + off + img_menu_bar.getHeight() / 2;
                        for (int i = 0; i < num; i++) {
                            if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_menu_bar.getWidth() >> 1, SCREEN_WIDTH + img_menu_bar.getWidth() >> 1,
                                    y - img_menu_bar.getHeight() / 2 + (img_menu_bar.getHeight() + off) * i,
                                    y + img_menu_bar.getHeight() / 2 + (img_menu_bar.getHeight() + off) * i)) {
                                // With sound support, item 0 toggles sound and item 1 offers
                                // DIALOG_CLEAR; without it, the single item offers DIALOG_CLEAR.
                                if (GameConfig.SOUND_SUPPORT) {
                                    switch (i) {
                                        case 0:
                                            soundOn = !soundOn;
                                            if (soundOn) {
                                                playSound(SOUND_ID_BG);
                                            } else {
                                                stopSoundBg();
                                            }
                                            break;
                                        case 1:
                                            showDialog("提示", "确定", "取消", "您的当前级别将被清除，确认领取100救济金？", DIALOG_CLEAR);
                                            break;
                                    }
                                } else {
                                    showDialog("提示", "确定", "取消", "您的当前级别将被清除，确认领取100救济金？", DIALOG_CLEAR);
                                }
                                break;
                            }
                        }

                        if (touchScreen(up_x, up_y, SCREEN_WIDTH - img_button_start.getWidth(), SCREEN_WIDTH,
                                SCREEN_HEIGHT - img_button_start.getHeight(), SCREEN_HEIGHT)) {
                            // Back returns to the pause menu during a hand, and to the main menu
                            // otherwise.
                            if (b_in_game) {
                                setMenuIndex(MENU_PAUSE);
                            } else {
                                setMenuIndex(MENU_MAIN_MENU);
                            }
                        }
                        break;
                }
                break;
        }

        // Clearing after a release stops the same release from acting again on the next call.
        if (actionType == MotionEvent.ACTION_UP) {
            clearTouch();
        }
    }

    /**
     * Also drops the button highlight and the icon's pressed look.
     */
    public void clearTouch() {
        actionType = -1;
        down_x = 0;
        down_y = 0;
        move_x = 0;
        move_y = 0;
        up_x = 0;
        up_y = 0;
        activeItem = -1;
        b_press = false;
    }

    /**
     * Paints each particle as an oval of diameter 2r with its top-left corner at (x, y). ps must
     * exist, which needs HAS_PARTICLE to be true.
     */
    public void drawParticle(Graphics g) {
        ArrayList<Particle> particleSet = ps.particleSet;
        if (particleSet != null) {
            for (int i = 0; i < particleSet.size(); i++) {
                Particle p = particleSet.get(i);
                g.paint.setColor(p.color);
                RectF oval = new RectF(p.x, p.y, p.x + p.r * 2, p.y + p.r * 2);
                g.canvas.drawOval(oval, g.paint);
            }
        }
    }

    public void fillBg(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /**
     * Tiles the dark strip across the width, with one extra tile for the remainder: an 800-pixel
     * width with 64-pixel tiles draws 13 tiles, reaching 832.
     */
    public void drawAlphaBg(Graphics g) {
        if (img_black_bar == null) {
            img_black_bar = Image.createImage("black_bar");
        }
        for (int i = 0; i < (SCREEN_WIDTH / img_black_bar.getWidth() + 1); i++) {
            g.drawImage(img_black_bar, i * img_black_bar.getWidth(), 0, 0);
        }
    }

    /**
     * Ad visibility follows screen changes. Entering MENU_MAIN_MENU or MENU_GAME hides the ad, and
     * leaving the main menu shows it. Leaving the game shows it
     * unless the target is the main menu, and drops img_game_bg so it reloads later. The checks
     * read the old menuIndex, so the assignment must stay last.
     */
    public void setMenuIndex(int newMenuIndex) {
        // The checks are independent, so going from the main menu to MENU_GAME calls closeAD and
        // then opedAD.
        if (newMenuIndex == MENU_GAME || newMenuIndex == MENU_MAIN_MENU) {
            GameActivity.closeAD();
        }
        if (menuIndex == MENU_MAIN_MENU) {
            GameActivity.opedAD();
        }
        if (menuIndex == MENU_GAME) {
            // Dropping img_game_bg frees it, and drawGame reloads it on the next game frame.
            img_game_bg = null;
            if (newMenuIndex != MENU_MAIN_MENU) {
                GameActivity.opedAD();
            }
        }
        menuIndex = newMenuIndex;
    }

    /**
     * Ends the process at once.
     */
    public void exitSystem() {
        System.exit(0);
    }

    /**
     * Creates 54 new cards with ids 1 to 54, stores them in cards and in a deck, then swaps each
     * position with a random position.
     */
    private Vector shuffle() {
        Random rand = new Random();
        Vector deck = new Vector();
        for (int i = 0; i < 54; i++) {
            cards[i] = new Card(i + 1);
            deck.addElement(cards[i]);
        }
        for (int i = 0; i < 54; i++) {
            // j lies in 1 to 53: the remainder of nextInt by 53 is in -52 to 52, its absolute
            // value in 0 to 52, and one is added.
            int j = Math.abs(rand.nextInt() % 53) + 1;
            Card copy = (Card) deck.elementAt(i);
            deck.setElementAt(deck.elementAt(j), i);
            deck.setElementAt(copy, j);
        }
        return deck;
    }

    /**
     * Starts with new empty plays and hands, then deals the shuffled deck.
     */
    private void dealCards() {
        for (int i = 0; i < chupaiCards.length; i++) {
            chupaiCards[i] = new Vector();
        }
        playerCards = new Vector();
        aiCards1 = new Vector();
        aiCards2 = new Vector();
        deskCards = new Vector();
        Vector tempCards = shuffle();
        // cards.length / 3 - 1 = 17 rounds. Round i deals deck positions 3i, 3i + 1 and 3i + 2 to
        // seats 0, 1 and 2, using positions 0 to 50.
        for (int i = 0; i < (cards.length / 3 - 1); i++) {
            playerCards.add(tempCards.elementAt(i * 3));
            aiCards1.add(tempCards.elementAt(i * 3 + 1));
            aiCards2.add(tempCards.elementAt(i * 3 + 2));
        }
        // The last three positions, 51 to 53, become the desk cards.
        deskCards.add(tempCards.elementAt(51));
        deskCards.add(tempCards.elementAt(52));
        deskCards.add(tempCards.elementAt(53));
        for (int i = 0; i < playerCards.size(); i++) {
            Card card = (Card) playerCards.elementAt(i);
            System.out.println("card" + i + "=" + card.getId());
        }
        // Each hand is replaced by the sorted Vector that Logic returns.
        playerCards = Logic.sortCardsByLarge(playerCards);
        aiCards1 = Logic.sortCardsByLarge(aiCards1);
        aiCards2 = Logic.sortCardsByLarge(aiCards2);
    }
}
