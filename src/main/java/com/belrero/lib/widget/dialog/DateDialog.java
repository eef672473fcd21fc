/*
 * A year-month-day picker dialog whose OK button reports the chosen date to a callback and whose
 * cancel button just closes it. Both constructors build the same view and buttons. The second can
 * also hide the day column, which it reaches through reflection on the picker's private fields.
 */
package com.belrero.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.belrero.lib.R;

import java.lang.reflect.Field;

//日期选择器 年 月 日
public class DateDialog extends Dialog {
	Context mContext;
	DatePicker datePicker;
	Button btnCancel;
	Button btnOK;

	DialogOnclick dialogOkClick = null;

	public DateDialog(Context context, final DialogOnclick dialogOkClick) {
		super(context, R.style.baseCustomDialog);
		this.mContext = context;
		this.dialogOkClick = dialogOkClick;
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date,
				null);

		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnOK = (Button) view.findViewById(R.id.btnOK);

		btnOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// DatePicker months run from 0, so one is added: March is 2 from getMonth and is
				// reported as 3. With a callback set the dialog stays open until the callback
				// dismisses it.
				if (dialogOkClick != null) {
					dialogOkClick.PerDialogclick(DateDialog.this,
							datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth());
				} else {
					hideDialog();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				hideDialog();
			}
		});

		setCanceledOnTouchOutside(false);
		setContentView(view);
	}
	
	//是否隐藏"日"
	public DateDialog(Context context,boolean hidDay, final DialogOnclick dialogOkClick) {
		super(context, R.style.baseCustomDialog);
		this.mContext = context;
		this.dialogOkClick = dialogOkClick;
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date,
				null);

		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		if(hidDay)hidDay(datePicker);//隐藏"日"
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnOK = (Button) view.findViewById(R.id.btnOK);

		btnOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (dialogOkClick != null) {
					dialogOkClick.PerDialogclick(DateDialog.this,
							datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth());
				} else {
					hideDialog();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				hideDialog();
			}
		});

		setCanceledOnTouchOutside(false);
		setContentView(view);
	}
	//隐藏"日"
	private void hidDay(DatePicker datePicker){
		// Looks for a field named mDaySpinner among the fields declared by the picker's runtime
		// class; if that class declares none, nothing is hidden and the day still shows.
		Field []fields=datePicker.getClass().getDeclaredFields();
		for(Field f : fields){
			if("mDaySpinner".equals(f.getName())){
				// The field is private, so access must be opened before it can be read.
				f.setAccessible(true);
				Object dayPicker=new Object();
				try {
					dayPicker=f.get(datePicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View)dayPicker).setVisibility(View.GONE);
			}
		}
	}
	public void hideDialog() {
		dismiss();
	}

	// '提示确认框'的点击事件接口
	public interface DialogOnclick {
		/**
		 * monthOfYear is 1-based, January being 1; dayOfMonth is still the picker's value when the
		 * day column is hidden.
		 */
		public void PerDialogclick(Dialog dialog, int year,
                                   int monthOfYear, int dayOfMonth);
	}

}
