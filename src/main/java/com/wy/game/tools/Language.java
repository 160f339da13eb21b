package com.wy.game.tools;

public class Language {

	/** 叫分气泡, 与叫分按钮同序: 1分, 2分, 3分, 不叫 */
	public static final String[] TEXT_SCORE = {"1分", "2分", "3分", "不叫"};

	/** 结算项目: 金币, 积分, 等级 */
	public static final String[] TEXT_RESULT = {"金币", "积分", "等级"};

	/** 等级称号, GameMenu.LEVEL_NUM个 */
	public static final String[] TEXT_LEVEL = {"包身工", "短工", "长工", "佃户", "贫农", "渔夫",
			"猎人", "中农", "富农", "掌柜", "商人", "衙役", "小财主", "大财主", "小地主", "大地主",
			"知县", "通判", "知府", "总督", "巡抚", "丞相", "帝王"};

	/** 电脑玩家称号, 每个头像一个 */
	public static final String[] TEXT_LEVEL_AI = {"长工", "贫农", "富农", "小财主", "大地主"};

	/** 商城: [标签][物品], 标签0道具, 标签1金币 */
	public static final String[][] TEXT_SHOP = {
			{"透视道具~10次", "换牌道具~10次", "免费获取金币"},
			{"1000金币", "5000金币", "免费获取金币"}};
}
