/*
 * Shows up to three pictures or videos side by side as equal squares and turns a tap on one into a
 * select or deselect call on the TimelineAdapter. bind fills each cell from the ThreeImageEntity
 * and from each entity's select flag. entities and cells are parallel arrays indexed 0 to 2, so
 * onClick finds the tapped entity by the cell's index. Until bind has run, taps do nothing.
 */
package com.alnolia.preeducation.preview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.preeducation.preview.adapter.TimelineAdapter;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.ThreeImageEntity;

/**
 * One row of the picker's timeline: up to three square cells, each a picture or video that a tap
 * selects or deselects through the adapter.
 */
public class ThreeImageLayout extends LinearLayout implements View.OnClickListener {

    private final View[] cells = new View[3];
    /**
     * Filled by bind; a null slot is a cell with nothing to show.
     */
    private final PicAndVideoEntity[] entities = new PicAndVideoEntity[3];
    private TimelineAdapter adapter;

    public ThreeImageLayout(Context context) {
        this(context, null);
    }

    public ThreeImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);
        for (int i = 0; i < cells.length; i++) {
            // Inflated with attachToRoot false so the cell's own layout params are kept, then
            // added here in order.
            cells[i] = LayoutInflater.from(context).inflate(R.layout.layout_three_image_cell, this, false);
            cells[i].setOnClickListener(this);
            addView(cells[i]);
        }
    }

    /**
     * With showNumber a selected cell shows its selection number; once allSelected, the cells not
     * selected are dimmed, as no more can be picked.
     */
    public void bind(ThreeImageEntity entity, TimelineAdapter adapter, boolean showNumber, boolean allSelected) {
        this.adapter = adapter;
        entities[0] = entity.getPavOne();
        entities[1] = entity.getPavTwo();
        entities[2] = entity.getPavThree();
        for (int i = 0; i < cells.length; i++) {
            PicAndVideoEntity pave = entities[i];
            View cell = cells[i];
            if (pave == null) {
                // INVISIBLE, unlike GONE, keeps the slot, so the other cells stay in their
                // columns.
                cell.setVisibility(INVISIBLE);
                continue;
            }
            cell.setVisibility(VISIBLE);
            ImageView imageView = cell.findViewById(R.id.iv_view);
            GlideUtils.loadImage_1_1(getContext(), pave.getPath(), imageView);
            TextView timeView = cell.findViewById(R.id.tv_video_time);
            timeView.setVisibility(pave.isVideo() ? VISIBLE : GONE);
            // The duration text is set for pictures too, but only shown for videos.
            timeView.setText(DateUtil.getMsDataTime(pave.getDuration()));
            ImageView selectView = cell.findViewById(R.id.iv_select);
            TextView numberView = cell.findViewById(R.id.tv_select_number);
            // The number replaces the tick icon only for a selected entity while numbering is on;
            // otherwise the ticked or unticked icon shows.
            boolean numbered = showNumber && pave.isSelect();
            numberView.setVisibility(numbered ? VISIBLE : GONE);
            // The number's text is set even while hidden, from the entity's index in the adapter's
            // selection.
            numberView.setText(String.valueOf(adapter.getSelectedIndex(pave)));
            selectView.setVisibility(numbered ? GONE : VISIBLE);
            selectView.setImageResource(pave.isSelect() ? R.drawable.icon_pe_select_pic_and_video_dui
                    : R.drawable.icon_pe_select_pic_and_video_un_dui);
            // Unselected cells fade to 40% once no more can be picked; selected ones stay opaque.
            imageView.setAlpha(allSelected && !pave.isSelect() ? 0.4f : 1f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three equal square cells across the row.
        int side = MeasureSpec.getSize(widthMeasureSpec) / cells.length;
        // Each side is a third of the given width, rounded down: 1000 px gives 333 px squares and
        // a 999 px row. The height spec is ignored.
        int cellSpec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        for (View cell : cells) {
            cell.measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(side * cells.length, side);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < cells.length; i++) {
            // Empty slots and taps before bind are ignored; the current select flag decides which
            // call the adapter gets.
            if (cells[i] == v && entities[i] != null && adapter != null) {
                if (entities[i].isSelect()) {
                    adapter.deselectEntity(entities[i]);
                } else {
                    adapter.selectEntity(entities[i]);
                }
            }
        }
    }
}
