/*
 * Holds one recharge tier (icon id, name, price text, gift text and money amount) and turns it
 * into display strings. Both balance builders scale a raw balance down by 100 with integer
 * division, and buildBalance2 also adds a fixed bonus chosen by money. buildSelectedPriceStr picks
 * a label by comparing icon with the RechargeIcons constants. All state lives in the five mutable
 * fields, set through the full constructor or the setters, and each builder reads them at call
 * time.
 */
package com.melsarel.calendar.profile.model;

import java.util.Locale;

import y7.RechargeIcons;

public class RechargeLevelBean {
    private String gift;
    private int icon;
    private int money;
    private String name;
    private String price;

    public String buildBalance1(int balance) {
        try {
            // Integer division truncates, so a balance of 250 gives 2 and a balance of 99 gives 0.
            return (balance / 100) + " 元寳";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // The balance is divided by 100 and the bonus of this level is added to it
    public String buildBalance2(int balance) {
        int total;
        try {
            int money = this.money;
            int base = 0;
            // Bonus table keyed by money: 6, 18 and 40 add their own value, 108 adds 120, 198 adds
            // 240 and 328 adds 480. For example, money 108 with balance 2500 gives 25 + 120 = 145.
            if (money == 6) {
                base = (balance / 100) + 6;
            } else if (money == 18) {
                base = (balance / 100) + 18;
            } else if (money != 40) {
                // Any money outside the table reaches this branch and leaves total at 0, so the
                // result is 0 whatever the balance is.
                total = 0;
                if (money == 108) {
                    total = (balance / 100) + 120;
                } else if (money == 198) {
                    total = (balance / 100) + 240;
                } else if (money == 328) {
                    total = (balance / 100) + 480;
                }
                return String.format(Locale.CHINA, "%d 元寳", Integer.valueOf(total));
            } else {
                base = (balance / 100) + 40;
            }
            total = base;
            return String.format(Locale.CHINA, "%d 元寳", Integer.valueOf(total));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String buildSelectedPriceStr() {
        int icon = this.icon;
        // Icon ids are matched by value. An icon that matches none of the six constants yields an
        // empty string, and a null price is concatenated as the text null.
        if (icon == RechargeIcons.noGiftIconFirst || icon == RechargeIcons.noGiftIconSecond
                || icon == RechargeIcons.noGiftIconThird) {
            return "已选： " + this.price;
        } else if (icon == RechargeIcons.giftTwelveIcon) {
            return "已选： " + this.price + " 送 12 套餐";
        } else if (icon == RechargeIcons.giftFortyTwoIcon) {
            return "已选： " + this.price + " 送 42 套餐";
        } else if (icon == RechargeIcons.giftOneFiftyTwoIcon) {
            return "已选： " + this.price + " 送 152 套餐";
        } else {
            return "";
        }
    }

    public RechargeLevelBean() {
    }

    public RechargeLevelBean(int icon, String name, String price, String gift, int money) {
        this.icon = icon;
        this.name = name;
        this.price = price;
        this.gift = gift;
        this.money = money;
    }

    public String getGift() {
        return this.gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public int getIcon() {
        return this.icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getMoney() {
        return this.money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
