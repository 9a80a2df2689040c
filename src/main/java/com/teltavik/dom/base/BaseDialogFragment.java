/*
 * Sets up a dialog fragment in a fixed order of calls. onAttach takes the host activity when none
 * was given, and onCreate drops the title bar. onCreateView inflates initContentView and registers
 * with EventBus when USE_EventBus is set, and onViewCreated then runs bindView, initView and
 * initData. onStart sizes and places the window, and onDestroy unregisters from EventBus. Answers
 * to requests sent with responseListener reach initInfo or errorInfo only while the fragment is
 * added.
 */
package com.teltavik.dom.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.teltavik.dom.R;
import com.teltavik.dom.net.HttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A dialog with BaseActivity's lifecycle. The window sits at the given gravity on a transparent
 * background; a dialog at the bottom spans the screen width, others wrap their content.
 */
public abstract class BaseDialogFragment extends DialogFragment implements BaseInterface {

    /**
     * Comes from the two-argument constructor or from onAttach; showAllowingStateLoss() without
     * arguments reads it, so it must be set before that call.
     */
    protected FragmentActivity activity;
    protected View view;
    protected int gravity = Gravity.CENTER;
    /**
     * Read in onCreateView just after initContentView runs, so it must be set in the constructor
     * or in initContentView to take effect.
     */
    protected boolean USE_EventBus = false;

    public BaseDialogFragment() {
    }

    public BaseDialogFragment(int gravity, FragmentActivity activity) {
        this.gravity = gravity;
        this.activity = activity;
    }

    protected HttpUtils.ResponseListener responseListener = new HttpUtils.ResponseListener() {
        @Override
        public void onResponse(String response) {
            // An answer that arrives after the fragment was removed is dropped, so initInfo never
            // runs against a detached fragment.
            if (isAdded()) {
                initInfo(response);
            }
        }

        @Override
        public void onErrorResponse(String error) {
            if (isAdded()) {
                errorInfo(error);
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the activity passed to the constructor instead of replacing it with the attach
        // context.
        if (activity == null) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs to run before the dialog is built, which onCreate does; theme 0 keeps the default
        // dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(initContentView(), container, false);
        // EventBus throws when one subscriber registers twice, and onCreateView runs again each
        // time the view is rebuilt, so the check is needed.
        if (USE_EventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, and then no window
        // needs styling.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            if (gravity == Gravity.BOTTOM) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only bottom dialogs get the AnimBottom window animations; every other gravity
                // keeps the default animation.
                window.setWindowAnimations(R.style.AnimBottom);
            } else {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Shows the dialog on the activity given at construction, even after its state was saved.
     */
    public void showAllowingStateLoss() {
        showAllowingStateLoss(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Adds the fragment without a container. commitAllowingStateLoss avoids the
        // IllegalStateException that commit throws once the activity state is saved.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void initInfo(String json) {
    }

    @Override
    public void startHttp() {
    }

    @Override
    public void errorInfo(String errorInfo) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclasses that never registered skip this call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
