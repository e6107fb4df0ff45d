/*
 * Builds and shows the app's dialogs (date picker, tip, input, share, task setup, progress) and
 * keeps the current ones in static fields, so the package's small listener classes can read and
 * dismiss them. One field, tipDialog, is shared by showTip, showInputDialog, showShareDialog and
 * showSetTaskDialog. Each of them overwrites it, so only the most recent one is reachable by
 * dismissTip and the dismiss listeners. In the date flow, showDatePicker seeds selectedDate,
 * DateChangeListener updates it, and DateSubmitListener copies it into the target TextView.
 */
package cn.meltania.gyy.pv.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.value.ValueApplier;

import java.util.Calendar;

@SuppressLint("InlinedApi")
public class DialogUtils {
	/**
	 * 设置任务数量的对话框中的数字
	 */
	static int taskCount = 1;
	/**
	 * 显示提示消息的对话框
	 */
	static Dialog tipDialog = null;
	
	/**
	 * PickerCancelListener and DateSubmitListener dismiss the picker through this field.
	 */
	static Dialog datePickerDialog = null;
	/**
	 * Holds a yyyy-MM-dd string, seeded by showDatePicker with the initial date and replaced on
	 * each accepted change.
	 */
	static String selectedDate = "";
	private static String lastText = "";
	/**
	 * Only one progress dialog is kept; showProgress dismisses the previous one before creating
	 * another.
	 */
	private static Dialog progressDialog;

	/**
	 * Does nothing when no progress dialog exists, and any exception from dismiss is swallowed.
	 */
	public static void dismissProgress() {
		try {
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch(IllegalArgumentException e) {
		} catch(Exception e) {
		}
	}
	
	/**
	 * Opens at today's date with mode 0, so any date can be chosen.
	 */
	public static void showDatePicker(Activity context, TextView textView) {
		Calendar c = Calendar.getInstance();
		showDatePicker(context, textView, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Opens at today's date; a negative mode refuses dates after today and a positive mode refuses
	 * dates before it.
	 */
	public static void showDatePicker(Activity context, TextView textView,
			int mode) {
		Calendar c = Calendar.getInstance();
		showDatePicker(context, textView, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), mode);
	}

	public static void showDatePicker(Activity context, TextView textView,
			int year, int month, int day) {
		showDatePicker(context, textView, year, month, day, 0);
	}

	/**
	 * today is the reference that DateChangeListener compares picked dates against for the mode
	 * checks.
	 */
	public static void showDatePicker(final Activity context, final TextView textView,
			int year, int month, int day, int mode) {
		final String today = DateUtils.formatTimeMillis(
				System.currentTimeMillis(), "yyyyMMdd");
		selectedDate = "";
		lastText = "";
		// Seeding selectedDate with the initial date means that submitting without touching the
		// picker writes that date. For example, month index 8 and day 5 give "-09-05".
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		if (month < 9) {
			sb.append("0").append(month + 1);
		} else {
			sb.append(month + 1);
		}
		sb.append("-");
		if (day < 10) {
			sb.append("0").append(day);
		} else {
			sb.append(day);
		}
		selectedDate = sb.toString();

		datePickerDialog = new Dialog(context,R.style.dialog);
		// This Calendar is shared with the listener, which sets it to each accepted date.
		final Calendar c = Calendar.getInstance();
		datePickerDialog.setCanceledOnTouchOutside(true);
		datePickerDialog.show();
		Window window = datePickerDialog.getWindow();
		// The dialog is shown first, and then its window is stretched to fill the screen before
		// the layout is attached.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.setContentView(R.layout.time_pick_pop);
		DatePicker dp = (DatePicker) window.findViewById(R.id.date_pick);
		dp.init(year, month, day, new DateChangeListener(mode, today, context, c));

		window.findViewById(R.id.date_pick_canle).setOnClickListener(new PickerCancelListener());
		window.findViewById(R.id.date_pick_submit).setOnClickListener(new DateSubmitListener(textView));
	}

	/**
	 * 显示分享对话框，点击外部不关闭
	 */
	public static void showShareDialog(Activity context, String hint,
			ValueApplier doListener) {
		showShareDialog(context, hint, false, doListener);
	}

	/**
	 * 显示带输入框的对话框，点击外部不关闭
	 * 
	 * @param context
	 * @param tipTitle
	 * @param tipContent
	 * @param doListener
	 */
	public static void showTip(Activity context, String tipTitle,
			String tipContent, ValueApplier doListener) {
		showInputDialog(context, tipTitle, tipContent, false, doListener);
	}

	/**
	 * 提示消息对话框
	 * 
	 * @param context
	 * @param tipTitle
	 * @param tipContent
	 * @param doText
	 * @param cancelText
	 */
	public static void showTip(Activity context, String tipTitle,
			String tipContent, String doText, String cancelText,
			View.OnClickListener doListener) {
		showTip(context, tipTitle, tipContent, doText, cancelText, doListener,
				null);
	}

	/**
	 * 提示消息对话框
	 * 
	 * @param context
	 * @param doText
	 *            执行按钮的显示文字
	 * @param cancelText
	 *            取消按钮的显示文字
	 */
	public static void showTip(Activity context, String tipTitle,
			String tipContent, String doText, String cancelText,
			View.OnClickListener doListener, View.OnClickListener cancelListener) {
		// Replaces whatever tipDialog held before, so the older dialog can no longer be reached
		// through this class.
		tipDialog = new Dialog(context, R.style.dialog);
		tipDialog.setOnKeyListener(new TipBackKeyListener());

		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.show();
		Window window = tipDialog.getWindow();
		window.setContentView(R.layout.dialog_tip);
		window.setGravity(Gravity.CENTER_VERTICAL);

		Button btnDo = (Button) window.findViewById(R.id.dialog_save);
		// An empty text keeps the label defined in the layout.
		if (!StringUtils.isEmpty(doText)) {
			btnDo.setText(doText);
		}
		// When no listener is given, the button just dismisses tipDialog.
		if (doListener != null) {
			btnDo.setOnClickListener(doListener);
		} else {
			btnDo.setOnClickListener(new TipDismissListener());
		}

		Button btnCancel = (Button) window.findViewById(R.id.dialog_cancle);
		if (!StringUtils.isEmpty(cancelText)) {
			btnCancel.setText(cancelText);
		}
		if (cancelListener != null) {
			btnCancel.setOnClickListener(cancelListener);
		} else {
			btnCancel.setOnClickListener(new TipDismissListener());
		}

		TextView dlgTitle = (TextView) window.findViewById(R.id.tvTipTitle);
		dlgTitle.setText(tipTitle);

		TextView dlgContent = (TextView) window.findViewById(R.id.tvTipContent);
		dlgContent.setText(tipContent);

		// Sets the window width to the full display width after the content has been attached.
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = tipDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		window.setAttributes(lp);
	}

	/**
	 * hidden decides whether touching outside closes the dialog. Confirm passes the typed text to
	 * doListener and leaves the dialog open, while cancel dismisses it.
	 */
	public static void showInputDialog(Activity context, String title,
			String hint, boolean hidden, final ValueApplier doListener) {
		tipDialog = new Dialog(context, R.style.dialog);
		tipDialog.show();
		tipDialog.setContentView(R.layout.dlg_includeet);

		tipDialog.setCanceledOnTouchOutside(hidden);// 点击dialog外面是否退出
		Window window = tipDialog.getWindow();
		window.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT; // 显示dialog的宽度占满屏幕
		window.setAttributes(attributes);

		TextView dlgTitle = (TextView) window
				.findViewById(R.id.includeEtdlg_title_tv);
		EditText et = (EditText) window.findViewById(R.id.includeEtdlg_et);
		ViewUtils.initEditText(et);

		Button btnDo = (Button) window.findViewById(R.id.includeEtdlg_btn_ok);
		Button btnCancel = (Button) window
				.findViewById(R.id.includeEtdlg_btn_undo);

		dlgTitle.setText(title);
		et.setHint(hint);
		// 确定按钮的设置
		btnDo.setOnClickListener(new InputConfirmListener(doListener, et));
		// 取消按钮设置
		btnCancel.setOnClickListener(new InputDismissListener());

	}

	/**
	 * Confirm calls doListener with an empty string and 0, then dismisses the dialog.
	 */
	public static void showShareDialog(Activity context, final String hint,
			boolean hidden, final ValueApplier doListener) {
		tipDialog = new Dialog(context, R.style.dialog);
		tipDialog.show();
		tipDialog.setContentView(R.layout.dlg_safe_share);

		tipDialog.setCanceledOnTouchOutside(hidden);// 点击dialog外面是否退出
		Window window = tipDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT; // 显示dialog的宽度占满屏幕
		window.setAttributes(attributes);

		Button btnOk = (Button) window.findViewById(R.id.share_dlg_btn);
		TextView info = (TextView) window
				.findViewById(R.id.share_dlg_title_tv);

		info.setText(hint);

		// 确定按钮的设置
		btnOk.setOnClickListener(new ShareConfirmListener(doListener));

	}

	public static void showSetTaskDialog(Context context,
			ValueApplier doListener) {
		showSetTaskDialog(context, false, doListener);
	}

	/**
	 * context must be an Activity for the isFinishing check. Any exception, including a failed
	 * cast, is swallowed and leaves no progress dialog.
	 */
	public static void showProgress(Context context, String tipContent) {
		try {
			if(progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// No dialog is created for a finishing Activity.
			if (((Activity)context).isFinishing()) {
				return;
			}
			progressDialog = new Dialog(context, R.style.dialog);
			progressDialog.setOnKeyListener(new DialogBackKeyListener());
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			Window window = progressDialog.getWindow();
			window.setContentView(R.layout.progress_bar);
			// An empty tip hides the text view, so only the progress bar shows.
			if (!StringUtils.isEmpty(tipContent)) {
				TextView dlgContent = (TextView) window
						.findViewById(R.id.progress_bar_dlg_content);
				dlgContent.setText(tipContent);
			} else {
				TextView dlgContent = (TextView) window
						.findViewById(R.id.progress_bar_dlg_content);
				dlgContent.setVisibility(View.GONE);
			}
		} catch(IllegalArgumentException e) {
		} catch(Exception e) {
		}
	}

	/**
	 * The count view starts from taskCount, which this method does not reset, so it keeps the
	 * value from earlier dialogs. Plus stops at 999 and minus clamps at 1. Confirm passes the name
	 * and count to doListener without dismissing, and cancel dismisses.
	 */
	public static void showSetTaskDialog(Context context, boolean bHidden,
			ValueApplier doListener) {

		tipDialog = new Dialog(context, R.style.dialog);
		tipDialog.show();
		tipDialog.setContentView(R.layout.dlg_safe_settask);

		tipDialog.setCanceledOnTouchOutside(bHidden);// 点击dialog外面是否退出
		Window window = tipDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT; // 显示dialog的宽度占满屏幕
		window.setAttributes(attributes);

		EditText etTaskName = (EditText) window
				.findViewById(R.id.settask_dlg_et);
		TextView tvCount = (TextView) window
				.findViewById(R.id.settask_dlg_starnum_tv);

		Button btnPlus = (Button) window.findViewById(R.id.settask_dlg_add_btn);
		Button btnMinus = (Button) window
				.findViewById(R.id.settask_dlg_minus_btn);

		Button btnDo = (Button) window.findViewById(R.id.settask_dlg_do_btn);
		Button btnCancel = (Button) window
				.findViewById(R.id.settask_dlg_undo_btn);

		tvCount.setText(taskCount + "");
		btnPlus.setOnClickListener(new IncreaseCountListener(context, tvCount));
		btnMinus.setOnClickListener(new DecreaseCountListener(tvCount));
		btnDo.setOnClickListener(new SubmitTaskListener(etTaskName, context,
				doListener));
		btnCancel.setOnClickListener(new UndoDismissListener());
	}

	/**
	 * The field is cleared even when it was already null, so a second call does nothing.
	 */
	public static void dismissTip() {
		if (tipDialog != null) {
			tipDialog.dismiss();
		}
		tipDialog = null;
	}
}
