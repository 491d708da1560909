/*
 * Wraps one SharedPreferences file per uid. The fields act as a cache: load copies the stored
 * values in, and each setter updates its field and queues the write on one shared editor, which
 * the private editor() creates only when first needed. Changes reach storage only when apply runs,
 * and after that the next setter starts a new editor. Getters return the cached fields, so they
 * reflect setters at once but reflect stored values only after load.
 */
package com.peltetra.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Typed access to a user's anti-addiction preferences ("game_time_data_" + uid, the file and keys
 * GameTimeStatisticUtil uses). load() reads them, edit() starts a change, the setters change the
 * values and apply() writes them.
 */
public class FatigueSystemRule {

    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private boolean systemEnabled;
    /**
     * Defaults match the ones load passes to SharedPreferences, so an object that was never loaded
     * reads the same as an empty file.
     */
    private int ageCertification = GameTimeStatisticUtil.AGE_ADULT;
    private String lastLoginDate = "";
    private int userGameTime;
    /**
     * 24 × 60 = 1440 minutes, a whole day.
     */
    private int minorTodayGameLimitTime = 24 * 60;
    private boolean payButNotCertification;
    /**
     * 9999 is the default limit for tourist minutes and days when none is stored.
     */
    private int touristGameLimitTime = 9999;
    private int touristGameLimitDay = 9999;
    private String touristFirstLoginDate = "0000-00-00";
    private int touristGameTime;

    public FatigueSystemRule(Context context, String uid) {
        sp = context.getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE);
    }

    /**
     * Every key is read here and nothing is read later. Changes another instance makes to the same
     * file are not seen until load runs again.
     */
    public void load() {
        systemEnabled = sp.getBoolean("anti_addiction_system_enable", false);
        ageCertification = sp.getInt("age_certification", GameTimeStatisticUtil.AGE_ADULT);
        lastLoginDate = sp.getString("login_date", "");
        userGameTime = sp.getInt("game_time", 0);
        minorTodayGameLimitTime = sp.getInt("game_limit_time", 24 * 60);
        payButNotCertification = sp.getBoolean("pay_but_not_certification", false);
        touristGameLimitTime = sp.getInt("tourist_game_time_limit", 9999);
        touristGameLimitDay = sp.getInt("tourist_game_days_limit", 9999);
        touristFirstLoginDate = sp.getString("tourist_first_login_date", "0000-00-00");
        touristGameTime = sp.getInt("tourist_game_time", 0);
    }

    /**
     * A pending editor is reused, so several setters end up in one apply.
     */
    public void edit() {
        if (editor == null) {
            editor = sp.edit();
        }
    }

    public void apply() {
        if (editor != null) {
            // Clearing editor after applying makes the next change start a new editor.
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor editor() {
        edit();
        return editor;
    }

    /**
     * Removes the daily and tourist keys, including tourist_payable, which has no field here. The
     * enable flag, age certification and messages are kept. Fields are reset to load's defaults so
     * getters match an empty file. The removals stay queued until apply.
     */
    public void clearCache() {
        editor().remove("login_date").remove("game_time").remove("game_limit_time").remove("tourist_payable")
                .remove("tourist_game_days_limit").remove("tourist_game_time_limit")
                .remove("tourist_first_login_date").remove("tourist_game_time");
        lastLoginDate = "";
        userGameTime = 0;
        minorTodayGameLimitTime = 24 * 60;
        touristGameLimitTime = 9999;
        touristGameLimitDay = 9999;
        touristFirstLoginDate = "0000-00-00";
        touristGameTime = 0;
    }

    /**
     * The message setters write only to the file; this class has no field or getter for them.
     */
    public void setGameReachLimitTimeMessage(String message) {
        editor().putString("game_time_limit_alert_message", message);
    }

    public void setTouristUnauthorizedMessage(String message) {
        editor().putString("game_time_limit_unauthorized_message", message);
    }

    public void setTouristToastMessage(String message) {
        editor().putString("tourist_toast_message", message);
    }

    public boolean isSystemEnabled() {
        return systemEnabled;
    }

    public void setSystemEnabled(boolean enabled) {
        systemEnabled = enabled;
        editor().putBoolean("anti_addiction_system_enable", enabled);
    }

    /**
     * Unknown stored ints map to AGE_ADULT through FatigueAgeType.valueOf.
     */
    public FatigueAgeType getAgeCertification() {
        return FatigueAgeType.valueOf(ageCertification);
    }

    public void setAgeCertification(FatigueAgeType type) {
        ageCertification = type.getValue();
        editor().putInt("age_certification", ageCertification);
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String date) {
        lastLoginDate = date;
        editor().putString("login_date", date);
    }

    public int getUserGameTime() {
        return userGameTime;
    }

    public void setUserGameTime(int minutes) {
        userGameTime = minutes;
        editor().putInt("game_time", minutes);
    }

    public int getMinorTodayGameLimitTime() {
        return minorTodayGameLimitTime;
    }

    public void setMinorTodayGameLimitTime(int minutes) {
        minorTodayGameLimitTime = minutes;
        editor().putInt("game_limit_time", minutes);
    }

    /**
     * Only load sets this value; there is no setter here.
     */
    public boolean isPayButNotCertification() {
        return payButNotCertification;
    }

    public int getTouristGameLimitTime() {
        return touristGameLimitTime;
    }

    public void setTouristGameLimitTime(int minutes) {
        touristGameLimitTime = minutes;
        editor().putInt("tourist_game_time_limit", minutes);
    }

    public int getTouristGameLimitDay() {
        return touristGameLimitDay;
    }

    public void setTouristGameLimitDay(int days) {
        touristGameLimitDay = days;
        editor().putInt("tourist_game_days_limit", days);
    }

    public String getTouristFirstLoginDate() {
        return touristFirstLoginDate;
    }

    public void setTouristFirstLoginDate(String date) {
        touristFirstLoginDate = date;
        editor().putString("tourist_first_login_date", date);
    }

    public int getTouristGameTime() {
        return touristGameTime;
    }

    public void setTouristGameTime(int minutes) {
        touristGameTime = minutes;
        editor().putInt("tourist_game_time", minutes);
    }

    /**
     * Whole days from firstDate to secondDate (both yyyy-MM-dd); a date that does not parse counts
     * as today.
     */
    public static int daysBetween(String firstDate, String secondDate) {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar first = Calendar.getInstance();
        Calendar second = Calendar.getInstance();
        // A date that fails to parse uses the current time, so it counts as today.
        try {
            first.setTime(formatter.parse(firstDate));
        } catch (ParseException e) {
            first.setTime(new Date());
        }
        try {
            second.setTime(formatter.parse(secondDate));
        } catch (ParseException e) {
            second.setTime(new Date());
        }
        // Both sides are set to midnight so only the date part counts.
        for (Calendar c : new Calendar[]{first, second}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding instead of truncating absorbs a 23- or 25-hour day at a daylight-saving change.
        // Example: three days apart is 259200000 ms, and /86400000 gives 3. If one of those days
        // has 23 hours, the gap is 255600000 ms, which gives 2.958 and rounds to 3. Reversing the
        // order gives a negative count.
        return (int) Math.round((second.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
    }
}
