package com.wellebex.med.barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the barcode scanner, as there is no camera: the code is typed in and handed back
 * under "result".
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		final EditText code = new EditText(this);
		code.setHint("输入条码");
		Button done = new Button(this);
		done.setText("确定");
		done.setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra("result", code.getText().toString()));
			finish();
		});
		layout.addView(code);
		layout.addView(done);
		setContentView(layout);
	}
}
