/*
 * Counts down once a second on a java.util.Timer thread, sending each remaining count as the what
 * of an empty message to the handler until it reaches zero.
 */
package com.alnoza.data;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class GetSMSTimer
{
	private Handler handler=null;
	/**
	 * 定时器出发秒数
	 */
	private int MAXSECOND = 10;
	private int seconds = MAXSECOND;
	/**
	 * 定时器
	 */
	private Timer timer = null;
	/**
	 * 定时器的任务
	 */
	private TimerTask timerTask = null;
	/**
	 * 构造器
	 * @param handler 消息传递
	 */
	public GetSMSTimer(Handler handler)
	{
		this.handler = handler;
	};
	/**
	 * 定时器开始
	 */
	public void startTimer()
	{
		timer = new Timer();
		MAXSECOND = 10;
		timerTask = new  TimerTask()
		{
			@Override
			public void run() {
				seconds -= 1;
				handler.sendEmptyMessage(seconds);
				if (seconds == 0)
				{
					stopTimer();
				}
			}
		};
		// The first run is immediate and seconds starts at 10, so the handler gets 9, 8 down to 0,
		// ten messages over nine seconds; stopTimer then resets seconds for the next start.
		timer.schedule(timerTask, 0, 1000);
	}
	
	/**
	 * 定时器结束
	 */
	public void stopTimer()
	{
		seconds = MAXSECOND;
		if(timer != null)
		{
			timer.cancel();
		}
		if(timerTask != null)
		{
			timerTask.cancel();
		}
	}

}
