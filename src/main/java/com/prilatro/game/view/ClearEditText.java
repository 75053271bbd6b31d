/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties itself when that icon is tapped. It registers itself as its own focus
 * listener and text watcher, so focus changes and edits drive setClearIconVisible. It also passes
 * them on to the optional FocusChangeListener and TextChangeListener that callers set. A
 * horizontal shake animation is offered as well.
 */
package com.prilatro.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.prilatro.ga.R;
import com.prilatro.game.util.ScreenUtils;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher{

    private TextChangeListener textChangeListener;
    private FocusChangeListener focusListener;

    // 定义清除按钮的图片
    private Drawable clearIcon;
    /**
     * Mirrors the last focus state so that onTextChanged only toggles the icon while the field is
     * focused.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        // 获取EditText的DrawableRight
        clearIcon = getCompoundDrawables()[2];
        // Keeps an icon supplied through the XML right drawable and only falls back to the aa_cl
        // mipmap when none was set.
        if(clearIcon == null){
            clearIcon = getResources().getDrawable(R.mipmap.aa_cl);
        }

        // Icon side in pixels is 22 at density 2 or below and 40 above, so density 3.0 gives 40.
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
        int size = ScreenUtils.getScreenDensity(context) <= 2f ? 22 : 40;
        clearIcon.setBounds(0, 0, size, size);
        // Starts hidden; the icon only reappears through focus or text changes.
        setClearIconVisible(false);
        // Because the view is its own OnFocusChangeListener, callers must use
        // setClearEditTextFocusListener. Calling setOnFocusChangeListener would replace this
        // listener and stop the icon toggling.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public static Animation createShakeAnimation(int cycles){
        // Moves up to 10 px right. CycleInterpolator makes it swing back and forth cycles times
        // over the 1000 ms, so 5 cycles give one swing every 200 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        CycleInterpolator interpolator=new CycleInterpolator(cycles);
        animation.setInterpolator(interpolator);
        animation.setDuration(1000);
        return animation;
    }

    /**
     *  当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The outside listener runs before the focus flag and icon are updated.
        if(focusListener != null){
            focusListener.onFocusChange(view, hasFocus);
        }
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while the clear icon is shown, so taps do nothing
        // special when it is hidden.
        if (getCompoundDrawables()[2] != null) {

            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                // 触摸点落在右侧清除图标区域时清空文本
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight());
                // getTotalPaddingRight covers the icon plus its padding: with width 500 and total
                // right padding 60, a touch at x above 440 clears. Both DOWN and UP clear, and
                // setText fires onTextChanged, which hides the icon.
                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event still reaches the superclass so that cursor placement and focus behave
        // normally.
        return super.onTouchEvent(event);
    }


    @Override
    public void afterTextChanged(Editable editable) {
        if(textChangeListener != null){
            // Listeners get the whole text after every edit, including the empty string after a
            // clear.
            textChangeListener.onChanged(editable.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if(hasFocus) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    // 设置清除图标的显示与隐藏
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // are.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setShakeAnimation(){
        // Attaches a five-cycle shake to this view.
        this.setAnimation(createShakeAnimation(5));
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setClearEditTextFocusListener(FocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public interface TextChangeListener{
        void onChanged(String s);
    }

    public interface FocusChangeListener{
        void onFocusChange(View v, boolean hasFocus);
    }

}
