/*
 * Progress and the stop flag are static volatile fields, so setProgress and setFlag reach every
 * running MyThread. Once the flag is true, later threads skip the loop until it is reset. Updates
 * are posted to the looper of the thread that constructed the object.
 */
package tellatix.plater.edit.editpaltter;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Polls the static progress every 100 ms until it reaches the bar's max or setFlag(true) stops
 * it, posting each update through a Handler.
 */
public class MyThread extends Thread implements Runnable
{
	public static volatile int mProgressStatus=0;
	private Handler mHandler=new Handler();
	ProgressBar mprProgressBar;
	private static volatile boolean mcheck;
	public MyThread(ProgressBar mprProgressbar)
	{
		this.mprProgressBar=mprProgressbar;
	}
	public void run()
	{
		if(mProgressStatus<mprProgressBar.getMax())
		{
			while(mProgressStatus<mprProgressBar.getMax() && !mcheck)
			{
				try
				{
					Thread.sleep(100);
				}catch(Exception e)
				{
					Log.d("Wait Exception", e.toString());
				}
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Hides the bar at exactly 100 regardless of getMax, while the loop itself
						// stops only at getMax.
						if(mProgressStatus==100)
						{
							mprProgressBar.setVisibility(View.GONE);
						}
						mprProgressBar.setProgress(mProgressStatus);
					}
				});
			}
		}
	}
	public static void setProgress(int progress)
	{
		mProgressStatus=progress;
	}
	public static void setFlag(boolean check)
	{
		mcheck=check;
	}
}
