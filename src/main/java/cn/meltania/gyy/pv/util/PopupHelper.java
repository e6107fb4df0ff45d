/*
 * Builds two PopupWindows: a full-width bottom window with save and cancel buttons for one photo
 * of a path list, and a calendar with setSelectMore(false) dropped below an anchor view, whose
 * header shows year 年 month 月. Only the calendar window is kept in the static popupWindow, so
 * dismissPopup closes the most recent calendar and throws NullPointerException if none was shown
 * yet; the save window is handed to its button listeners instead. The month buttons and the header
 * share one CalendarView and TextView through PrevMonthClickListener and NextMonthClickListener.
 */
package cn.meltania.gyy.pv.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.view.myview.CalendarItemClickListener;
import cn.meltania.gyy.pv.view.myview.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * PopupWindow辅助类
 *
 */
public class PopupHelper {
	private static PopupWindow popupWindow;	
	/**
	 * 关闭PopuWindow
	 */
	public static void dismissPopup(){
		popupWindow.dismiss();
	}
	
	/**
	 * 
	 * @param mActivity
	 *            life
	 * @param mParentView
	 *            PopupWindow挂载的view
	 * @param photoPathList
	 *            查看大图时photopath的集合
	 * @param currentItem
	 *            在photoPathList中的位置
	 */
	public static void showSaveImagePopup(Activity mActivity, View mParentView,
			List photoPathList, int currentItem) {
		Context mContext = mActivity.getApplicationContext();
		View savePhotoView = LayoutInflater.from(mActivity).inflate(
				R.layout.ppw_album_imgbigshow_save, null);
		Button saveTv = (Button) savePhotoView.findViewById(R.id.saveimg_save);
		Button cancelTv = (Button) savePhotoView
				.findViewById(R.id.saveimg_cancel);
		// Full width, wrapped height, focusable; this window stays local, so dismissPopup cannot
		// reach it.
		PopupWindow mPw_save = new PopupWindow(savePhotoView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	
		mPw_save.setAnimationStyle(R.style.mystyle);

		mPw_save.setBackgroundDrawable(new ColorDrawable(mActivity
				.getResources().getColor(R.color.transparent)));
		mPw_save.showAtLocation(mParentView,Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

		saveTv.setOnClickListener(new SaveImageClickListener(photoPathList, currentItem, mActivity, mContext, mPw_save));

		cancelTv.setOnClickListener(new DismissClickListener(mPw_save));
	}

	
	/**
	 * 初始化日历Popu
	 * @param context
	 * @param anchorView
	 */
	public static void showCalendarPopup(Context context, View anchorView,CalendarItemClickListener calendarItemClickListener,PopupWindow.OnDismissListener listener) {
		//view
		View view = LayoutInflater.from(context).inflate(R.layout.ppw_calendar, null);
		CalendarView mCalendarView = (CalendarView) view.findViewById(R.id.mPpw_cv);	
		ImageButton iBtn_calendarLeft = (ImageButton) view.findViewById(R.id.calendarLeft);
		ImageButton iBtn_calendarRight = (ImageButton) view.findViewById(R.id.calendarRight);
		TextView tv_calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		mCalendarView.setSelectMore(false); //单选
		initCalendar(mCalendarView, tv_calendarCenter);
		
		iBtn_calendarLeft.setOnClickListener(new PrevMonthClickListener(mCalendarView, tv_calendarCenter));
		
		iBtn_calendarRight.setOnClickListener(new NextMonthClickListener(mCalendarView, tv_calendarCenter));
		
		//popupwindow
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.showAsDropDown(anchorView);
		
		//添加事件
		mCalendarView.setOnItemClickListener(calendarItemClickListener);
		popupWindow.setOnDismissListener(listener);

	}
	/**
	 * Reassigned on every initCalendar call; SimpleDateFormat is not thread-safe, so sharing it
	 * relies on calls staying on one thread.
	 */
	private static SimpleDateFormat sdf; 
	/*
	 * 初始化
	 */
	private static void initCalendar(CalendarView mCalendarView,TextView calendarCenterItem) {	
		// Formatting today and parsing it back drops the time of day, e.g. 15:30 today becomes
		// today 00:00 in the default time zone; parse only reads text that format just produced.
		sdf= new SimpleDateFormat("yyyy-MM-dd");
		try {
			//设定日历显示的日期
			mCalendarView.setCalendarData(sdf.parse(sdf.format(new java.util.Date())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The header takes the first two '-'-separated parts of getYearAndmonth(); fewer parts
		// make dates[1] throw.
		String str = mCalendarView.getYearAndmonth();	
		String[] dates = str.split("-");
		calendarCenterItem.setText(dates[0] + "年" + dates[1] + "月");
	}

	
}
