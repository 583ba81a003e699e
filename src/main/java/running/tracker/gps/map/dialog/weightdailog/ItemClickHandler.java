package running.tracker.gps.map.dialog.weightdailog;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

/**
 * Handles taps on date cells. A tap selects that date and then scrolls it to the centre position.
 */
class ItemClickHandler implements ItemClickSupport.ItemClickListener{
    /**
     * 날자선택view
     */
    final HorizontalDatePicker picker;

    /**
     * constructor
     * @param picker
     */
    ItemClickHandler(HorizontalDatePicker picker) {
        this.picker = picker;
    }
    
    /**
     * recyclerview의 항목이 있는 리스너처리
     * @param recyclerView
     * @param position
     * @param v
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, int position, View v) {
        // adapter 얻기
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        Date date = adapter.getDateAt(position);
        // Dates after the picker's max date ignore taps and keep the current selection.
        if (date.after(picker.maxDate))
            return;

        // 선택된 일자 설정
        adapter.setSelectedDate(adapter.getDateAt(position));

        // 활동 감가
        recyclerView.removeOnScrollListener(picker.scrollListener);

        Log.d("HorizontalDatePicker", "Click:" + position);
        // center 좌표 설정
        picker.scrollToCenterPosition(recyclerView, position);

        // 활동 감가
        recyclerView.addOnScrollListener(picker.scrollListener);
    }
}
