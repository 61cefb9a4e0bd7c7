/*
 * Keeps the dialogs and pickers a screen shows and turns their results into callbacks or LiveData
 * values. Alert results go to indexData and saved text input goes to textData, while option and
 * date pickers report through the listener interfaces. The quick range picker and the alert dialog
 * are cached together with the Context they were built with and reused, while the other dialogs
 * and pickers are built anew on each call. It also starts the gallery or the camera for an image,
 * and keeps the camera's output Uri so the caller can read it once the result arrives.
 */
package com.alnolia.kankanbaby.model;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.pehelp.ShareInputDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 常用弹窗控制
 */
public class DialogViewModel extends ViewModel {

    /**
     * Request codes passed to startActivityForResult. The caller's onActivityResult uses them to
     * tell a gallery pick from a camera capture.
     */
    public final static int REQUEST_PICK_IMAGE = 1;
    public final static int REQUEST_CAPTURE_IMAGE = 2;

    /**
     * Receives the result code from the alert dialog built by showAlertDialog.
     */
    private MutableLiveData<Integer> indexData = new MutableLiveData<>();
    /**
     * Receives only non-empty text saved in the input dialog of showTextInputDialog.
     */
    private MutableLiveData<String> textData = new MutableLiveData<>();
    /**
     * Holds only the latest dialog from showMessageDialog, because each new call dismisses the old
     * one first.
     */
    private IosThreeOptionDialog bottomDialog;
    private IosAlertDialog alertDialog;
    /**
     * The Context that the cached alertDialog was built with. A call with a different Context
     * rebuilds the dialog.
     */
    private Context alertContext;
    private IosThreeOptionDialog tipDialog;

    /**
     * The cached quick range picker, rebuilt when optionPickerContext differs from the caller's
     * Context. Its buttons read this field at click time.
     */
    public OptionsPickerView optionPicker;
    private Context optionPickerContext;


    /**
     * The last picker built by showDatePickerWithTitle. The buttons of every date picker read this
     * field when clicked, so they act on the most recently built one.
     */
    private TimePickerView timePicker;
    /**
     * Output Uri of the last camera capture. It is set just before the camera starts and is null
     * until then.
     */
    private Uri cameraUri;

    public MutableLiveData<Integer> getIndexData() {
        return indexData;
    }

    public MutableLiveData<String> getTextData() {
        return textData;
    }

    @Override
    protected void onCleared() {
        // Drops the references to the cached dialogs, which hold a Context. The dialogs are not
        // dismissed here.
        alertDialog = null;
        tipDialog = null;
        bottomDialog = null;
        super.onCleared();
    }

    /**
     * Every picker built by showOptionPicker is appended here, and nothing in this class removes
     * one. The pickers' buttons search this list for the one that is showing.
     */
    private ArrayList<OptionsPickerView> optionPickers = new ArrayList<>();

    /**
     * Receives the zero-based index of the chosen option, or the result 0 for
     * showOptionAlertDialog.
     */
    public interface OptionSelectListener {
        void onOptionSelected(int index);
    }

    /**
     * Starts the system picker for images in external storage. The chosen image comes back under
     * REQUEST_PICK_IMAGE.
     */
    public void openGallery(Activity act) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        act.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void openCamera(Activity act) {
        if (ContextCompat.checkSelfPermission(act,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the camera permission, only the permission request is made and no camera
            // starts, so the caller must call openCamera again once permission is granted. The
            // request uses REQUEST_PICK_IMAGE as its code.
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CAMERA},
                    REQUEST_PICK_IMAGE);

        } else {
            Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The Uri is stored before launch because the camera writes the photo there, and the
            // result Intent need not carry it. getCameraUri reads it back.
            cameraUri = ImageUtil.getCameraUri();
            intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            act.startActivityForResult(intentPhoto, REQUEST_CAPTURE_IMAGE);
        }
    }

    public Uri getCameraUri() {
        return cameraUri;
    }


    /**
     * The picker is built once per context and then reused. The listener and defaultIndex of later
     * calls with the same context are ignored, and the three choices are fixed, so listener
     * receives an index from 0 to 2.
     */
    public void showQuickRangePicker(Context context, OptionSelectListener listener, int defaultIndex) {
        if (optionPicker == null || optionPickerContext != context) {
            optionPickerContext = context;
            optionPicker = new OptionsPickerBuilder(context,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            listener.onOptionSelected(options1);
                        }
                    })
                    .setOptionsSelectChangeListener((options1, options2, options3) -> {
                    })
                    .setLayoutRes(R.layout.pickerview_custom_option, v -> {

                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_enter);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_close);


                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel position to the
                                // OnOptionsSelectListener above, which forwards options1 to
                                // listener. The picker is closed only after that.
                                optionPicker.returnData();
                                optionPicker.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                optionPicker.dismiss();
                            }
                        });

                    })
                    .setContentTextSize(22)
                    .setLineSpacingMultiplier(2f)
                    .setBgColor(Color.WHITE)
                    .build();

            optionPicker.setPicker(Arrays.asList("今天", "本周", "本月"));
            optionPicker.setSelectOptions(defaultIndex);
        }

        // The picker is shown on every call, whether it was just built or reused.
        optionPicker.show();
    }

    /**
     * Builds a new picker for options and returns it without showing it, so the caller must call
     * show. listener receives the index of the chosen entry in options, and defaultIndex sets the
     * starting row.
     */
    public OptionsPickerView showOptionPicker(Context context, List<Object> options, OptionSelectListener listener, int defaultIndex) {
        final OptionsPickerView tempOptionPicker = new OptionsPickerBuilder(context,
                (options1, option2, options3, v) -> listener.onOptionSelected(options1))
                .setOptionsSelectChangeListener((options1, options2, options3) -> {
                })
                .setLayoutRes(R.layout.pickerview_custom_option, v -> {

                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_enter);
                    final TextView ivCancel = (TextView) v.findViewById(R.id.iv_close);


                    // The picker being built can't be referenced inside its own builder, so the
                    // buttons look it up in optionPickers by whether it is showing.
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the first picker in the list that is showing is acted on,
                            // then the search stops.
                            for (OptionsPickerView picker : optionPickers){
                                if (picker.isShowing()){
                                    picker.returnData();
                                    picker.dismiss();
                                    break;
                                }
                            }
                        }
                    });

                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel dismisses the same first showing picker without returning
                            // data, so listener is not called.
                            for (OptionsPickerView picker : optionPickers){
                                if (picker.isShowing()){
                                    picker.dismiss();
                                    break;
                                }
                            }
                        }
                    });

                })
                .setContentTextSize(22)
                .setLineSpacingMultiplier(2f)
                .setBgColor(Color.WHITE)
                .build();

        tempOptionPicker.setPicker(options);
        tempOptionPicker.setSelectOptions(defaultIndex);

        if (optionPickers == null) {
            optionPickers = new ArrayList<>();
        }
        // Registered so that the button handlers above can find it.
        optionPickers.add(tempOptionPicker);
        return tempOptionPicker;
    }

    /**
     * onTitleClick is wired only when a non-empty title is given.
     */
    public interface DateSelectListener {
        void onDateSelected(Date date, View v);
        void onTitleClick();
    }

    /**
     * onDismiss runs when the cancel button is pressed, before the picker closes.
     */
    public interface DateDismissListener extends DateSelectListener {
        void onDismiss();
    }

    /**
     * Uses no left-button text and no dismiss listener, with cyclic wheels. Like the method it
     * calls, it only builds the picker and does not show it.
     */
    public TimePickerView showDatePicker(Context context, String title, boolean isAutoScroll, boolean[] yearMonthDayHourMinSec, DateSelectListener listener, String[] currentDate) {
        return showDatePickerWithTitle(context, title, null, isAutoScroll, yearMonthDayHourMinSec, null, listener, currentDate, true);
    }

    /**
     * Builds the date picker and returns it without showing it. currentDate, when given, must hold
     * at least a year, a month from 1 to 12 and a day as numeric strings, or parsing throws.
     * yearMonthDayHourMinSec chooses which of the six wheels appear.
     */
    public TimePickerView showDatePickerWithTitle(Context context, String title, String left, boolean isAutoScroll, boolean[] yearMonthDayHourMinSec, DateDismissListener dismissListener, DateSelectListener listener, String[] currentDate, boolean isCyclic) {
        Calendar selectedDate = Calendar.getInstance();
        if (currentDate != null) {
            // Calendar months start at 0, so the month string is lowered by one: "3" becomes 2,
            // which is March.
            selectedDate.set(Integer.parseInt(currentDate[0]), Integer.parseInt(currentDate[1]) - 1, Integer.parseInt(currentDate[2]));
        }
        Calendar startDate = Calendar.getInstance();
        if (isAutoScroll) {
            // The range starts one month before the selected date. Calendar is lenient by default,
            // so month -1 for a January selection rolls over to December of the previous year.
            startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) - 1, selectedDate.get(Calendar.DATE));
        } else {
            // Without auto scroll, the range starts 30 years and one month earlier: a selection in
            // June of year Y starts the range in May of year Y - 30.
            startDate.set(selectedDate.get(Calendar.YEAR) - 30, selectedDate.get(Calendar.MONTH) - 1, selectedDate.get(Calendar.DATE));
        }
        Calendar endDate = Calendar.getInstance();
        // The range end is fixed and does not depend on currentDate.
        endDate.set(2028, Calendar.DECEMBER, 31);
        timePicker =
                new TimePickerBuilder(context, (date, v) -> listener.onDateSelected(date, v))
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .isCyclic(isCyclic)
                        .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                            final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_enter);
                            final TextView ivCancel = (TextView) v.findViewById(R.id.iv_close);
                            // The title text and its click handler are set only for a non-empty
                            // title. Otherwise the title view keeps the visibility given in the
                            // layout.
                            if (!TextUtils.isEmpty(title)) {
                                final TextView ivTitle = (TextView) v.findViewById(R.id.iv_title);
                                ivTitle.setText(title);
                                ivTitle.setVisibility(View.VISIBLE);
                                v.findViewById(R.id.iv_title).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listener.onTitleClick();
                                    }
                                });
                            }
                            // A non-empty left replaces only the cancel button's text. What the
                            // button does stays the same.
                            if (!TextUtils.isEmpty(left)){
                                ivCancel.setText(left);
                            }

                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData sends the wheel date to the builder's callback,
                                    // which calls listener.onDateSelected.
                                    timePicker.returnData();
                                    timePicker.dismiss();
                                }
                            });

                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dismissListener == null){
                                        timePicker.dismiss();
                                    }else {
                                        dismissListener.onDismiss();
                                        timePicker.dismiss();
                                    }
                                }
                            });

                        })
                        .setContentTextSize(21)
                        .setType(yearMonthDayHourMinSec)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setLineSpacingMultiplier(2f)
                        .setTextXOffset(0, 0, 0, 0, 0, 0)
                        .isCenterLabel(false)
                        .setBgColor(Color.WHITE)
                        .build();

        return timePicker;
    }

    /**
     * content holds the texts of up to three options, filled in order from the first. More than
     * three shows a toast and nothing else. An empty array still shows a dialog with no option
     * text set.
     */
    public void showMessageDialog(String[] content, Context context, ResultCallback resultCallback) {

        if (content.length > 3){
            KKToast.showText("请传入正常参数",Toast.LENGTH_SHORT);
            return;
        }

        // Only one bottom dialog exists at a time: any earlier one is dismissed before the new one
        // is built.
        if (bottomDialog != null){
            bottomDialog.dismiss();
            bottomDialog = null;
        }

        bottomDialog = new IosThreeOptionDialog(context);

        if (content.length == 1){
            bottomDialog.setOneText(content[0]);
        }else if(content.length == 2){
            bottomDialog.setOneText(content[0]);
            bottomDialog.setTwoText(content[1]);
        }else if(content.length == 3){
            bottomDialog.setOneText(content[0]);
            bottomDialog.setTwoText(content[1]);
            bottomDialog.setThreeText(content[2]);
        }


        // The second option gets this color even when fewer than two texts are given.
        bottomDialog.setTwoTextColor(ContextCompat.getColor(context,
                (R.color.C_007AFF)));
        // Which result each option reports is decided by IosThreeOptionDialog, not here.
        bottomDialog.setListener(resultCallback);
        bottomDialog.show();
    }

    /**
     * Builds a new input dialog on every call. Saved text reaches observers through textData.
     */
    public void showTextInputDialog(Context context, String hint) {
        ShareInputDialog dialog = new ShareInputDialog(context, hint);
        dialog.showHeadLayout();
        dialog.setConfirmText("保存");
        dialog.setListener(text -> {
            // Empty input only shows a toast, so textData keeps its previous value.
            if (TextUtils.isEmpty(text)){
                KKToast.showText("请输入文字", Toast.LENGTH_SHORT);
                return;
            }
            textData.setValue(text);
        });
        dialog.show();
    }

    /**
     * The dialog is built once per context. While alertDialog is set for that context, the title,
     * cancel and sure of later calls are ignored.
     */
    public void showAlertDialog(Context context, String title,String cancel,String sure) {

        if (alertDialog == null || alertContext != context) {
            alertContext = context;
            IosAlertDialog.IosAlertDialogBuilder builder =
                    new IosAlertDialog.IosAlertDialogBuilder(context);
            builder.setTitle(title);

            builder.setLeftTextDeprecated(cancel);
            builder.setRightText(sure);
            builder.setListener(result -> {

                // Every result is posted, so observers see repeated presses of the same button as
                // new values.
                indexData.setValue(result);

            });
            alertDialog = builder.create();
        }

        alertDialog.show();
    }

    /**
     * Builds and shows a new dialog on every call, apart from alertDialog. optionSelectListener fires
     * only for result 0, and always receives 0.
     */
    public void showOptionAlertDialog(Context context, String title,String cancel,String sure,OptionSelectListener optionSelectListener) {

        IosAlertDialog.IosAlertDialogBuilder builder =
                    new IosAlertDialog.IosAlertDialogBuilder(context);
            builder.setTitle(title);

            builder.setLeftTextDeprecated(cancel);
            builder.setRightText(sure);
            builder.setListener(result -> {

                if (result == 0)
                    optionSelectListener.onOptionSelected(result);

            });
            IosAlertDialog optionDialog = builder.create();


        optionDialog.show();
    }
}
