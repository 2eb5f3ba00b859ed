/*
 * Overlays a large spinner and an auto-resizing text line under it, both hidden at start. show
 * makes both visible, and dismiss hides both and clears the text. onLayout tells the two children
 * apart by their Integer tags and sizes the spinner from the group's smaller side.
 */
package com.melsatra.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TextProgressBar extends ViewGroup {
	private static final int TAG_PROGRESS_VIEW = 1;
	private static final int TAG_TEXT_VIEW = 2;
	private Context mContext = null;
	private ProgressBar mProgressBar = null;
	private TextView mTextView = null;
	public TextProgressBar(Context context) {
		super(context);
		mContext = context;
		initViewGroup();
	}
	/**
	 * 初始化 TextProgressBar 实例
	 */
	private void initViewGroup(){
		mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
		// onLayout casts every child's tag to Integer and switches on it, so each child needs one
		// of these tags.
		mProgressBar.setTag(TAG_PROGRESS_VIEW);
		mTextView = new AutoResizeTextView(mContext);
		mTextView.setTag(TAG_TEXT_VIEW);

		addView(mProgressBar);
		addView(mTextView);
		dismiss();
	}
	/**
	 * 设置显示信息
	 * @param text
	 */
	public void setMessage(CharSequence text){
		mTextView.setText(text);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	/**
	 * 显示该控件
	 */
	public void show(){
		mProgressBar.setVisibility(VISIBLE);
		mTextView.setVisibility(VISIBLE);
	}
	/**
	 * 隐藏该控件
	 */
	public void dismiss(){
		mProgressBar.setVisibility(INVISIBLE);
		mTextView.setVisibility(INVISIBLE);
		setMessage("");
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// The spinner's side is 40% of the smaller dimension; a 500x300 group gives 120, placed at
		// (190,90) to (310,210).
		int diam = Math.min((r - l ) * 4 / 10, (b - t) * 4 / 10);
		for(int i = 0;i < count;i++){
			View child= getChildAt(i);
			int tag = (Integer)child.getTag();
			switch(tag){
			case TAG_PROGRESS_VIEW:
				int pl = (r - l - diam) / 2;
				int pt = (b - t - diam) / 2;
				child.layout(pl, pt, pl + diam, pt + diam);
				break;
			case TAG_TEXT_VIEW:
				((AutoResizeTextView)child).setTextSize(21); 
				child.measure(r - l, b - t);
				// The text is clamped to the group's size, centred horizontally, and placed with
				// its top at (height+diam)/2, which is the spinner's bottom edge: 210 in the
				// 500x300 case.
				int tw = Math.min(r - l, child.getMeasuredWidth()); 
				int th = Math.min(b - t, child.getMeasuredHeight());
				int tl = (r - l - tw) / 2;
				int tt = (b - t + diam) / 2;
				child.layout(tl, tt, tl + tw, tt + th);
				break;
			}
		}
	}
}
