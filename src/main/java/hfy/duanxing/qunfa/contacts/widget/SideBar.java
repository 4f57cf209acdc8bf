/*
 * Vertical index strip of "#" and A–Z for the contact list. onDraw splits the view's height into
 * one equal row per entry and colours the row at chosenIndex blue. dispatchTouchEvent turns the
 * finger's y into a row. Only when the row changes does it tell the listener, show the letter in
 * the optional TextView and redraw. Lifting or cancelling resets chosenIndex to -1, hides the
 * TextView and redraws every row grey.
 */
package hfy.duanxing.qunfa.contacts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录侧边字母栏：按住或滑动时报告所在字母，并在提示框中显示
 */
public class SideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    public OnLetterChangedListener listener;
    public TextView textView;
    public int chosenIndex = -1;
    public Paint paint = new Paint();

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Integer division over 27 entries: a 540px bar gives 20px rows, any remainder stays empty
        // at the bottom, and the text is 70% of a row, 14px here.
        int singleHeight = getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(singleHeight * 0.7f);
            paint.setColor(i == chosenIndex ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Uses the full height rather than singleHeight: y = 310 on a 540px bar gives 310/540×27 =
        // 15.5, truncated to 15, which is "O".
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosenIndex = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
        } else if (index != chosenIndex && index >= 0 && index < letters.length) {
            chosenIndex = index;
            if (listener != null) {
                listener.onLetterChanged(letters[index]);
            }
            if (textView != null) {
                textView.setText(letters[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }
}
