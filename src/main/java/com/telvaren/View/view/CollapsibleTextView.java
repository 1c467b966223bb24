/*
 * Cuts text to a set number of lines and appends a colored suffix; when suffix-trigger mode is
 * off, clicks toggle to the full text with another suffix. The full text lives in mText, and
 * onLayout applies the first collapse once the text lays out taller than mCollapsedLines. Clicks,
 * setExpanded and the setters rebuild the display through applyState. applyState shortens the last
 * visible line until text, optional "..." and suffix fit one line, then posts the styled result. A
 * listener set from outside runs after the internal one.
 */
package com.telvaren.View.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvaren.R;

@SuppressLint("AppCompatCustomView")
public class CollapsibleTextView extends TextView {
    private static final String ENDLIB_STR = "...";
    /**
     * Full text; the view may show a shortened copy, but applyState always starts from this.
     */
    private String mText;
    private int mSuffixColor=Color.BLUE;
    private int mCollapsedLines=1;
    private int allLines=0;
    private boolean mSuffixTrigger=false;
    /**
     * Set whenever new text or a new line count is applied, so that the next layout collapses
     * once; cleared after that.
     */
    private boolean mShouldInitLayout=true;
    private boolean mExpanded =false;
    private String mCollapsedText="    ";
    private String mExpandedText="    ";
    private OnClickListener mCustomClickListener;
    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView,defStyleAttr, 0);
        // Read by index within the styleable: 0 is the line count, 1 and 2 the suffix texts, 3 the
        // color and 4 the trigger mode.
        mSuffixColor=a.getColor(3,Color.BLUE);
        mCollapsedLines=a.getInt(0,1);
        mCollapsedText=a.getString(1);
        // The read suffix values are replaced at once by fixed strings; only the setters change
        // them afterwards.
        mCollapsedText=(" 全文");
        mExpandedText=a.getString(2);
        mExpandedText=("  收起");
        mSuffixTrigger =a.getBoolean(4,false);//初始化属性
        a.recycle();
        mText = getText()==null ? null : getText().toString();
        setMovementMethod(LinkMovementMethod.getInstance());
        // Goes to the superclass, because this class's setOnClickListener only stores an outside
        // listener.
        super.setOnClickListener(mClickListener);
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!mSuffixTrigger){//在此改变状态，并且更新UI
                mExpanded = !mExpanded;
                applyState(mExpanded);
            }
            if (mCustomClickListener != null) {
                mCustomClickListener.onClick(v);//预留自定义监听
            }
        }
    };
    // 通过设置ClickableSpan来监听收起孩展开文字的点击事件
    private ClickableSpan mClickSpanListener = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            if(mSuffixTrigger){
            }
        }
    };

    private void applyState(boolean isExpanded) {
        if(TextUtils.isEmpty(mText)) return;
        String suffix = isExpanded ? mExpandedText : mCollapsedText;
        boolean showEndLib = false;
        String mutableText=mText;
        if(!isExpanded){//折叠状态,获取原始公式xxxxxxx....更多，计算要显示的文本（原始文本-后缀）
            if(mCollapsedLines-1 < 0){
                throw new RuntimeException("CollapsedLines must equal or greater than 1");
            }
            // Needs a layout with at least mCollapsedLines lines; onLayout checks getLineCount
            // before calling.
            int indexEnd = getLayout().getLineEnd(mCollapsedLines-1);
            final int indexStart=getLayout().getLineStart(mCollapsedLines-1);
            TextPaint paint =getPaint();
            final float widthSubText = (paint.measureText(mutableText.substring(indexStart, indexEnd)) +
                    paint.measureText(suffix));//将两者内容的宽度相加，在进行判断是否超过View
            final float wrapWidth = getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
            // A 300px last line plus a 40px suffix in 320px of room reaches the width, so "..." is
            // added.
            showEndLib = (widthSubText >= wrapWidth); //内容的宽度以及大于View的宽度，这个时候就是需要加上"..."
            // Drops one character per pass until the line, ellipsis and suffix fit, or until the
            // line is empty.
            do {//逐个减少indexEnd，直到加上后缀后的文本能放进一行
                String temp = showEndLib? mutableText.substring(indexStart, indexEnd)+ ENDLIB_STR : mutableText.substring(indexStart, indexEnd);
                if(!(paint.measureText(temp+suffix) > wrapWidth) || indexEnd <= indexStart){
                    break;
                }
                indexEnd--;//在将indexEnd减减，知道满足条件为止
            }while(true);
            //truncate semantic blank &line-broken space
            mutableText = mutableText.substring(0, indexEnd).trim();//其余未显示的文本删除掉，保留对应的原始文本部分
        }
        String escapedText = showEndLib ? mutableText+ ENDLIB_STR +suffix : mutableText+suffix;
        //set text span
        final SpannableString ss = new SpannableString(escapedText);//String分段操作
        // The span begins after the text and ellipsis, so only the suffix is colored and, in
        // trigger mode, clickable.
        int indexBegin = (showEndLib)? (mutableText+ ENDLIB_STR).length():mutableText.length();//获取需要显示更多文字的位置
        if(mSuffixTrigger)
            ss.setSpan(mClickSpanListener, indexBegin, escapedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mSuffixColor),  indexBegin, escapedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Posted so that setText, which requests another layout, does not run inside onLayout.
        post(new Runnable(){//在下一帧设置带样式的文本
            @Override
            public void run() {
                setText(ss);
            }
        });
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //只有当前保存的行数大于设置的行数时才会去折叠文本，否则默认配置文件的配置
        if(mShouldInitLayout && getLineCount()>mCollapsedLines){
            mShouldInitLayout = false;
            applyState(mExpanded);
        }
    }

    public void setFullString(String text){
        mText=text;//设置原始公示.
        // Shows the plain text now and re-arms onLayout to collapse it.
        mShouldInitLayout=true;
        setText(mText);
        Log.e("getline",getLineCount()+"");
    }
    /**
     * 提供给外部的点击监听
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mCustomClickListener = l;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        // Setting the same state does nothing, so no rebuild happens.
        if (mExpanded != isExpanded) {
            mExpanded = isExpanded;
            applyState(mExpanded);
        }
    }

    public int getSuffixColor() {
        return mSuffixColor;
    }

    public void setSuffixColor(int color){
        mSuffixColor=color;
        applyState(mExpanded);
    }
    public int getCollapsedLines(){
        return mCollapsedLines;
    }

    /**
     * Re-applies the stored full text so that the next layout collapses to the new count.
     */
    public void setCollapsedLines(int lines){
        mCollapsedLines=lines;
        mShouldInitLayout=true;
        setText(mText);
    }

    public boolean isSuffixTrigger(){
        return mSuffixTrigger;
    }

    public void setSuffixTrigger(boolean mode){
        mSuffixTrigger=mode;
        applyState(mExpanded);
    }

    public String getCollapsedText() {
        return mCollapsedText;
    }

    public void setCollapsedText(String collapsedText) {
        mCollapsedText = collapsedText;
        applyState(mExpanded);
    }

    public String getExpandedText() {
        return mExpandedText;
    }

    public void setExpandedText(String expandedText) {
        mExpandedText = expandedText;
        applyState(mExpanded);
    }
}
