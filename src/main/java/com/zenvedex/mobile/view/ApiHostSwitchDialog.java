/*
 * Shows a debug dialog for choosing the API host: the test host, the release host, or a typed URL.
 * The constructor inflates the layout, presets the radio buttons from the current base URL and
 * sizes the window. The apply button saves the choice through DataManager under "BASE_URL", clears
 * stored user info and exits the app.
 */
package com.zenvedex.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.app.App;
import com.zenvedex.mobile.app.Contacts;
import com.zenvedex.mobile.component.DataManager;

/**
 * 切换环境选择框
 */
public class ApiHostSwitchDialog extends Dialog implements View.OnClickListener{
	Context mContext;
	Button apply;
	EditText custom;
	Button close;
	RadioButton cbTest;
	RadioButton cbRelease;
	
	public ApiHostSwitchDialog(Context context) {
		super(context);
		mContext = context;
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater mInflater=LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.debug_dialog_choose_api, null);
		cbTest = (RadioButton) view.findViewById(R.id.rb_test);
		cbRelease = (RadioButton) view.findViewById(R.id.rb_release);
		// 初始化checkbox的值
		if(Contacts.BASE_URL.startsWith("http://testapi.publisher.example/")) {
			// The radio state mirrors the host in use: a base URL starting with the test prefix
			// checks Test, and any other URL checks Release.
			cbTest.setChecked(true);
			cbRelease.setChecked(false);
		} else {
			cbRelease.setChecked(true);
			cbTest.setChecked(false);
		}
		
		apply = (Button) view.findViewById(R.id.btn_choose_api_apply);
		close = (Button) view.findViewById(R.id.btn_choose_api_close);
		custom = (EditText) view.findViewById(R.id.et_choose_api_custom);
		apply.setOnClickListener(this);
		close.setOnClickListener(this);
		setContentView(view);
		// Window attributes are set after setContentView, giving a full-width, centered dialog
		// whose height fits its content.
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.gravity = Gravity.CENTER;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(p);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_choose_api_apply) {
			// The radio buttons win. The custom field is read only when neither is checked, and
			// its text is stored only if it is non-empty and matches Patterns.WEB_URL.
			if (cbTest.isChecked()) {
				DataManager.getInstance().encodeString("BASE_URL", "http://testapi.publisher.example");
			} else if (cbRelease.isChecked()) {
				DataManager.getInstance().encodeString("BASE_URL", "http://api.publisher.example");
			} else if (!TextUtils.isEmpty(custom.getText().toString()) && Patterns.WEB_URL.matcher(custom.getText().toString()).matches()){
				DataManager.getInstance().encodeString("BASE_URL", custom.getText().toString());
			} 
			// These steps run whatever the branch above did, so user info is cleared and the app
			// exits even when nothing new was stored.
			DataManager.getInstance().clearUserInfo();
			dismiss();
			App.getInstance().exitApp();
		} else if (id == R.id.btn_choose_api_close) {
			dismiss();
		}
	}
}
