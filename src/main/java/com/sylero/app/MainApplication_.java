package com.sylero.app;

public final class MainApplication_ extends MainApplication {

    private static MainApplication INSTANCE_;

    /**
     * Null until the application's onCreate has started.
     */
    public static MainApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        // Fields must be set before super.onCreate, which reads the preferences.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        preferences = new AppPreferences(this);
    }
}
