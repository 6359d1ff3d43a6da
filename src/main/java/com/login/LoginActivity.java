package com.login;

import android.app.Activity;

/** The sign-in screen the real-name check opens when the app's settings require a sign-in. */
public class LoginActivity extends Activity {
}
