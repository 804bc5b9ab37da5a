/*
 * A form row that inflates a label and a value view from a layout into itself, and reads and
 * writes their text through simple setters and getters. The value view is held as a TextView, but
 * getEditText returns it cast to EditText for callers that need editing features.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

public class FormTextInput extends LinearLayout
{
    private TextView tv_label;
    /**
     * getEditText casts this to EditText, so the view with id et_value in the inflated layout must
     * be an EditText.
     */
    private TextView et_value;

    public FormTextInput(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FormTextInput(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FormTextInput(Context context)
    {
        super(context);
        init();
    }

    public EditText getEditText()
    {
        return (EditText) et_value;
    }

    private void init()
    {
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_form_text_input, this, true);
        tv_label = (TextView) findViewById(R.id.tv_label);
        et_value = (TextView) findViewById(R.id.et_value);
    }

    public void setLabel(String text)
    {
        tv_label.setText(text);
    }

    public void setText(String text)
    {
        et_value.setText(text);
    }

    public void setHint(String text)
    {
        et_value.setHint(text);
    }

    /**
     * Empty input gives an empty string; the text is returned as the user typed it.
     */
    public String getText()
    {
        return et_value.getText().toString();
    }
}
