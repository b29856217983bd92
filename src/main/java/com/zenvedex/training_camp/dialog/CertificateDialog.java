/*
 * Dialog that shows one certificate in one of two forms. The constructor inflates the layout,
 * looks up its views, wires the close and save buttons to an optional listener, and sizes the
 * window. upDate then picks the form from the bean: a graduate certificate fills four text views,
 * and any other certificate loads a remote image. Each path shows its own container and hides the
 * other, so only one form is visible at a time. The dialog does no saving or closing itself; it
 * hands image_view to the listener on save and leaves dismissal to the listener on close.
 */
package com.zenvedex.training_camp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.britenor.library.core.ImageLoader;
import cn.britenor.library.core.utils.SystemUtil;

import com.zenvedex.training_camp.R;
import com.zenvedex.training_camp.bean.CertificateBean;

/**
 * 证书对话框
 */
public class CertificateDialog extends Dialog {

    /**
     * Kept for inflating the layout in initialize and for loading the image later in
     * showHonourImg.
     */
    private Context mContext;

    /**
     * Handed to onSaveClick as the view to save.
     */
    private View image_view;
    /**
     * Visible only in the image form, for non-graduate certificates.
     */
    private ImageView honour_img;
    /**
     * Holds the graduate text fields; visible only in the text form.
     */
    private View graduate_view;
    private TextView get_time;
    private TextView title;
    private TextView clock_in_num;
    private TextView work_num;

    /**
     * Optional. While it is null, both button clicks do nothing, so set it before the user can
     * tap.
     */
    private OnDialogClickListener dialogClickListener;

    public static final int REQUEST_CODE_SAVE_IMG = 103;

    public CertificateDialog(Context context) {
        super(context);
        // Must be assigned before initialize, which inflates the layout with it.
        mContext = context;
        initialize();
    }

    private void initialize() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.tc_my_certificate_dialog, null);

        image_view = contentView.findViewById(R.id.image_view);
        honour_img = contentView.findViewById(R.id.honour_img);

        graduate_view = contentView.findViewById(R.id.graduate_view);
        get_time = contentView.findViewById(R.id.get_time);
        title = contentView.findViewById(R.id.title);
        clock_in_num = contentView.findViewById(R.id.clock_in_num);
        work_num = contentView.findViewById(R.id.work_num);

        // The dialog does not dismiss itself here, so closing depends entirely on the listener.
        contentView.findViewById(R.id.close_dialog).setOnClickListener(view -> {
            if (dialogClickListener != null) {
                dialogClickListener.onCloseClick();
            }
        });

        contentView.findViewById(R.id.save_2_local).setOnClickListener(view -> {
            if (dialogClickListener != null) {
                dialogClickListener.onSaveClick(image_view);
            }
        });

        setContentView(contentView);
        initWindow();
    }

    /**
     * Switches to the image form. It hides the graduate texts, shows honour_img and loads imgUrl
     * into it, passing the same color resource for both extra loader arguments. The visibility
     * checks only avoid setting a state the view already has.
     */
    private void showHonourImg(String imgUrl) {
        if (graduate_view != null && graduate_view.getVisibility() == View.VISIBLE) {
            graduate_view.setVisibility(View.GONE);
        }
        if (honour_img != null && honour_img.getVisibility() != View.VISIBLE) {
            honour_img.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadImage(mContext, imgUrl, honour_img, R.color.title_bottom_color, R.color.title_bottom_color);
    }

    /**
     * Switches to the text form and sets each string as given. The null checks skip any view the
     * layout does not provide, without failing.
     */
    private void updateContent(String line_one_str, String title_str, String clock_in_num_str, String work_num_str) {
        if (graduate_view != null && graduate_view.getVisibility() != View.VISIBLE) {
            graduate_view.setVisibility(View.VISIBLE);
        }
        if (honour_img != null && honour_img.getVisibility() == View.VISIBLE) {
            honour_img.setVisibility(View.GONE);
        }
        if (get_time != null) {
            get_time.setText(line_one_str);
        }
        if (title != null) {
            title.setText(title_str);
        }
        if (clock_in_num != null) {
            clock_in_num.setText(clock_in_num_str);
        }
        if (work_num != null) {
            work_num.setText(work_num_str);
        }
    }

    /**
     * A null bean leaves the dialog as it is. Otherwise isGraduate chooses between the text form
     * and the image form.
     */
    public void upDate(CertificateBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.isGraduate()) {
            updateContent(bean.getFirstLine(), bean.getCampName(), bean.getClockInNum(), bean.getWorkNum());
        } else {
            showHonourImg(bean.getImageUrl());
        }
    }

    private void initWindow() {
        Window window = this.getWindow();
        // getWindow can return null. In that case the default window styling stays in place.
        if (window == null) {
            return;
        }
        // Fully transparent background (ARGB all zero), so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Pans instead of resizing and keeps the soft keyboard hidden when the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Fixed width of 298dp converted to pixels; the height keeps its existing value.
        lp.width = SystemUtil.dp2px(298f);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        dialogClickListener = listener;
    }

    /**
     * Callbacks for the two buttons. onSaveClick receives image_view, and onCloseClick takes no
     * arguments.
     */
    public interface OnDialogClickListener {

        void onSaveClick(View view);

        void onCloseClick();
    }

}
