/*
 * Variant of the drawer activity that builds the drawer on demand. Each setContentView overload
 * inflates the drawer layout into the content_layout container from the parent activity's layout
 * and places the page inside the drawer's inner frame. Only after that does it look up the drawer
 * and menu views. Until one of those overloads has run, both fields are null, so toggleMenu,
 * onPause and onComplete rely on setContentView being called first. The menu action in the options
 * menu opens or closes the drawer.
 */
package com.sylero.app.activities;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sylero.app.R;
import com.sylero.app.views.MenuView;

public class DrawerActivity2 extends BarActivity2 {
	
	protected DrawerLayout drawerLayout;
	protected MenuView menuView;
	
    public void toggleMenu() {
    	if(drawerLayout.isDrawerOpen(menuView)) {
			drawerLayout.closeDrawer(menuView);
		} else {
			drawerLayout.openDrawer(menuView);
		}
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
	
	// Wraps the page content in the drawer layout inside the content area
	@Override
	public void setContentView(int layoutResID) {
    	ViewGroup parent = (ViewGroup) findViewById(R.id.content_layout);
		// Inflating with the parent but without attaching gives the drawer root the parent's
		// layout params and returns that root itself, which the following lines add and then
		// search.
		View rootLayout = getLayoutInflater().inflate(R.layout.activity_drawer, parent, false);
		parent.addView(rootLayout);
		
		FrameLayout layout = (FrameLayout)rootLayout.findViewById(R.id.inside_layout);
		FrameLayout.inflate(this, layoutResID, layout);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		menuView = (MenuView)findViewById(R.id.menu_view);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		ViewGroup parent = (ViewGroup) findViewById(R.id.content_layout);

		View rootLayout = getLayoutInflater().inflate(R.layout.activity_drawer, parent, false);
		parent.addView(rootLayout);

		FrameLayout layout = (FrameLayout)rootLayout.findViewById(R.id.inside_layout);
		layout.addView(view, params);

		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		menuView = (MenuView)findViewById(R.id.menu_view);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    if(item.getItemId() == R.id.action_menu) {
	    	toggleMenu();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
	}
}
