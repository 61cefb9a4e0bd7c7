/*
 * Shows up to three options in a full-width sheet at the bottom of the screen, plus a cancel
 * entry. The constructor inflates the layout, looks up the views and configures the window at
 * once, so the setters can be called right after construction. Each option stays as the layout
 * declares it until a setter gives it text, makes it visible and registers this dialog as its
 * click handler. onClick closes the dialog and reports 1, 2 or 3 for the chosen option; cancel
 * closes it without a result.
 */
package com.alnolia.phone.tab.mvupload.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.ResultCallback;

/**
 * item 为一到三个的，从底部弹出来的dialog
 */
public class IosThreeOptionDialog extends Dialog implements View.OnClickListener {
    
    private Context context;
    private TextView optionOne;
    private TextView optionTwo;
    private TextView optionThree;
    private View divider;
    /**
     * dividerThree is revealed together with the third option, and divider together with the
     * second.
     */
    private View dividerThree;

    private ResultCallback listener;
    
    public IosThreeOptionDialog(Context context) {
        super(context, R.style.dialog_one);
        this.context = context;
        inflateLayout();
    }
    
    public void setOneText(String content) {
        optionOne.setText(content);
        optionOne.setOnClickListener(this);
        optionOne.setVisibility(View.VISIBLE);
    }

    public void setThreeText(String content) {
        dividerThree.setVisibility(View.VISIBLE);
        optionThree.setText(content);
        optionThree.setOnClickListener(this);
        optionThree.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a color value that is applied directly, not a resource id.
     */
    public void setThreeTextColor(int color)
    {
        optionThree.setTextColor(color);
    }

    public void setTwoText(String content) {
        divider.setVisibility(View.VISIBLE);
        optionTwo.setText(content);
        optionTwo.setOnClickListener(this);
        optionTwo.setVisibility(View.VISIBLE);
    }
    
    public void setTwoTextColor(int color) {
        optionTwo.setTextColor(color);
    }

    public void setOneTextColor(int color) {
        optionOne.setTextColor(color);
    }

    /**
     * Reads texts[0] unconditionally, so an empty array throws ArrayIndexOutOfBoundsException.
     * Only the first two entries are used; a third option has to be set through setThreeText.
     */
    public void setTexts(String[] texts) {
        optionOne.setText(texts[0]);
        optionOne.setOnClickListener(this);
        optionOne.setVisibility(View.VISIBLE);
        if(texts.length > 1) {
            optionTwo.setText(texts[1]);
            optionTwo.setOnClickListener(this);
            optionTwo.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void inflateLayout() {
        // 将布局填充为视图
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_one_two_layout,
                null);
        // 将指定的内容视图指定为该窗口的内容
        super.setContentView(view);
    
        // Fills the view fields that every setter dereferences. They stay null until this runs,
        // which is why it happens in the constructor.
        bindViews(view);
        configureWindow();
    }
    
    private void configureWindow() {
        // 获取窗口
        Window window = getWindow();
        if (null != window) {
            // 设置窗口的Gravity
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        
            Display display = window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
        
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Uses the full display width, unlike the centred dialogs that take 72 percent.
            layoutParams.width = point.x;
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
        }
    }

    @Override public void onClick(View v) {
        // Every branch closes the dialog before calling the listener; a missing listener just
        // closes it.
        switch (v.getId()) {
            case R.id.tv_one:
                closeDialog();
                if (listener != null)
                    listener.onResult(1);
                break;
            case R.id.tv_two:
                closeDialog();
                if (listener != null)
                    listener.onResult(2);
                break;
            case R.id.tv_three:
                closeDialog();
                if (listener != null)
                    listener.onResult(3);
                break;
            // Cancel only closes the dialog and never calls the listener.
            case R.id.tv_cancel:
                closeDialog();
                break;
        }
    }

    private void bindViews(View view) {
        optionOne = view.findViewById(R.id.tv_one);
        optionTwo = view.findViewById(R.id.tv_two);
        divider = view.findViewById(R.id.v_line);

        dividerThree = view.findViewById(R.id.v_line_three);
        optionThree = view.findViewById(R.id.tv_three);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        // Only cancel gets its click handler at bind time. Each option gets its handler when its
        // text is set.
        cancel.setOnClickListener(this);
    }
    
    private void closeDialog() {
        dismiss();
        cancel();
    }
}
