/*
 * Converts a card id from 1 to 54 into a suit and a face rank that orders cards, with A at 14, 2
 * at 16 and the jokers at 18 and 19.
 */
package com.wy.game.menu;

public class Card {

    // 当前牌的Id
    public int id;

    public Card(int aid) {
        id = aid;
    }

    /**
     * 获得牌的Id号
     * 牌本身有54张, 不同的牌Id号不同, 53和54为两张王
     */
    public int getId() {
        return id;
    }

    /** 
     * 获得牌的花色
     * 1~4: 四种花色
     * 5: Id为53的王
     * 6: Id为54的王
     */
    public int getSuit() {
        if (id == 53) {
            return 5;
        } else if (id == 54) {
            return 6;
        } else {
            return (id - 1) % 4 + 1;
        }
    }

    /** 
     * 获得牌的面值
     * 3~13: 3到K
     * 14: A
     * 16: 2
     * 18: Id为53的王
     * 19: Id为54的王
     */
    public int getFace() {
        int fcId = 0;
        // 每组第四张
        if (id % 4 == 0) {
            if ((id / 4 + 2) == 15) {
                // 2显示为16
                fcId = 16;
            } else if ((id / 4 + 2) == 14) {
                // A显示为14
                fcId = 14;
            } else {
                fcId = id / 4 + 2;
            }
        } else {
            // Other ids round down to their group: id 45 gives 44 / 4 + 3 = 14, id 49 gives 15
            // (shown as 16), and the jokers give 16 before the checks below map them.
            fcId = (id - id % 4) / 4 + 3;
            if (fcId == 14) {
                fcId = 14;
            } else if (fcId == 15) {
                fcId = 16;
            } else {
                if (id == 53) {
                    fcId = 18;
                } else if (id == 54){
                    fcId = 19;
                } else {
                    fcId = (id - id % 4) / 4 + 3;
                }
            }
        }
        return fcId;
    }
}
