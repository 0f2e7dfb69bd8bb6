/*
 * Static helpers shared by the ad screens. They include caller-tagged logging and stacking a
 * second image under a bitmap. Others check a stored token expiry and format sizes and paths. Ad
 * state lives in the "ads" preferences file under "jifen", "open_ads" and "count".
 * getJifenCountAccess combines those stored values with SHOW_TIMES and the points limits to decide
 * whether access is allowed.
 */
package com.welvevia.kuaiqu.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

public class MyConfig {

	public static boolean flag = true;
	/**
	 * TagK and TagM are byte units of 1024 and 1024 × 1024, used by getFileSizeM.
	 */
	static int TagK = 1024;
	static int TagM = 1024 * 1024;
	public static int SHOW_TIMES = 4; //播放次数达到该值后显示广告
	public static int JIFEN_MAX = 1000;
	public static int JIFEN_MAX_END = 1200;
	
	/**
	 * stacks[0] is this method, so stacks[1] is the caller. The log shows the caller's method name
	 * and line number. Nothing is logged when flag is false.
	 */
	public static void l(String info) {
		if (flag) {
			StackTraceElement[] stacks = new Throwable().getStackTrace();// 得到函数栈空间
			StackTraceElement ste = stacks[1];
			Log.e("Mouge:======", String.format("[%s]%s[%s]", ste.getMethodName(), ste.getLineNumber(), info));
		}
	}


	/**
	 * This is the same as l, but it also includes the caller's file name and logs under a
	 * different tag.
	 */
	public static void ll(String info) {
		if (flag) {
			StackTraceElement[] stacks = new Throwable().getStackTrace();// 得到函数栈空间
			StackTraceElement ste = stacks[1];
			Log.e("RecoveryPicture", String.format("[%s][%s]%s[%s]", ste.getFileName(), ste.getMethodName(), ste.getLineNumber(), info));
		}
	}

	
	/**
	 * @param src
	 *            上面图片 图片的宽如果下面的图片不一样则会截取或者填充其他像素
	 * 
	 * @param watermark
	 *            下面的图片
	 * 
	 * */
	public static Bitmap createBitmap(Bitmap src, Bitmap watermark) {

		// Only a null src returns null; watermark must not be null. The result is src's width by
		// the sum of both heights. For example, src 100×50 with a watermark 80×20 gives 100×70,
		// and the 20-pixel-wide strip right of the watermark stays transparent.
		if (src == null) {
			return null;
		}

		int w = src.getWidth();

		int h = src.getHeight();

		int watermarkHeight = watermark.getHeight();


		Bitmap newb = Bitmap.createBitmap(w, h + watermarkHeight, Bitmap.Config.ARGB_8888);// 创建宽度与src相同、高度为两图之和的位图

		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src

		cv.drawBitmap(watermark, 0, h, null);

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存

		cv.restore();

		return newb;

	}
	
	public static boolean isValid(Context context) {

        // expires_in is stored as a string and current_time as a long, and both are compared
        // against currentTimeMillis.
        SharedPreferences sharedata = context.getSharedPreferences("sina_token", 0);

        String expires_in = sharedata.getString("expires_in", null);

        long current_time = sharedata.getLong("current_time", 0);

 

 

        long beforeTime = 0;

        // If expires_in is missing, the deadline is just current_time. A non-numeric value makes
        // parseLong throw NumberFormatException.
        if(expires_in != null)

               beforeTime = Long.parseLong(expires_in);

        beforeTime +=current_time;

        long thisCurrentTime = System.currentTimeMillis();

        // Example: current_time 1000 and expires_in "500" give a deadline of 1500, so the result
        // is true up to and including 1500.
        return thisCurrentTime <= beforeTime;

 }
	
	public static String getRealPath(String path)
	{
		String result=path.toString();
		result=result.replace("file://", "");
		if(!result.startsWith("/mnt"))
		{
			result = "/mnt" + result;
		}
		
		return result;
	}

	public static String getFileSizeM(long in) {
		String size = "";
		// The test is strictly greater than, so exactly 1048576 bytes gives "1024KB". 1572864
		// gives "1M512KB", and 1500 gives "1KB" because of integer division.
		if (in > TagM)
			size = in / TagM + "M" + ((in % TagM) / TagK) + "KB";
		else
			size = in / TagK + "KB";
		return size;
	}
	
	public static void setYoumiJifen(Context context,int val)
	{
		SharedPreferences sharedPreferences=context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putInt("jifen", val);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	
	public static void setOpenAds(Context context,int val)
	{
		SharedPreferences sharedPreferences=context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putInt("open_ads", val);
		editor.commit();
	}
	public static boolean getOpenAds(Context context)
	{
		boolean flag=false;
		SharedPreferences sharedPreferences=context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		// Only a stored value of exactly 1 counts as enabled; a missing key reads as 0.
		if(sharedPreferences.getInt("open_ads", 0)==1)
		{
			flag=true;
		}
		return flag;
	}

	public static void setPlayCount(Context context,int val)
	{
		SharedPreferences sharedPreferences=context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putInt("count", val);
		editor.commit();
	}
	
	public static boolean getShowAds(Context context)
	{
		boolean flag=false;
		SharedPreferences sharedPreferences=context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		
		int count=sharedPreferences.getInt("count", 0);
		
		// The default count is 0, so ads show only after "count" has been set to SHOW_TIMES or
		// more.
		if(count>=SHOW_TIMES)
		{
			flag=true;
		}
		return flag;
	}
	
	public static int getCount(Context context)
	{
		int count=0;
		SharedPreferences sharedPreferences=context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		count=sharedPreferences.getInt("count", 0);
		        
        return count;
	}

	public static int getJifen(Context context)
	{
		int jifen=0;
		SharedPreferences sharedPreferences=context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		jifen=sharedPreferences.getInt("jifen", 0);
		        
        return jifen;
	}
	
	/*
	 * 积分墙未打开、播放次数未达到SHOW_TIMES或积分已达到JIFEN_MAX时返回true
	 */
	public static boolean getJifenCountAccess(Context context)
	{
		SharedPreferences sharedPreferences=context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		
		int jifen=sharedPreferences.getInt("jifen", 0);
		int count=sharedPreferences.getInt("count", 0);
		
		// Example: with open_ads 1 and count 5, jifen 999 gives false and jifen 1000 gives true.
		// If open_ads is not 1 or count is below 4, the result is true whatever the points are.
		return !getOpenAds(context)||(count<SHOW_TIMES)||jifen>=JIFEN_MAX_END||jifen>=JIFEN_MAX;
	}
	
}
