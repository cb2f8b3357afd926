/*
 * Builds an AppApi by filling its inherited fields from a Context and a root object, then
 * persisting the token. The constructor is private, so create is the only entry point, and init
 * runs once inside each construction. persistToken is the last step, after every field init
 * assigns has been set.
 */
package com.sylero.app.api;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;

public final class AppServiceImpl extends AppApi {

    private Context context2;
    private Object rootObject;

    private AppServiceImpl(Context context, Object object) {
        context2 = context;
        rootObject = object;
        init();
    }

    public static AppServiceImpl create(Context context, Object object) {
        return new AppServiceImpl(context, object);
    }

    private void init() {
        this.token = this.context2.getResources().getString(R.string.rool_url);
        // "phone" is the value of Context.TELEPHONY_SERVICE.
        this.telephonyManager = (TelephonyManager) context2.getSystemService("phone");
        this.app = MainApplication_.getInstance();
        this.sslConfig = ApiClientFactory.newInstance(context2, rootObject);
        // A context that is not an Activity, such as the application context, leaves activity
        // unassigned here and only logs a warning.
        if (context2 instanceof Activity) {
            this.activity = (Activity) context2;
        } else {
            Log.w("AppServiceAPI_", "Due to Context class " + context2.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        this.restClient = new RestApiClient(context2);
        persistToken();
    }
}
