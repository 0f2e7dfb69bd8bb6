/*
 * Main menu screen in which one shared click listener compares view ids and opens
 * CoverCropActivity, FindOriginalActivity, InpaintActivity or FinishDealActivity. A text view
 * shows an HTML link made clickable by LinkMovementMethod. onCreate also stores the screen size in
 * KuaiquConfig and obtains the shared GetImageFolderSingleInstance early.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvevia.kuaiqu.data.GetImageFolderSingleInstance;
import com.welvevia.kuaiqu.utils.KuaiquConfig;
import com.welvevia.qushuiyinzhushou.ui.R;

public class MainMenuActivity extends Activity {
	private Button mCoverCropButton,mFindOriginButton,mHighLevelButton,mFinishButton;
	private TextView techTextView;
	
	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.menu_main_activity);
		mCoverCropButton = (Button) this.findViewById(R.id.cover_crop);
		mFindOriginButton = (Button) this.findViewById(R.id.find_original);
		mHighLevelButton = (Button) this.findViewById(R.id.high_level);
		mFinishButton = (Button) this.findViewById(R.id.finish);
		techTextView = (TextView) this.findViewById(R.id.tech);
		
		mCoverCropButton.setOnClickListener(listener);
		mFindOriginButton.setOnClickListener(listener);
		mHighLevelButton.setOnClickListener(listener);
		mFinishButton.setOnClickListener(listener);
		// The tech view's id matches no branch in the listener, so its click does nothing there;
		// the link itself is opened through LinkMovementMethod.
		techTextView.setOnClickListener(listener);
		String htmlLinkText = "<a href=\"http://app-help.example/tutorial\"><u>快去使用教程</u></a>";
		techTextView.setText(Html.fromHtml(htmlLinkText));
		techTextView.setMovementMethod(LinkMovementMethod.getInstance());
		//初始化屏幕宽高
		KuaiquConfig.initScreenWidthHeight(this,this);
		// The returned instance is not used; calling Instance here creates or fetches the shared
		// object as soon as the menu opens.
		GetImageFolderSingleInstance.Instance(this);
		
	}
	/**
	 * Each branch starts its activity with a plain intent that carries no extras.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(arg0.getId() == R.id.cover_crop){
				Intent intent = new Intent(MainMenuActivity.this,CoverCropActivity.class);
				startActivity(intent);
			}else if(arg0.getId() == R.id.find_original){
				Intent intent = new Intent(MainMenuActivity.this,FindOriginalActivity.class);
				startActivity(intent);
			}else if(arg0.getId() == R.id.high_level){
				Intent intent = new Intent(MainMenuActivity.this,InpaintActivity.class);
				startActivity(intent);
			}else if(arg0.getId() == R.id.finish){
				Intent intent = new Intent(MainMenuActivity.this,FinishDealActivity.class);
				startActivity(intent);
			}
		}
	};
}
