/*
 * Backs a horizontal RecyclerView of days. Position 0 is startDate, each later position is one
 * more day, and the list ends at endDate. By default the range runs from one year before
 * construction to one year after it, with the current moment as both the selected date and the max
 * date. Each bound row shows the day-of-month number and either a "today" label or the short
 * weekday name. It is colored as selected, as past maxDate, or as normal. setSelectedDate redraws
 * the old and new rows and then reports the change to the OnDateSelectedListener.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import running.tracker.gps.map.utils.DateTimeUtils;

/**
 * 날자선택에 앞장좀에 사용하는 adapter
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

    // context
    private Context context;
    // 날자형식
    private SimpleDateFormat dayFormat;

    /**
     * startDate anchors position 0. Every position and date conversion in this adapter is measured
     * from it, so changing it shifts all rows.
     */
    private Date startDate; //시작날자
    private Date endDate; //최종날자
    /**
     * Days after maxDate are drawn greyed. HorizontalDatePicker keeps its own copy to block taps
     * and snaps past it.
     */
    private Date maxDate; //최대날자
    private Date selectedDate; //선택된 날자
    private OnDateSelectedListener listener;

    public DateAdapter(Context context) {
        init(context);
    }

    /**
     * 초기화
     * @param context
     */
    private void init(Context context) {
        // calendar instance 얻기
        Calendar c = Calendar.getInstance();

        // 1년 추가
        c.add(Calendar.YEAR, 1);
        // The calendar was moved one year ahead, so endDate is the current time plus one year.
        Date endDate = c.getTime();
        // 2년 감가
        c.add(Calendar.YEAR, -2);
        // Stepping back two years from there lands one year before the current time.
        Date startDate = c.getTime();

        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        // Selection and max both start at the construction moment, so days after today render in
        // the past-max grey until setMaxDate changes it.
        this.selectedDate = new Date();
        this.maxDate = new Date();

        Locale currentLocale = context.getResources().getConfiguration().locale;
        // The pattern "E" yields the abbreviated weekday name in the device locale. It is used as
        // the label of every day except today.
        dayFormat = new SimpleDateFormat("E", currentLocale);
    }

    /**
     * 최종일자 설정
     * @param endDate
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * 최대날자 설정
     * @param maxDate
     */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    /**
     *  선택일자 설정
     * @param selectedDate
     */
    public void setSelectedDate(Date selectedDate) {
        // Only a move to a different calendar day repaints rows and notifies. Choosing another
        // time on the same day does nothing.
        if (!DateTimeUtils.isSameDay(this.selectedDate, selectedDate)) {
            Date fromDate = this.selectedDate;
            // The old position is taken before the field is overwritten, so that row can be
            // redrawn without the highlight.
            int fromPosition = getDatePosition(fromDate);

            this.selectedDate = selectedDate;
            notifyItemChanged(fromPosition);
            notifyItemChanged(getDatePosition(this.selectedDate));

            if (listener != null) {
                listener.onDateSelected(fromDate, this.selectedDate);
            }
        }
    }

    /**
     * 시작일자 설정
     * @param startDate
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * 항목개수 얻기
     * @return
     */
    @Override
    public int getItemCount() {
        // The +1 adds a row for endDate itself on top of the day count between the two bounds.
        return DateTimeUtils.daysBetween(startDate, endDate) + 1;
    }

    /**
     * view holder생성
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.date_item, parent, false);
        return new DateViewHolder(itemView);
    }

    /**
     * 날자선택이벤트 리스너 설정
     * @param listener
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 선택된 날자 리턴
     * @return
     */
    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * view holder bind
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // calendar instance 얻기
        Calendar calendar = Calendar.getInstance();
        // 시작일자 설정
        calendar.setTime(startDate);
        // calendar에 위치값 더하기
        calendar.add(Calendar.DATE, position);

        // 일자수치값 설정
        holder.valueText.setText(calendar.get(Calendar.DATE) + "");

        // calendar 얻기
        Calendar today = Calendar.getInstance();
        // The "today" label is compared against the current date at bind time, not against the
        // selection.
        if (DateTimeUtils.isSameDay(calendar.getTime(), today.getTime())) {
            holder.abbrText.setText(context.getString(R.string.today));
        }
        else {
            holder.abbrText.setText(dayFormat.format(calendar.getTime()));
        }

        // 일자 color 설정
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.setTime(selectedDate);
        // The selection check comes first, so a selected day is drawn in blue even when it lies
        // after maxDate.
        if (DateTimeUtils.isSameDay(calendar.getTime(), selectedCalendar.getTime())) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.blue_00));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.blue_00));
        }
        else if (calendar.getTime().after(maxDate)) {
            // Days later than maxDate get a separate grey. ItemClickHandler also refuses taps on
            // them.
            holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_d6));
        }
        else{
            // Every other day, including ones before today, uses the default grey.
            holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_6d));
        }
    }

    /**
     *  위치값 얻기
     * @param date
     * @return
     */
    public int getDatePosition(Date date) {
        // This is the inverse of getDateAt: it gives the day offset of date from startDate. It
        // feeds notifyItemChanged and the picker's scrolling.
        return DateTimeUtils.daysBetween(startDate, date);
    }

    /**
     * 해당 위치값에 원소 얻기
     * @param position
     * @return
     */
    public Date getDateAt(int position) {
        // The calendar starts from startDate and keeps its time of day. Position 0 returns
        // startDate itself, and position 3 returns the date three days later.
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.DAY_OF_MONTH, position);
        return c.getTime();
    }

    // ------------------------------------------------------------------
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        /**
         * valueText shows the day number. abbrText shows the weekday abbreviation or the today
         * label.
         */
        public TextView valueText;
        public TextView abbrText;

        public DateViewHolder(View itemView) {
            super(itemView);

            valueText = itemView.findViewById(R.id.value_text);
            abbrText = itemView.findViewById(R.id.abbr_text);
        }
    }

    /**
     * Called only when the selection moves to another day, with the previous and the new dates.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Date fromDate, Date toDate);
    }
}
