/*
 * Adds an SMS code countdown to the view mediator. While the count runs, the enable result is
 * forced to false, and a TextView shows the remaining seconds until it switches back to a fixed
 * prompt. startCountDown and each Handler tick call countingdown, which shows the current value,
 * decrements it and schedules the next tick one second later; a value of zero leads to finish.
 * onDestroyed halts ticks and updates until the next start.
 */
package cn.com.talvonia.gstandard.common.view.mediator;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;

/**
 * 验证码倒计时器
 */
public class MeditorCountDown extends MeditorView
{
    private TextView destinyView;
    private int maxCountDown = 60;//验证码统计时间
    private int coutingdown = -1;
    private boolean isDestroyed = false;

    public static MeditorCountDown obtain()
    {
        return new MeditorCountDown();
    }

    public void setCountDownView(TextView destinyView, int maxCountDown)
    {
        this.destinyView = destinyView;
        this.maxCountDown = maxCountDown;
    }

    public void onDestroyed()
    {
        isDestroyed = true;
    }

    public void startCountDown()
    {
        // With a maximum of 60, the view shows 60, 59, down to 1, then the prompt. Removing any
        // pending tick first keeps two tick chains from running at once.
        coutingdown = maxCountDown;
        isDestroyed = false;
        mHandler.removeMessages(1);
        // With a non-negative maximum, the count is already at or above zero here, so listeners
        // are told to disable.
        if (mEnableListener != null)
        {
            mEnableListener.onEnable(checkAllView());
        }
        countingdown();
    }

    public void finishCountDown()
    {
        finish();
    }

    private void countingdown()
    {
        if (isDestroyed)
        {
            return;
        }
        destinyView.setText("" + coutingdown);
        coutingdown--;
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void finish()
    {
        if (isDestroyed)
        {
            return;
        }
        // Resetting to -1 turns a tick still pending after finishCountDown into a no-op, because
        // the handler acts only on values of zero or more.
        coutingdown = -1;
        if (mEnableListener != null)
        {
            mEnableListener.onEnable(checkAllView());
        }
        destinyView.setText(R.string.sms_confirm_standard);
    }

    public boolean checkAllView()
    {
        // The base text and check callbacks call this method through the object, so this override
        // applies there too and edits made during the countdown still report disabled.
        return super.checkAllView() && coutingdown < 0;
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                if (isDestroyed)
                {
                    return;
                }
                if (coutingdown > 0)
                {
                    countingdown();
                } else if (coutingdown == 0)
                {
                    finish();
                }
            }
        }
    };

    @Override
    public void setOnMeditorListener(OnCheckViewListener checkViewListener, onEnableListener enableListener)
    {
        setOnCheckViewListener(checkViewListener);
        setOnEnableListener(enableListener);
        if (mEnableListener != null)
        {
            mEnableListener.onEnable(checkAllView());
        }
    }
}
