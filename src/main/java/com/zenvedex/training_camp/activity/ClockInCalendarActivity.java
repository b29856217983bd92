/*
 * Shows a training camp's clock-in calendar and lets the user clock in for the selected day. On
 * start it wires views and listeners, then asks the presenter for data. setData limits the
 * calendar to the camp's learning period, marks each returned day with its status code and selects
 * today if present. Selecting a day maps its status code to one of the bottom panels. A clock-in
 * is a two-step sequence: the one-click button posts an empty entry, and on success a dialog opens
 * whose push button posts the typed diary for the same day, sharing oneClickSelect, oneClick and
 * content across the presenter callbacks.
 */
package com.zenvedex.training_camp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;

import com.gyf.immersionbar.ImmersionBar;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zenvedex.mobile.base.BaseActivity;
import com.zenvedex.mobile.dialog.CustomDialog;
import com.zenvedex.mobile.dialog.WindowsHelper;
import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.ClockInBean;
import com.zenvedex.training_camp.bean.ClockInItemBean;
import com.zenvedex.training_camp.contract.ClockInCalendarContract;
import com.zenvedex.training_camp.present.ClockInCalendarPresenter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClockInCalendarActivity extends BaseActivity<ClockInCalendarPresenter> implements ClockInCalendarContract.View {

    /**
     * Intent extra key for the camp id, written by the launcher and read in initData.
     */
    private static final String TRAINING_CAMP_ID = "trainingCampId";

    /**
     * @param context
     * @param trainingCampId //培训课id
     */
    public static void openClockInCalendarActivity(Context context, String trainingCampId) {
        Intent intent = new Intent(context, ClockInCalendarActivity.class);
        intent.putExtra(TRAINING_CAMP_ID, trainingCampId);
        context.startActivity(intent);
    }

    private ImageView toolbar_left;
    private TextView toolbar_title;
    private View toolbar_right;

    private TextView clock_in_title;
    private TextView clock_diary;
    private ImageView top_bg;
    private View no_open_class;
    private View lost_clock_in;
    private View wait_clock_in;
    private View one_click_clock_in;
    private View clock_in_over;

    private View bottom_place_view;

    private CalendarView calendar_view;
    private TextView current_day;
    private ImageView next_btn;
    private ImageView preview_btn;

    /**
     * Last day chosen in the calendar or auto-selected by setData; the one-click button copies it
     * into oneClickSelect.
     */
    private Calendar selectCalendar;


    @Override
    public void initPresent() {
        mPresenter = new ClockInCalendarPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.tc_activity_clock_in_calendar_layout;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).init();
    }

    @Override
    protected void initEventAndData() {
        // Views must be found before initData and initListener use them, and initData reads
        // trainingCampId before the presenter call below needs it.
        initView();
        initData();
        initListener();
        mPresenter.loadData(trainingCampId);
    }

    /**
     * Day being clocked in. It is kept after a successful one-click post so that the dialog's
     * second post targets the same day, and cleared only after a diary post succeeds.
     */
    private Calendar oneClickSelect;

    private void initListener() {
        toolbar_left.setOnClickListener(v -> finish());
        // Each month change refreshes the arrow icons and the header label.
        calendar_view.setOnMonthChangeListener((year, month) -> {
            changeIconState(year, month);
            current_day.setText(getTimeText(year, month));
        });
        calendar_view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                initSelect(calendar);
            }
        });

        next_btn.setOnClickListener(v -> calendar_view.scrollToNext(true));

        preview_btn.setOnClickListener(v -> calendar_view.scrollToPre(true));


        one_click_clock_in.setOnClickListener(v -> {
            // Stays disabled until clockInSuccess or clockInFail enables it again, so repeated
            // taps do not send extra posts.
            one_click_clock_in.setEnabled(false);
            oneClick = true;
            oneClickSelect = selectCalendar;
            clockIn();
        });
    }


    /**
     * Records the day as selectCalendar, shows its title and its diary (or the missed clock-in tip
     * when the diary is empty), and picks the bottom panel from its status code.
     */
    private void initSelect(Calendar calendar) {
        selectCalendar = calendar;
        clock_in_title.setText(calendar.getClockTitle());

        if (TextUtils.isEmpty(calendar.getDiary())) {
            clock_diary.setText(getResources().getString(R.string.tc_lost_clock_in_tips));
        } else {
            clock_diary.setText(calendar.getDiary());
        }

        // A day marked 1005 but with no diary is shown with the 1004 panel, so an empty one-click
        // entry looks different from one with a diary; an empty code becomes 1002.
        if ("1005".equals(calendar.getScheme()) && TextUtils.isEmpty(calendar.getDiary())) {
            //已打卡
            changeBottomViewState("1004");
        } else {
            if (TextUtils.isEmpty(calendar.getScheme())) {
                changeBottomViewState("1002");
            } else {
                changeBottomViewState(calendar.getScheme());
            }
        }

    }

    /**
     * 改变顶部年月——icon 状态
     *
     * @param year
     * @param month
     */
    private void changeIconState(int year, int month) {
        // The MIN_ and MAX_ fields stay 0 until setData runs, so before that neither arrow is
        // dimmed. With a learning end date in the sixth month, MAX_MONTH is 6 and the next arrow
        // turns dark only when that month of MAX_YEAR is shown.
        boolean isMaxYears = year == MAX_YEAR && month == MAX_MONTH;
        next_btn.setImageResource(isMaxYears ? R.mipmap.tc_icon_right_dark : R.mipmap.tc_icon_right_black);
        boolean isMinYears = year == MIN_YEAR && month == MIN_MONTH;
        preview_btn.setImageResource(isMinYears ? R.mipmap.tc_icon_left_dark : R.mipmap.tc_icon_left_black);
    }

    /**
     * 得到 顶部年月的显示
     *
     * @param year
     * @param month
     */
    private String getTimeText(int year, int month) {
        String currentDay;
        // Single-digit months use the separate small-format resource; both formats get year and
        // month as arguments.
        if (month < 10) {
            currentDay = String.format(getString(R.string.tc_calendar_small_format), year, month);
        } else {
            currentDay = String.format(getString(R.string.tc_calendar_format), year, month);
        }
        return currentDay;
    }

    private void initData() {
        trainingCampId = getIntent().getStringExtra(TRAINING_CAMP_ID);
        toolbar_left.setImageResource(R.drawable.res_icon_233);
        toolbar_title.setTextColor(getResources().getColor(R.color.res_color_C1));
        toolbar_title.setText("打卡日历");
        toolbar_right.setVisibility(View.GONE);

        calendar_view.setFixMode();

        current_day.setText(getTimeText(calendar_view.getCurYear(), calendar_view.getCurMonth()));

        calendar_view.scrollToCurrent();
    }

    /**
     * The status code string is stored as the library scheme, which initSelect and
     * changeBottomViewState later read.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, String color) {
        final Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);

        calendar.setScheme(color);
        return calendar;
    }

    private int MIN_YEAR;
    private int MIN_MONTH;
    private int MIN_DAY;

    private int MAX_YEAR;
    private int MAX_MONTH;
    private int MAX_DAY;


    private String trainingCampId;

    private void initView() {
        toolbar_left = findViewById(R.id.toolbar_left);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_right = findViewById(R.id.toolbar_right);

        clock_in_title = findViewById(R.id.clock_in_title);
        clock_diary = findViewById(R.id.clock_diary);
        top_bg = findViewById(R.id.top_bg);

        no_open_class = findViewById(R.id.no_open_class);
        lost_clock_in = findViewById(R.id.lost_clock_in);
        wait_clock_in = findViewById(R.id.wait_clock_in);
        one_click_clock_in = findViewById(R.id.one_click_clock_in);
        clock_in_over = findViewById(R.id.clock_in_over);

        bottom_place_view = findViewById(R.id.bottom_place_view);

        current_day = findViewById(R.id.current_day);
        next_btn = findViewById(R.id.next_btn);
        preview_btn = findViewById(R.id.preview_btn);

        calendar_view = findViewById(R.id.calendar_view);
    }

    private String cover;

    @Override
    public void setData(ClockInBean data) {
        cover = data.getCover();
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The start and end values are epoch milliseconds, turned into dates in the device's
        // default time zone.
        calendar.setTime(new Date(data.getLearnStartDt()));
        MIN_YEAR = calendar.get(java.util.Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a start date in the third month reads 2 and is stored
        // as 3, matching the 1-based item months compared below.
        MIN_MONTH = calendar.get(java.util.Calendar.MONTH) + 1;
        MIN_DAY = calendar.get(java.util.Calendar.DAY_OF_MONTH);

        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.setTime(new Date(data.getLearnEndDt()));
        MAX_YEAR = calendar1.get(java.util.Calendar.YEAR);
        MAX_MONTH = calendar1.get(java.util.Calendar.MONTH) + 1;
        MAX_DAY = calendar1.get(java.util.Calendar.DAY_OF_MONTH);

        calendar_view.setRange(MIN_YEAR, MIN_MONTH, MIN_DAY, MAX_YEAR, MAX_MONTH, MAX_DAY);

        java.util.Calendar c2 = java.util.Calendar.getInstance();
        c2.setTimeInMillis(System.currentTimeMillis());

        Map<String, Calendar> map = new HashMap<>();
        Calendar currentCalendar = null;
        for (int i = 0; i < data.getClockInList().size(); i++) {
            ClockInItemBean clockInItemBean = data.getClockInList().get(i);
            Calendar create = getSchemeCalendar(clockInItemBean.getYear(), clockInItemBean.getMonth(), clockInItemBean.getDay(), clockInItemBean.getTypeString());
            create.setClockTitle(clockInItemBean.getTitle());
            create.setDocId(clockInItemBean.getDocId());
            create.setDiary(clockInItemBean.getDiary());
            // Items whose toString() is equal share one map key, so the later item replaces the
            // earlier one.
            map.put(create.toString(), create);
            // Today is found by comparing with the device clock, again adding 1 to the zero-based
            // month; if several items match, the last one wins.
            if (clockInItemBean.getYear() == c2.get(java.util.Calendar.YEAR) && clockInItemBean.getMonth() == (c2.get(java.util.Calendar.MONTH) + 1) && clockInItemBean.getDay() == (c2.get(java.util.Calendar.DAY_OF_MONTH))) {
                currentCalendar = create;
            }
        }

        calendar_view.setSchemeDate(map);
        calendar_view.scrollToCurrent();

        // When no item falls on today, initSelect is not called here and selectCalendar keeps
        // whatever the calendar's select callback last set.
        if (currentCalendar != null) {
            initSelect(currentCalendar);
        }


        ImageLoader.loadImage(self(), cover, top_bg, R.mipmap.lock_dailog_bg, R.mipmap.lock_dailog_bg);
    }

    /**
     * Each code shows its own panels and hides the rest: 1004 shows lost_clock_in, 1003 shows
     * wait_clock_in with bottom_place_view, 1005 shows clock_in_over, and 1002 or empty shows
     * no_open_class. Any other code hides all five, and the one-click button is not touched here.
     */
    private void changeBottomViewState(String code) {
        lost_clock_in.setVisibility("1004".equals(code) ? View.VISIBLE : View.GONE);
        wait_clock_in.setVisibility("1003".equals(code) ? View.VISIBLE : View.GONE);
        bottom_place_view.setVisibility("1003".equals(code) ? View.VISIBLE : View.GONE);
        clock_in_over.setVisibility("1005".equals(code) ? View.VISIBLE : View.GONE);
        no_open_class.setVisibility(("1002".equals(code) || TextUtils.isEmpty(code)) ? View.VISIBLE : View.GONE);
    }


    private CustomDialog xuNew;

    /**
     * Builds the dialog once and then reuses it. Every call dims the window behind it, and the
     * dismiss listener undoes that, so each show is paired with one restore.
     */
    public void xuRechargeDialog() {


        if (xuNew == null) {
            xuNew = new CustomDialog.Builder(this)
                    .style(R.style.PayActionSheetDialogStyle)
                    .widthpx(-1)
                    .heightpx(-2)
                    .cancelTouchout(true)
                    .view(R.layout.tc__clock_in_dialog_layout)
                    .addViewOnclick(R.id.push, view -> {
                        // Posts the typed diary; oneClick is false by this point, so clockIn reads
                        // the edit text.
                        clockIn();
                    })
                    .addTextChangedListener(R.id.edittext, watcher)
                    .addViewOnclick(R.id.cancel, view -> {
                        xuNew.dismiss();
                    })
                    .build();
            xuNew.setOnDismissListener(dialog -> WindowsHelper.hidePopupWindowBg(mContext));

            // These views exist only once the dialog is built, which is why the watcher and the
            // diary path of clockIn are reached only through the dialog.
            mInputContent = (EditText) xuNew.getView(R.id.edittext);
            mCountNum = (TextView) xuNew.getView(R.id.inputcout);

            ImageView lock_Img = (ImageView) xuNew.getView(R.id.lock_Img);
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader.loadImage(self(), cover, lock_Img, R.drawable.clock_in_default_bg, R.drawable.clock_in_default_bg);
            }
        }

        WindowsHelper.setPopupWindowBg(mContext);
        xuNew.show();
    }


    private EditText mInputContent;

    private TextView mCountNum;

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current text length through the tc_text_num_format_30 format string.
            mCountNum.setText(String.format(getResources().getString(R.string.tc_text_num_format_30), Integer.valueOf(mInputContent.getText().length())));
        }
    };


    private boolean oneClick = false;
    private String content;

    /**
     * Does nothing without a target day. In one-click mode it posts an empty diary; otherwise it
     * reads the dialog text and, if that is empty, closes the dialog without posting. content
     * keeps what was sent so that clockInSuccess can tell the two cases apart.
     */
    private void clockIn() {
        if (oneClickSelect == null) {
            return;
        }
        if (oneClick) {
            content = "";
        } else {
            content = mInputContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                if (xuNew != null && xuNew.isShowing()) {
                    xuNew.dismiss();
                }
                return;
            }
        }

        mPresenter.clockIn(oneClickSelect.getDocId(), content, trainingCampId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher was attached to the dialog's EditText only when the dialog was built, so it
        // is detached only if that happened.
        if (mInputContent != null)
            mInputContent.removeTextChangedListener(watcher);
    }

    @Override
    public void clockInSuccess() {
        if (oneClickSelect != null) {
            // Marks the day as clocked in and adds it again so the calendar redraws it; an empty
            // post shows the 1004 panel, the same mapping initSelect applies.
            oneClickSelect.setScheme("1005");

            if (!TextUtils.isEmpty(content)) {
                oneClickSelect.setDiary(content);
                clock_diary.setText(content);
                changeBottomViewState("1005");
            } else {
                changeBottomViewState("1004");
            }
            calendar_view.addSchemeDate(oneClickSelect);
        }


        // After the empty one-click post succeeds, the dialog opens for a diary on the same day;
        // after the diary post succeeds, the dialog closes and the target day is cleared.
        if (oneClick) {
            oneClick = false;
            one_click_clock_in.setEnabled(true);
            xuRechargeDialog();
        } else {
            if (xuNew != null && xuNew.isShowing()) {
                xuNew.dismiss();
            }
            oneClickSelect = null;
        }

    }

    @Override
    public void clockInFail(Throwable e) {
        // The error message is shown as it is. oneClickSelect is kept, so a retry from the dialog
        // still targets the same day.
        toast(e.getMessage());
        if (oneClick) {
            oneClick = false;
            one_click_clock_in.setEnabled(true);
        }
        if (xuNew != null && xuNew.isShowing()) {
            xuNew.dismiss();
        }
    }
}
