/*
 * Fixes the creation order for subclasses: the rotation hook runs first, then the subclass's view
 * is set, then data setup runs once that view is in place.
 */
package com.jalnoren.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Description : Activity 的基类
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenRotation();
        setContentView(initContentView());
        initData();
    }

    protected void setScreenRotation() {
    }

    protected abstract View initContentView();

    protected void initData() {
    }
}
