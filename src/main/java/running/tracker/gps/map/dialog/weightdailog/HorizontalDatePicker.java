/*
 * Horizontal day strip built on a RecyclerView with a DateAdapter. Selection changes arrive by
 * three paths: a tap on a day through ItemClickHandler, a scroll that comes to rest through
 * ScrollListener calling centerNearestItem, and setSelectedDate from outside. Each path ends in
 * DateAdapter.setSelectedDate and a scroll that places the day near the middle. maxDate is kept
 * here as well as in the adapter because the tap and snap paths use it to refuse days beyond it.
 * scrollToCenterPosition detaches the scroll listener while it repositions the strip.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.Date;

import running.tracker.gps.map.utils.DensityUtils;

/**
 * 가로 일자선택 view
 */
public class HorizontalDatePicker extends LinearLayout {

    // 최대날자
    Date maxDate = new Date();
    // 리스트 view
    private RecyclerView dateRecyclerView;
    // 리스트 활동 감가
    RecyclerView.OnScrollListener scrollListener;

    public HorizontalDatePicker(Context context) {
        super(context);

        // Every constructor ends in initView, so the strip is built the same way whether it is
        // created in code or inflated from XML.
        initView();
    }

    public HorizontalDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HorizontalDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * 화면 초기화
     */
    private void initView() {
        // view 설정
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_date_picker, this, true);

        // recyclerview 설정
        dateRecyclerView = findViewById(R.id.recycler_view);

        // 레마네쥐 관리자
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the days scroll sideways, and the first and last visible
        // positions used for snapping are counted along that axis.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        dateRecyclerView.setLayoutManager(layoutManager);

        // recyclerview에 adapter 설정
        DateAdapter dateAdapter = new DateAdapter(getContext());
        // Every setter later fetches this adapter back with getAdapter and a cast to DateAdapter,
        // so the adapter must stay a DateAdapter.
        dateRecyclerView.setAdapter(dateAdapter);

        // 선택된 날자 위치로 이동
        layoutManager.scrollToPositionWithOffset(dateAdapter.getDatePosition(dateAdapter.getSelectedDate()),
                dateRecyclerView.getMeasuredWidth() / 2);

        // 활동 리스너 설정
        scrollListener = new ScrollListener(HorizontalDatePicker.this);
        // 활동 감가
        dateRecyclerView.addOnScrollListener(scrollListener);

        // listview 아이템 클릭 이벁트처리
        ItemClickSupport.get(dateRecyclerView)
                .setOnItemClickListener(new ItemClickHandler(HorizontalDatePicker.this));
    }

    /**
     * 최종날자 설정
     * @param endDate
     */
    public void setEndDate(Date endDate) {
        DateAdapter adapter = (DateAdapter) dateRecyclerView.getAdapter();
        adapter.setEndDate(endDate);
        // A full refresh is needed because the item count depends on endDate.
        adapter.notifyDataSetChanged();
    }

    /**
     * 최대날자 설정
     * @param maxDate
     */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;

        DateAdapter adapter = (DateAdapter) dateRecyclerView.getAdapter();
        adapter.setMaxDate(maxDate);
        // maxDate is stored here for the click and snap checks. It is also passed to the adapter,
        // and the refresh recolors the rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * recyclerview의 선택된 날자값 설정
     * @param date
     */
    public void setSelectedDate(Date date) {
        // recyclerview의 adapter 설정
        DateAdapter dateAdapter = (DateAdapter) dateRecyclerView.getAdapter();
        // The adapter may call its date listener here, before the strip has scrolled to the new
        // day.
        dateAdapter.setSelectedDate(date);

        // 선택된 날자를 가운데로 이동
        int position = dateAdapter.getDatePosition(dateAdapter.getSelectedDate());
        // The position is recomputed from the adapter's selection, which is the same date just
        // set.
        scrollToCenterPosition(dateRecyclerView, position);
    }

    /**
     * 날자선택 리스너 설정
     * @param listener
     */
    public void setSelectedDateChangeListener(DateAdapter.OnDateSelectedListener listener) {
        DateAdapter dateAdapter = (DateAdapter) dateRecyclerView.getAdapter();
        // The listener is held by the adapter and called from every selection path, including taps
        // and snaps.
        dateAdapter.setOnDateSelectedListener(listener);
    }

    /**
     * 시작일자 설정
     * @param startDate
     */
    public void setStartDate(Date startDate) {
        DateAdapter adapter = (DateAdapter) dateRecyclerView.getAdapter();
        adapter.setStartDate(startDate);
        // A full refresh is needed because changing startDate shifts every position and the item
        // count.
        adapter.notifyDataSetChanged();
    }

    /**
     * recyclerview에 중심날자 설정
     * @param recyclerView
     * @param position
     */
    void scrollToCenterPosition(RecyclerView recyclerView, int position) {
        // 레미네쥐 관리자
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 가운데 시작거리
        int containerWidth = DensityUtils.dpToPx(getContext(), 250.0F);
        // 활동 감가
        dateRecyclerView.removeOnScrollListener(scrollListener);
        // 설정
        layoutManager.scrollToPositionWithOffset(position, containerWidth / 2);
        // 활동 감가
        dateRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 가장 가까운 항목에 중심대기작업
     * @param recyclerView
     */
    final void centerNearestItem(RecyclerView recyclerView) {
        // 레미네이쥐 관리자 받기
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // adapter 받기
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();

        // 첫항목
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // 마지막 항목
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        // Logs the fully visible range at error level each time the strip settles.
        Log.e("HorizontalDatePicker", "First:" + firstVisibleItemPosition + "Last:" + lastVisibleItemPosition);

        // For example, first 10 and last 16 give 6, which is even, so the center is 10 + 3 = 13.
        // Last 17 gives 7, which drops to 6, so the center is also 13.
        int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition;
        // 홀수면 1 감소
        visibleItemCount = (visibleItemCount & 1) != 0 ? visibleItemCount - 1 : visibleItemCount;
        // 새 centerposition 얻기
        int newCenterPosition = firstVisibleItemPosition + visibleItemCount / 2;
        // 새 position이 최대날자 위치를 초과하지 않게
        int maxPosition = adapter.getDatePosition(maxDate);
        // The center is capped at maxDate's position, so snapping never selects a day after
        // maxDate.
        newCenterPosition = newCenterPosition > maxPosition ? maxPosition : newCenterPosition;

        // center position
        scrollToCenterPosition(recyclerView, newCenterPosition);

        Log.e("HorizontalDatePicker", "NewCenter:" + newCenterPosition);
        Date selectedDate = adapter.getDateAt(newCenterPosition);
        // This may fire the date listener with the old and new dates.
        adapter.setSelectedDate(selectedDate);
    }

    /**
     * 작업 날자범위 설정
     * @param startDate
     * @param endDate
     */
    public void setDateRange(Date startDate, Date endDate) {
        DateAdapter dateAdapter = (DateAdapter) dateRecyclerView.getAdapter();
        dateAdapter.setStartDate(startDate);
        // Both bounds are set before a single refresh. Calling setStartDate and then setEndDate
        // would refresh twice.
        dateAdapter.setEndDate(endDate);
        dateAdapter.notifyDataSetChanged();
    }
}
