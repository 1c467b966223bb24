package com.telvaren.View.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Pay password input: a row of boxes split by lines, one dot per typed digit. The typed text is
 * never drawn. When the last box is filled the OnTextFinishListener gets the whole password.
 */
public class PayPwdEditText extends EditText {
    private int pwdLength = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pwdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in px, a quarter of the text size given to initStyle.
     */
    private float pwdRadius;
    private OnTextFinishListener onTextFinishListener;

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * @param bgDrawableRes     background of the whole row
     * @param pwdLength         number of boxes (and digits)
     * @param splitLineWidth    width of the lines between boxes, in px
     * @param splitLineColorRes colour resource of those lines
     * @param pwdColorRes       colour resource of the dots
     * @param pwdTextSize       text size in sp the dots are scaled from
     */
    public void initStyle(int bgDrawableRes, int pwdLength, float splitLineWidth, int splitLineColorRes, int pwdColorRes, int pwdTextSize) {
        setBackgroundResource(bgDrawableRes);
        this.pwdLength = pwdLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        linePaint.setStrokeWidth(splitLineWidth);
        linePaint.setColor(getResources().getColor(splitLineColorRes));
        pwdPaint.setColor(getResources().getColor(pwdColorRes));
        pwdRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pwdTextSize, getResources().getDisplayMetrics()) / 4;
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    public String getPwdText() {
        return getText().toString();
    }

    public void clearText() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextFinishListener != null && text.length() == pwdLength) {
            onTextFinishListener.onFinish(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn by View.draw; only the split lines and dots are drawn here.
        float boxWidth = (float) getWidth() / pwdLength;
        for (int i = 1; i < pwdLength; i++) {
            canvas.drawLine(boxWidth * i, 0, boxWidth * i, getHeight(), linePaint);
        }
        int count = getText().length();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(boxWidth * i + boxWidth / 2, getHeight() / 2f, pwdRadius, pwdPaint);
        }
    }
}
