/*
 * Shows a list of babies that can each be selected and given integral points, driven by an
 * AppreciateModel scoped to the hosting activity. onCreateView inflates the layout once. initViews
 * then gets the shared model and gives the adapter the model's babies and praiseIntegralPre, and
 * observeModels subscribes to the model's LiveData fields before calling praiseIntegral. The model
 * sends commands through type_data, the running total through count_data and a scroll target
 * through position_data. Clicks on select-all, on the two action views and on row select icons
 * change the model's selection and restyle the bottom bar.
 */
package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AppreciateAdapter;
import com.alnolia.kankanbaby.model.AppreciateModel;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.phone.widget.AppreciateEditText;

public class AppreciateFragment extends Fragment implements View.OnClickListener, AppreciateEditText.IntegralChangeListener {

    private static final String TAG = "AppreciateFragment";
    /**
     * Kept across view recreation so the inflated hierarchy, adapter and observers are built only
     * once per fragment instance.
     */
    private View rootView;
    private AppreciateModel viewModel;
    private LinearLayoutManager layoutManager;
    private AppreciateAdapter adapter;
    private TextView integralCountText;
    private TextView currentIntegralText;
    private TextView selectAllText;
    private TextView batchIntegralText;
    private TextView startAppreciateText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and registers observers; later calls detach the cached view
        // from its old parent, because adding a view that still has a parent to a new container
        // throws IllegalStateException.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_appreciate, container, false);
            initViews();
            observeModels();
        } else {
            final ViewParent parent = rootView.getParent();
            if(parent != null) {
                final ViewGroup group = (ViewGroup) parent;
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    private void observeModels() {
        // Each TYPE value is a command from the model: ONE redraws the list, TWO shows maxIntegral
        // in the count label, THREE hides the keyboard and calls show with the activity, and FOUR
        // reloads data and resets the list, select-all label and buttons to the unselected state.
        viewModel.type_data.observe(this, type -> {
            if(type == null) return;
            if(type == AppreciateModel.TYPE.ONE) {
                adapter.notifyDataSetChanged();
            } else if(type == AppreciateModel.TYPE.TWO) {
                integralCountText.setText(String.valueOf(viewModel.maxIntegral));
            } else if(type == AppreciateModel.TYPE.THREE) {
                if(getActivity() != null) {
                    ViewUtil.hideSoftKeyboard(getActivity().getCurrentFocus());
                }
                viewModel.show(getActivity());
            } else if(type == AppreciateModel.TYPE.FOUR) {
                viewModel.refreshData();
                adapter.notifyDataSetChanged();
                updateSelectAll(false);
                updateButtons(false);
            }
        });

        viewModel.count_data.observe(this, integral -> {
            if(integral == null) return;
            // The warning color appears only when the total exceeds maxIntegral. With a limit of
            // 100, a total of 100 keeps the normal color and 101 switches.
            currentIntegralText.setTextColor(integral > viewModel.maxIntegral ?
                    0xFFFE777B : 0xFF05E1EF);
            currentIntegralText.setText(String.valueOf(integral));
        });

        // The value is an adapter position, and offset 0 puts that row at the top of the visible
        // list.
        viewModel.position_data.observe(this, integer -> {
            if(integer == null) {
                return;
            }
            layoutManager.scrollToPositionWithOffset(integer, 0);
        });

        viewModel.toast_data.observe(this, msg -> {
            // Null or empty messages are skipped, so clearing toast_data never shows a blank
            // toast.
            if(!TextUtils.isEmpty(msg)) {
                KKToast.showText(msg, 0);
            }
        });

        // Runs after every observer is registered, so any value it posts is delivered to them.
        viewModel.praiseIntegral();
    }

    /**
     * Returns maxIntegral, the cap, not the current selected total.
     */
    @Override public long getCurrentIntegral() {
        return viewModel.maxIntegral;
    }

    private void bindListeners() {
        selectAllText.setOnClickListener(this);
        batchIntegralText.setOnClickListener(this);
        startAppreciateText.setOnClickListener(this);
    }

    private void initViews() {
        if(getActivity() == null) return;
        // Scoping to the activity lets other fragments of the same activity, such as the record
        // list, share this model and its type_data signals.
        viewModel = ViewModelProviders.of(getActivity()).get(AppreciateModel.class);
        integralCountText = rootView.findViewById(R.id.tv_integral_count);
        currentIntegralText = rootView.findViewById(R.id.tv_integral_current);

        selectAllText = rootView.findViewById(R.id.tv_select_all);
        batchIntegralText = rootView.findViewById(R.id.tv_batch_integral);
        startAppreciateText = rootView.findViewById(R.id.tv_start_appreciate);

        final RecyclerView recyclerView = rootView.findViewById(R.id.rv_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The fragment is passed as both click listener and IntegralChangeListener, so row icon
        // clicks reach onClick and edited values reach onIntegralChanged.
        adapter = new AppreciateAdapter(this, this);
        adapter.setData(viewModel.babies, viewModel.praiseIntegralPre);
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    /**
     * true shows the cancel label with the checked icon; false shows the select-all label with the
     * unchecked icon.
     */
    public void updateSelectAll(boolean selected) {
        selectAllText.setText(selected ? "取消" : "全选");
        selectAllText.setCompoundDrawablesRelativeWithIntrinsicBounds(selected ?
                R.drawable.icon_appreciate_item_s : R.drawable.icon_appreciate_item_n, 0, 0, 0);
    }

    /**
     * Only colors and backgrounds change; the click listeners stay set, so disabled-looking
     * buttons still reach onClick.
     */
    public void updateButtons(boolean enabled) {
        batchIntegralText.setBackgroundResource(enabled ? R.drawable.shape_ffdf28_solid_5dp :
                R.drawable.shape_fff2a9_solid_5dp);
        batchIntegralText.setTextColor(ContextCompat.getColor(PhoneKankanApplication.instance, enabled ? R.color.C_12 : R.color.C_525A67));
        startAppreciateText.setBackgroundResource(enabled ? R.drawable.shape_05e1ef_solid_5dp :
                R.drawable.shape_9bf3f9_solid_5dp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // allSelector is read before chooseAll changes anything, and the bar is set to the
                // opposite state: if every baby was selected, the label returns to select-all, the
                // buttons look disabled, and the old state true is passed to chooseAll.
                final boolean selected = viewModel.allSelector();
                updateSelectAll(!selected);
                updateButtons(!selected);
                viewModel.chooseAll(selected);
                break;

            case R.id.tv_batch_integral:
                viewModel.toAccountInt(getActivity());
                break;

            case R.id.tv_start_appreciate:
                viewModel.check();
                break;

            case R.id.iv_select:
                // Row icons carry their adapter position as the view tag.
                final int position = (Integer) v.getTag();
                final ClassManagerBaby baby = viewModel.babies.get(position);
                final boolean isSelected = baby.isSelect();
                // The count moves by one before the flag flips, e.g. with 2 selected, tapping an
                // unselected row gives 3; the buttons stay styled as enabled while the count is
                // nonzero.
                viewModel.checketedCount += isSelected ? -1 : 1;
                baby.setSelect(!isSelected);
                adapter.notifyItemChanged(position);
                viewModel.deleteOrCancel(baby);

                final boolean allSelected = viewModel.allSelector();
                updateButtons(viewModel.checketedCount != 0);
                updateSelectAll(allSelected);
                break;

            default:

                break;
        }
    }

    /**
     * The row position and new value go to the model's temporary integral store.
     */
    @Override public void onIntegralChanged(int position, long newValue) {
        viewModel.setTempIntegral(position, newValue);
    }
}
