// Stand-in for KJFrame's KJActivity (org.kymjs.kjframe), written from the app's use: onCreate calls setRootView(),
// binds the @BindView fields, then calls initData() and initWidget().
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.kymjs.kjframe.ui.BindView;

import java.lang.reflect.Field;

public abstract class KJActivity extends FragmentActivity {

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        bindViews();
        initData();
        initWidget();
    }

    private void bindViews() {
        for (Class<?> c = getClass(); c != KJActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind != null) {
                    try {
                        field.setAccessible(true);
                        // Only the view is set, and no tap listener is hooked up, unlike KJFrame,
                        // where click = true on BindView routes taps to widgetClick.
                        field.set(this, findViewById(bind.id()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
