/*
 * Hosts a title bar whose back slot and up to two menu buttons are driven by MenuItem objects.
 * Both constructors call init, which inflates view_titlebar into this layout, binds the child
 * views and attaches one shared click listener to the three buttons. addMenuItem picks the slot
 * for each item and shows its icon. The click listener maps a tapped button back to the item in
 * that slot and passes it to the listener set with setOnMenuItemClickListener.
 */
package com.sylero.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.R;

import java.util.ArrayList;

public class TitleBar extends FrameLayout {
    private TextView titleView;
    private ImageView backButton;
    private ImageView menuButton1;
    private ImageView menuButton2;
    private View logoView;
    private MenuItem backItem;
    private MenuItem.OnMenuItemClickListener menuItemListener;
    /**
     * Non-back items in the order added. Only indexes 0 and 1 have buttons, so a third item is
     * stored but never shown or dispatched.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_titlebar, this);

        titleView = (TextView) findViewById(R.id.bar_title);
        backButton = (ImageView) findViewById(R.id.bar_back);
        menuButton1 = (ImageView) findViewById(R.id.bar_menu1);
        menuButton2 = (ImageView) findViewById(R.id.bar_menu2);
        logoView = findViewById(R.id.bar_loge);

        // Field initializers run before the constructor body calls init, so clickListener is
        // already assigned when it is attached here.
        backButton.setOnClickListener(clickListener);
        menuButton1.setOnClickListener(clickListener);
        menuButton2.setOnClickListener(clickListener);
    }

    public void setTitle(String title) {
        // INVISIBLE keeps the logo's space in the layout, unlike GONE.
        logoView.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void addMenuItem(MenuItem item) {
        if (item == null) return;

        // action_back and action_home share the back button, and a later one replaces backItem;
        // isHomeSelected tells them apart.
        if (R.id.action_back == item.getItemId()) {
            backItem = item;
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageDrawable(item.getIcon());
        } else if (R.id.action_home == item.getItemId()) {
            backItem = item;
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageDrawable(item.getIcon());
        } else {
            menuItems.add(item);

            // The size is checked after the add: the first item fills menuButton1 and the second
            // fills menuButton2. Adding the same item twice fills both buttons with its icon.
            if (menuItems.size() == 1) {
                menuButton1.setVisibility(View.VISIBLE);
                menuButton1.setImageDrawable(item.getIcon());
            } else if (menuItems.size() == 2) {
                menuButton2.setVisibility(View.VISIBLE);
                menuButton2.setImageDrawable(item.getIcon());
            }
        }
    }

    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        menuItemListener = listener;
    }

    public boolean isHomeSelected() {
        return backItem != null && backItem.getItemId() == R.id.action_home;
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.bar_back == v.getId()) {
                // A tap does nothing until a listener is set, or while the tapped slot is empty.
                if (menuItemListener != null && backItem != null) {
                    menuItemListener.onMenuItemClick(backItem);
                }
            } else if (R.id.bar_menu1 == v.getId()) {
                if (menuItemListener != null && menuItems.size() > 0) {
                    menuItemListener.onMenuItemClick(menuItems.get(0));
                }
            } else if (R.id.bar_menu2 == v.getId()) {
                if (menuItemListener != null && menuItems.size() > 1) {
                    menuItemListener.onMenuItemClick(menuItems.get(1));
                }
            }
        }
    };
}
