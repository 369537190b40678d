/*
 * Grid tile that inflates quick_grid_item with one image and one label. Callers fill it through
 * setText and setImage. Every constructor ends in the five-argument one, which does the inflation.
 */
package com.qf365.palmcity00086.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qf365.palmcity00086.R;

public class LKQuickBtn extends RelativeLayout {
	private String mViewtag = "";
	private String mImgurl = "";
	private String mName = "";

	private ImageView imageView;
	private TextView textView;
	public LKQuickBtn(Context context) {
		this(context, null);
	}

	public LKQuickBtn(Context context, AttributeSet attrs) {
		this(context, attrs, null, null, null);
	}

	public LKQuickBtn(Context context, AttributeSet attrs, String viewtag,
			String imgurl, String name) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.quick_grid_item, this);
		imageView = (ImageView) findViewById(R.id.grid_item_img);
		textView = (TextView) findViewById(R.id.grid_item_text);
	}
	
	public void setText(String str){
		textView.setText(str);
	}
	
	public void setImage(Bitmap b){
		imageView.setImageBitmap(b);
	}
	/**
	 * A String argument selects this overload over View.setTag(Object), so the tag goes on the
	 * inner image rather than on the tile.
	 */
	public void setTag(String tag) {
		this.imageView.setTag(tag);
	}
	/**
	 * A null input gives 0. Text that is not a decimal integer throws NumberFormatException.
	 */
	private int str2int(String str) {
		if (str == null) {
			return 0;
		}
		return Integer.parseInt(str);
	}
}
