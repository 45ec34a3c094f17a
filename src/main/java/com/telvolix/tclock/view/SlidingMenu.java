/*
 * Turns a horizontal scroll view into a side menu: scroll x 0 shows the menu, and scroll x equal
 * to the menu width shows the content. The first measure pass sizes the two children. Layout then
 * snaps to the position isOpen implies, lifting a finger snaps to the nearer side, and openMenu,
 * closeMenu and toggle animate the scroll and update isOpen.
 */
package com.telvolix.tclock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telvolix.tclock.R;

/**
 * 侧滑菜单：唯一的子布局中依次放菜单和内容，菜单宽度为屏幕宽度减去rightPadding
 */
public class SlidingMenu extends HorizontalScrollView {

    /**
     * Public and read directly by callers. Every open and close path in this class writes it.
     */
    public boolean isOpen;

    private int mMenuWidth;
    private int mMenuRightPadding;
    /**
     * Set after the first measure pass, so later passes keep the widths computed then.
     */
    private boolean isMeasured;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
        mMenuRightPadding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isMeasured) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
            // On a 1080 px screen at density 3 with the 50 dp default, the menu is 1080 - 150 =
            // 930 px wide, and the content takes the full screen width.
            mMenuWidth = screenWidth - mMenuRightPadding;
            menu.getLayoutParams().width = mMenuWidth;
            content.getLayoutParams().width = screenWidth;
            isMeasured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // 布局变化后按isOpen对齐，菜单位置与isOpen始终一致
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 拖动结束时，超过菜单一半则打开，否则关闭
            isOpen = getScrollX() < mMenuWidth / 2;
            smoothScrollTo(isOpen ? 0 : mMenuWidth, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        // isOpen changes as the animation starts, not when it ends.
        if (!isOpen) {
            smoothScrollTo(0, 0);
            isOpen = true;
        }
    }

    public void closeMenu() {
        if (isOpen) {
            smoothScrollTo(mMenuWidth, 0);
            isOpen = false;
        }
    }

    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
