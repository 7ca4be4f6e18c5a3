package com.telnonor.jump;

/**
 * One diamond pack in the shop; SDKGetDiamondPrice hands the list to the game as JSON.
 */
public class ShopDiamond {
    private String id;
    private String icon;
    private String name;
    private int count;
    private String price;
    private String desc;

    public ShopDiamond(String id, String icon, String name, int count, String price, String desc) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.count = count;
        this.price = price;
        this.desc = desc;
    }
}
