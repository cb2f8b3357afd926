/*
 * Sets up a DataService: create passes the context and root object to the constructor, whose init_
 * builds the API client and loading dialog from them and takes the application and its database.
 */
package com.sylero.app;

import android.content.Context;

import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;

/**
 * Built only through create, which must run on the UI thread (it builds the loading dialog).
 */
public final class DataService_ extends DataService {

    private Context context_;
    private Object rootObject_;

    private DataService_(Context context, Object rootObject) {
        context_ = context;
        rootObject_ = rootObject;
        init_();
    }

    public static DataService_ create(Context context, Object rootObject) {
        return new DataService_(context, rootObject);
    }

    private void init_() {
        this.context = context_;
        this.app = MainApplication_.getInstance();
        this.api = AppServiceImpl.create(context_, rootObject_);
        this.database = this.app.getDatabase();
        this.loadingDialog = ThreadSafeProgressDialog.create(context_, rootObject_);
    }
}
