/*
 * Renders text through a SpannableStringBuilder so every value set, including the one from XML,
 * reaches TextView as a span-capable copy.
 */
package com.drarafen.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @Description emoj text
 */
public class EmojiconTextView extends TextView {
    /**
     * Defaults to the current text size only when built without XML attributes.
     */
    private int mEmojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
        initText(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText(attrs);
    }

    private void initText(AttributeSet attrs) {
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        }
        // Passes the initial text through the overridden setText so it is wrapped like later text.
        setText(getText());
    }

    public void setEmojiconSize(int textSize) {
        this.mEmojiconSize = textSize;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text becomes an empty builder rather than being handed on as null.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        super.setText(builder, type);
    }
}
