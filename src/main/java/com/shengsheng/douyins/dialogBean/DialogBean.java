/*
 * A small prompt dialog with an image, a title, a message and a negative and a positive button.
 * The setters return the dialog so calls can be chained before show(); setSingle(true) hides the
 * negative button. Clicks go to the OnClickBottomListener.
 */
package com.shengsheng.douyins.dialogBean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.shengsheng.douyins.mi.R;

public class DialogBean extends Dialog {
    private String message;
    private String title;
    private String negtive;
    private String positive;
    /**
     * -1 means no image; the image view then keeps whatever the layout gives it.
     */
    private int imageResId = -1;
    private boolean isSingle = false;
    /**
     * When null, clicks do nothing; neither button dismisses the dialog by itself, so the listener
     * has to.
     */
    private OnClickBottomListener onClickBottomListener;

    public DialogBean(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs once, on the first show, and reads the fields only then, so every setter
        // must be called before show.
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why it follows super.onCreate and precedes the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A null title or message simply shows empty text.
        setContentView(R.layout.dialog_bean);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        if (imageResId != -1) {
            ((ImageView) findViewById(R.id.image)).setImageResource(imageResId);
        }
        Button negtiveBn = findViewById(R.id.negtive);
        Button positiveBn = findViewById(R.id.positive);
        negtiveBn.setText(negtive);
        positiveBn.setText(positive);
        // GONE takes the negative button out of the layout rather than leaving an empty space.
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after show still receives clicks.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    public DialogBean setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Overloads Dialog.setTitle; a String argument picks this one, which only stores text for the
     * layout's title view, while the window title bar is turned off in onCreate.
     */
    public DialogBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBean setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public DialogBean setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public DialogBean setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public DialogBean setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public DialogBean setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Called from the button clicks in onCreate; an implementation must handle both buttons even
     * when setSingle hides the negative one.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
