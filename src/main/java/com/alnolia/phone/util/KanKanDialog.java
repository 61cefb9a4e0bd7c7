/*
 * A custom Dialog plus a Builder that collects a title, a message, up to two buttons, a
 * single-choice list or a custom view, then inflates setting_dialog in create() and wires each
 * part in. Builder setters only record values; create() reads them all at once, so every setter
 * must run before create(). The positive button dismisses first and then calls its listener,
 * unless setDialogShow(true) was called, in which case the dialog stays open. The negative button
 * calls its listener first and then dismisses. The single-choice ListView is inflated when the
 * items are set and is then filled with an adapter during create().
 */
package com.alnolia.phone.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KanKanDialog extends Dialog {
    /**
     * When true, a positive-button click leaves the dialog open; the positive listener still runs.
     * It defaults to false.
     */
    private boolean mShownDialog;
    /**
     * These equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, are passed as "which" to
     * the button listeners, and are the values that getButton accepts.
     */
    public static final int BUTTON_POSITIVE = -1;
    public static final int BUTTON_NEGATIVE = -2;

    public void setDialogShow(boolean isShown) {
        this.mShownDialog = isShown;
    }

    public KanKanDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    public KanKanDialog(Context context) {
        super(context);
    }

    /**
     * Looks the button up by id in the dialog's content, so it finds it only after create() has
     * added the layout; any value other than the two constants returns null.
     */
    public Button getButton(int whichButton) {

        if (BUTTON_POSITIVE == whichButton) {
            return (Button) findViewById(R.id.positiveButton);
        } else if (BUTTON_NEGATIVE == whichButton) {
            return (Button) findViewById(R.id.negativeButton);
        }
        return null;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Each setter stores one value and returns the builder for chaining, apart from setDialogBG
     * and setContextNull; create() turns the stored state into a new KanKanDialog on each call.
     */
    public static class Builder {

        private Context context;

        private String title;
        private String message;
        private Spanned spMessage;

        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        private LayoutInflater mInflater;

        private Drawable dialog_bg;

        /**
         * Set by both setSingleChoiceItems overloads even when the items are null or empty;
         * create() swaps in the list only if mQualityRootView was also built.
         */
        private boolean mIsSingleChoice;

        /**
         * Selects the SimpleAdapter with per-row checkboxes in create(); otherwise a plain
         * ArrayAdapter over mQualityItems is used.
         */
        private boolean mIsTwoLineSingleChoice;

        private String[] mQualityItems;

        /**
         * Each map holds "first_line" and "second_line" keys, but only "first_line" is bound to a
         * view by the adapter.
         */
        private List<Map<String, String>> twoLineData;

        private View mQualityRootView;

        private ListView mQualityListView;

        /**
         * Row index marked checked and scrolled to when create() builds the list.
         */
        private int mSingleCheckedIndex;

        /**
         * When true and no message is set, contentView replaces everything inside
         * dialog_container, and dialog_bg, if any, becomes the layout background.
         */
        private boolean mIsShowFullView;

        private int mSpMessageGravity = Gravity.CENTER;

        private android.content.DialogInterface.OnClickListener mPositiveButtonClickListener;

        private android.content.DialogInterface.OnClickListener mNegativeButtonClickListener;

        private android.content.DialogInterface.OnClickListener mSingleChoiceClickListener;

        /**
         * Fallback for a null button listener; cancel() runs any cancel listener and closes the
         * dialog.
         */
        private android.content.DialogInterface.OnClickListener defaultBtnClickListener = new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };

        /**
         * Constructor using a context for this builder and the dialog it creates.
         */
        public Builder(Context context) {
            this.context = context;
            // Kept for createSingleChoiceListView, which runs before create() and inflates the
            // list layout ahead of time.
            this.mInflater = LayoutInflater.from(this.context);
            this.mPositiveButtonClickListener = this.defaultBtnClickListener;
            this.mNegativeButtonClickListener = this.defaultBtnClickListener;
        }

        public KanKanDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh dialog on each call, so calling create() twice gives two independent dialogs
            // sharing the same builder state.
            final KanKanDialog dialog = new KanKanDialog(context, R.style.Setting_Dialog);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.setting_dialog, null);
            // FILL_PARENT width makes the content span the dialog window, and WRAP_CONTENT height
            // lets it size to its content.
            dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            // Without a title, both the title row and its separator are hidden, so no empty header
            // is left.
            if (this.title != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            } else {
                layout.findViewById(R.id.title_line).setVisibility(View.GONE);
                layout.findViewById(R.id.title_seperator).setVisibility(View.GONE);
            }

            if (this.positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                // The setters replace a null listener with defaultBtnClickListener, and the
                // constructor sets it too, so this normally holds.
                if (mPositiveButtonClickListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing happens before the listener runs; with mShownDialog true
                            // the dialog stays visible and the listener decides what happens next.
                            if (!dialog.mShownDialog) {
                                dialog.dismiss();
                            }
                            mPositiveButtonClickListener.onClick(dialog, BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (this.negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                if (mNegativeButtonClickListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Here the listener sees the dialog while it is still showing, and
                            // dismiss follows.
                            mNegativeButtonClickListener.onClick(dialog, BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // With no button text at all, the button bar and the line above it are hidden;
            // otherwise the line is forced visible.
            if (positiveButtonText == null && negativeButtonText == null) {
                layout.findViewById(R.id.dialog_button_area).setVisibility(View.GONE);
                layout.findViewById(R.id.line_seperator).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.line_seperator).setVisibility(View.VISIBLE);
            }
            // The list is wired only when setSingleChoiceItems received non-empty items, because
            // that path is what stores this listener and creates mQualityListView.
            if (mSingleChoiceClickListener != null) {

                BaseAdapter adapter = null;
                if (mIsTwoLineSingleChoice) {
                    // Binds only "first_line" to download_path_tv, so the second line of each pair
                    // is stored but not shown.
                    adapter = new SimpleAdapter(context, twoLineData, R.layout.download_path_item, new String[]{
                            "first_line"}, new int[]{R.id.download_path_tv}) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // ListView recycles row views, so each row's checkbox is reset here
                            // from the list's checked position, e.g. position 3 is ticked only if
                            // 3 is checked.
                            View view = super.getView(position, convertView, parent);
                            if (view != null) {
                                // 获取当前项的根布局的相应的子view：download_path_cb;
                                // 针对当前项，修改其选中状态;
                                ((CheckBox) view.findViewById(R.id.download_path_cb)).setChecked(
                                        mQualityListView.getCheckedItemPosition() == position);
                            }
                            return view;
                        }
                    };
                } else {
                    // Each string fills the quality_title TextView of a single_selection_list_item
                    // row.
                    adapter = new ArrayAdapter<String>(context, R.layout.single_selection_list_item,
                            R.id.quality_title, mQualityItems);
                }
                mQualityListView.setAdapter(adapter);
                mQualityListView.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked row position is passed as the "which" argument, e.g. tapping
                        // the third row gives 2.
                        mSingleChoiceClickListener.onClick(dialog, position);
                        if (mIsTwoLineSingleChoice) {
                            // Only rows currently on screen are children here, so their boxes are
                            // cleared and the clicked one is toggled, which always leaves it
                            // ticked; rows off screen are refreshed by getView.
                            for (int i = 0; i < parent.getChildCount(); i++) {
                                CheckBox checkBox = (CheckBox) parent.getChildAt(i).findViewById(
                                        R.id.download_path_cb);
                                checkBox.setChecked(false);
                            }
                            ((CheckBox) view.findViewById(R.id.download_path_cb)).toggle();
                        }

                    }
                });
                // Single-choice mode must be set before setItemChecked so the initial index is
                // recorded; setSelection then scrolls that row into view. For example, checkedItem
                // 4 ticks row 4 and brings it on screen.
                mQualityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mQualityListView.setItemChecked(mSingleCheckedIndex, true);
                mQualityListView.setSelection(mSingleCheckedIndex);
            }

            // Any message text takes priority over the other content. Without it, full view comes
            // first, then the single-choice list, then contentView. When both message kinds are
            // set, the String is shown and the Spanned is ignored; gravity defaults to centre.
            if (message == null && spMessage == null) {
                if (mIsShowFullView) {
                    ((ViewGroup) layout.findViewById(R.id.dialog_container)).removeAllViews();
                    ((ViewGroup) layout.findViewById(R.id.dialog_container)).addView(contentView, new LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                    if (dialog_bg != null) {
                        layout.setBackgroundDrawable(dialog_bg);
                    }
                } else if (mIsSingleChoice && mQualityRootView != null) {
                    // The list layout hides the button bar even if button text was set, so picking
                    // a row is the only action offered.
                    layout.findViewById(R.id.dialog_button_area).setVisibility(View.GONE);
                    layout.findViewById(R.id.line_seperator).setVisibility(View.GONE);
                    ((ViewGroup) layout.findViewById(R.id.content)).removeAllViews();
                    ((ViewGroup) layout.findViewById(R.id.content)).addView(mQualityRootView);
                } else if (contentView != null) {
                    ((ViewGroup) layout.findViewById(R.id.content)).removeAllViews();
                    ((ViewGroup) layout.findViewById(R.id.content)).addView(contentView, new LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                }
            } else {
                ((TextView) layout.findViewById(R.id.message)).setText(message == null ? spMessage : message);
                ((TextView) layout.findViewById(R.id.message)).setGravity(mSpMessageGravity);
            }

            return dialog;
        }

        /**
         * Shares the contentView field with setView; the view is shown only when no message of
         * either kind is set.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Clears the context; the resource-id setters and create() read it, so they must be called
         * before this.
         */
        public void setContextNull() {
            this.context = null;
        }

        /**
         * Applied only in full-view mode; it returns void, so it ends a call chain.
         */
        public void setDialogBG(Drawable drawable) {
            this.dialog_bg = drawable;
        }

        public Builder setFullScreenView(boolean bool) {
            this.mIsShowFullView = bool;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Applies to whichever message is shown, String or Spanned; it has no effect when there is
         * no message.
         */
        public Builder setMessageGravity(int gravity) {
            this.mSpMessageGravity = gravity;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            // A null listener falls back to the default that cancels the dialog, so the button
            // always closes it.
            this.mNegativeButtonClickListener = listener == null ? this.defaultBtnClickListener : listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.mPositiveButtonClickListener = listener == null ? this.defaultBtnClickListener : listener;
            return this;
        }

        public Builder setSingleChoiceItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            mIsSingleChoice = true;
            // With null or empty items, nothing beyond the flag is recorded, so create() builds no
            // list and keeps its other content.
            if (items != null && items.length > 0) {
                createSingleChoiceListView(items, checkedItem, listener);
            }
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(Spanned message) {
            this.spMessage = message;
            return this;
        }

        public Builder setSingleChoiceItems(Pair<String, String>[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            mIsSingleChoice = true;
            // Marks the two-line adapter path so create() uses the checkbox rows fed from
            // twoLineData.
            mIsTwoLineSingleChoice = true;
            if (items != null && items.length > 0) {

                createSingleChoiceListView(items, checkedItem, listener);
            }
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.mNegativeButtonClickListener = listener == null ? this.defaultBtnClickListener : listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.mPositiveButtonClickListener = listener == null ? this.defaultBtnClickListener : listener;
            return this;
        }

        private void createSingleChoiceListView(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            // The listener is stored here rather than in the public setter, which is why create()
            // wires a list only after non-empty items arrive.
            this.mSingleChoiceClickListener = listener;
            // The list layout is inflated with no parent; create() later adds mQualityRootView
            // into the dialog's content area.
            this.mQualityRootView = mInflater.inflate(R.layout.quality_list, null);
            mQualityListView = (ListView) mQualityRootView.findViewById(R.id.quality_listview);
            mQualityItems = items;
            this.mSingleCheckedIndex = checkedItem;
        }

        private void createSingleChoiceListView(Pair<String, String>[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.mSingleChoiceClickListener = listener;
            this.mQualityRootView = mInflater.inflate(R.layout.quality_list, null);
            mQualityListView = (ListView) mQualityRootView.findViewById(R.id.quality_listview);
            this.mSingleCheckedIndex = checkedItem;
            // Each pair becomes one map; string concatenation turns a null first or second value
            // into the text "null".
            if (items.length > 0) {
                twoLineData = new LinkedList<Map<String, String>>();
                for (Pair<String, String> s : items) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("first_line", "" + s.first);
                    data.put("second_line", "" + s.second);
                    twoLineData.add(data);

                }
            }

        }

    }

}
