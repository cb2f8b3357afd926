/*
 * Base activity that puts a side menu around each subclass page. onCreate installs the drawer
 * layout through the parent class's setContentView and caches the drawer and menu views.
 * toggleMenu, onPause, onComplete and setReminderMessage then use those views. Subclasses must set
 * their page only after super.onCreate, because the layout-id and view-with-params overloads here
 * place the page inside the drawer's inner frame.
 */
package com.sylero.app.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sylero.app.R;
import com.sylero.app.views.MenuView;

public abstract class DrawerActivity extends BarActivity {
	protected DrawerLayout drawerLayout;

	protected MenuView menuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the parent's version on purpose; this class's own override would look up
		// inside_layout before that view exists.
		super.setContentView(R.layout.activity_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuView = (MenuView) findViewById(R.id.menu_view);
	}
	
	public void toggleMenu() {
    	if(drawerLayout.isDrawerOpen(menuView)) {
			drawerLayout.closeDrawer(menuView);
		} else {
			drawerLayout.openDrawer(menuView);
		}
    }
	
	@Override
    protected void onResume() {
		super.onResume();
    }
	
	@Override
    protected void onPause() {
		super.onPause();
		drawerLayout.closeDrawers();
    }

    @Override
    public void onComplete() {
        menuView.onComplete();
    }

    // Page content is placed inside the drawer's inner frame
    @Override
	public void setContentView(int layoutResID) {
		FrameLayout layout = (FrameLayout) findViewById(R.id.inside_layout);
		FrameLayout.inflate(this, layoutResID, layout);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		FrameLayout layout = (FrameLayout) findViewById(R.id.inside_layout);
		layout.addView(view, params);
	}
	
	@Override
	public void setReminderMessage(String msg) {
		super.setReminderMessage(msg);
		menuView.setBackPressedMessage(msg);
	}
}
