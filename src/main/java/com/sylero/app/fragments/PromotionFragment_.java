/*
 * Shows a promotions banner. It binds the ConvenientBanner from fragment_promotion, calls
 * PromotionBannerFragment's refreshPromotions, and moves two of that class's hooks onto threads:
 * fetchPromotions to a background executor and showBanner to the main thread. onCreate installs a
 * private notifier, registers this fragment on it and creates the app, event bus, promotion
 * service, database helper and banner page creator before the parent's onCreate runs.
 * onViewCreated fires the notifier, so binding and the first refresh happen once onCreateView has
 * stored the root.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.promotions.ContextPromotionViewHolderCreator;
import com.sylero.app.utils.ContextSingleton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class PromotionFragment_
        extends PromotionBannerFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Private listener registry; onViewCreated fires it to call onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> generatedComponents_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate so the parent already sees promotionService, dbHelper and
        // pageHolderCreator set.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and again after onDestroyView() clears it, so lookups then
        // return null views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's root wins; fragment_promotion is inflated only when the parent returns
        // null, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_promotion, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After super.onDestroyView(), drops the cached root and banner so neither is kept once released, and
        // later lookups return null.
        super.onDestroyView();
        contentView_ = null;
        bannerView = null;
    }

    private void initServices(Bundle savedInstanceState) {
        // Attaches to whichever notifier is current, which onCreate has just set to
        // viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        promotionService = AppServiceImpl.create(getActivity(), this);
        dbHelper = AppDatabaseImpl.create(getActivity(), this);
        pageHolderCreator = ContextPromotionViewHolderCreator.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bannerView = (ConvenientBanner) hasViews.internalFindViewById(R.id.convenientBanner);
        // Runs right after bannerView is bound, so the parent's refresh sees the banner; this
        // repeats each time the view is recreated.
        refreshPromotions();
    }

    @Override
    void showBanner() {
        // Schedules the parent's showBanner on the main thread with no delay, so it can be reached
        // from the background fetch. Calling PromotionFragment_.super avoids re-entering this
        // override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PromotionFragment_.super.showBanner();
            }
        }, 0);
    }

    @Override
    void fetchPromotions() {
        // Moves the parent's fetch off the calling thread onto the library's background executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The super call reaches the parent's implementation directly rather than this
                    // override, which would only schedule another task.
                    PromotionFragment_.super.fetchPromotions();
                } catch (Throwable e) {
                    // Any Throwable from the fetch goes to the process's default uncaught handler,
                    // reported against this worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
