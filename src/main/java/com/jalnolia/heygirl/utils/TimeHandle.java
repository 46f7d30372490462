/*
 * Singleton countdown for the limited sale, starting from the seconds Setting.checkLimitSale
 * returns on first use. Each update removes one second, borrowing across minutes and hours, and
 * rebuilds the "hh:mm:ss" text. Once total reaches zero, the next call sets done.
 */
package com.jalnolia.heygirl.utils;

import com.jalnolia.heygirl.MenuScreen;
import com.jalnolia.heygirl.data.Setting;

public class TimeHandle {
    int second;
    int minute;
    int hour;
    long total;
    StringBuilder str = new StringBuilder();
    private static TimeHandle instance;
    private boolean done = false;

    private TimeHandle(){
        total = Setting.checkLimitSale();
        // 3725 seconds gives hour 1, minute 2, second 5.
        hour = (int) (total/3600);
        minute = (int) ((total - hour*60*60)/60);
        second = (int) (total - hour*60*60 - minute*60);
    }
    public static TimeHandle getInstance(){
        if(instance == null){
            instance = new TimeHandle();
        }
        return instance;
    }

    public String getInitTimeStr(){
        build();
        return str.toString();
    }
    public int getHour(){
        return hour;
    }
    public void update(MenuScreen gameScreen) {
        if(total > 0){
            total--;
            second--;
            // Borrowing turns 1:00:00 into 0:59:59.
            if(second == -1){
                second = 59;
                minute--;
                if(minute == -1){
                    minute = 59;
                    hour--;
                }
            }
            build();
        }else{
            done = true;
        }
    }

    public boolean isDone(){
        return done;
    }

    public String getLeftTime() {
        // Returns an empty string if neither getInitTimeStr nor update has built str yet.
        if(total <= 0){
            return "00:00:00";
        }else{
            return str.toString();
        }
    }

    private void build(){
        // Fields below 10 get a leading zero, so 1:2:5 reads "01:02:05".
        str.delete(0,str.length());
        if(hour < 10)
            str.append('0');
        str.append(hour).append(':');
        if(minute < 10)
            str.append(0);
        str.append(minute).append(':');
        if(second < 10)
            str.append(0);
        str.append(second);
    }
}
