package com.wellebex.rafybjy.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.wellebex.rafybjy.manager.UserManager;

/**
 * Stand-in for the sign-in service, which is not rebuilt: one button saves a sign-in and closes.
 * No accounts and no password check.
 */
public class SigninActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button signin = new Button(this);
		signin.setText("登录");
		signin.setOnClickListener(v -> {
			UserManager.setSignin(this, true);
			finish();
		});
		setContentView(signin);
	}
}
