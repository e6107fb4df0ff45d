package cn.meltania.gyy.pv.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field of messages and comments; the emoji panels put emoji into it as image spans.
 */
public class EmojiEditText extends EditText {

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
