/*
 * Application object that wires push handling at startup and keeps process-wide flags for the
 * screens. onCreate registers the push message and notification click handlers before the base
 * class starts, then publishes itself through getInstance and creates an AppInitializer. The
 * static splashDone and mainActive flags are plain setters and getters; MainActivity sets
 * mainActive when created and clears it when destroyed. withAppParam tags a URL with the app query
 * parameter.
 */
package cn.bd.magicbox;

import cn.bd.magicbox.abs.AbsApplication;
import cn.bd.magicbox.db.AppDatabase;
import cn.bd.magicbox.db.DatabaseProvider;

import com.umeng.message.PushAgent;

public class AppContext extends AbsApplication {

    private static boolean splashDone = false;
    private static boolean mainActive = false;
    public static String appQueryParam = "app=magicbox";
    private static AppContext instance = null;

    private boolean initialized = false;
    private PushAgent pushAgent;



    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Returns an empty string for null or empty input and adds the parameter at most once, using &
     * when a query exists: "a?x=1" gives "a?x=1&app=magicbox", and "a" gives "a?app=magicbox".
     */
    public static String withAppParam(String url) {
        String result = "";
        if (url != null && !"".equals(url)) {
            result = url;
            if (!result.contains(appQueryParam)) {
                if (result.contains("?")) {
                    result += ("&" + appQueryParam);
                } else {
                    result += ("?" + appQueryParam);
                }
            }
        }
        return result;
    }

    public static void setSplashDone(boolean splash) {
        splashDone = splash;
    }

    public static boolean isSplashDone() {
        return splashDone;
    }

    public static void setMainActive(boolean active) {
        AppContext.mainActive = active;
    }

    public static boolean isMainActive() {
        return mainActive;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void markInitialized() {
        initialized = true;
    }

    @Override
    public final DatabaseProvider createDatabase() {
        return new AppDatabase(getDatabaseName());
    }

    @Override
    public void onCreate() {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);
        PushMessageHandler messageHandler = new PushMessageHandler(this);
        pushAgent.setMessageHandler(messageHandler);

        ClickActionHandler clickHandler = new ClickActionHandler(this);
        pushAgent.setNotificationClickHandler(clickHandler);
        super.onCreate();
        // instance stays null until this point, so getInstance returns null if called earlier.
        instance = this;
        new AppInitializer(this);
    }

}
