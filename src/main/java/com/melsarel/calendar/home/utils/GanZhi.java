package com.melsarel.calendar.home.utils;

/**
 * Names of the heavenly stems and earthly branches by number, as the almanac data counts them:
 * stems 0 甲 to 9 癸, branches 0 子 to 11 亥.
 */
public class GanZhi {
    private static final String TIAN_GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String DI_ZHI = "子丑寅卯辰巳午未申酉戌亥";

    public static String getTianGan(int index) {
        return String.valueOf(TIAN_GAN.charAt(index));
    }

    public static String getDiZhi(int index) {
        return String.valueOf(DI_ZHI.charAt(index));
    }
}
