/*
 * Binds a list of alarm records to ListView rows. Each row shows the time, the days, the label, a
 * delete button and an on/off switch. When every weekday is named, the days text reads "Every
 * Day". Delete asks for confirmation, then removes the row from DataBaseTest by its id, stops
 * MyAlarmService and drops the item from the shared list before refreshing. Toggling the switch
 * writes ON or OFF back through updateAlarmDetails together with the item's other fields. It also
 * records the new state in the "MyPrefs" preferences, under a key tied to the list position.
 */
package com.sylarel.snappy.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmAdapter extends BaseAdapter {

	/**
	 * The caller's list object itself, so removals made here also change the caller's list.
	 */
	private ArrayList<DataItems> listData;

	private LayoutInflater layoutInflater;
	/**
	 * Preferences file holding the per-position "switchonoff" flags and the last
	 * "checkswitchButtonStatus".
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	static DataBaseTest databaseHelper;
	private Context context;
	/**
	 * Static; reset to an empty string whenever a delete button is tapped.
	 */
	public static String checkforpage="";
	/**
	 * One field shared by all rows. It is set from the tapped delete button's tag and read later
	 * when OK is pressed in the dialog.
	 */
	private int pos;
	SharedPreferences sharedpreferences;

	/**
	 * Static copy of the switch state most recently written by any row.
	 */
	public static boolean checkswitchButtonStatus;

	SparseBooleanArray mCheckStates;
	String appPageFont;

	public AlarmAdapter(Context aContext,  ArrayList<DataItems> listData,String appPageFont) {

		this.listData = listData;
		layoutInflater = LayoutInflater.from(aContext);
		context = aContext;
		mCheckStates = new SparseBooleanArray(listData.size());
		this.appPageFont = appPageFont;

	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the item id; the database _id is not used here.
		return position;
	}

	/**
	 * Recycles convertView through a ViewHolder stored as its tag. Text, tags and listeners are
	 * rebound on every call because a recycled row may have shown another position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.custom_data, null);
			holder = new ViewHolder();
			holder.settime = convertView.findViewById(R.id.title);
			holder.days = convertView.findViewById(R.id.reporter);
			holder.lable = convertView.findViewById(R.id.date);
			holder.btndelete = convertView.findViewById(R.id.btndlt);
			holder.btnenableDisable = convertView.findViewById(R.id.simpleSwitch);

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		System.out.println("======= listData.get(position).getDays() "+listData.get(position).getDays());

		holder.settime.setText(listData.get(position).getSettime());


		// Matches only that exact substring, with single spaces and in that order. For example,
		// "Monday Tuesday Wednesday Thursday Friday Saturday Sunday" becomes "Every Day", while
		// "Monday Friday" is shown unchanged.
		if(listData.get(position).getDays().contains("Monday Tuesday Wednesday Thursday Friday Saturday Sunday")){

			holder.days.setText("Every Day");

		} else {

			holder.days.setText(listData.get(position).getDays());

		}
		String settime = listData.get(position).getSettime();
		try {
			//get the current date
			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();
			System.out.println("=== Current time => " + date);
			String formattedDate;
			String currentTime;
			 if(DateFormat.is24HourFormat(context)) {
				 currentTime = Utils.simpleDateFormatUtil("HH:mm", null, date);
			 }else{
				 currentTime = Utils.simpleDateFormatUtil("hh:mm a", null, date);
			}
			System.out.println("=== get current time is in adapter: " + currentTime);
			formattedDate = Utils.simpleDateFormatUtil("dd-MM-yyyy", null, date);
			System.out.println("=== formatted date adapter: " + formattedDate);

			Date date1 = Utils.simpleDateFormatUtil("dd-MM-yyyy", null, formattedDate);
			System.out.println("====== date1 in adapter : "+date1);
			String goalnameList = Utils.simpleDateFormatUtil("EEEE", null, date1);
			System.out.println("=== goal is in adapter: " + goalnameList);

		}catch (Exception e){

		}


		holder.lable.setText(listData.get(position).getLable());

		// Fetched on each bind and kept in a field that the switch listener writes to.
		sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


		// The tag carries the position of the current binding, so a recycled button reports its
		// new row when clicked.
		holder.btndelete.setTag(new Integer(position));
		holder.btndelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pos = (int) v.getTag();

				System.out.println("===== pos in dlt btn click listner : "+pos);
				checkforpage = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Delete?");
				builder.setMessage("Are you sure you want to delete ");
				builder.setNegativeButton("Cancel", null);
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

					@Override

					public void onClick(DialogInterface dialog, int which) {

						// The item is captured before the database delete so that the same object
						// can be removed from the list afterwards.
						Object o = listData.get(pos);
						System.out.println("===== o in alarmadapter : "+o);
						DataItems item = (DataItems) o;
						System.out.println("===== item in alarmadapter : "+item);
						String id = listData.get(pos).getId();
						System.out.println("===== id in alarm adapter : "+id);
						// The shared DataBaseTest instance deletes the row whose _id matches the
						// item's id.
						databaseHelper = DataBaseTest.getInstance(context);
						databaseHelper.deleteAllRowFromTable(id);

						// Clears isRunning through a new service object, then asks the system to
						// stop the running MyAlarmService.
						MyAlarmService service = new MyAlarmService();
						service.isRunning = false;
						context.stopService(new Intent(context,MyAlarmService.class));

						listData.remove(o);
						// Refreshes the list so that the removed row disappears and the remaining
						// rows rebind with shifted positions.
						notifyDataSetChanged();



					}

				});
				builder.show();

			}
		});




		holder.btnenableDisable.setTag(new Integer(position));



		String value = listData.get(position).getButtonstatus();
		System.out.println("===== value : "+value);
		// "ON" in any letter case checks the switch; any other value unchecks it.
		if(value.equalsIgnoreCase("ON"))
		{
			holder.btnenableDisable.setChecked(true);
		}
		else
		{
			holder.btnenableDisable.setChecked(false);
		}

		final ViewHolder finalHolder = holder;
		// A Switch toggles itself before its click listener runs, so isChecked below reads the new
		// state.
		holder.btnenableDisable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				try
				{

				// mPos comes from the tag and position from the enclosing call; for a single
				// binding both refer to the same row.
				int mPos = (Integer) v.getTag();
				System.out.println("===== pos : "+mPos);
				String pos = Integer.toString(position);


				Boolean switchState = finalHolder.btnenableDisable.isChecked();
					System.out.println("==== switchState : "+switchState);


					if(switchState)
				{
					SharedPreferences.Editor editor = sharedpreferences.edit();
					// The key is built from the list position. For example, row 2 writes
					// "switchonoff2" as true.
					editor.putBoolean("switchonoff"+position, true);
					editor.commit();

					// Reads back the value just committed and mirrors it both in the static field
					// and under the shared "checkswitchButtonStatus" key.
					checkswitchButtonStatus = sharedpreferences.getBoolean("switchonoff"+position, true);
					SharedPreferences.Editor editor2 = sharedpreferences.edit();
					editor2.putBoolean("checkswitchButtonStatus", checkswitchButtonStatus);
					editor2.commit();

					String statuson = Boolean.toString (switchState);
					System.out.println("==== switchon : "+statuson);
					// Inside this branch switchState is true, so the string is "true" and always
					// becomes "ON".
					if(statuson.equalsIgnoreCase("true"))
					{
						statuson = "ON";
					}
					String id = listData.get(position).getId();

					Object o = listData.get(mPos);
					System.out.println("===== o in alarmadapter : "+o);
					DataItems item = (DataItems) o;
					System.out.println("===== item in alarmadapter : "+item);
					String days = item.getDays();
					String time = item.getSettime();

					String label = item.getLable();
					String datetime = item.getDatetime();

					System.out.println("===== id in alarm adapter : "+id);

					databaseHelper = DataBaseTest.getInstance(context);
					// Rewrites every column except pageindex, passing the existing time, days,
					// label and datetime with the new status.
					databaseHelper.updateAlarmDetails(id,time,days,label,statuson,datetime);
				}
				else
				{
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putBoolean("switchonoff"+position, false);
					editor.commit();


					checkswitchButtonStatus = sharedpreferences.getBoolean("switchonoff"+position, false);
					System.out.println("===== chechswitchstate in else : "+checkswitchButtonStatus );
					SharedPreferences.Editor editor2 = sharedpreferences.edit();
					editor2.putBoolean("checkswitchButtonStatus", checkswitchButtonStatus);
					editor2.commit();




					String statusoff = Boolean.toString (switchState);
					System.out.println("==== switchOff : "+statusoff);
					// Inside this branch the string is "false", so it always becomes "OFF" before
					// the update.
					if(statusoff.equalsIgnoreCase("false"))
					{
						statusoff = "OFF";
					}
					String id = listData.get(position).getId();

					Object o = listData.get(mPos);
					System.out.println("===== o in alarmadapter : "+o);
					DataItems item = (DataItems) o;
					System.out.println("===== item in alarmadapter : "+item);
					String days = item.getDays();
					String time = item.getSettime();

					String label = item.getLable();
					String datetime = item.getDatetime();

					System.out.println("===== id in alarm adapter : "+id);

					databaseHelper = DataBaseTest.getInstance(context);
					databaseHelper.updateAlarmDetails(id,time,days,label,statusoff,datetime);

				}

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});




		// The callback applies one typeface to the three text views of this row's holder.
		ContextExtensionKt.getTypeface(convertView.getContext(), "content", null, (typeface, isBold) -> {

			holder.days.setTypeface(typeface);
			holder.settime.setTypeface(typeface);
			holder.lable.setTypeface(typeface);

			return null;
		});

		return convertView;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView days;
		TextView settime;
		TextView lable;
		Button btndelete;
		Switch btnenableDisable;
		LinearLayout linearData;
		ToggleButton ttsButton;
	}

}
