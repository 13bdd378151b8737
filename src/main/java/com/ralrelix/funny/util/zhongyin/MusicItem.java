/*
 * Compound view that inflates widget_music into itself and shows a track name and a singer name
 * above a collapsible lower section. Both constructors do the same setup: layout_xia starts
 * hidden, and each click on xiala_img flips updown and shows or hides it to match. The cailing,
 * quanqu and lingsheng images are public, so the owner attaches their listeners; setMusic and
 * setName only set text.
 */
package com.ralrelix.funny.util.zhongyin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrelix.funny.R;

public class MusicItem extends LinearLayout {
	private TextView music_tv,name_tv;
	public ImageView xiala_img,cailing_img,quanqu_img,lingsheng_img;
	private LinearLayout layout_shang,layout_xia;
	/**
	 * True while layout_xia is visible; starts false to match the GONE set in both constructors.
	 */
	private boolean updown=false;
	public MusicItem(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this makes the inflated views children of this LinearLayout, which is why
		// findViewById finds them right after.
		inflater.inflate(R.layout.widget_music, this);
		music_tv = (TextView) findViewById(R.id.music_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		xiala_img = (ImageView) findViewById(R.id.xiala_img);
		cailing_img = (ImageView) findViewById(R.id.cailing_img);
		quanqu_img = (ImageView) findViewById(R.id.quanqu_img);
		lingsheng_img = (ImageView) findViewById(R.id.lingsheng_img);
		layout_shang = (LinearLayout) findViewById(R.id.layout_shang);
		layout_xia = (LinearLayout) findViewById(R.id.layout_xia);
		layout_xia.setVisibility(View.GONE);
		xiala_img.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				updown=!updown;
				layout_xia.setVisibility(updown?View.VISIBLE:View.GONE);
			}
		});
	}

	/**
	 * Used when the view is declared in XML; its setup mirrors the one-argument constructor, so
	 * any change must be made in both.
	 */
	public MusicItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_music, this);
		music_tv = (TextView) findViewById(R.id.music_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		xiala_img = (ImageView) findViewById(R.id.xiala_img);
		cailing_img = (ImageView) findViewById(R.id.cailing_img);
		quanqu_img = (ImageView) findViewById(R.id.quanqu_img);
		lingsheng_img = (ImageView) findViewById(R.id.lingsheng_img);
		layout_shang = (LinearLayout) findViewById(R.id.layout_shang);
		layout_xia = (LinearLayout) findViewById(R.id.layout_xia);
		layout_xia.setVisibility(View.GONE);
		xiala_img.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(updown==false){
					layout_xia.setVisibility(View.VISIBLE);
					updown=true;
				}else{
					layout_xia.setVisibility(View.GONE);
					updown=false;
				}
			}
			
		});
	}
	/**
	 * 设置音乐名字
	 */
	public void setMusic(String text){
		music_tv.setText(text);
	}
	/**
	 * 设置歌手名字
	 */
	public void setName(String text){
		name_tv.setText(text);
	}
}
