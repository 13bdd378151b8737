/*
 * Shows one line of fixed text using the platform's built-in select_dialog_item layout, reaching
 * its TextView through android.R.id.text1.
 */
package com.ralrelix.funny.util.zhongyin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Test extends Activity{
	private TextView t;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(android.R.layout.select_dialog_item);
		t = (TextView)findViewById(android.R.id.text1);
		t.setText("张三测试专用");
	}
}
