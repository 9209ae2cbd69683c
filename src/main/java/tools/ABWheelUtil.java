/*
 * Builds parallel display and value lists for the date wheel, so a wheel index maps straight to a
 * date string, while the hour and minute wheels use numeric adapters whose index equals the value.
 */
package tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.wheel.AbNumericWheelAdapter;
import com.ab.view.wheel.AbStringWheelAdapter;
import com.ab.view.wheel.AbWheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择轮（月日、时、分），选好的时间以"yyyy-MM-dd HH:mm:00"写进文本框
 */
@SuppressLint("SimpleDateFormat")
public class ABWheelUtil {

	/**
	 * 填充三个选择轮；确定时写入 text，确定和取消都关闭 showDialog(1, view) 打开的对话框
	 *
	 * @param initStart 为 true 时日期从今天开始，否则从 defYear-defMonth-defDay 开始（共一年）
	 */
	public static void initWheelTimePicker(final Activity activity, final TextView text, final AbWheelView wheelMD,
			final AbWheelView wheelHH, final AbWheelView wheelMM, Button okBtn, Button cancelBtn, int defYear,
			int defMonth, int defDay, int defHour, int defMinute, boolean initStart) {
		Calendar cal = Calendar.getInstance();
		if (!initStart) {
			// Calendar months start at 0, so defMonth is 1-based: defMonth 3 sets March. The time
			// of day is kept but never shown.
			cal.set(defYear, defMonth - 1, defDay);
		}
		SimpleDateFormat showFormat = new SimpleDateFormat("MM月dd日 EEE");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		List<String> shows = new ArrayList<String>();
		final List<String> dates = new ArrayList<String>();
		// shows and dates are filled in step, so index i in the wheel and in dates is the same
		// day, i days after the start; adding DAY_OF_MONTH rolls over months and years.
		for (int i = 0; i < 365; i++) {
			shows.add(showFormat.format(cal.getTime()));
			dates.add(dateFormat.format(cal.getTime()));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		wheelMD.setAdapter(new AbStringWheelAdapter(shows));
		wheelMD.setCurrentItem(0);
		wheelHH.setAdapter(new AbNumericWheelAdapter(0, 23));
		wheelHH.setCyclic(true);
		wheelHH.setLabel("时");
		// The adapter runs 0 to 23, so item index equals hour and defHour 9 selects 9; defMinute
		// works the same way over 0 to 59.
		wheelHH.setCurrentItem(defHour);
		wheelMM.setAdapter(new AbNumericWheelAdapter(0, 59));
		wheelMM.setCyclic(true);
		wheelMM.setLabel("分");
		wheelMM.setCurrentItem(defMinute);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hour 9 and minute 5 format as "09:05:00" after the chosen yyyy-MM-dd.
				text.setText(dates.get(wheelMD.getCurrentItem()) + " "
						+ String.format("%02d:%02d:00", wheelHH.getCurrentItem(), wheelMM.getCurrentItem()));
				activity.dismissDialog(1);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.dismissDialog(1);
			}
		});
	}
}
