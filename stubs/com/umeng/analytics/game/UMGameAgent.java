// Stand-in for the Umeng game analytics API (com.umeng.analytics.game.UMGameAgent), which no registry serves:
// it uploads nothing and writes each level, pay, buy, use and bonus call to the log under the tag "UMGameAgent".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Each method only writes its name and arguments, joined by spaces, to the info log and keeps no
 * state, whereas Umeng's game agent records these as analytics events.
 */
public class UMGameAgent {
    public static final String TAG = "UMGameAgent";

    private static void keep(String call) {
        Log.i(TAG, call);
    }

    public static void init(Context context) {
        keep("init " + context.getPackageName());
    }

    public static void setPlayerLevel(int level) {
        keep("setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        keep("startLevel " + level);
    }

    public static void finishLevel(String level) {
        keep("finishLevel " + level);
    }

    public static void failLevel(String level) {
        keep("failLevel " + level);
    }

    public static void pay(double money, double coin, int source) {
        keep("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        keep("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void buy(String item, int number, double price) {
        keep("buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        keep("use " + item + " " + number + " " + price);
    }

    public static void bonus(double coin, int trigger) {
        keep("bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        keep("bonus " + item + " " + number + " " + price + " " + trigger);
    }
}
