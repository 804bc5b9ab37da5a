/*
 * A read-only form row that inflates a label and a value text view into itself and sets or reads
 * their text. getContentView exposes the value view directly for styling that the setters do not
 * cover.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

public class FormTextLabel extends LinearLayout
{
    private TextView tv_label;
    /**
     * Holds the view with id et_value; here it is only used as a plain TextView.
     */
    private TextView et_value;

    public FormTextLabel(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FormTextLabel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FormTextLabel(Context context)
    {
        super(context);
        init();
    }

    public TextView getContentView()
    {
        return (TextView) et_value;
    }

    private void init()
    {
        // attachToRoot is true, so the inflated children live inside this LinearLayout and the
        // lookups below resolve against them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_form_text_label, this, true);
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
        // As with any TextView, the hint shows only while the value text is empty.
        et_value.setHint(text);
    }

    public String getText()
    {
        // Returns the displayed text as a String; empty text gives an empty string.
        return et_value.getText().toString();
    }
}
