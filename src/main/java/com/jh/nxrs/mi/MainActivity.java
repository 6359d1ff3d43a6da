/*
 * A thin launcher activity: each lifecycle callback runs the platform's super method and then the
 * matching LifecycleDelegate method. getLifecycle returns the delegate's Lifecycle, so all
 * behaviour and lifecycle observers live in the delegate.
 */
package com.jh.nxrs.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.launch.LifecycleDelegate;

/** The launcher activity: hands each of its lifecycle calls to the LifecycleDelegate. */
public class MainActivity extends Activity implements LifecycleOwner {
    /**
     * Made when the activity is constructed, before onCreate; the delegate also gets the activity
     * again in onCreate, onResume, onPause and onActivityResult.
     */
    private final LifecycleDelegate delegate = new LifecycleDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting intent reaches the delegate before the saved state, in this order on every
        // creation.
        delegate.onCreate(this, getIntent());
        delegate.onActivityCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        delegate.onFocusChanged(hasFocus);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return delegate.getLifecycle();
    }
}
