/*
 * A horizontal tab bar whose items share the width equally. Each item is either an icon plus label
 * or a label only, and the label-only kind also has a background layout. addItem inflates an item,
 * appends it to the list and wires its click to setCheckedIndex with its position. setCheckedIndex
 * switches each item's two stacked icons through alpha, sets text colors and backgrounds, stores
 * the index and notifies the listener. itemChangeChecked draws a partial state between two items
 * by cross-fading their icons and blending their text color between grey and white.
 */
package com.alnetix.zhaoyang.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CustomRadioGroup_Bg extends LinearLayout {
	private LayoutInflater inflater;
	private final int ID_LAYOUT = R.layout.custom_radio_button;
	private final int ID_LAYOUT_TEXT = R.layout.custom_radio_button3;
	private final int ID_IMAGE_TOP = R.id.custom_radio_button_image_top;
	private final int ID_IMAGE_BOTTOM = R.id.custom_radio_button_image_botom;
	private final int ID_TEXT = R.id.custom_radio_button_text;
	private final int ID_NEWS = R.id.custom_radio_button_news;
	/**
	 * init sets weight to 1 on this object, and the same object is given to every item, so the
	 * items split the row evenly.
	 */
	private LayoutParams itemLayoutParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

	/**
	 * Starts at 0, but no item is drawn as checked until setCheckedIndex is called, because both
	 * constructors start with the unselected icon showing.
	 */
	private int checkedIndex = 0;
	private List<RadioButton> lists = new ArrayList<CustomRadioGroup_Bg.RadioButton>();
	private static final int TEXT_START_COLOR = Color.parseColor("#929292");// 未选中时文字的颜色
	private static final int END_COLOR = Color.parseColor("#ffffff");// 选中时文字的颜色
	/**
	 * Start values and per-channel differences are kept so that getNewColor can compute start plus
	 * difference times percent. For red, start is 146 and the difference is 255 - 146 = 109, so
	 * percent 0.5 gives 146 + 54 = 200.
	 */
	private static final int TEXT_START_R = Color.red(TEXT_START_COLOR),
			TEXT_START_G = Color.green(TEXT_START_COLOR), TEXT_START_B = Color
					.blue(TEXT_START_COLOR), TEXT_DIF_R = Color
					.red(END_COLOR) - TEXT_START_R, TEXT_DIF_G = Color
					.green(END_COLOR) - TEXT_START_G, TEXT_DIF_B = Color
					.blue(END_COLOR) - TEXT_START_B;

	public CustomRadioGroup_Bg(Context context) {
		super(context);
		init();
	}

	public CustomRadioGroup_Bg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(getContext());
		itemLayoutParams.weight = 1;
		setOrientation(HORIZONTAL);
	}

	private static int getNewColor(float percent) {
		// Truncation to int means percent 0 returns TEXT_START_COLOR and percent 1 returns
		// END_COLOR exactly.
		int dR = (int) (TEXT_DIF_R * percent), dG = (int) (TEXT_DIF_G * percent), dB = (int) (TEXT_DIF_B * percent);
		return Color.rgb(dR + TEXT_START_R, dG + TEXT_START_G, dB
				+ TEXT_START_B);
	}

	public void addItem(int icon_unselected, int icon_selected, String label) {
		RadioButton rb = new RadioButton(icon_unselected, icon_selected, label);
		// The captured position equals this item's index in lists, because items are only ever
		// appended.
		final int i = lists.size();
		rb.v.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setCheckedIndex(i);
			}
		});
		addView(rb.v);
		lists.add(rb);
	}

	public void addItem(String label) {
		RadioButton rb = new RadioButton(label);
		final int i = lists.size();
		rb.v.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				setCheckedIndex(i);
			}
		});
		addView(rb.v);
		lists.add(rb);
	}

	public int getCheckedIndex() {
		return checkedIndex;
	}

	/**
	 * 
	 * @param leftIndex
	 *            待变浅的索引
	 * @param rightIndex
	 *            待变深的索引
	 * @param rate
	 *            比例
	 * 
	 */
	@SuppressLint("NewApi")
	public void itemChangeChecked(int leftIndex, int rightIndex, float rate) {
		// Any index outside lists makes the call do nothing.
		if (leftIndex < 0 || leftIndex >= lists.size() || rightIndex < 0
				|| rightIndex >= lists.size())
			return;
		RadioButton left = lists.get(leftIndex), right = lists.get(rightIndex);
		// Top holds the unselected icon and bottom holds the selected one. At rate 0 the left item
		// looks fully selected and the right one unselected, and at rate 1 the reverse; the text
		// colors follow the same direction.
		left.top.setAlpha(rate);
		left.bottom.setAlpha(1 - rate);
		right.top.setAlpha(1 - rate);
		right.bottom.setAlpha(rate);
		int leftColor = getNewColor(1 - rate), rightColor = getNewColor(rate);
		left.text.setTextColor(leftColor);
		right.text.setTextColor(rightColor);
	}

	public void setCheckedIndex(int index) {
		// An index outside 0..size-1 leaves every item unchecked, yet that index is still stored
		// and passed to the listener.
		for (int i = 0; i < lists.size(); i++) {
			if (i == index) {
				lists.get(i).setCheceked(true);
				lists.get(i).text.setTextColor(END_COLOR);

				// 只有纯文字的item才有背景布局
				if (lists.get(i).ll_bg != null)
					lists.get(i).ll_bg.setBackgroundColor(
							Color.parseColor("#3e3e3e"));
			} else {
				lists.get(i).setCheceked(false);
				lists.get(i).text.setTextColor(TEXT_START_COLOR);
				if (lists.get(i).ll_bg != null)
					lists.get(i).ll_bg.setBackgroundColor(
							Color.parseColor("#ededed"));
			}
		}
		checkedIndex = index;
		// Fires on every call, including clicks on the item that is already checked and calls made
		// from code.
		if (onItemChangedListener != null)
			onItemChangedListener.onItemChanged(checkedIndex);
	}

	/**
	 * 根据数量显示或隐藏某tab右上方的提示
	 */
	public void setItemNewsCount(int index, int count) {
		// List.get throws IndexOutOfBoundsException for an index outside the list.
		lists.get(index).setNewsCount(count);
	}

	private class RadioButton {
		/**
		 * Only the label-only constructor assigns this, so it stays null for icon items;
		 * setCheckedIndex checks for that.
		 */
		LinearLayout ll_bg;
		public RadioButton(int icon_unselected, int icon_selected, String label) {
			// Inflated with no parent, so the item's size comes from itemLayoutParams, which is
			// set at the end of the constructor.
			v = inflater.inflate(ID_LAYOUT, null);
			top = (ImageView) v.findViewById(ID_IMAGE_TOP);
			bottom = (ImageView) v.findViewById(ID_IMAGE_BOTTOM);
			text = (TextView) v.findViewById(ID_TEXT);
			news = (TextView) v.findViewById(ID_NEWS);
			top.setImageResource(icon_unselected);
			top.setAlpha(1.0f);
			bottom.setImageResource(icon_selected);
			bottom.setAlpha(0.0f);
			text.setText(label);
			news.setVisibility(View.INVISIBLE);
			v.setLayoutParams(itemLayoutParams);
		}

		/**
		 * No image resource is set here, but the alpha values are still set so setCheckedIndex and
		 * itemChangeChecked can treat both kinds alike.
		 */
		public RadioButton(String label) {
			v = inflater.inflate(ID_LAYOUT_TEXT, null);
			top = (ImageView) v.findViewById(ID_IMAGE_TOP);
			bottom = (ImageView) v.findViewById(ID_IMAGE_BOTTOM);
			text = (TextView) v.findViewById(ID_TEXT);
			news = (TextView) v.findViewById(ID_NEWS);
			ll_bg=(LinearLayout) v.findViewById(genius.android.view.R.id.custom_radio_button_main);
			top.setAlpha(1.0f);
			bottom.setAlpha(0.0f);
			text.setText(label);
			news.setVisibility(View.INVISIBLE);
			v.setLayoutParams(itemLayoutParams);
		}

		void setCheceked(boolean isCheck) {
			if (isCheck) {
				top.setAlpha(0.0f);
				bottom.setAlpha(1.0f);
			} else {
				top.setAlpha(1.0f);
				bottom.setAlpha(0.0f);
			}
		}

		void setNewsCount(int count) {
			// Only visibility depends on count; the number itself is not written into the view.
			if (count <= 0)
				news.setVisibility(View.INVISIBLE);
			else {
				news.setVisibility(View.VISIBLE);
			}
		}

		void setText(String str) {
			text.setText(str);
		}

		public View v;
		public ImageView top, bottom;
		public TextView text, news;
	}

	/********************************************* 事件监听 ***********************************************************************************************************************************************************************************************************************************/
	public static interface OnItemChangedListener {
		void onItemChanged(int index);
	}

	private OnItemChangedListener onItemChangedListener;

	public void setOnItemChangedListener(
			OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	/********************************************* 方法扩展 ************************************************************************************************************************************************************************************************************************************/

	/**
	 * 扩展
	 */
	public void setText(int index, String str) {
		// Errors from updating the text are printed and not passed to the caller.
		try {
			if (index < 0 || index >= lists.size())
				return;
			lists.get(index).setText(str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 扩展,获取item
	 */
	public View getItemView(int index) {
		// There is no bounds check, so a bad index throws from List.get.
		return lists.get(index).v;
	}
}
